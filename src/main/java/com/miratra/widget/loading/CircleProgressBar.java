/*
 * Draws one arc per frame whose position and length come from the time since the first draw.
 * onDraw itself requests the next frame, so the bar animates for as long as it is visible and
 * drawn.
 */
package com.miratra.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Spinning arc loading indicator that steps through a set of colours.
 */
public class CircleProgressBar extends View {

    private static final long TURN_MS = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {Color.parseColor("#FF4285F4")};
    /**
     * -1 means no frame has been drawn yet; the first onDraw records its drawing time here.
     */
    private long startTime = -1;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
    }

    /** The arc changes colour once per turn, cycling through these. */
    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returning early also skips postInvalidateOnAnimation, so a hidden bar stops requesting
        // frames.
        if (getVisibility() != VISIBLE) {
            return;
        }
        long now = getDrawingTime();
        if (startTime < 0) {
            startTime = now;
        }
        long elapsed = now - startTime;
        float turn = (float) (elapsed % TURN_MS) / TURN_MS;
        // The colour changes once per whole turn. After 3000 ms, with TURN_MS 1200 and three
        // colours, 3000/1200 = 2, which picks the third colour.
        int colorIndex = (int) ((elapsed / TURN_MS) % colors.length);
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        // The oval is the largest centred square, inset by the stroke width so the round-capped
        // stroke stays inside the view.
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        paint.setColor(colors[colorIndex]);
        // The sweep grows from 30 degrees to 270 at mid-turn and shrinks back, while the start
        // angle goes round twice per turn.
        float sweep = 30 + 240 * (float) Math.sin(Math.PI * turn);
        canvas.drawArc(oval, 360 * turn * 2, sweep, false, paint);
        postInvalidateOnAnimation();
    }
}
