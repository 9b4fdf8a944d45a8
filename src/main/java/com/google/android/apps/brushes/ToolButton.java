/*
 * Palette buttons that pass a pen choice to a ToolCallback and show whether they are the active
 * one. A tap goes through performClick. An inactive button marks itself active, redraws and calls
 * apply, which each nested kind overrides to send its size range, type or colour. A tap on the
 * active button sends restore instead. The kinds read their settings from layout attributes in
 * their constructors and paint their own icon in drawIcon over the shading of an active button. No
 * button clears another's active mark; that happens only when deactivate() is called on it.
 */
package com.google.android.apps.brushes;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A button of the pen palette. A tap on an inactive button selects it (click()); a tap on the
 * active one asks the callback to restore the previous choice. The kinds are the nested classes,
 * set up in a layout with plain (unprefixed) attributes, e.g.
 * {@code <view class="com.google.android.apps.brushes.ToolButton$PenSizeButton" android:tag="pen_thin" penMin="2" penMax="4"/>},
 * {@code <view class="...ToolButton$PenTypeButton" android:tag="type_whiteboard"/>} and
 * {@code <view class="...ToolButton$SwatchButton" color="#FF000000"/>}.
 */
public class ToolButton extends View {

    /**
     * Each call carries the button that made it; restore is sent when the already active button is
     * tapped.
     */
    public interface ToolCallback {
        void setPenMode(ToolButton tool, float min, float max);

        void setPenColor(ToolButton tool, int color);

        void setPenType(ToolButton tool, int type);

        void setBackgroundColor(ToolButton tool, int color);

        void restore(ToolButton tool);
    }

    protected ToolCallback mCallback;
    /**
     * Shared by onDraw and drawIcon. onDraw resets it before each icon, so style changes in a
     * subclass last for one draw only.
     */
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mActive;
    private final RectF mRect = new RectF();

    public ToolButton(Context context) {
        super(context);
        // A plain View is not clickable, and only clickable views turn a tap into performClick.
        setClickable(true);
    }

    public ToolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public ToolButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public void setCallback(ToolCallback callback) {
        mCallback = callback;
    }

    /** Makes this the active button and applies its choice through the callback. */
    public void click() {
        // The button is marked active even without a callback, but its choice is not applied then.
        mActive = true;
        invalidate();
        if (mCallback != null) {
            apply(mCallback);
        }
    }

    public void deactivate() {
        mActive = false;
        invalidate();
    }

    /** What this button chooses; a plain ToolButton chooses nothing. */
    protected void apply(ToolCallback callback) {
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any OnClickListener and accessibility handling before the button
        // acts.
        super.performClick();
        // Without a callback, a second tap on an active button goes to click(), which only marks
        // it active again.
        if (mActive && mCallback != null) {
            mCallback.restore(this);
        } else {
            click();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon box is the view minus its padding.
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (mActive) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(0x33000000);
            // The corner radius is a sixth of the shorter side: a 48 x 60 box gets 8.
            float r = Math.min(mRect.width(), mRect.height()) / 6f;
            canvas.drawRoundRect(mRect, r, r, mPaint);
        }
        mPaint.reset();
        mPaint.setAntiAlias(true);
        drawIcon(canvas, mRect);
    }

    protected void drawIcon(Canvas canvas, RectF box) {
    }

