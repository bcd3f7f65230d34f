// Stand-in for the Android Support Library's DialogFragment: only the members this app calls.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A fragment that shows a dialog. show() adds it to the manager; once the transaction runs the
 * dialog comes from onCreateDialog and is shown when the fragment starts. dismiss(), or the dialog
 * being dismissed by its own buttons, removes the fragment again.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {

    private Dialog mDialog;
    private FragmentManager mShownIn;
    private boolean mDismissed = true;
    private boolean mViewDestroyed;

    public DialogFragment() {
    }

    /** Adds this fragment under the tag; the dialog shows when the main looper runs the commit. */
    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownIn = manager;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        FragmentManager manager = mFragmentManager != null ? mFragmentManager : mShownIn;
        if (manager != null) {
            manager.beginTransaction().remove(this).commit();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!mViewDestroyed) {
            // Dismissed by the dialog itself (a button, back, outside touch): drop the fragment.
            dismiss();
        }
    }

    @Override
    LayoutInflater getLayoutInflaterForView() {
        // This stub always builds a dialog and passes null state. The library builds one only when
        // the fragment shows as a dialog.
        mDialog = onCreateDialog(null);
        return getActivity().getLayoutInflater().cloneInContext(mDialog.getContext());
    }

    @Override
    void performCreateView(android.view.ViewGroup container) {
        mViewDestroyed = false;
        super.performCreateView(container);
        if (mDialog != null) {
            View view = getView();
            if (view != null) {
                mDialog.setContentView(view);
            }
            mDialog.setOwnerActivity(getActivity());
            mDialog.setOnDismissListener(this);
        }
    }

    @Override
    void performStart() {
        super.performStart();
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    void performStop() {
        super.performStop();
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    @Override
    void performDestroyView() {
        super.performDestroyView();
        if (mDialog != null) {
            mViewDestroyed = true;
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
