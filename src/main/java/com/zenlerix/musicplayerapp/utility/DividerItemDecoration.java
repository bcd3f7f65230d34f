/*
 * getItemOffsets reserves the divider's height below each row, and onDraw paints the drawable into
 * that gap before the rows themselves are drawn.
 */
package com.zenlerix.musicplayerapp.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable (a divider line) under each row of a RecyclerView and leaves room for it.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public DividerItemDecoration(Context context, int drawableId) {
        // This getDrawable overload with a theme needs API level 21 or later.
        divider = context.getResources().getDrawable(drawableId, context.getTheme());
    }

    /** The divider's height, at least one pixel. */
    private int dividerHeight() {
        // A drawable without an intrinsic height, such as a plain colour, reports -1 and would
        // otherwise take no space.
        return Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the gap, the last one included.
        outRect.set(0, 0, 0, dividerHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the parent's width inside its horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = dividerHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the line under a row while it is moved or animated.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(canvas);
        }
    }
}
