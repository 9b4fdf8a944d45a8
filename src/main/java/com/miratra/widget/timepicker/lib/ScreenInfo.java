/*
 * Reads the screen height in pixels once, when the object is built.
 */
package com.miratra.widget.timepicker.lib;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The activity's screen height in pixels.
 */
public class ScreenInfo {
    private final int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The value is captured here and not updated later on rotation.
        height = dm.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}
