/*
 * Launches activities by class. Each goActivity overload builds an explicit Intent, attaches a
 * bundle or one extra, and hands it to start, which adds FLAG_ACTIVITY_NEW_TASK whenever the
 * context is not an Activity. The for-result variants need an Activity and call
 * startActivityForResult directly, so they never add that flag.
 */
package com.miratra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Starts screens, optionally with a bundle or a single extra.
 */
public class ActivityUtils {

    public static void goActivity(Context context, Class<?> cls) {
        goActivity(context, cls, null);
    }

    public static void goActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle adds no extras, which is how the two-argument overload starts the screen
        // bare.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        start(context, intent);
    }

    public static void goActivity(Context context, Class<?> cls, String key, Serializable value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        start(context, intent);
    }

    /**
     * The int overload resolves to putExtra(String, int), so the value is stored as an int extra
     * rather than boxed as Serializable.
     */
    public static void goActivity(Context context, Class<?> cls, String key, int value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        start(context, intent);
    }

    public static void goActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        goActivityForResult(activity, cls, null, requestCode);
    }

    public static void goActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private static void start(Context context, Intent intent) {
        // A non-activity context (e.g. the application) needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
