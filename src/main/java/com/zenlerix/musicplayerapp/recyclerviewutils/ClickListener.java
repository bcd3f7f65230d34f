package com.zenlerix.musicplayerapp.recyclerviewutils;

import android.view.View;

/**
 * Receives taps and long presses on RecyclerView rows; position is the row's adapter position.
 */
public interface ClickListener {
    void onClick(View view, int position);

    /**
     * After a long press, GestureDetector reports no single tap, so no onClick follows for the
     * same touch.
     */
    void onLongClick(View view, int position);
}
