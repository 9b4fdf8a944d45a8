package com.miratra.widget.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow whose full-height drop-down fills only the screen below the anchor, so the anchor
 * row stays visible.
 */
public class CustomPopuWindow extends PopupWindow {

    /** Set once a full-height popup is first shown; its height is then worked out per show. */
    private boolean fillBelowAnchor;

    public CustomPopuWindow() {
        super();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            fillBelowAnchor = true;
        }
        if (fillBelowAnchor) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            int height = screenHeight - visible.bottom;
            if (height > 0) {
                setHeight(height);
            }
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
