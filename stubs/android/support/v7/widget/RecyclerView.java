// Stand-in for the Android Support Library's RecyclerView: only the members this app calls.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows every item of its adapter as a direct child view, stacked top to bottom (in columns when
 * the layout manager has more than one span), and scrolls them vertically by its scroll offset.
 * Every adapter notification is applied at once: new rows are created and bound, removed rows
 * leave, moved rows change place and position without a rebind, and notifyDataSetChanged rebinds
 * all rows, then once more after the caller returns. Child tops and bottoms are in content
 * coordinates; getScrollY() is the scroll offset.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RecyclerView extends ViewGroup {

    private static final String TAG = "RecyclerView";

    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    /** The rows in layout order: index == layout position. */
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener mActiveOnItemTouchListener;
    private final State mState = new State();
    private final RecyclerViewDataObserver mObserver = new RecyclerViewDataObserver();
    private final Rect mTmpRect = new Rect();

    private boolean mHasFixedSize;

    private boolean mUpdating;
    private boolean mPendingFullUpdate;
    private boolean mLaidOut;
    private int mRowsWidth = -1;
    private int mContentHeight;
    private boolean mSuppressScrollDispatch;

    private int mScrollState = SCROLL_STATE_IDLE;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private int mScrollPointerId = -1;
    private float mInitialTouchY;
    private float mLastTouchY;

    private boolean mRebuildPosted;
    private final Runnable mRebuild = new Runnable() {
        @Override
        public void run() {
            mRebuildPosted = false;
            rebuildAll();
        }
    };

    private final Runnable mFlinger = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                if (!mScroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
        // Decorations draw in onDraw.
        setWillNotDraw(false);
    }

    // ---------------------------------------------------------------- configuration

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            removeRows(new ArrayList<>(mHolders));
            mHolders.clear();
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        rebuildAll();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        if (layout != null) {
            if (layout.mRecyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout
                        + " is already attached to a RecyclerView: " + layout.mRecyclerView);
            }
            layout.mRecyclerView = this;
        }
        mLayout = layout;
        mRowsWidth = -1;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /** Says that changes to the rows never change this view's own size. */
    public void setHasFixedSize(boolean hasFixedSize) {
        mHasFixedSize = hasFixedSize;
    }

    /** No row is ever inserted by notifyItemInserted, so there is nothing to animate. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Every row is kept as a child, so there is no cache of off-screen views to size. */
    public void setItemViewCacheSize(int size) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        mRowsWidth = -1;
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    // ---------------------------------------------------------------- rows and positions

    public ViewHolder getChildViewHolder(View child) {
        if (child.getParent() != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        return ((LayoutParams) child.getLayoutParams()).mViewHolder;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Every row is a child in this stub, so any valid position finds a holder. The support
        // RecyclerView returns null for positions that are not laid out, such as rows scrolled off
        // screen.
        if (position < 0 || position >= mHolders.size()) {
            return null;
        }
        return mHolders.get(position);
    }

    /**
     * The child drawn at the given point, in this view's own coordinates (as a touch event
     * reports them), or null.
     */
    public View findChildViewUnder(float x, float y) {
        float cx = x + getScrollX();
        float cy = y + getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (cx >= child.getLeft() + tx && cx <= child.getRight() + tx
                    && cy >= child.getTop() + ty && cy <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    public void scrollToPosition(int position) {
        if (mLayout == null) {
            Log.e(TAG, "Cannot scroll to position a LayoutManager set. Call setLayoutManager with a non-null argument.");
            return;
        }
        mLayout.scrollToPosition(position);
    }

    // ---------------------------------------------------------------- adapter updates

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            rebuildAll();
            // The real RecyclerView applies a full change at its next layout, so a list changed
            // right after notifyDataSetChanged shows as changed: rebuild once more then.
            if (!mRebuildPosted) {
                mRebuildPosted = true;
                // The support RecyclerView applies a full change once, at its next layout. This
                // stub binds every row right away and then binds them all again when the posted
                // rebuild runs.
                post(mRebuild);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            removeRange(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            moveRange(fromPosition, toPosition, itemCount);
        }
    }

    /** Rebinds every row from the adapter, reusing the existing rows where the type matches. */
    private void rebuildAll() {
        if (mUpdating) {
            mPendingFullUpdate = true;
            return;
        }
        mUpdating = true;
        try {
            do {
                mPendingFullUpdate = false;
                int count = mAdapter == null ? 0 : mAdapter.getItemCount();
                ArrayList<ViewHolder> old = new ArrayList<>(mHolders);
                ArrayList<ViewHolder> fresh = new ArrayList<>(count);
                int[] types = new int[count];
                for (int pos = 0; pos < count; pos++) {
                    int type = mAdapter.getItemViewType(pos);
                    types[pos] = type;
                    ViewHolder holder = null;
                    if (pos < old.size() && old.get(pos) != null && old.get(pos).mItemViewType == type) {
                        holder = old.get(pos);
                        old.set(pos, null);
                    } else {
                        for (int i = 0; i < old.size(); i++) {
                            ViewHolder candidate = old.get(i);
                            if (candidate != null && candidate.mItemViewType == type) {
                                holder = candidate;
                                old.set(i, null);
                                break;
                            }
                        }
                    }
                    fresh.add(holder);
                }
                ArrayList<ViewHolder> leaving = new ArrayList<>();
                for (ViewHolder holder : old) {
                    if (holder != null) {
                        leaving.add(holder);
                    }
                }
                removeRows(leaving);
                for (int pos = 0; pos < count; pos++) {
                    if (fresh.get(pos) == null) {
                        // In this stub, every adapter position gets a view that stays a child
                        // while the item exists. The support RecyclerView creates views only for
                        // rows on screen and recycles rows that scroll off.
                        fresh.set(pos, createHolder(types[pos]));
                    }
                }
                mHolders.clear();
                mHolders.addAll(fresh);
                syncChildren();
                for (int pos = 0; pos < count; pos++) {
                    bindHolder(mHolders.get(pos), pos);
                }
            } while (mPendingFullUpdate);
        } finally {
            mUpdating = false;
        }
        rowsChanged();
    }

    private void removeRange(int start, int count) {
        if (mUpdating || mAdapter == null) {
            rebuildAll();
            return;
        }
        int end = Math.min(start + count, mHolders.size());
        if (start < 0 || start + count > mHolders.size()) {
            // When the counts disagree, the support library throws IndexOutOfBoundsException
            // ("Inconsistency detected") at layout. This stub logs, clamps the range and removes
            // what lies inside it. For example, removing 3 at 8 with 10 rows gives end = min(11,
            // 10) = 10, so rows 8 and 9 go.
            Log.w(TAG, "Inconsistency: remove " + count + " at " + start + " with " + mHolders.size() + " rows");
            start = Math.max(0, start);
        }
        if (start >= end) {
            return;
        }
        mUpdating = true;
        try {
            List<ViewHolder> range = mHolders.subList(start, end);
            ArrayList<ViewHolder> leaving = new ArrayList<>(range);
            range.clear();
            // In this stub, removed rows leave at once. The support RecyclerView fades them out
            // with the DefaultItemAnimator it installs by default.
            removeRows(leaving);
            renumber();
            syncChildren();
        } finally {
            mUpdating = false;
        }
        finishUpdate();
    }

    private void moveRange(int from, int to, int count) {
        if (mUpdating || mAdapter == null) {
            rebuildAll();
            return;
        }
        if (from < 0 || to < 0 || from + count > mHolders.size() || to + count > mHolders.size()) {
            // An out-of-range move is logged and dropped in this stub. The support library throws
            // an inconsistency exception at layout instead.
            Log.w(TAG, "Inconsistency: move " + from + " to " + to + " with " + mHolders.size() + " rows");
            return;
        }
        mUpdating = true;
        try {
            List<ViewHolder> range = mHolders.subList(from, from + count);
            ArrayList<ViewHolder> moving = new ArrayList<>(range);
            range.clear();
            mHolders.addAll(to, moving);
            renumber();
            syncChildren();
        } finally {
            mUpdating = false;
        }
        finishUpdate();
    }

    private void finishUpdate() {
        if (mPendingFullUpdate) {
            rebuildAll();
        } else {
            rowsChanged();
        }
    }

    private void rowsChanged() {
        mRowsWidth = -1;
        // With a fixed size the rows change inside the same bounds, so the parents need no
        // new layout once this view has been laid out.
        if (!mHasFixedSize || !mLaidOut) {
            requestLayout();
        }
        invalidate();
        // Lays the rows out in place at once, so positions on screen follow the data before
        // the next layout pass.
        relayoutNow();
    }

    private void renumber() {
        for (int i = 0; i < mHolders.size(); i++) {
            mHolders.get(i).mPosition = i;
        }
    }

    private ViewHolder createHolder(int type) {
        ViewHolder holder = mAdapter.onCreateViewHolder(this, type);
        if (holder == null) {
            throw new IllegalStateException("The adapter made no ViewHolder for view type " + type);
        }
        if (holder.itemView.getParent() != null) {
            throw new IllegalStateException("ViewHolder views must not be attached when created."
                    + " Pass false as attachToRoot when inflating.");
        }
        holder.mItemViewType = type;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        LayoutParams lp;
        if (params == null) {
            lp = generateDefaultLayoutParams();
        } else if (params instanceof LayoutParams) {
            lp = (LayoutParams) params;
        } else {
            lp = generateLayoutParams(params);
        }
        lp.mViewHolder = holder;
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    private void bindHolder(ViewHolder holder, int position) {
        holder.mPosition = position;
        holder.mOwner = this;
        mAdapter.onBindViewHolder(holder, position);
    }

    /** Takes rows out of the view and tells the adapter they left. */
    private void removeRows(List<ViewHolder> leaving) {
        for (ViewHolder holder : leaving) {
            if (holder.itemView.getParent() == this) {
                boolean attached = isAttachedToWindow();
                removeViewInLayout(holder.itemView);
                if (attached && mAdapter != null) {
                    mAdapter.onViewDetachedFromWindow(holder);
                }
            }
            holder.mPosition = NO_POSITION;
            holder.mOwner = null;
        }
    }

    /** Makes the children match mHolders in order, adding the new rows. */
    private void syncChildren() {
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder holder = mHolders.get(i);
            View view = holder.itemView;
            holder.mOwner = this;
            if (view.getParent() == this) {
                if (indexOfChild(view) != i) {
                    detachViewFromParent(view);
                    attachViewToParent(view, i, view.getLayoutParams());
                }
            } else {
                addViewInLayout(view, i, view.getLayoutParams(), true);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScroller.abortAnimation();
        removeCallbacks(mFlinger);
        if (mAdapter != null) {
            for (ViewHolder holder : mHolders) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }
    }

    // ---------------------------------------------------------------- measure and layout

    private int spanCount() {
        return mLayout == null ? 1 : Math.max(1, mLayout.getSpanCount());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            int widest = 0;
            for (ViewHolder holder : mHolders) {
                View child = holder.itemView;
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                widest = Math.max(widest, child.getMeasuredWidth());
            }
            width = Math.max(getSuggestedMinimumWidth(), widest * spanCount() + padH);
        }
        int content = measureRows(width - padH) + padV;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, Math.max(content, getSuggestedMinimumHeight()));
        } else {
            height = Math.max(content, getSuggestedMinimumHeight());
        }
        setMeasuredDimension(width, height);
    }

    /** Measures every row for the given inner width; returns the height of all rows. */
    private int measureRows(int innerWidth) {
        int spans = spanCount();
        int columnWidth = Math.max(0, innerWidth) / spans;
        int total = 0;
        int rowHeight = 0;
        for (int i = 0; i < mHolders.size(); i++) {
            View child = mHolders.get(i).itemView;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = lp.mDecorInsets;
            insets.set(0, 0, 0, 0);
            for (ItemDecoration decor : mItemDecorations) {
                mTmpRect.set(0, 0, 0, 0);
                decor.getItemOffsets(mTmpRect, child, this, mState);
                insets.left += mTmpRect.left;
                insets.top += mTmpRect.top;
                insets.right += mTmpRect.right;
                insets.bottom += mTmpRect.bottom;
            }
            int slot = 0;
            if (child.getVisibility() != GONE) {
                int widthSpec = getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        insets.left + insets.right + lp.leftMargin + lp.rightMargin, lp.width);
                int heightSpec = getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        insets.top + insets.bottom + lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(widthSpec, heightSpec);
                slot = child.getMeasuredHeight() + insets.top + insets.bottom
                        + lp.topMargin + lp.bottomMargin;
            }
            rowHeight = Math.max(rowHeight, slot);
            if (i % spans == spans - 1 || i == mHolders.size() - 1) {
                total += rowHeight;
                rowHeight = 0;
            }
        }
        mRowsWidth = innerWidth;
        return total;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(r - l);
        mLaidOut = true;
        afterLayout();
    }

    private void layoutRows(int width) {
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        if (innerWidth != mRowsWidth) {
            measureRows(innerWidth);
        }
        int spans = spanCount();
        int columnWidth = Math.max(0, innerWidth) / spans;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < mHolders.size(); i++) {
            View child = mHolders.get(i).itemView;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = lp.mDecorInsets;
            int slot = child.getVisibility() == GONE ? 0 : child.getMeasuredHeight()
                    + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int left = getPaddingLeft() + (i % spans) * columnWidth + insets.left + lp.leftMargin;
            int top = y + insets.top + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            lp.mSlotTop = y;
            lp.mSlotBottom = y + slot;
            rowHeight = Math.max(rowHeight, slot);
            if (i % spans == spans - 1 || i == mHolders.size() - 1) {
                y += rowHeight;
                rowHeight = 0;
            }
        }
        mContentHeight = y + getPaddingBottom();
    }

    /** Lays the rows out again at once when the view already has its size. */
    void relayoutNow() {
        if (!mLaidOut || getWidth() <= 0) {
            return;
        }
        layoutRows(getWidth());
        afterLayout();
        invalidate();
    }

    private void afterLayout() {
        mSuppressScrollDispatch = true;
        try {
            if (mLayout != null) {
                mLayout.onLayoutCompleted(mState);
            }
            scrollTo(getScrollX(), getScrollY());
        } finally {
            mSuppressScrollDispatch = false;
        }
        dispatchOnScrolled(0, 0);
    }

    boolean hasLaidOutRows() {
        return mLaidOut && getHeight() > 0 && !mHolders.isEmpty();
    }

    int rowCount() {
        return mHolders.size();
    }

    /** Top of the slot of the row at the position, in content coordinates. */
    int slotTop(int position) {
        return ((LayoutParams) mHolders.get(position).itemView.getLayoutParams()).mSlotTop;
    }

    int slotBottom(int position) {
        return ((LayoutParams) mHolders.get(position).itemView.getLayoutParams()).mSlotBottom;
    }

    int visibleTop() {
        return getScrollY() + getPaddingTop();
    }

    int visibleBottom() {
        return getScrollY() + getHeight() - getPaddingBottom();
    }

    int firstVisiblePosition() {
        if (!hasLaidOutRows()) {
            return NO_POSITION;
        }
        int top = visibleTop();
        for (int i = 0; i < mHolders.size(); i++) {
            if (slotBottom(i) > top) {
                return i;
            }
        }
        return NO_POSITION;
    }

    int lastVisiblePosition() {
        if (!hasLaidOutRows()) {
            return NO_POSITION;
        }
        int bottom = visibleBottom();
        for (int i = mHolders.size() - 1; i >= 0; i--) {
            if (slotTop(i) < bottom && slotBottom(i) > visibleTop()) {
                return i;
            }
        }
        return NO_POSITION;
    }

    private int maxScrollY() {
        return Math.max(0, mContentHeight - getHeight());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    // ---------------------------------------------------------------- scrolling

    @Override
    public void scrollTo(int x, int y) {
        // The support RecyclerView ignores scrollTo, logs a warning and keeps getScrollY() at 0.
        // Here scrollTo moves the content, clamped to the range 0 through maxScrollY(). For
        // example, 1500 of content in a 600-high view clamps y = 2000 to 900.
        super.scrollTo(0, Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!mSuppressScrollDispatch) {
            dispatchOnScrolled(l - oldl, t - oldt);
        }
    }

    private void dispatchOnScrolled(int dx, int dy) {
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrolled(this, dx, dy);
        }
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        // This stub tells no listener about state changes, because its OnScrollListener has no
        // onScrollStateChanged. The support RecyclerView reports each change of scroll state to
        // its scroll listeners.
        mScrollState = state;
        if (state != SCROLL_STATE_SETTLING) {
            mScroller.abortAnimation();
            removeCallbacks(mFlinger);
        }
    }

    public int getScrollState() {
        return mScrollState;
    }

    @Override
    public int computeVerticalScrollRange() {
        return Math.max(mContentHeight, getHeight());
    }

    // ---------------------------------------------------------------- touch

    /** Gives the event to the item touch listeners; true when one of them takes it. */
    private boolean dispatchOnItemTouch(MotionEvent e, boolean intercepting) {
        int action = e.getActionMasked();
        if (mActiveOnItemTouchListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                mActiveOnItemTouchListener = null;
            } else {
                mActiveOnItemTouchListener.onTouchEvent(this, e);
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mActiveOnItemTouchListener = null;
                }
                return true;
            }
        }
        // A down event reaches onTouchEvent only after onInterceptTouchEvent has shown it to
        // the listeners, so it is not shown twice.
        if (!intercepting && action == MotionEvent.ACTION_DOWN) {
            return false;
        }
        for (int i = 0; i < mOnItemTouchListeners.size(); i++) {
            OnItemTouchListener listener = mOnItemTouchListeners.get(i);
            if (listener.onInterceptTouchEvent(this, e)) {
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    mActiveOnItemTouchListener = listener;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (int i = 0; i < mOnItemTouchListeners.size(); i++) {
            mOnItemTouchListeners.get(i).onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    private void onTouchDown(MotionEvent e) {
        mScrollPointerId = e.getPointerId(0);
        mInitialTouchY = mLastTouchY = e.getY();
        trackVelocity(e, true);
        if (mScrollState == SCROLL_STATE_SETTLING) {
            // A touch stops a fling and takes over the scroll.
            setScrollState(SCROLL_STATE_DRAGGING);
            startDragging();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (dispatchOnItemTouch(e, true)) {
            cancelTouchScroll();
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(e);
                break;
            case MotionEvent.ACTION_MOVE: {
                trackVelocity(e, false);
                int index = e.findPointerIndex(mScrollPointerId);
                if (index < 0) {
                    break;
                }
                float y = e.getY(index);
                if (mScrollState != SCROLL_STATE_DRAGGING
                        && Math.abs(y - mInitialTouchY) > mTouchSlop && maxScrollY() > 0) {
                    mLastTouchY = y;
                    setScrollState(SCROLL_STATE_DRAGGING);
                    startDragging();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelTouchScroll();
                break;
            // This stub ignores pointer-down and pointer-up events, so the first finger keeps the
            // scroll. The support RecyclerView moves the scroll to a newly pressed finger, and to
            // another finger when the scrolling one lifts.
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dispatchOnItemTouch(e, false)) {
            cancelTouchScroll();
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(e);
                return true;
            case MotionEvent.ACTION_MOVE: {
                trackVelocity(e, false);
                int index = e.findPointerIndex(mScrollPointerId);
                if (index < 0) {
                    return true;
                }
                float y = e.getY(index);
                if (mScrollState != SCROLL_STATE_DRAGGING
                        && Math.abs(y - mInitialTouchY) > mTouchSlop && maxScrollY() > 0) {
                    mLastTouchY = y;
                    setScrollState(SCROLL_STATE_DRAGGING);
                    startDragging();
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    int dy = (int) (mLastTouchY - y);
                    mLastTouchY -= dy;
                    // In this stub, the drag scrolls this view directly. The support RecyclerView
                    // first offers each drag distance to nested-scrolling parents.
                    scrollBy(0, dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                trackVelocity(e, false);
                boolean flung = false;
                if (mScrollState == SCROLL_STATE_DRAGGING && mVelocityTracker != null) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocityY = mVelocityTracker.getYVelocity(mScrollPointerId);
                    flung = fling((int) -velocityY);
                }
                if (!flung) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                releaseVelocity();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                cancelTouchScroll();
                return true;
            default:
                return true;
        }
    }

    private boolean fling(int velocityY) {
        if (Math.abs(velocityY) < mMinFlingVelocity || maxScrollY() == 0) {
            return false;
        }
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY());
        setScrollState(SCROLL_STATE_SETTLING);
        removeCallbacks(mFlinger);
        postOnAnimation(mFlinger);
        return true;
    }

    private void startDragging() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void cancelTouchScroll() {
        releaseVelocity();
        if (mScrollState == SCROLL_STATE_DRAGGING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void trackVelocity(MotionEvent e, boolean reset) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(e);
    }

    private void releaseVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    // ---------------------------------------------------------------- nested types

    public static class State {
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();
        int mSlotTop;
        int mSlotBottom;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = -1;
        RecyclerView mOwner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The row's position in the adapter now, or NO_POSITION when it is not shown. */
        public final int getAdapterPosition() {
            // Adapter updates are applied as they arrive here, so the position is always current.
            // The support RecyclerView returns NO_POSITION while adapter updates are still waiting
            // for layout.
            return mOwner == null ? NO_POSITION : mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // Removing an observer that was never registered does nothing in this stub. The
            // support library's observable throws IllegalStateException instead.
            mObservers.remove(observer);
        }

        private ArrayList<AdapterDataObserver> observers() {
            // A copy, so an observer may unregister itself while being told.
            return new ArrayList<>(mObservers);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : observers()) {
                observer.onChanged();
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : observers()) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver observer : observers()) {
                observer.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    public static abstract class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    /**
     * Places the rows (in spans columns) and keeps the scroll position: the subclasses save it
     * and restore it after the rows are laid out.
     */
    public static abstract class LayoutManager {
        RecyclerView mRecyclerView;

        int getSpanCount() {
            return 1;
        }

        public void scrollToPosition(int position) {
        }

        /** Called after every layout of the rows. */
        public void onLayoutCompleted(State state) {
        }

        public Parcelable onSaveInstanceState() {
            return null;
        }

        public void onRestoreInstanceState(Parcelable state) {
        }
    }

    public static abstract class ItemDecoration {
        /** Draws under the rows. */
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        /** Space to leave around the row's view; the default leaves none. */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Animates rows as they come; no row here comes by notifyItemInserted, so it has no work. */
    public static abstract class ItemAnimator {
    }

    public static abstract class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
