package com.miratra.widget.view;

import android.content.Context;

import java.util.Locale;

/**
 * Drawing helpers for the chart views.
 */
public class Tool {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** One decimal place, e.g. 33.333 gives "33.3". */
    public static String getFloat(float value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
