// Stand-in for the Android Support Library's GridLayoutManager: only the members this app calls.
package android.support.v7.widget;

import android.content.Context;

/** Lays the rows out spanCount to a line, in columns of equal width. */
public class GridLayoutManager extends LinearLayoutManager {

    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }

    @Override
    public int getSpanCount() {
        return mSpanCount;
    }
}
