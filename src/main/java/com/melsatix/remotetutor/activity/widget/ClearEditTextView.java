/*
 * An EditText that keeps a clear icon in its right compound-drawable slot and empties the text
 * when that icon is tapped. updateClearIcon alone decides visibility. It runs at construction, on
 * every text change and on every focus change, so the icon shows only while the field has focus
 * and holds text. onTouchEvent reads the same right slot to decide whether a tap hit the icon.
 */
package com.melsatix.remotetutor.activity.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at the right end, shown while it has focus and text; tapping the
 * icon empties the field.
 */
public class ClearEditTextView extends EditText {
    private Drawable clearDrawable;

    public ClearEditTextView(Context context) {
        this(context, null);
    }

    public ClearEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icon is sized to 1.2 times the text size; for example, 40px text gives a 48px
        // square. Bounds must be set because setCompoundDrawables draws with the bounds as given.
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = clearDrawable != null && hasFocus() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables, such as ones set in XML, are kept; only the right
        // slot changes.
        setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from the icon's left edge to the view's right edge over the full
            // height. For example, width 600, right padding 20 and a 48px icon means taps with x ≥
            // 532 clear the field.
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconLeft) {
                // Clearing the text fires onTextChanged, which hides the icon again.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
