// Stand-in for JazzyListView's JazzyRecyclerViewScrollListener: only the members this app calls.
package com.twotoasters.jazzylistview.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.twotoasters.jazzylistview.JazzyEffect;

/**
 * Plays the transition effect on each row that a scroll brings into view. Rows already shown
 * when the list is laid out are left as they are.
 */
public class JazzyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final long DURATION = 600;

    private JazzyEffect mEffect;
    private int mFirstVisible = RecyclerView.NO_POSITION;
    private int mLastVisible = RecyclerView.NO_POSITION;

    public void setTransitionEffect(JazzyEffect effect) {
        mEffect = effect;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layout.findFirstVisibleItemPosition();
        int last = layout.findLastVisibleItemPosition();
        if (mEffect != null && dy != 0 && first != RecyclerView.NO_POSITION
                && mFirstVisible != RecyclerView.NO_POSITION) {
            int direction = dy > 0 ? 1 : -1;
            for (int position = first; position <= last; position++) {
                if (position >= mFirstVisible && position <= mLastVisible) {
                    continue;
                }
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    animate(holder.itemView, position, direction);
                }
            }
        }
        mFirstVisible = first;
        mLastVisible = last;
    }

    private void animate(View item, int position, int direction) {
        item.animate().cancel();
        mEffect.initView(item, position, direction);
        ViewPropertyAnimator animator = item.animate()
                .setDuration(DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        mEffect.setupAnimation(item, position, direction, animator);
        animator.start();
    }
}
