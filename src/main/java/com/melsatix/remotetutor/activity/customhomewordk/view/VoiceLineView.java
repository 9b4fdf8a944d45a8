package com.melsatix.remotetutor.activity.customhomewordk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the recording volume as a row of bars moving from right to left. setVolume takes 0..100;
 * while paused the bars stay still.
 */
public class VoiceLineView extends View {
    private static final int BAR_COUNT = 40;
    private final int[] levels = new int[BAR_COUNT];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean paused;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#3CA0F0"));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setVolume(int volume) {
        if (paused) {
            return;
        }
        System.arraycopy(levels, 1, levels, 0, BAR_COUNT - 1);
        levels[BAR_COUNT - 1] = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    public void setPause() {
        paused = true;
    }

    public void setContinue() {
        paused = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float step = (float) w / BAR_COUNT;
        paint.setStrokeWidth(Math.max(2f, step * 0.5f));
        float centerY = getPaddingTop() + h / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            float half = Math.max(2f, h / 2f * levels[i] / 100f);
            float x = getPaddingLeft() + step * i + step / 2;
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
        }
    }
}
