/*
 * Clips the whole view's drawing, background and image alike, to a rectangle with 6 dp rounded
 * corners.
 */
package com.willpower.touch.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * ImageButton with rounded corners.
 */
public class AppRoundImageButton extends ImageButton {

    /**
     * Kept as fields and reset on each draw, so drawing allocates nothing new.
     */
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public AppRoundImageButton(Context context) {
        this(context, null);
    }

    public AppRoundImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public AppRoundImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 6 dp to pixels for this display; at a density of 2 it is 12 px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip to this view, leaving the canvas unclipped for what draws
        // next.
        canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
