/*
 * Draws its own horizontal bar. onMeasure sizes the height to the taller of the percentage text
 * and the 2dp line. onDraw paints the filled line, the "NN%" label right after it, and then the
 * unfilled line for the rest of the width. The constructor fixes the range at 0 to 100, and both
 * methods share one Paint, so onDraw sets the color and stroke before each line.
 */
package com.miratra.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with the percentage written after the filled part.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int reachedColor = Color.parseColor("#FF3BB4F2");
    private final int unreachedColor = Color.parseColor("#FFD3D6DA");
    private final float barHeight;
    private final float textOffset;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
        barHeight = dp(2);
        textOffset = dp(6);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text height runs from ascent to descent, and the height is the larger of it and the
        // bar plus vertical padding. The width is taken from the spec as given.
        int textHeight = (int) (paint.descent() - paint.ascent());
        int height = Math.max(textHeight, (int) barHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The percent uses integer division: progress 37 of max 100 gives "37%". Math.max(1, ...)
        // keeps a max of 0 from dividing by zero, here and in the filled length below.
        String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
        float textWidth = paint.measureText(text);
        float reached = width * getProgress() / Math.max(1, getMax());
        // Shortens the filled length so the label still fits at the right end. At 100% on a 300px
        // track with a 40px label, reached becomes 260.
        if (reached + textWidth > width) {
            reached = width - textWidth;
        }
        float left = getPaddingLeft();
        paint.setColor(reachedColor);
        paint.setStrokeWidth(barHeight);
        // The filled line stops half the text gap before the label, and it is skipped when that
        // leaves no length.
        if (reached - textOffset / 2 > 0) {
            canvas.drawLine(left, centerY, left + reached - textOffset / 2, centerY, paint);
        }
        // Centers the text on the line: ascent is negative, so this moves the baseline down by
        // half the text height.
        canvas.drawText(text, left + reached, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        // The unfilled line starts half the gap after the label and is drawn only while that start
        // is inside the track.
        float unreachedStart = reached + textWidth + textOffset / 2;
        if (unreachedStart < width) {
            paint.setColor(unreachedColor);
            canvas.drawLine(left + unreachedStart, centerY, left + width, centerY, paint);
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
