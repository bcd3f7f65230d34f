// Stand-in for the Android Support Library's FragmentTransaction: only the members this app calls.
package android.support.v4.app;

import java.util.ArrayList;

/**
 * A batch of fragment operations. commit() queues it; the manager runs it on the main looper after
 * the committing code has returned, so arguments set on a fragment right after commit() are seen.
 */
public class FragmentTransaction {

    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;

    private static final class Op {
        final int cmd;
        final int containerId;
        final Fragment fragment;

        Op(int cmd, int containerId, Fragment fragment) {
            this.cmd = cmd;
            this.containerId = containerId;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Adds a fragment without a container (a dialog fragment); nothing looks it up by its tag. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        mOps.add(new Op(OP_ADD, 0, fragment));
        return this;
    }

    /** Replaces whatever fragments sit in the container with this one. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        mOps.add(new Op(OP_REPLACE, containerViewId, fragment));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, 0, fragment));
        return this;
    }

    /** Queues the transaction to run on the main looper; returns -1 (no back stack). */
    public int commit() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        mManager.enqueue(this);
        return -1;
    }

    void run() {
        for (Op op : mOps) {
            switch (op.cmd) {
                case OP_ADD:
                    mManager.addFragment(op.fragment, op.containerId);
                    break;
                case OP_REPLACE:
                    mManager.replaceFragment(op.fragment, op.containerId);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(op.fragment);
                    break;
                default:
                    break;
            }
        }
    }
}
