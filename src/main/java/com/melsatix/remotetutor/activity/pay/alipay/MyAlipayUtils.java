// Stands in for the Alipay SDK payment, which is not available here: no payment is made and
// every request is answered as unpaid.
package com.melsatix.remotetutor.activity.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.miratra.util.ToastUtil;

/**
 * Alipay payment of an order string from the order service. The payment service cannot be
 * reached here, so the result is always "not paid" (onResultFailure), on the main thread.
 */
public class MyAlipayUtils {
    public interface PayTreasureResultInterf {
        void onResultSuccess();

        void onResultFailure();
    }

    public MyAlipayUtils(Activity activity) {
    }

    public void pay(String orderInfo, final PayTreasureResultInterf listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("支付未完成");
                if (listener != null) {
                    listener.onResultFailure();
                }
            }
        });
    }
}
