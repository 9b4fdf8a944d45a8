/*
 * Static helpers with no shared state. The package queries ask the PackageManager and turn
 * NameNotFoundException into a neutral value, 0 or false, instead of throwing. Launching another
 * app uses that app's launch intent and reports failure through a toast rather than an exception.
 */
package com.miratra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing, version and installed-app helpers.
 */
public class CommonUtil {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; "" for null.
     */
    public static String MD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff lifts the signed byte to 0-255 so it prints as exactly two digits; e.g.
                // byte -1 gives "ff", not "ffffffff". The 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required to be supported on Java and Android, so these checked
            // exceptions are rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The first child of the activity's content frame, i.e. the view set with setContentView.
     */
    public static View getRootView(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Returns null when no content view has been set yet, since getChildAt gives null for an
        // empty group.
        return content.getChildAt(0);
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startAPP(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtil.showToast("无法打开该应用");
            return;
        }
        // The target app runs in its own task, so NEW_TASK is added whether or not context is an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
