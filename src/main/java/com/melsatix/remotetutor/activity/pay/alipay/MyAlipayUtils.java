package com.melsatix.remotetutor.activity.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.miratra.util.ToastUtil;

import java.util.Map;

/**
 * Alipay payment of an order string from the order service, through the Alipay SDK's PayTask. The
 * SDK's call blocks, so it runs off the main thread; the result comes back on the main thread:
 * onResultSuccess only for the SDK's success status "9000", onResultFailure for any other.
 */
public class MyAlipayUtils {
    public interface PayTreasureResultInterf {
        void onResultSuccess();

        void onResultFailure();
    }

    private final Activity activity;

    public MyAlipayUtils(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String orderInfo, final PayTreasureResultInterf listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            final boolean paid = result != null && TextUtils.equals(result.get("resultStatus"), "9000");
            main.post(() -> {
                if (paid) {
                    if (listener != null) {
                        listener.onResultSuccess();
                    }
                } else {
                    ToastUtil.showToast("支付未完成");
                    if (listener != null) {
                        listener.onResultFailure();
                    }
                }
            });
        }).start();
    }
}
