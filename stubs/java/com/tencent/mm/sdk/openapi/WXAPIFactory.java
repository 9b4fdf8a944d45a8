// Stand-in for the old WeChat SDK's WXAPIFactory: a billing stand-in where WeChat is absent and nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat is not installed, so isWXAppInstalled is false; a payment request sent anyway is answered
 * ERR_COMM (unpaid) to the handler that last called handleIntent on that IWXAPI, on the main
 * looper. Only a test may change this, through the package-private setForTest.
 */
public class WXAPIFactory {
    private static boolean testInstalled;
    private static int testPayAnswer = BaseResp.ErrCode.ERR_COMM;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    /** Test only, never called by the app: pretend WeChat is installed and answers payAnswer. */
    static void setForTest(boolean installed, int payAnswer) {
        testInstalled = installed;
        testPayAnswer = payAnswer;
    }

    private static class StandInApi implements IWXAPI {
        private IWXAPIEventHandler handler;

        @Override
        public boolean isWXAppInstalled() {
            return testInstalled;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return testInstalled;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            final BaseResp resp = new BaseResp();
            resp.errCode = testInstalled ? testPayAnswer : BaseResp.ErrCode.ERR_COMM;
            resp.errStr = testInstalled ? null : "WeChat is not installed";
            final IWXAPIEventHandler h = handler;
            if (h != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        h.onResp(resp);
                    }
                });
            }
            return testInstalled;
        }

        /** No intent here comes from WeChat; the handler is kept to receive sendReq's answer. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            this.handler = handler;
            return false;
        }
    }
}
