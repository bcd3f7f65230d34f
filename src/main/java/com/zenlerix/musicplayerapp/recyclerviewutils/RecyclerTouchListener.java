/*
 * The constructor wires a GestureDetector whose tap and long-press callbacks share the
 * RecyclerView and ClickListener passed in. Taps are reported from onInterceptTouchEvent when the
 * detector says an up event finished a single tap; long presses come from the detector's own
 * callback once the press has lasted long enough.
 */
package com.zenlerix.musicplayerapp.recyclerviewutils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a RecyclerView into row taps and long presses for a ClickListener. The touch
 * is only watched, never taken, so the rows' own click handlers still run.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the up event
                // that ends a tap, which is what onInterceptTouchEvent checks.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The event here is the press's down event, so the row is the one first touched.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // -1 (NO_POSITION) means the row has no current adapter position, e.g. while
                    // it is being removed; such rows are ignored.
                    if (position >= 0) {
                        clickListener.onLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The detector is called first in the condition so it sees every event, even over empty
        // space, which its gesture tracking needs.
        if (gestureDetector.onTouchEvent(e) && child != null && clickListener != null) {
            int position = recyclerView.getChildAdapterPosition(child);
            if (position >= 0) {
                clickListener.onClick(child, position);
            }
        }
        // Since this never returns true, RecyclerView never routes events to onTouchEvent, which
        // is why that method is empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
