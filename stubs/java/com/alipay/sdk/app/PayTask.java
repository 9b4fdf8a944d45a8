// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, the payment call of alipaysdk-android),
// which no registry here serves: a billing stand-in where neither the Alipay app nor its web payment
// can be reached, so nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 answers every order string as the SDK does when the buyer leaves without paying:
 * resultStatus "6001" (cancelled), an empty result and a memo. It never answers "9000" (paid).
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Pays orderInfo, the signed order string from the merchant's server; called off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "操作已经取消。");
        return result;
    }
}
