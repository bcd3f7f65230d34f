package com.zenlerix.musicplayerapp.recyclerviewutils.drag;

import android.support.v7.widget.RecyclerView;

/**
 * Asked to start dragging a row.
 */
public interface OnStartDragListener {
    /**
     * viewHolder is the row to pick up. A long press already starts a drag without this.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
