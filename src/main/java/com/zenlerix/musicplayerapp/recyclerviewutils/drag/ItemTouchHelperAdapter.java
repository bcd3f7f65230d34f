package com.zenlerix.musicplayerapp.recyclerviewutils.drag;

/**
 * An adapter whose rows can be dragged to another place or swiped away.
 */
public interface ItemTouchHelperAdapter {
    /** A row was dragged from fromPosition onto toPosition; true when it moved. */
    boolean onItemMove(int fromPosition, int toPosition);

    /** The row at position was swiped away. */
    void onItemDismiss(int position);
}
