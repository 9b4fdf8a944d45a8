/*
 * Wraps NumberPicker so its wheel shows a fixed list of strings by index. The constructor maps the
 * list onto the value range 0..n-1 and picks the start index. The value-change callback turns the
 * new index back into its string for the listener set with setOnChooseChangedListener.
 */
package com.miratra.widget.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A single wheel over a list of strings.
 */
public class SinglePicker extends NumberPicker {

    public interface OnChooseChangedListener {
        void onChooseChanged(SinglePicker singlePicker, String value);
    }

    private final String[] values;
    private OnChooseChangedListener listener;

    /** Starts on def when it is in the list, else on the first entry. */
    public SinglePicker(Context context, List<String> data, String def) {
        super(context);
        // A null or empty list becomes a single empty entry, so the range 0..0 stays valid.
        values = data == null || data.isEmpty() ? new String[]{""} : data.toArray(new String[0]);
        // Keeps the picker's inner text field from taking focus, so values are chosen only by the
        // wheel.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(false);
        int start = 0;
        // The loop does not break, so when def appears more than once, the last match is the
        // start.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(def)) {
                start = i;
            }
        }
        setValue(start);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onChooseChanged(SinglePicker.this, values[newVal]);
                }
            }
        });
    }

    public void setOnChooseChangedListener(OnChooseChangedListener listener) {
        this.listener = listener;
    }
}
