// Stand-in for the Android Support Library's v7 AlertDialog: only the members this app calls.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * The framework AlertDialog under the support library's name. Its Builder collects what the caller
 * sets and applies it to a new dialog in create(). A list of items is shown in a ListView that
 * calls the items listener and then dismisses the dialog, as the framework's list does.
 */
public class AlertDialog extends android.app.AlertDialog {

    private ListView mItemsList;

    /**
     * This builds a framework android.app.AlertDialog. The support library's AlertDialog is
     * instead an AppCompatDialog styled by the app-compat theme.
     */
    protected AlertDialog(Context context) {
        super(context);
    }

    /** The list of items given with Builder.setItems, or the framework's list otherwise. */
    @Override
    public ListView getListView() {
        return mItemsList != null ? mItemsList : super.getListView();
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private CharSequence[] mItems;
        private DialogInterface.OnClickListener mItemsListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mItems = items;
            mItemsListener = listener;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(mContext);
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            View content = mView;
            if (mItems != null) {
                ListView list = new ListView(dialog.getContext());
                // In this stub, items are platform simple_list_item_1 rows passed through setView,
                // the same slot as a custom view. The support dialog puts items in its own list
                // panel, with its own item layout.
                list.setAdapter(new ArrayAdapter<CharSequence>(dialog.getContext(),
                        android.R.layout.simple_list_item_1, mItems));
                final DialogInterface.OnClickListener itemsListener = mItemsListener;
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (itemsListener != null) {
                            itemsListener.onClick(dialog, position);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.mItemsList = list;
                if (mView != null) {
                    LinearLayout both = new LinearLayout(dialog.getContext());
                    both.setOrientation(LinearLayout.VERTICAL);
                    both.addView(list);
                    both.addView(mView);
                    content = both;
                } else {
                    content = list;
                }
            }
            if (content != null) {
                dialog.setView(content);
            }
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
