// Stand-in for the Android Support Library's Fragment: only the members this app calls.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of a screen hosted by a {@link FragmentActivity}. Its {@link FragmentManager} drives the
 * lifecycle: onCreate, onCreateView, onViewStateRestored, onResume, and back down to onDestroy.
 * The view it returns from onCreateView is put into the container it was added to and taken out
 * again when the fragment leaves the activity-created state.
 */
public class Fragment {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    Bundle mArguments;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    int mContainerId;
    ViewGroup mContainer;
    View mView;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    /** The activity this fragment is attached to, or null when it is not attached. */
    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Resources getResources() {
        return requireHost().getResources();
    }

    public View getView() {
        return mView;
    }

    /** A manager for fragments placed inside this fragment's own view. */
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(requireHost(), this);
            mChildFragmentManager.mCurState = mState;
        }
        return mChildFragmentManager;
    }

    public void startActivity(Intent intent) {
        requireHost().startActivity(intent);
    }

    private FragmentActivity requireHost() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mHost;
    }

    // ---- lifecycle callbacks, overridden by screens ----

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    // ---- state steps, called by FragmentManager ----

    LayoutInflater getLayoutInflaterForView() {
        return mHost.getLayoutInflater();
    }

    void performAttach(FragmentManager manager) {
        mFragmentManager = manager;
        mHost = manager.mHost;
        mChildFragmentManager = null;
        // Saved state is always null here. The library passes the saved bundle when it re-creates
        // a fragment.
        onCreate(null);
        mState = CREATED;
        dispatchToChildren(CREATED);
    }

    void performCreateView(ViewGroup container) {
        mContainer = container;
        mView = onCreateView(getLayoutInflaterForView(), container, null);
        if (mView != null) {
            if (container != null) {
                container.addView(mView);
            }
        }
        mState = ACTIVITY_CREATED;
        dispatchToChildren(ACTIVITY_CREATED);
        if (mView != null) {
            onViewStateRestored(null);
        }
    }

    void performStart() {
        mState = STARTED;
        dispatchToChildren(STARTED);
    }

    void performResume() {
        onResume();
        mState = RESUMED;
        dispatchToChildren(RESUMED);
    }

    void performPause() {
        dispatchToChildren(STARTED);
        mState = STARTED;
    }

    void performStop() {
        dispatchToChildren(ACTIVITY_CREATED);
        mState = ACTIVITY_CREATED;
    }

    void performDestroyView() {
        dispatchToChildren(CREATED);
        if (mView != null && mContainer != null) {
            mContainer.removeView(mView);
        }
        mView = null;
        mContainer = null;
        mState = CREATED;
    }

    void performDestroy() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchDestroy();
        }
        onDestroy();
        mState = INITIALIZING;
        mHost = null;
        mFragmentManager = null;
        mChildFragmentManager = null;
    }

    private void dispatchToChildren(int state) {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAll(state);
            if (state > CREATED && state == mState) {
                // On the way up, child transactions committed meanwhile run now.
                mChildFragmentManager.execPendingActions();
            }
        }
    }
}
