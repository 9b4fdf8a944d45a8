/*
 * Starts a payment as soon as the screen is created, using the intent extras "payType" and
 * "order", and also receives the WeChat SDK's payment result. Type "2" passes the order string to
 * the Alipay helper. Type "1" passes it to the WeChat helper, but only when the WeChat app is
 * installed and supports the API. A successful payment on either path posts an EventBusModel
 * tagged "wXPayEntryActivityPayResult" and closes the activity. usePay and getOrder form a second
 * route: they first ask the server for order parameters using the amount and type, then start the
 * matching payment with the returned RequiredParameter.
 */
package com.melsatix.remotetutorapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.apps.brushes.JarApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.pay.MyWeiXinUtils;
import com.melsatix.remotetutor.activity.pay.alipay.MyAlipayUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	/**
	 * Created in onCreate; pay, usePay and onNewIntent all call through it, so they rely on
	 * onCreate having run first.
	 */
	private IWXAPI api;
	private String payType;
	private String order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		boolean isPhone = JarApplication.IsPhone;
		setContentView(R.layout.activity_wxpayentry);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The SDK inspects the launch intent and calls onResp when that intent carries a WeChat
        // payment result.
        api.handleIntent(getIntent(), this);
        
        payType = getIntent().getStringExtra("payType");
        order = getIntent().getStringExtra("order");
        // This runs on every creation; with no "payType" extra, neither branch in pay matches and
        // nothing is started.
        pay(payType, order);
        
	}
	
	private void pay(String payType, String order) {
		if (TextUtils.equals(payType, "2")) {
			//支付宝支付
			MyAlipayUtils alipayUtils = new MyAlipayUtils(this);
			alipayUtils.pay(order, new MyAlipayUtils.PayTreasureResultInterf() {
				@Override
				public void onResultSuccess() {
					EventBusModel eventBusModel = new EventBusModel("wXPayEntryActivityPayResult", true);
					EventBus.getDefault().post(eventBusModel);
					// Success posts the result event before closing; failure closes without
					// posting any event.
					finish();
				}
				
				@Override
				public void onResultFailure() {
					finish();
				}
			});
		} else if (TextUtils.equals(payType, "1")) {
			//微信支付
			if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
				MyWeiXinUtils weiXinUtils = new MyWeiXinUtils();
				weiXinUtils.pay(api, order);
			} else {
				ToastUtil.showToast("请先安装微信客户端");
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Results delivered to an instance that already exists arrive here instead of in onCreate.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every result code closes the activity, but only ERR_OK posts the same event as the
		// Alipay success path.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_COMM:
			ToastUtil.showToast("支付签名错误或appID未注册");
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			ToastUtil.showToast("微信支付成功");
			EventBusModel eventBusModel = new EventBusModel("wXPayEntryActivityPayResult", true);
			EventBus.getDefault().post(eventBusModel);
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ToastUtil.showToast("已取消支付");
			finish();
			break;
		default:
			ToastUtil.showToast("微信支付失败");
			finish();
			break;
		}
	}
	
	/**
	 * For "2" the order is fetched at once; for "1" it is fetched only when WeChat is installed
	 * and supports the API, otherwise a toast is shown and no request is sent; any other type does
	 * nothing.
	 */
	public void usePay(String payType, String total_amount) {
		if (TextUtils.equals(payType, "2")) {
			//支付宝支付
			getOrder(payType, total_amount);
		} else if (TextUtils.equals(payType, "1")) {
			//微信支付
			if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
				getOrder(payType, total_amount);
			} else {
				ToastUtil.showToast("请先安装微信客户端");
			}
		}
		
	}
	
	/**
	 * 获取订单
	 * @param payType 支付类型
	 * @param total_amount 支付金额
	 */
	private void getOrder(final String payType, String total_amount) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("total_amount", total_amount);
			jsonObject.put("Type", payType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The response counts as usable only when Code is 1 and RequiredParameter is non-empty; a
		// missing key throws JSONException, which shows the same failure toast.
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.TreasureGetOrderInfo, jsonObject, new VolleyClient.IProcessHttpResult() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					int Code = jsonObject.getInt("Code");
					String RequiredParameter = jsonObject.getString("RequiredParameter");
					if (Code == 1 && !TextUtils.isEmpty(RequiredParameter)) {
						if (TextUtils.equals(payType, "1")) {
							//微信支付
							MyWeiXinUtils weiXinUtils = new MyWeiXinUtils();
							weiXinUtils.pay(api, RequiredParameter);
						} else if (TextUtils.equals(payType, "2")) {
							//支付宝支付
							MyAlipayUtils alipayUtils = new MyAlipayUtils(WXPayEntryActivity.this);
							alipayUtils.pay(RequiredParameter, new MyAlipayUtils.PayTreasureResultInterf() {
								@Override
								public void onResultSuccess() {
									// Unlike pay, this path posts "aliPaySuccess" and leaves the
									// activity open.
									EventBusModel eventBusModel = new EventBusModel("aliPaySuccess", true);
									EventBus.getDefault().post(eventBusModel);
								}
								
								@Override
								public void onResultFailure() {
								}
							});
						}
					} else {
						if (TextUtils.equals(payType, "1")) {
							//微信支付
							ToastUtil.showToast("获取微信订单失败");
						} else if (TextUtils.equals(payType, "2")) {
							//支付宝支付
							ToastUtil.showToast("获取支付宝订单失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (TextUtils.equals(payType, "1")) {
						//微信支付
						ToastUtil.showToast("获取微信订单失败");
					} else if (TextUtils.equals(payType, "2")) {
						//支付宝支付
						ToastUtil.showToast("获取支付宝订单失败");
					}
				}
			}
			
			@Override
			public void onFailure(String volleyError) {
				// The error text from VolleyClient is shown unchanged.
				ToastUtil.showToast(volleyError);
			}
		});
	}
}
