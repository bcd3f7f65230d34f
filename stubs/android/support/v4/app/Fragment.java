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
 * lifecycle: onAttach, onCreate, onCreateView, onViewCreated, onActivityCreated,
 * onViewStateRestored, onStart, onResume, and back down through onPause, onStop, onDestroyView,
 * onDestroy, onDetach. The view it returns from onCreateView is put into the container it was
 * added to and taken out again after onDestroyView.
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
    Fragment mParentFragment;
    FragmentManager mChildFragmentManager;
    int mContainerId;
    String mTag;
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

    public final boolean isAdded() {
        return mHost != null && mFragmentManager != null && mFragmentManager.mAdded.contains(this);
    }

    /** The manager this fragment was added to, or null when it is not attached. */
    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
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

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    // ---- state steps, called by FragmentManager ----

    LayoutInflater getLayoutInflaterForView() {
        return mHost.getLayoutInflater();
    }

    void performAttach(FragmentManager manager) {
        mFragmentManager = manager;
        mHost = manager.mHost;
        mParentFragment = manager.mParent;
        mChildFragmentManager = null;
        onAttach(mHost);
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
            onViewCreated(mView, null);
        }
        onActivityCreated(null);
        mState = ACTIVITY_CREATED;
        dispatchToChildren(ACTIVITY_CREATED);
        if (mView != null) {
            onViewStateRestored(null);
        }
    }

    void performStart() {
        onStart();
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
        onPause();
        mState = STARTED;
    }

    void performStop() {
        dispatchToChildren(ACTIVITY_CREATED);
        onStop();
        mState = ACTIVITY_CREATED;
    }

    void performDestroyView() {
        dispatchToChildren(CREATED);
        onDestroyView();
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
        onDetach();
        mState = INITIALIZING;
        mHost = null;
        mFragmentManager = null;
        mParentFragment = null;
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
