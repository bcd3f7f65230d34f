// Stand-in for the Android Support Library's DrawerLayout: only the members this app calls.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Lays its children out like a FrameLayout. A child whose layout_gravity is start/left or
 * end/right is a drawer: hidden while closed, shown above the content (which is dimmed) while open.
 * A tap on the dimmed content closes the open drawers.
 */
public class DrawerLayout extends FrameLayout {

    private static final int SCRIM_COLOR = 0x99000000;

    private final ArrayList<View> mOpenDrawers = new ArrayList<>();
    private final float mDrawerElevation;
    private boolean mClosingByTap;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawerElevation = 10 * getResources().getDisplayMetrics().density;
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravityToString(gravity));
        }
        if (!mOpenDrawers.contains(drawer)) {
            mOpenDrawers.add(drawer);
        }
        // The drawer shows at once, with no slide animation; the library animates
        // openDrawer(gravity) by default.
        drawer.setVisibility(VISIBLE);
        invalidate();
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravityToString(gravity));
        }
        closeDrawerView(drawer);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        return drawer != null && mOpenDrawers.contains(drawer);
    }

    private void closeDrawerView(View drawer) {
        mOpenDrawers.remove(drawer);
        drawer.setVisibility(GONE);
        invalidate();
    }

    private int absoluteHorizontalGravity(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawerView(View child) {
        if (!(child.getLayoutParams() instanceof LayoutParams)) {
            return false;
        }
        int g = absoluteHorizontalGravity(((LayoutParams) child.getLayoutParams()).gravity);
        return g == Gravity.LEFT || g == Gravity.RIGHT;
    }

    private View findDrawerWithGravity(int gravity) {
        int wanted = absoluteHorizontalGravity(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)
                    && absoluteHorizontalGravity(((LayoutParams) child.getLayoutParams()).gravity) == wanted) {
                return child;
            }
        }
        return null;
    }

    private static String gravityToString(int gravity) {
        if ((gravity & Gravity.START) == Gravity.START) {
            return "START";
        }
        if ((gravity & Gravity.END) == Gravity.END) {
            return "END";
        }
        return Integer.toHexString(gravity);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawerView(child)) {
            // Raised above the content so it draws and takes touches on top of it.
            if (child.getElevation() == 0) {
                child.setElevation(mDrawerElevation);
            }
            if (!mOpenDrawers.contains(child)) {
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!mOpenDrawers.isEmpty() && !isDrawerView(child)) {
            // The scrim is drawn at full strength as soon as any drawer is open; the library fades
            // it in and out with the drawer's slide offset.
            canvas.drawColor(SCRIM_COLOR);
        }
        return result;
    }

    private boolean isOverOpenDrawer(MotionEvent ev) {
        for (View drawer : mOpenDrawers) {
            if (ev.getX() >= drawer.getLeft() && ev.getX() < drawer.getRight()
                    && ev.getY() >= drawer.getTop() && ev.getY() < drawer.getBottom()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a tap on the content is handled; unlike the library, no edge swipe opens a drawer
        // and no drag moves one.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !mOpenDrawers.isEmpty() && !isOverOpenDrawer(ev)) {
            // A touch on the dimmed content belongs to the drawer layout: it closes the drawers.
            mClosingByTap = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mClosingByTap) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                for (View drawer : new ArrayList<>(mOpenDrawers)) {
                    // Closing is immediate here, with no animation; the library slides the drawer
                    // shut.
                    closeDrawerView(drawer);
                }
                mClosingByTap = false;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                mClosingByTap = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
