/*
 * Reads screen metrics through the MyApplication singleton rather than an Activity, so it needs no
 * Context argument and uses the application's resources and default display.
 */
package com.melsatix.remotetutor.wrongnew.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.melsatix.remotetutor.activity.MyApplication;

public class ScreenUtils {

    /**
     * 获取屏幕宽度(px)
     */
    public static int getScreenWidth() {
        // widthPixels and heightPixels come from the resources' current DisplayMetrics, so they
        // follow the current orientation.
        return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度(px)
     */
    public static int getScreenHeight() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕密度
     */
    public static int getScreenDensityDpi() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 获取屏幕分辨率
     */
    public static Point getScreenSize() {
        // If the WindowManager or its default display is missing, the returned Point stays at (0,
        // 0).
        WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = (wm != null ? wm.getDefaultDisplay() : null);
        Point size = new Point();
        if (display != null) {
            display.getSize(size);
        }
        return size;
    }
}
