/*
 * Resizes a TabLayout's tabs so each is as wide as its text, with the given margin on both sides.
 * It reaches the private fields mTabStrip of the layout's runtime class and mTextView of each tab
 * view by reflection. It therefore depends on a TabLayout class that declares those fields. If a
 * field is missing, the exception is printed and the tabs from that point on are left unchanged.
 */
package com.melsatix.remotetutorapp.utils;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TabLayoutUtils {

    public static void setIndicatorWidth(@NonNull final TabLayout tabLayout, final int margin) {
        // Posted to the view's queue so the work runs later, usually after the tabs have been laid
        // out; the zero-width fallback below covers text views that still have no size.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> tabLayoutClass = tabLayout.getClass();
                    Field tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
                    tabStrip.setAccessible(true);
                    LinearLayout llTab = (LinearLayout) tabStrip.get(tabLayout);
                    for (int i = 0; i < llTab.getChildCount(); i++) {
                        View child = llTab.getChildAt(i);

                        Class<?> textViewClass = child.getClass();
                        Field textViewField = textViewClass.getDeclaredField("mTextView");
                        textViewField.setAccessible(true);

                        TextView mTextView = (TextView) textViewField.get(child);
                        int padding = 20;
                        mTextView.setPadding(padding, 0, padding, 0);
                        mTextView.setGravity(Gravity.CENTER);
                        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        child.setPadding(0, 0, 0, 0);
                        // For example, a laid-out text width of 120 gives a tab width of 160 with
                        // 20 pixels of padding on each side.
                        int width = mTextView.getWidth() + 2 * padding;
                        // not laid out yet: measure the text view instead
                        if (mTextView.getWidth() == 0) {
                            mTextView.measure(0, 0);
                            // The measured width already includes the 20-pixel padding just set,
                            // so 2 * padding is not added in this case.
                            width = mTextView.getMeasuredWidth();
                        }
                        // The cast assumes the strip is a LinearLayout, so its children carry
                        // LinearLayout params.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;

                        params.gravity = Gravity.CENTER;

                        // setLayoutParams requests a new layout, so the width and margins take
                        // effect on the next pass.
                        child.setLayoutParams(params);

                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
