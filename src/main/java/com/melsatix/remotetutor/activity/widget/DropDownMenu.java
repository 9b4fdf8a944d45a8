/*
 * Builds a vertical layout with three children: a horizontal tab row, a 1px divider, and a
 * FrameLayout that fills the remaining height. setDropDownMenu must run before the tabs do
 * anything. It fills the tab row and stacks the content view, a mask and a frame of popup panels
 * inside the container in that order, so later children draw over earlier ones. currentTab is the
 * shared state: -1 means closed, any other value is the index of the open tab. switchMenu and
 * closeMenu keep the tab colours, panel visibility and mask in step with it.
 */
package com.melsatix.remotetutor.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Filter bar: a row of tabs above a content view. Tapping a tab drops its panel over the
 * content (with a dimmed mask); tapping it again, the mask or closeMenu() folds it up.
 */
public class DropDownMenu extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#3CA0F0");

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    private View contentView;
    /**
     * Any value other than -1 must be a valid child index for both tabMenuView and popupMenuViews.
     */
    private int currentTab = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E0E0E0"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        // Zero height with weight 1 lets the container take all the height left under the tabs and
        // divider.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * One tab per text, each with the popup view at the same index, above contentView.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tabs and panels are matched by index, so the two lists must be the same size; for
        // example, 3 texts with 2 views throws before anything changes.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() must equal popupViews.size()");
        }
        // Clearing both containers lets the menu be rebuilt by calling this method again; the old
        // mask and popup frame go away with the rest.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            // Copied into a final local so each click listener keeps its own tab index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(COLOR_NORMAL);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            // 12dp converted to pixels; the horizontal padding is half of that.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad / 2, pad, pad / 2, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        this.contentView = contentView;
        // A view can have only one parent, so the content view, and later each popup, is detached
        // before being added here; otherwise addView would throw IllegalStateException.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        // The mask covers the whole container above the content and below the panels, and tapping
        // it closes the open panel.
        maskView.setBackgroundColor(0x88000000);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popup : popupViews) {
            if (popup.getParent() instanceof ViewGroup) {
                ((ViewGroup) popup.getParent()).removeView(popup);
            }
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The new tabs start with no panel open.
        currentTab = -1;
    }

    private void switchMenu(int index) {
        // Null only before setDropDownMenu has run.
        if (popupMenuViews == null) {
            return;
        }
        // Tapping the open tab again closes it instead of reopening it.
        if (currentTab == index) {
            closeMenu();
            return;
        }
        // Switching straight from one tab to another needs no closeMenu, because this loop
        // recolours every tab and shows only the chosen panel. For example, with tab 0 open,
        // tapping tab 2 sets tab 0 to the normal colour, hides panel 0, shows panel 2 and sets
        // currentTab to 2.
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            boolean selected = i == index;
            ((TextView) tabMenuView.getChildAt(i)).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            popupMenuViews.getChildAt(i).setVisibility(selected ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTab = index;
    }

    /**
     * Folds up the open panel, if any.
     */
    public void closeMenu() {
        // With nothing open or no setup yet, the call does nothing, so repeated calls change
        // nothing.
        if (currentTab == -1 || popupMenuViews == null) {
            return;
        }
        ((TextView) tabMenuView.getChildAt(currentTab)).setTextColor(COLOR_NORMAL);
        popupMenuViews.getChildAt(currentTab).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTab = -1;
    }

    /**
     * The content view given to setDropDownMenu, or null before that.
     */
    public View getContentView() {
        // The same view that setDropDownMenu moved into the container.
        return contentView;
    }
}
