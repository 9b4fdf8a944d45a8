package com.melsatix.remotetutor.activity.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities so they can all be finished at once (logout, exit).
 */
public class CloseMe {
    private static final List<Activity> activities = new ArrayList<Activity>();

    private CloseMe() {
    }

    public static synchronized void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered activity.
     */
    public static synchronized void close() {
        List<Activity> copy = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every registered activity, then ends the app's process.
     */
    public static void closeAndKill() {
        close();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
