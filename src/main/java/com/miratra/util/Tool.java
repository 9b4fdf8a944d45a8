/*
 * Holds a per-thread date formatter and a dp-to-pixel converter.
 */
package com.miratra.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared date format and dp conversion.
 */
public class Tool {

    /** "yyyy-MM-dd HH:mm", one instance per thread. */
    public static final ThreadLocal<SimpleDateFormat> dateFormater4 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // Each thread needs its own instance because SimpleDateFormat keeps mutable state
            // while it parses and formats.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        }
    };

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so the result is 5 instead of 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
