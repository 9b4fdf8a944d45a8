/*
 * Shows the text on the main thread. When called there it shows at once; otherwise the toast is
 * posted to the main looper and appears later.
 */
package com.miratra.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.melsatix.remotetutor.activity.MyApplication;

/**
 * Short toasts on the application context, callable from any thread.
 */
public class ToastUtil {

    public static void showToast(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // String.valueOf turns a null text into "null" instead of throwing.
            Toast.makeText(MyApplication.getInstance(), String.valueOf(text), Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getInstance(), String.valueOf(text), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
