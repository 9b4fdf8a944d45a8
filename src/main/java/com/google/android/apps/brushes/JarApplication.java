package com.google.android.apps.brushes;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

/**
 * Base application: holds the product settings the screens read. They are plain static fields
 * with one default each; nothing in the app changes them except IsOnlyPen (SetActivity), so a
 * test or build may set them before the screens start.
 */
public class JarApplication extends Application {
    /** true: current UI (HomeActivity and the *_re screens); false: the older UI (MainActivity). */
    public static boolean IsNew = true;
    /** true: phone layouts (*_s); false: tablet layouts. */
    public static boolean IsPhone = false;
    /** true: all-in-one device layouts (*_v), which also have no camera. */
    public static boolean isAllInOne = false;
    /** true: internal test build. */
    public static boolean IsInside = false;
    /** true: the board takes pen input only (switched in SetActivity). */
    public static boolean IsOnlyPen = false;
    /** true: the wrong-question-book edition. */
    public static boolean ISCuoTiBen = false;
    /** Display name; set from the application label when the app starts. */
    public static String AppName = "";
    /** Root folder of the app's files on external storage. */
    public static String FILE_SD = Environment.getExternalStorageDirectory().getPath();
    /** Server host; the URLs in NetUrls are built from it. */
    public static String BASEHOST = "127.0.0.1";

    private static JarApplication sInstance;

    public static JarApplication getInstance() {
        return sInstance;
    }

    public static JarApplication getJarInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        if (AppName.length() == 0) {
            AppName = String.valueOf(getApplicationInfo().loadLabel(getPackageManager()));
        }
    }
}
