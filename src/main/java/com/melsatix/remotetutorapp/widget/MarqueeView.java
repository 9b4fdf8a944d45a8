/*
 * Vertical text flipper. startWithList turns each string into a single-line, ellipsized TextView
 * child and lets ViewFlipper cycle through them on a fixed interval with the given animations. A
 * click on a row passes that row's index, fixed when the view was built, and the TextView to the
 * listener. The listener is read at click time, so it may be set before or after the list.
 */
package com.melsatix.remotetutorapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical notice marquee: shows one line at a time and flips to the next every 3 s, using the
 * in and out animations given to startWithList.
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;

    private List<String> notices = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the shown notices. Flipping starts only when there is more than one.
     */
    public void startWithList(List<String> list, int inAnimResId, int outAnimResId) {
        // Stops the running cycle and drops the old rows first, so a repeated call replaces the
        // list rather than appending to it.
        stopFlipping();
        removeAllViews();
        clearAnimation();
        // The given list is kept by reference, not copied. Null becomes an empty list, which
        // leaves the flipper without children.
        notices = list == null ? new ArrayList<String>() : list;
        for (int i = 0; i < notices.size(); i++) {
            addView(createTextView(notices.get(i), i));
        }
        setFlipInterval(INTERVAL);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimResId));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimResId));
        // With zero or one row no cycling starts, so a single notice just stays in place.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    private TextView createTextView(String text, final int position) {
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(text);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the click is ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, textView);
                }
            }
        });
        return textView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
