/*
 * onDraw clips the canvas to a centred circle, lets ImageView draw into it, then restores the
 * canvas.
 */
package com.zenlerix.musicplayerapp.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image clipped to the largest circle that fits in the view.
 */
public class CircleImageView extends ImageView {
    private final Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before the view has a size nothing is drawn at all.
        if (width == 0 || height == 0) {
            return;
        }
        circle.reset();
        // The radius is half the shorter side: 200 by 100 gives radius 50 centred at (100, 50).
        circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Restoring to the saved count keeps the clip from reaching anything drawn after onDraw.
        int saved = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
