package com.melsatix.remotetutor.activity.widget;

import android.view.View;
import android.widget.TextView;

import com.melsatix.remotetutorapp.R;

/**
 * Holder of the common title bar (R.id.common_top): back area top_left_ll with its text left_tv,
 * title center_tv and right action top_right_tv.
 */
public class DefaultTopView {
    public View top_left_ll;
    private TextView top_left_tv;
    public TextView top_center_tv;
    public TextView top_right_tv;

    public DefaultTopView(View topView) {
        top_left_ll = topView.findViewById(R.id.top_left_ll);
        top_left_tv = (TextView) topView.findViewById(R.id.left_tv);
        top_center_tv = (TextView) topView.findViewById(R.id.center_tv);
        top_right_tv = (TextView) topView.findViewById(R.id.top_right_tv);
    }

    /**
     * Back text and title; the right action is hidden.
     */
    public void initLeftTop(String left, String center) {
        setText(top_left_tv, left);
        setText(top_center_tv, center);
        if (top_right_tv != null) {
            top_right_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Back text, title and a visible right action.
     */
    public void initTop(String left, String center, String right) {
        setText(top_left_tv, left);
        setText(top_center_tv, center);
        if (top_right_tv != null) {
            top_right_tv.setText(right);
            top_right_tv.setVisibility(View.VISIBLE);
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }
}
