// Stand-in for the Android Support Library's FragmentManager: only the members this app calls.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Keeps the fragments of one activity (or of one parent fragment, for a child manager) and moves
 * them through their lifecycle as the host's state changes. Committed transactions run on the main
 * looper after the committing code has returned.
 */
public class FragmentManager {

    final FragmentActivity mHost;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            execPendingActions();
        }
    };
    int mCurState = Fragment.INITIALIZING;
    private boolean mDestroyed;
    private boolean mExecuting;

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mContainerId == id) {
                return f;
            }
        }
        return null;
    }

    // ---- transactions ----

    void enqueue(FragmentTransaction transaction) {
        // Only a destroyed manager is refused here; the library also throws an
        // IllegalStateException when a commit comes after the activity's state has been saved.
        if (mDestroyed) {
            throw new IllegalStateException("Activity has been destroyed");
        }
        mPending.add(transaction);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    void execPendingActions() {
        // A nested call returns quietly in this stub, while the library throws an
        // IllegalStateException when pending transactions are executed recursively.
        if (mExecuting) {
            return;
        }
        if (mDestroyed) {
            mPending.clear();
            return;
        }
        mExecuting = true;
        try {
            while (!mPending.isEmpty() && !mDestroyed) {
                mPending.remove(0).run();
            }
        } finally {
            mExecuting = false;
        }
    }

    void addFragment(Fragment fragment, int containerId) {
        if (mAdded.contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        if (fragment.mState != Fragment.INITIALIZING) {
            throw new IllegalStateException("Fragment already active: " + fragment);
        }
        fragment.mContainerId = containerId;
        mAdded.add(fragment);
        moveToState(fragment, mCurState);
    }

    void removeFragment(Fragment fragment) {
        if (mAdded.remove(fragment)) {
            moveToState(fragment, Fragment.INITIALIZING);
        }
    }

    /** Removes every fragment in the container, destroying each, then adds the new one. */
    void replaceFragment(Fragment fragment, int containerId) {
        for (Fragment old : new ArrayList<>(mAdded)) {
            if (old != fragment && old.mContainerId == containerId) {
                removeFragment(old);
            }
        }
        if (!mAdded.contains(fragment)) {
            addFragment(fragment, containerId);
        }
    }

    private ViewGroup findContainer(Fragment fragment) {
        int id = fragment.mContainerId;
        if (id == 0) {
            return null;
        }
        View view;
        if (mParent != null) {
            View parentView = mParent.getView();
            view = parentView != null ? parentView.findViewById(id) : null;
        } else {
            view = mHost.findViewById(id);
        }
        if (!(view instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id)
                    + " for fragment " + fragment);
        }
        return (ViewGroup) view;
    }

    // ---- lifecycle ----

    void moveToState(Fragment f, int newState) {
        if (f.mState < newState) {
            if (f.mState == Fragment.INITIALIZING) {
                f.performAttach(this);
            }
            if (f.mState == Fragment.CREATED && newState > Fragment.CREATED) {
                f.performCreateView(findContainer(f));
            }
            if (f.mState == Fragment.ACTIVITY_CREATED && newState > Fragment.ACTIVITY_CREATED) {
                f.performStart();
            }
            if (f.mState == Fragment.STARTED && newState > Fragment.STARTED) {
                f.performResume();
            }
        } else if (f.mState > newState) {
            if (f.mState == Fragment.RESUMED) {
                f.performPause();
            }
            if (f.mState == Fragment.STARTED && newState < Fragment.STARTED) {
                f.performStop();
            }
            if (f.mState == Fragment.ACTIVITY_CREATED && newState < Fragment.ACTIVITY_CREATED) {
                f.performDestroyView();
            }
            if (f.mState == Fragment.CREATED && newState < Fragment.CREATED) {
                f.performDestroy();
            }
        }
    }

    void moveAll(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (mAdded.contains(f)) {
                moveToState(f, state);
            }
        }
    }

    void dispatchDestroy() {
        mDestroyed = true;
        mPending.clear();
        mHandler.removeCallbacks(mExecCommit);
        moveAll(Fragment.INITIALIZING);
        mAdded.clear();
    }
}
