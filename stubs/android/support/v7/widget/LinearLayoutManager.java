// Stand-in for the Android Support Library's LinearLayoutManager: only the members this app calls.
package android.support.v7.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lays the rows out as a vertical list. Its saved state is the first visible row and how far
 * that row's top lies from the top edge; a restored state is applied after the next layout that
 * has rows, and a position to scroll to likewise.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    private SavedState mPendingSavedState;
    private int mPendingScrollPosition = RecyclerView.NO_POSITION;

    public LinearLayoutManager(Context context) {
    }

    public int findFirstVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.firstVisiblePosition();
    }

    public int findLastVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.lastVisiblePosition();
    }

    /** Scrolls the least distance that shows the whole row (to its top if it is taller). */
    @Override
    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        mPendingSavedState = null;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
            mRecyclerView.relayoutNow();
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        RecyclerView rv = mRecyclerView;
        if (rv == null || !rv.hasLaidOutRows()) {
            // Kept until there are rows to place.
            return;
        }
        int count = rv.rowCount();
        if (mPendingSavedState != null) {
            SavedState saved = mPendingSavedState;
            mPendingSavedState = null;
            if (saved.mAnchorPosition != RecyclerView.NO_POSITION) {
                int position = Math.min(saved.mAnchorPosition, count - 1);
                int target = rv.slotTop(position) - saved.mAnchorOffset - rv.getPaddingTop();
                rv.scrollTo(0, target);
            }
        } else if (mPendingScrollPosition != RecyclerView.NO_POSITION) {
            int position = Math.max(0, Math.min(mPendingScrollPosition, count - 1));
            mPendingScrollPosition = RecyclerView.NO_POSITION;
            int top = rv.slotTop(position);
            int bottom = rv.slotBottom(position);
            int visibleHeight = rv.visibleBottom() - rv.visibleTop();
            if (top < rv.visibleTop() || bottom - top > visibleHeight) {
                rv.scrollTo(0, top - rv.getPaddingTop());
            } else if (bottom > rv.visibleBottom()) {
                rv.scrollTo(0, bottom - visibleHeight - rv.getPaddingTop());
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (mPendingSavedState != null) {
            return new SavedState(mPendingSavedState.mAnchorPosition, mPendingSavedState.mAnchorOffset);
        }
        RecyclerView rv = mRecyclerView;
        int position = rv == null ? RecyclerView.NO_POSITION : rv.firstVisiblePosition();
        if (position == RecyclerView.NO_POSITION) {
            return new SavedState(RecyclerView.NO_POSITION, 0);
        }
        return new SavedState(position, rv.slotTop(position) - rv.visibleTop());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            mPendingSavedState = (SavedState) state;
            mPendingScrollPosition = RecyclerView.NO_POSITION;
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
                mRecyclerView.relayoutNow();
            }
        }
    }

    /** The first visible row and the distance of its top below the list's top edge. */
    public static class SavedState implements Parcelable {
        /**
         * This class has no CREATOR, unlike LinearLayoutManager's SavedState, so a state written
         * to a Parcel cannot be read back from it.
         */
        final int mAnchorPosition;
        final int mAnchorOffset;

        SavedState(int anchorPosition, int anchorOffset) {
            mAnchorPosition = anchorPosition;
            mAnchorOffset = anchorOffset;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mAnchorPosition);
            dest.writeInt(mAnchorOffset);
        }
    }
}
