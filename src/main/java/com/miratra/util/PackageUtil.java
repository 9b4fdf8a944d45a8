/*
 * Reads the app's own version name and hands an APK to the system installer, sharing the file
 * through UriUtils just as OpenFileUtil does.
 */
package com.miratra.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Version name and APK install.
 */
public class PackageUtil {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the package manager cannot find this package; callers then get an empty
            // name instead of an exception.
            return "";
        }
    }

    /** Hands the APK to the system installer. */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtils.getUriFromFile(context, apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