    static float floatAttr(AttributeSet attrs, String name, float def) {
        // Reads an unprefixed attribute as a float. A null attribute set, a missing value or one
        // that does not parse gives the default.
        String v = attrs == null ? null : attrs.getAttributeValue(null, name);
        if (v == null) {
            return def;
        }
        try {
            return Float.parseFloat(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Sets the stroke width range (pixels) of the pen: attributes penMin and penMax. */
    public static class PenSizeButton extends ToolButton {
        public float min;
        public float max;

        public PenSizeButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            min = floatAttr(attrs, "penMin", 2f);
            // max defaults to min, so penMin="5" alone gives a fixed width of 5.
            max = floatAttr(attrs, "penMax", min);
        }

        @Override
        protected void apply(ToolCallback callback) {
            callback.setPenMode(this, min, max);
        }

        @Override
        protected void drawIcon(Canvas canvas, RectF box) {
            // The dot's diameter is the pen's max width, kept between 2 pixels and 80 percent of
            // the box: max 30 in a 20-pixel box draws 16.
            float limit = Math.min(box.width(), box.height()) * 0.8f;
            float d = Math.max(2f, Math.min(max, limit));
            mPaint.setColor(Color.DKGRAY);
            canvas.drawCircle(box.centerX(), box.centerY(), d / 2f, mPaint);
        }
    }

    /**
     * Sets the pen type (Slate.TYPE_*): attribute penType, a number or one of whiteboard,
     * felttip, airbrush, fountainpen; without it the tag "type_&lt;name&gt;" gives the name.
     */
    public static class PenTypeButton extends ToolButton {
        public int type;

        public PenTypeButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            String v = attrs == null ? null : attrs.getAttributeValue(null, "penType");
            // View's constructor has already read android:tag, so the tag serves as the fallback
            // name: "type_airbrush" becomes "airbrush".
            if (v == null && getTag() instanceof String) {
                v = ((String) getTag()).replaceFirst("^type_", "");
            }
            type = parseType(v);
        }

        static int parseType(String v) {
            if (v == null) {
                return Slate.TYPE_WHITEBOARD;
            }
            // Names match regardless of case and surrounding spaces, and anything else is tried as
            // a number. So "2" gives TYPE_AIRBRUSH, while "whiteboard" or an unknown name falls to
            // TYPE_WHITEBOARD through the failed parse.
            v = v.trim().toLowerCase();
            if (v.equals("felttip")) {
                return Slate.TYPE_FELTTIP;
            } else if (v.equals("airbrush")) {
                return Slate.TYPE_AIRBRUSH;
            } else if (v.equals("fountainpen")) {
                return Slate.TYPE_FOUNTAIN_PEN;
            }
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return Slate.TYPE_WHITEBOARD;
            }
        }

        @Override
        protected void apply(ToolCallback callback) {
            callback.setPenType(this, type);
        }

        @Override
        protected void drawIcon(Canvas canvas, RectF box) {
            // The line width is an eighth of the box height, at least 2 pixels. Felt tip is drawn
            // at half alpha, airbrush blurred and fountain pen with a square cap.
            float w = Math.max(2f, box.height() / 8f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(w);
            mPaint.setColor(Color.DKGRAY);
            if (type == Slate.TYPE_FELTTIP) {
                mPaint.setAlpha(0x80);
            } else if (type == Slate.TYPE_AIRBRUSH) {
                mPaint.setMaskFilter(new BlurMaskFilter(w / 2f, BlurMaskFilter.Blur.NORMAL));
            } else if (type == Slate.TYPE_FOUNTAIN_PEN) {
                mPaint.setStrokeCap(Paint.Cap.SQUARE);
            }
            // A diagonal from lower left to upper right, inset by a quarter of the box width at
            // both ends.
            float inset = box.width() / 4f;
            canvas.drawLine(box.left + inset, box.bottom - inset, box.right - inset,
                    box.top + inset, mPaint);
        }
    }

    /**
     * Sets the pen colour: attribute color ("#AARRGGBB" or "#RRGGBB"), else a tag of that form,
     * else a plain colour background. Alpha 0 makes an eraser.
     */
    public static class SwatchButton extends ToolButton {
        public int color = Color.BLACK;

        public SwatchButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            String v = attrs == null ? null : attrs.getAttributeValue(null, "color");
            // A tag starting with # is read as a colour only when no color attribute is given.
            if (v == null && getTag() instanceof String && ((String) getTag()).startsWith("#")) {
                v = (String) getTag();
            }
            Drawable bg = getBackground();
            if (v != null) {
                try {
                    // Color.parseColor throws IllegalArgumentException for a form it does not
                    // know, which falls back to black.
                    color = Color.parseColor(v.trim());
                } catch (IllegalArgumentException e) {
                    color = Color.BLACK;
                }
            } else if (bg instanceof ColorDrawable) {
                // A plain colour background becomes the swatch colour and is removed, so the
                // circle drawn in drawIcon alone shows it.
                color = ((ColorDrawable) bg).getColor();
                setBackground(null);
            }
        }

        @Override
        protected void apply(ToolCallback callback) {
            callback.setPenColor(this, color);
        }

        @Override
        protected void drawIcon(Canvas canvas, RectF box) {
            float r = Math.min(box.width(), box.height()) * 0.35f;
            // A transparent colour, which the slate treats as an eraser, is shown as a grey ring,
            // since a fill would be invisible.
            if (Color.alpha(color) == 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(Math.max(1f, r / 5f));
                mPaint.setColor(Color.GRAY);
            } else {
                mPaint.setColor(color);
            }
            canvas.drawCircle(box.centerX(), box.centerY(), r, mPaint);
        }
    }
}
