package com.melsatix.remotetutorapp.utils;

import android.content.Context;

/**
 * Screen size in pixels, from the display metrics of the given context.
 */
public class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
