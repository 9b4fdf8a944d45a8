/*
 * Holds the intent action and extra-key constants for SDK broadcasts, a lazily created singleton,
 * and a static helper that broadcasts a connection result as the ACTION_SDK_CONNECT intent with a
 * result code and message.
 */
package com.melsatix.remotetutor.xmpp.utils;

import android.content.Context;
import android.content.Intent;

import com.melsatix.remotetutor.activity.MyApplication;

public class SDKCoreHelper {

    private static SDKCoreHelper sInstance = null;
    private Context mContext;
    public static final String RESULT_KEY = "RESULT_KEY";
    public static final String RESULT_MSG = "RESULT_MSG";

    public static final String VOIPCALL_CallId = "VOIPCALL_CallId";
    public static final String VOIPCALL_Code = "VOIPCALL_Code";
    public static final String VOIPCALL_Reason = "VOIPCALL_Reason";
    public static final String EXTRA_CALL_NUMBER = "con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER";

    /**
     * 服务层 登入状态广播
     */
    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";
    public static final String ACTION_SDK_VOIPCALL = "com.yuntongxun.Intent_Action_SDK_VoIPCall";

    private SDKCoreHelper() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static SDKCoreHelper getInstance() {
        if(sInstance == null) {
            sInstance = new SDKCoreHelper();
        }
        return sInstance;
    }

    private static String Tag = SDKCoreHelper.class.getSimpleName();

    /**
     * Sends the result code under RESULT_KEY and the reason under RESULT_MSG as an
     * ACTION_SDK_CONNECT broadcast from the application context, so receivers can filter on that
     * action.
     */
    public static void sendBorad(final int result, final String reason) {
        Intent intent = new Intent(ACTION_SDK_CONNECT);
        intent.putExtra(RESULT_KEY, result);
        intent.putExtra(RESULT_MSG, reason);
        MyApplication.getInstance().sendBroadcast(intent);
    }

}
