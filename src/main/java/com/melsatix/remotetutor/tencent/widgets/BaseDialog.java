/*
 * Dialog base that stretches its window to the display width and lets back or an outside tap
 * dismiss it. Subclasses get postToast, which both logs a message and shows it as a short toast.
 */
package com.melsatix.remotetutor.tencent.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

public class BaseDialog extends Dialog {
    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    private Context context;

    public BaseDialog(@NonNull Context context) {
        // Theme id 0 is passed on to Dialog, which then falls back to the context's default dialog
        // theme.
        this(context,0);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = d.getWidth();    //宽度为屏幕宽度
        getWindow().setAttributes(p);   //设置生效

        //点击对话框之外可取消对话框
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    protected void postToast(String debug) {
        // The same text goes to logcat at info level and to the toast, using the context saved in
        // the constructor.
        Log.i(TAG, debug);
        Toast.makeText(context, debug, Toast.LENGTH_SHORT).show();
    }
}
