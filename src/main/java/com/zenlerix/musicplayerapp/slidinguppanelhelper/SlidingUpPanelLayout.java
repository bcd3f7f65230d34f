/*
 * Needs at least two children, the second a ViewGroup whose first child is the bar, since
 * barHeight casts and indexes without checks. setExpanded only flips a flag and asks for a new
 * layout, so the panel jumps between its two places without animation.
 */
package com.zenlerix.musicplayerapp.slidinguppanelhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the main content (first child) above a panel (second child). Collapsed, the panel shows
 * only its first child, the bar; expanded, the panel covers the whole layout.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    private boolean expanded = false;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    private int barHeight() {
        View bar = ((ViewGroup) getChildAt(1)).getChildAt(0);
        return bar.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The panel is measured first because barHeight reads its bar's measured height.
        View panel = getChildAt(1);
        panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The main content stops above the bar: a height of 1000 with a bar of 120 gives 880, and
        // max keeps the size from going negative.
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - barHeight()), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        View main = getChildAt(0);
        main.layout(0, 0, r - l, main.getMeasuredHeight());
        // Collapsed, the panel's top sits one bar height above the bottom (880 in that example)
        // and the rest of its full height extends below the layout.
        int top = expanded ? 0 : height - barHeight();
        getChildAt(1).layout(0, top, r - l, top + height);
    }
}
