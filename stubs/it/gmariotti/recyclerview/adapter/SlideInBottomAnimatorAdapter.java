// Stand-in for gmariotti's SlideInBottomAnimatorAdapter: only the members this app calls.
package it.gmariotti.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Wraps an adapter: the list shows the wrapped adapter's rows, and each row slides up from the
 * bottom of the list the first time it is shown. The wrapped adapter's notifications are passed
 * on, so the caller keeps notifying the adapter it wrapped.
 */
public class SlideInBottomAnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final long DURATION = 300;

    private final RecyclerView.Adapter<T> mAdapter;
    private final RecyclerView mRecyclerView;
    private int mLastAnimatedPosition = -1;

    public SlideInBottomAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        mAdapter = adapter;
        mRecyclerView = recyclerView;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        slideIn(holder.itemView, position);
    }

    private void slideIn(View view, int position) {
        if (position <= mLastAnimatedPosition) {
            return;
        }
        mLastAnimatedPosition = position;
        float distance = Math.max(mRecyclerView.getHeight(), view.getHeight());
        if (distance <= 0) {
            distance = view.getResources().getDisplayMetrics().heightPixels;
        }
        view.animate().cancel();
        view.setTranslationY(distance);
        view.animate().translationY(0).setDuration(DURATION)
                .setInterpolator(new DecelerateInterpolator()).start();
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public void onViewDetachedFromWindow(T holder) {
        mAdapter.onViewDetachedFromWindow(holder);
    }
}
