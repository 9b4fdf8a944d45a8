/*
 * Runs one payment as a short-lived activity. onCreate reads the payment type ("1" WeChat, "2"
 * Alipay), amount and lesson ids from the intent, asks the backend for signed order parameters and
 * hands them to the matching SDK helper. A successful payment, reported by the Alipay callback or
 * by WeChat through onResp, triggers initBalance. That stores the refreshed balance and, when
 * lesson ids were given, chains getLessonBindGuid and then buyClasslessonsByGuid. The activity
 * finishes with a "Success" extra only on the final purchase success or on a balance failure;
 * other failures only toast and leave it open.
 */
package com.melsatix.remotetutorapp.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.GuidLessonsNeedPayInfoDtoBean;
import com.melsatix.remotetutor.activity.pay.MyWeiXinUtils;
import com.melsatix.remotetutor.activity.pay.alipay.MyAlipayUtils;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.OnResultListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付接口
 */


public class PayUtilsActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Compared against "1" and "2"; any other value, including null, makes onCreate do nothing
     * beyond passing the intent to the WeChat handler.
     */
    private String type;    //支付方式 1 微信  2 支付宝
    private String amount;  //金额
    /**
     * Optional; when empty, the flow stops after the balance refresh without finishing the
     * activity.
     */
    private String lessonIDs;
    /**
     * Shared by the WeChat pay call and by the intent handling in onCreate and onNewIntent.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        amount = getIntent().getStringExtra("amount");
        lessonIDs = getIntent().getStringExtra("lessonIDs");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The launching intent is handed to the WeChat handler as well, so a result carried by it
        // reaches onResp.
        api.handleIntent(getIntent(), this);
        if (TextUtils.equals(type, "2")) {
            getOrder(this, "2", amount);
        } else if (TextUtils.equals(type, "1")) {
            // WeChat is attempted only when the app is installed and its API supported; otherwise
            // a toast is shown and no order is requested.
            if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                getOrder(this, "1", amount);
            } else {
                ToastUtil.showToast("请先安装微信客户端");
            }
        }
    }


    /**
     * Result intents delivered to this existing activity are routed to onResp the same way.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * 获取支付宝/微信订单号
     *
     * @param context 上下文
     *                返回请求后台订单号返回的数据
     */
    private void getOrder(Context context, String type, String order) {
        // A failed put only prints a trace; the request is sent either way.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("total_amount", order);
            jsonObject.put("Type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.TreasureGetOrderInfo, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Both keys must be present; a missing key throws into the catch below, which
                    // shows the same order-failure toast as a non-1 code.
                    int code = response.getInt("Code");
                    String request = response.getString("RequiredParameter");
                    // Code 1 with a non-empty parameter string is the only case that starts a
                    // payment, and the string goes to the SDK helper unchanged.
                    if (code == 1 && !TextUtils.isEmpty(request)) {
                        if (TextUtils.equals(type, "1")) {
                            MyWeiXinUtils myWeiXinUtils = new MyWeiXinUtils();
                            // The WeChat outcome does not come back here; it arrives later through
                            // onResp.
                            myWeiXinUtils.pay(api, request);
                        } else if (TextUtils.equals(type, "2")) {
                            MyAlipayUtils alipayUtils = new MyAlipayUtils(PayUtilsActivity.this);
                            alipayUtils.pay(request, new MyAlipayUtils.PayTreasureResultInterf() {
                                @Override
                                public void onResultSuccess() {
                                    // Alipay success goes straight to the balance refresh, while
                                    // the empty failure callback leaves the activity open with no
                                    // message.
                                    initBalance();
                                }

                                @Override
                                public void onResultFailure() {

                                }
                            });
                        }
                    } else {
                        if (TextUtils.equals(type, "1")) {
                            ToastUtil.showToast("获取微信订单失败");
                        } else if (TextUtils.equals(type, "2")) {
                            ToastUtil.showToast("获取支付宝订单失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (TextUtils.equals(type, "1")) {
                        ToastUtil.showToast("获取微信订单失败");
                    } else if (TextUtils.equals(type, "2")) {
                        ToastUtil.showToast("获取支付宝订单失败");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * 获取用户余额
     */
    private void initBalance() {
        // This is the common success step for both payment methods. It stores Balance as text and
        // stores remindAfterinto after isNull0 and integer division by 60, so 150 is stored as 2.
        AppUtils.getBalance(new OnResultListener() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String balance = result.getString("Balance");
                    PreferencesUtils.putString(KeysPref.Balance, balance + "");
                    PreferencesUtils.putInt(KeysPref.RemindAfterInto, Integer.parseInt(StringUtil.isNull0(result.getString("remindAfterinto"))) / 60);
                    // Lesson ids turn the payment into a lesson purchase; without them nothing
                    // further happens and the activity is not finished.
                    if (!TextUtils.isEmpty(lessonIDs)) {
                        getLessonBindGuid(lessonIDs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
                // This is the one error path that finishes. It reports Success false under
                // RESULT_OK, so callers must read the extra rather than the result code.
                Intent intent = new Intent();
                intent.putExtra("Success", false);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 为课时绑定Guid,成功后按Guid购买课时
     */
    private void getLessonBindGuid(String lessonIDs) {
        // First of two purchase requests: the server binds the lesson ids and returns an InfoID
        // that the next call buys with.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClassLessonIDs", lessonIDs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.SetClassLessonsBindGuid, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObj) {
                try {
                    int code = jsonObj.getInt("Code");
                    String msg = jsonObj.getString("Message");
                    // All three keys are read before Code is checked. If any is missing, the catch
                    // only prints a trace and the user sees no message.
                    String infoId = jsonObj.getString("InfoID");
                    if (code == 1) {
                        buyClasslessonsByGuid(infoId);
                    } else {
                        ToastUtil.showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * Buys the lessons bound to InfoId with an empty referer code. On code 1 it refreshes the
     * balance again, posts a settlementPageAliPayOrWXPay event carrying true and finishes with
     * Success true. Any other code only toasts the server message.
     */
    private void buyClasslessonsByGuid(String InfoId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Guid", InfoId);
            jsonObject.put("RefererCode", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.BuyClasslessonsByGuid, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObj) {
                try {
                    int code = jsonObj.getInt("Code");
                    String msg = jsonObj.getString("Message");
                    // Data is read before Code is checked; a reply without it ends in the catch,
                    // so the activity neither toasts nor finishes even when Code is 1.
                    GuidLessonsNeedPayInfoDtoBean bean = JSON.parseObject(jsonObj.getString("Data"), GuidLessonsNeedPayInfoDtoBean.class);
                    if (code == 1) {
                        ToastUtil.showToast("支付成功");
                        AppUtils.initBalance();
                        EventBus.getDefault().post(new EventBusModel("settlementPageAliPayOrWXPay", true));
                        Intent intent = new Intent();
                        intent.putExtra("Success", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (code == -1) {
                        ToastUtil.showToast(msg);
                    } else {
                        ToastUtil.showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * No WeChat requests are handled; only responses matter here.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Receives the WeChat pay result routed by handleIntent. Only ERR_OK continues into the
     * balance refresh and purchase chain; every other code just toasts and leaves the activity
     * open.
     */
    @Override
    public void onResp(BaseResp baseResp) {

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtil.showToast("微信支付成功");
                initBalance();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.showToast("已取消支付");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ToastUtil.showToast("支付签名错误或appID未注册");
                break;
            default:
                ToastUtil.showToast("微信支付失败");

                break;
        }

    }
}
