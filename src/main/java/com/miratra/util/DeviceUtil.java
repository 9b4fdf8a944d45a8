package com.miratra.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Screen and device facts.
 */
public class DeviceUtil {

    /** Display size in pixels, stored by setHandWriteWH for the writing boards. */
    public static int handWriteWidth;
    public static int handWriteHeight;

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Uses the system display density, for callers without a context. */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * The screen's long side over its short side, as one decimal digit picking the artwork:
     * 3 for about 4:3, 5 for about 3:2, 6 for 16:10 and wider.
     */
    public static int getHDividerWPos(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
        int digit = (int) (Math.min(longSide * 10L / shortSide, 19L) % 10);
        if (digit <= 4) {
            return 3;
        } else if (digit == 5) {
            return 5;
        }
        return 6;
    }

    public static void printCurrentDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Log.i("DeviceUtil", "screen " + dm.widthPixels + "x" + dm.heightPixels
                + " density " + dm.density + " dpi " + dm.densityDpi);
    }

    public static void setHandWriteWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        handWriteWidth = dm.widthPixels;
        handWriteHeight = dm.heightPixels;
    }
}
