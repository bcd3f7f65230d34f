// Stand-in for mini-equalizer-library's EqualizerView: only the members this app calls.
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A few vertical bars standing on the bottom edge. animateBars() makes them rise and fall until
 * stopBars(), which lets them rest at low, uneven heights.
 */
public class EqualizerView extends LinearLayout {

    private static final int BAR_COUNT = 3;
    private static final long FRAME_MS = 80;
    private static final float[] REST = {0.35f, 0.6f, 0.25f};
    private static final float[] SPEED = {0.9f, 1.4f, 0.65f};
    private static final float[] PHASE = {0f, 1.3f, 2.6f};

    private final View[] mBars = new View[BAR_COUNT];
    private boolean mAnimating;
    private int mFrame;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (!mAnimating) {
                return;
            }
            mFrame++;
            showFrame();
            postDelayed(this, FRAME_MS);
        }
    };

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        // The bar color comes only from the theme's colorAccent. The library reads its own
        // foregroundColor and animDuration attributes, but this stub ignores any custom attributes
        // in attrs.
        int color = barColor(context);
        float density = context.getResources().getDisplayMetrics().density;
        int gap = Math.round(2 * density);
        for (int i = 0; i < BAR_COUNT; i++) {
            View bar = new View(context);
            bar.setBackgroundColor(color);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            lp.leftMargin = i == 0 ? 0 : gap;
            bar.setLayoutParams(lp);
            addView(bar);
            mBars[i] = bar;
        }
        rest();
    }

    private static int barColor(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, Color.rgb(0xFF, 0x40, 0x81));
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Bars grow from their bottom edge.
        for (View bar : mBars) {
            bar.setPivotY(bar.getHeight());
        }
    }

    public void animateBars() {
        if (mAnimating) {
            return;
        }
        mAnimating = true;
        showFrame();
        postDelayed(mStep, FRAME_MS);
    }

    public void stopBars() {
        mAnimating = false;
        removeCallbacks(mStep);
        rest();
    }

    /** Whether the bars are moving: between animateBars() and stopBars(). */
    public boolean isAnimating() {
        return mAnimating;
    }

    private void showFrame() {
        for (int i = 0; i < BAR_COUNT; i++) {
            double wave = Math.abs(Math.sin(mFrame * SPEED[i] * 0.5 + PHASE[i]));
            mBars[i].setScaleY((float) (0.15 + 0.85 * wave));
        }
    }

    private void rest() {
        for (int i = 0; i < BAR_COUNT; i++) {
            mBars[i].setScaleY(REST[i]);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimating) {
            removeCallbacks(mStep);
            postDelayed(mStep, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nothing moves while the view is off screen; animateBars() state is kept for later.
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }
}
