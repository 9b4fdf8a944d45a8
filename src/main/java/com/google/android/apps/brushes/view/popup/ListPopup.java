/*
 * Shows a list in a focusable PopupWindow placed on one side of an anchor view. create builds the
 * ListView in code, with a grey divider and a white, rounded, grey-bordered background, and sizes
 * the window in pixels converted from dp. show does nothing until create has run. The animation
 * style may be set before or after create: applyAnim runs from both places and is skipped while no
 * window exists. The direction is read only when show runs, so changing it affects the next show.
 */
package com.google.android.apps.brushes.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A list in a popup window next to an anchor view. The list view is built in code; items come
 * from the adapter, and sizes are in dp.
 */
public class ListPopup {
    /**
     * Read only by show; any other value places the list below the anchor.
     */
    public static final int DIRECTION_ABOVE = 0;
    public static final int DIRECTION_BELOW = 1;
    public static final int DIRECTION_LEFT = 2;
    public static final int DIRECTION_RIGHT = 3;

    /**
     * Any value other than FADE, DIALOG or SLIDE sets animation style 0, meaning no animation.
     */
    public static final int ANIM_NONE = 0;
    public static final int ANIM_FADE = 1;
    public static final int ANIM_DIALOG = 2;
    public static final int ANIM_SLIDE = 3;

    private final Context mContext;
    private final int mDividerDp;
    private final ListAdapter mAdapter;
    private PopupWindow mWindow;
    private int mAnimStyle = ANIM_NONE;
    private int mDirection = DIRECTION_BELOW;

    /** dividerDp: height of the line between items. */
    public ListPopup(Context context, int dividerDp, ListAdapter adapter) {
        mContext = context;
        mDividerDp = dividerDp;
        mAdapter = adapter;
    }

    /**
     * Converts dp to pixels for the current screen density, and the int cast truncates; for
     * example, at density 1.5, 1 dp gives 1.5 and becomes 1 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /** Builds the window, widthDp by at most heightDp. */
    public void create(int widthDp, int heightDp, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(mContext);
        list.setAdapter(mAdapter);
        list.setDivider(new ColorDrawable(Color.LTGRAY));
        list.setDividerHeight(dp(mDividerDp));
        list.setOnItemClickListener(listener);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setStroke(dp(1), Color.LTGRAY);
        bg.setCornerRadius(dp(4));
        list.setBackground(bg);
        // The height is fixed rather than a maximum. The true flag makes the window focusable, so
        // it takes touches and keys while shown.
        mWindow = new PopupWindow(list, dp(widthDp), dp(heightDp), true);
        mWindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background drawable lets a touch outside dismiss
        // the window; it is transparent so the list's own rounded background stays visible.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applies a style chosen before create, since setAnimStyle could not reach the window
        // then.
        applyAnim();
    }

    public void setAnimStyle(int style) {
        mAnimStyle = style;
        applyAnim();
    }

    public void setPreferredDirection(int direction) {
        mDirection = direction;
    }

    private void applyAnim() {
        if (mWindow == null) {
            return;
        }
        switch (mAnimStyle) {
            case ANIM_FADE:
                mWindow.setAnimationStyle(android.R.style.Animation_Toast);
                break;
            case ANIM_DIALOG:
                mWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                break;
            case ANIM_SLIDE:
                mWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
                break;
            default:
                mWindow.setAnimationStyle(0);
                break;
        }
    }

    /** Shows the list beside the anchor on the preferred side; create() must have run. */
    public void show(View anchor) {
        // Guards against use before create and against showing the same window twice.
        if (mWindow == null || mWindow.isShowing()) {
            return;
        }
        int w = mWindow.getWidth();
        int h = mWindow.getHeight();
        switch (mDirection) {
            case DIRECTION_ABOVE:
                // showAsDropDown puts the popup's top at the anchor's bottom; shifting it up by
                // the anchor height plus its own height puts its bottom at the anchor's top. For
                // example, a 48 px anchor and a 300 px popup give a y offset of -348.
                mWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - h);
                break;
            case DIRECTION_LEFT:
                // -anchor height lines the popup's top up with the anchor's top, and -w puts its
                // right edge at the anchor's left edge.
                mWindow.showAsDropDown(anchor, -w, -anchor.getHeight(), Gravity.START);
                break;
            case DIRECTION_RIGHT:
                // An x offset of the anchor's width puts the popup's left edge at the anchor's
                // right edge, top-aligned as for LEFT.
                mWindow.showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight(), Gravity.START);
                break;
            default:
                mWindow.showAsDropDown(anchor);
                break;
        }
    }

    public void dismiss() {
        // Does nothing if create never ran or the window is already hidden.
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }
}
