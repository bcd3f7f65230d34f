// Stand-in for the Android Support Library's DefaultItemAnimator: only the members this app calls.
package android.support.v7.widget;

import android.view.View;

import java.util.ArrayList;

/** Fades inserted rows in. */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {

    private final ArrayList<RecyclerView.ViewHolder> mRunning = new ArrayList<>();

    @Override
    public void animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        view.animate().cancel();
        view.setAlpha(0f);
        mRunning.add(holder);
        view.animate().alpha(1f).setDuration(getAddDuration()).withEndAction(new Runnable() {
            @Override
            public void run() {
                mRunning.remove(holder);
            }
        }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        if (mRunning.remove(holder)) {
            holder.itemView.animate().cancel();
            holder.itemView.setAlpha(1f);
        }
    }

    @Override
    public boolean isRunning() {
        return !mRunning.isEmpty();
    }
}
