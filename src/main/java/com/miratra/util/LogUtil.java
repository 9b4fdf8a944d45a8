/*
 * Thin wrappers over android.util.Log. The one-argument methods log under the fixed tag, and
 * String.valueOf turns a null message into the text "null".
 */
package com.miratra.util;

import android.util.Log;

/**
 * Logcat shortcuts with a default tag.
 */
public class LogUtil {

    private static final String TAG = "RemoteTutor";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * Logs at debug level under the default tag.
     */
    public static void myLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
