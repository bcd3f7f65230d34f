// Stand-in for the Android Support Library's SwipeRefreshLayout: only the members this app calls.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Holds one content view (the target) and a small spinner above it. Pulling down while the target
 * is scrolled to its top shows the spinner following the finger; releasing after more than the
 * trigger distance starts a refresh and calls OnRefreshListener.onRefresh(). setRefreshing shows or
 * hides the spinner.
 */
public class SwipeRefreshLayout extends ViewGroup {

    /** Told when the user pulls the content down far enough to ask for a refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar mSpinner;
    private final int mSpinnerSize;
    private final int mRestingOffset;
    private final int mTriggerDistance;
    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mDownY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSpinnerSize = (int) (40 * density);
        mRestingOffset = (int) (16 * density);
        mTriggerDistance = (int) (64 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mSpinner = new ProgressBar(context);
        mSpinner.setIndeterminate(true);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFAFAFA);
        mSpinner.setBackground(circle);
        int pad = (int) (6 * density);
        mSpinner.setPadding(pad, pad, pad, pad);
        mSpinner.setElevation(4 * density);
        mSpinner.setVisibility(GONE);
        addView(mSpinner);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Shows (true) or hides (false) the spinner; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mSpinner.setTranslationY(0);
        mSpinner.setAlpha(1f);
        // In this stub the spinner appears and disappears at once. The support library animates it
        // into place, and on false it shrinks it away.
        mSpinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /** Colours the spinner with the first colour given. */
    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            // Only the first colour is used in this stub. The support library's spinner cycles
            // through all the colours it is given, in turn.
            mSpinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mSpinner) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
        mSpinner.measure(MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        int left = (getMeasuredWidth() - mSpinnerSize) / 2;
        mSpinner.layout(left, mRestingOffset, left + mSpinnerSize, mRestingOffset + mSpinnerSize);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && ev.getY() - mDownY > mTouchSlop) {
                    mBeingDragged = true;
                    showPull(ev.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (canChildScrollUp()) {
                    return false;
                }
                mDownY = ev.getY();
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && dy > mTouchSlop) {
                    mBeingDragged = true;
                }
                if (mBeingDragged) {
                    showPull(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (dy > mTriggerDistance) {
                        setRefreshing(true);
                        if (mListener != null) {
                            // In this stub the listener runs at once, during the release event.
                            // The support library calls onRefresh only after the spinner's
                            // animation into its refreshing position ends.
                            mListener.onRefresh();
                        }
                    } else {
                        setRefreshing(false);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    setRefreshing(false);
                }
                return true;
            default:
                return true;
        }
    }

    /** Lets the spinner follow the finger down to the trigger distance, fading in on the way. */
    private void showPull(float dy) {
        float pulled = Math.max(0f, Math.min(dy, mTriggerDistance));
        mSpinner.setVisibility(VISIBLE);
        mSpinner.setTranslationY(pulled / 2 - mSpinnerSize / 2f);
        mSpinner.setAlpha(0.3f + 0.7f * pulled / mTriggerDistance);
    }
}
