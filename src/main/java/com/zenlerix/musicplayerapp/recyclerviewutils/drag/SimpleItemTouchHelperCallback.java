/*
 * ItemTouchHelper calls getMovementFlags to learn the allowed directions, onMove for each swap
 * during a drag, onSwiped once a row has left, and onSelectedChanged and clearView at the start
 * and end of each gesture. Positions are checked before the adapter sees them, so the adapter is
 * never handed -1.
 */
package com.zenlerix.musicplayerapp.recyclerviewutils.drag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets rows be dragged up and down after a long press and swiped away sideways, passing both to an
 * ItemTouchHelperAdapter. Rows that are ItemTouchHelperViewHolders are told when they are picked
 * up and let go.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drags move only vertically; swipes go either way horizontally, START and END following
        // the layout direction.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // -1 marks a row without an adapter position; differing view types keep a row from being
        // swapped with a row of another kind.
        if (from < 0 || to < 0
                || source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter's answer goes back to ItemTouchHelper, which treats true as the row having
        // moved to the target's place.
        return adapter.onItemMove(from, to);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // Skipped when the row has already lost its adapter position.
        if (position >= 0) {
            adapter.onItemDismiss(position);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag or swipe reaches onItemSelected; the idle change is left to
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first to reset the row's drag and swipe drawing before the holder restores
        // its own look.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
