// Stand-in for the Android Support Library's ItemTouchHelper: only the members this app calls.
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Lets the user drag rows to new places and swipe them away. A long press on a row (when the
 * callback allows long-press drag) or startDrag picks the row up; while it follows the finger,
 * each time its middle passes over another row the callback's onMove is asked to swap them. A
 * sideways move past the touch slop starts a swipe; letting go beyond the callback's swipe
 * threshold (half the row's width) or with a fling calls onSwiped.
 */
public class ItemTouchHelper {

    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    /** LEFT in a left-to-right layout, RIGHT in a right-to-left one. */
    public static final int START = LEFT << 2;
    /** RIGHT in a left-to-right layout, LEFT in a right-to-left one. */
    public static final int END = RIGHT << 2;

    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    private static final int DIRECTION_FLAG_COUNT = 8;
    private static final int ACTION_MODE_MASK = (1 << DIRECTION_FLAG_COUNT) - 1;
    private static final int NO_POINTER = -1;

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private GestureDetector mGestureDetector;
    private VelocityTracker mVelocityTracker;
    private int mSlop;
    private int mMinFlingVelocity;

    private RecyclerView.ViewHolder mSelected;
    private int mActionState = ACTION_STATE_IDLE;
    private int mActivePointerId = NO_POINTER;
    private float mInitialX;
    private float mInitialY;
    private float mDx;
    private float mDy;
    private int mSelectedStartLeft;
    private int mSelectedStartTop;

    private final RecyclerView.OnItemTouchListener mTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            mGestureDetector.onTouchEvent(e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mActivePointerId = e.getPointerId(0);
                mInitialX = e.getX();
                mInitialY = e.getY();
                mDx = mDy = 0;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                }
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(e);
                return mSelected != null;
            }
            if (mVelocityTracker != null) {
                mVelocityTracker.addMovement(e);
            }
            if (mSelected == null) {
                if (action == MotionEvent.ACTION_MOVE) {
                    checkSelectForSwipe(e);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mActivePointerId = NO_POINTER;
                }
                return mSelected != null;
            }
            // A row is held: this event is the helper's, including an up that ends it.
            handleHeldMotion(e);
            return true;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            mGestureDetector.onTouchEvent(e);
            if (mVelocityTracker != null) {
                mVelocityTracker.addMovement(e);
            }
            if (mSelected != null) {
                handleHeldMotion(e);
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            if (disallowIntercept && mSelected != null) {
                release(false);
            }
        }
    };

    private final GestureDetector.SimpleOnGestureListener mGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    if (mSelected != null || !mCallback.isLongPressDragEnabled()) {
                        return;
                    }
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child == null) {
                        return;
                    }
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(child);
                    if (dragFlags(holder) == 0) {
                        return;
                    }
                    mInitialX = e.getX();
                    mInitialY = e.getY();
                    select(holder, ACTION_STATE_DRAG);
                }
            };

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    /** Called once per helper, with the list it works on. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Unlike the library, which accepts null to detach and first detaches from any list it was
        // on before, this stub does neither: null throws at getContext, and a second call adds a
        // second touch listener.
        mRecyclerView = recyclerView;
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mGestureDetector = new GestureDetector(recyclerView.getContext(), mGestureListener);
        recyclerView.addOnItemTouchListener(mTouchListener);
    }

    /** Picks the row up for dragging as if it had been long-pressed where the touch went down. */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView == null || viewHolder.itemView.getParent() != mRecyclerView) {
            return;
        }
        if (dragFlags(viewHolder) == 0) {
            return;
        }
        select(viewHolder, ACTION_STATE_DRAG);
    }

    private int dragFlags(RecyclerView.ViewHolder holder) {
        int flags = mCallback.getAbsoluteMovementFlags(mRecyclerView, holder);
        return (flags >> (ACTION_STATE_DRAG * DIRECTION_FLAG_COUNT)) & ACTION_MODE_MASK;
    }

    private int swipeFlags(RecyclerView.ViewHolder holder) {
        int flags = mCallback.getAbsoluteMovementFlags(mRecyclerView, holder);
        return (flags >> (ACTION_STATE_SWIPE * DIRECTION_FLAG_COUNT)) & ACTION_MODE_MASK;
    }

    private void checkSelectForSwipe(MotionEvent e) {
        if (mActionState != ACTION_STATE_IDLE || !mCallback.isItemViewSwipeEnabled()
                || mActivePointerId == NO_POINTER
                || mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        int index = e.findPointerIndex(mActivePointerId);
        if (index < 0) {
            return;
        }
        float dx = e.getX(index) - mInitialX;
        float dy = e.getY(index) - mInitialY;
        if (Math.abs(dx) <= mSlop && Math.abs(dy) <= mSlop) {
            return;
        }
        View child = mRecyclerView.findChildViewUnder(mInitialX, mInitialY);
        if (child == null) {
            return;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(child);
        int flags = swipeFlags(holder);
        if (flags == 0) {
            return;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            if ((dx < 0 && (flags & LEFT) == 0) || (dx > 0 && (flags & RIGHT) == 0)) {
                return;
            }
        } else {
            if ((dy < 0 && (flags & UP) == 0) || (dy > 0 && (flags & DOWN) == 0)) {
                return;
            }
        }
        // The row starts from where the finger is now, so it does not jump by the slop.
        mInitialX = e.getX(index);
        mInitialY = e.getY(index);
        select(holder, ACTION_STATE_SWIPE);
    }

    private void select(RecyclerView.ViewHolder holder, int actionState) {
        mSelected = holder;
        mActionState = actionState;
        mDx = mDy = 0;
        mSelectedStartLeft = holder.itemView.getLeft();
        mSelectedStartTop = holder.itemView.getTop();
        ViewParent parent = mRecyclerView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        mCallback.onSelectedChanged(holder, actionState);
        mRecyclerView.invalidate();
    }

    private void handleHeldMotion(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int index = mActivePointerId == NO_POINTER ? 0 : e.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return;
                }
                mDx = e.getX(index) - mInitialX;
                mDy = e.getY(index) - mInitialY;
                if (mActionState == ACTION_STATE_DRAG) {
                    moveIfNecessary();
                }
                updateTranslation();
                mRecyclerView.invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
                release(mActionState == ACTION_STATE_SWIPE);
                break;
            case MotionEvent.ACTION_CANCEL:
                release(false);
                break;
            default:
                break;
        }
    }

    /** Keeps the held row under the finger, wherever the list has placed it since. */
    private void updateTranslation() {
        View view = mSelected.itemView;
        if (mActionState == ACTION_STATE_DRAG) {
            // A dragged row only ever moves up and down in this stub, whatever LEFT or RIGHT drag
            // flags the callback gives; the library also follows the finger sideways in the
            // directions the drag flags allow.
            view.setTranslationX(0);
            view.setTranslationY(mSelectedStartTop + mDy - view.getTop());
        } else {
            int flags = swipeFlags(mSelected);
            boolean horizontal = (flags & (LEFT | RIGHT)) != 0;
            view.setTranslationX(horizontal ? mSelectedStartLeft + mDx - view.getLeft() : 0);
            view.setTranslationY(horizontal ? 0 : mSelectedStartTop + mDy - view.getTop());
        }
    }

    /** Asks the callback to swap the held row with the row its middle is over. */
    private void moveIfNecessary() {
        View view = mSelected.itemView;
        int flags = dragFlags(mSelected);
        float middle = mSelectedStartTop + mDy + view.getHeight() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (child == view || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (middle < child.getTop() || middle >= child.getBottom()) {
                continue;
            }
            boolean below = child.getTop() > view.getTop();
            if ((below && (flags & DOWN) == 0) || (!below && (flags & UP) == 0)) {
                return;
            }
            RecyclerView.ViewHolder target = mRecyclerView.getChildViewHolder(child);
            if (target.getAdapterPosition() == RecyclerView.NO_POSITION
                    || mSelected.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The boolean onMove returns is ignored here; the library calls the callback's onMoved
            // only when onMove returns true. This stub also never scrolls the list when the held
            // row nears an edge, which the library does while dragging.
            mCallback.onMove(mRecyclerView, mSelected, target);
            return;
        }
    }

    private void release(boolean maySwipe) {
        RecyclerView.ViewHolder holder = mSelected;
        int state = mActionState;
        int direction = 0;
        if (maySwipe && state == ACTION_STATE_SWIPE) {
            direction = swipeDirection(holder);
        }
        mSelected = null;
        mActionState = ACTION_STATE_IDLE;
        mActivePointerId = NO_POINTER;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        // The row snaps back to its place at once, and onSwiped below runs straight away; the
        // library first animates the row back, or off the screen after a swipe, and calls onSwiped
        // only when that animation ends.
        holder.itemView.setTranslationX(0);
        holder.itemView.setTranslationY(0);
        mCallback.onSelectedChanged(null, ACTION_STATE_IDLE);
        if (direction != 0) {
            mCallback.onSwiped(holder, direction);
        }
        mCallback.clearView(mRecyclerView, holder);
        mRecyclerView.invalidate();
    }

    /** The direction the row was swiped away in (as the callback named it), or 0 for none. */
    private int swipeDirection(RecyclerView.ViewHolder holder) {
        int flags = swipeFlags(holder);
        boolean horizontal = Math.abs(mDx) >= Math.abs(mDy);
        float moved = horizontal ? mDx : mDy;
        int size = horizontal ? holder.itemView.getWidth() : holder.itemView.getHeight();
        float velocity = 0;
        if (mVelocityTracker != null) {
            mVelocityTracker.computeCurrentVelocity(1000);
            velocity = horizontal ? mVelocityTracker.getXVelocity() : mVelocityTracker.getYVelocity();
        }
        // The fling speed counted here is ten times the platform's minimum fling velocity; the
        // library takes its escape velocity and its swipe threshold from overridable callback
        // methods.
        boolean fling = Math.abs(velocity) >= mMinFlingVelocity * 10f
                && Math.signum(velocity) == Math.signum(moved);
        // Half the row's size counts as swiped away.
        if (moved == 0 || (Math.abs(moved) < size * .5f && !fling)) {
            return 0;
        }
        int absolute = horizontal ? (moved < 0 ? LEFT : RIGHT) : (moved < 0 ? UP : DOWN);
        if ((flags & absolute) == 0) {
            return 0;
        }
        if (horizontal) {
            // Reported as the callback asked for it: START/END when it gave relative flags.
            int rawFlags = (mCallback.getMovementFlags(mRecyclerView, holder)
                    >> (ACTION_STATE_SWIPE * DIRECTION_FLAG_COUNT)) & ACTION_MODE_MASK;
            if ((rawFlags & absolute) == 0) {
                boolean rtl = mRecyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                return (absolute == LEFT) != rtl ? START : END;
            }
        }
        return absolute;
    }

    /** Says which moves a row allows and reacts to them. */
    public static abstract class Callback {

        private static int makeFlag(int actionState, int directions) {
            return directions << (actionState * DIRECTION_FLAG_COUNT);
        }

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags)
                    | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
                    | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** The movement flags with START and END replaced by LEFT and RIGHT for the layout direction. */
        final int getAbsoluteMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int flags = getMovementFlags(recyclerView, viewHolder);
            boolean rtl = recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int result = flags;
            for (int state = 0; state < 3; state++) {
                int shift = state * DIRECTION_FLAG_COUNT;
                int dirs = (flags >> shift) & ACTION_MODE_MASK;
                int converted = dirs & ~(START | END);
                if ((dirs & START) != 0) {
                    converted |= rtl ? RIGHT : LEFT;
                }
                if ((dirs & END) != 0) {
                    converted |= rtl ? LEFT : RIGHT;
                }
                result = (result & ~(ACTION_MODE_MASK << shift)) | (converted << shift);
            }
            return result;
        }

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                       RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        /** Puts the row's view back as it was before it was picked up. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The library's default clearView also puts back the elevation it raised while the row
            // was held; this stub never changes elevation, so it only clears the translation.
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }
    }
}
