/*
 * Runs a recharge screen where the user types an amount, picks a payment method and confirms it in
 * a dialog. The chosen method's order string is then fetched from the server and passed to the
 * Alipay or WeChat helper. The amount and method are kept in PAYMENT_MONEY and PAYMENT_WAY; the
 * Next click sets them, and getOrder and its callbacks read them later. A successful payment on
 * either route ends in initBalance, which stores the new balance, returns a "Success" flag to the
 * caller and closes the screen. initAlipay0, initWechat0 and submitToServer instead post a
 * recharge record to the TreasureRecharge endpoint.
 */
package com.melsatix.remotetutorapp.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.miratra.util.DialogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.CircleImageView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.pay.MyWeiXinUtils;
import com.melsatix.remotetutor.activity.pay.alipay.MyAlipayUtils;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.OnResultListener;
import com.melsatix.remotetutorapp.R;

import java.text.DecimalFormat;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity_bak extends BaseActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
	private CircleImageView civ_head;
	private TextView recharge_hint, recharge_agreement;
	private Button btn_next;
	
	private LoadingUtils loading;
	private String mImg_head;
	
	/**
	 * Codes 1 and 2 match the "Type" strings "1" (WeChat) and "2" (Alipay) sent to the server.
	 */
	private static final int PAYMENT_WECHAT = 1, PAYMENT_ALIPAY = 2, PAYMENT_UNIONPAY = 3; 
	/**
	 * Set by initPayWay on each Next click; it stays 0 until the first click.
	 */
	private int PAYMENT_WAY;
	/**
	 * Parsed from the amount field on click and formatted to one decimal place when sent.
	 */
	private  float PAYMENT_MONEY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (MyApplication.IsPhone) {
			setContentView(R.layout.activity_treasure_account_recharge_s);
		} else {
			setContentView(R.layout.activity_treasure_account_recharge);
		}
		TitleUtils.initTitle(this, "账户充值");
		TitleUtils.initPersonCenterTitle(this, 0);
		
		initView();
		// Must exist before getOrder runs, because getOrder shows it.
		loading = new LoadingUtils(this);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        System.out.println(">>>onCreate");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println(">>>onNewIntent");
		// Replacing the stored intent keeps getIntent() returning the newest intent rather than
		// the one that launched the screen.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		System.out.println(">>>onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println(">>>onResp.errCode-errStr-" + resp.errCode + "-" + resp.errStr);
		// On this screen only ERR_OK leads to further work, the balance refresh that closes the
		// screen; every other code leaves it open.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_COMM:
			ToastUtil.showToast("支付签名错误或appID未注册");
			break;
		case BaseResp.ErrCode.ERR_OK:
			ToastUtil.showToast("微信支付成功");
			initBalance();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ToastUtil.showToast("已取消支付");
			break;
		default:
			ToastUtil.showToast("微信支付失败");
			break;
		}
	}
	
	private void initView() {
		recharge_agreement = (TextView) findViewById(R.id.treasure_recharge_agreement);
		recharge_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		recharge_hint = (TextView) findViewById(R.id.treasure_recharge_hint);
		// The stored "exchangeRate" preference is inserted into the hint text.
		recharge_hint.setText("(目前换算方式是:1元="+PreferencesUtils.getString("exchangeRate")+"鱼丸)");
		
		// 头像
		civ_head = (CircleImageView) findViewById(R.id.person_title_img_headerpic);
		// The key itself serves as the default, and the image loads only when
		// AppUtils.legalPicAddress accepts the value.
		mImg_head = PreferencesUtils.getString(KeysPref.HeadImage, KeysPref.HeadImage);
		if (AppUtils.legalPicAddress(mImg_head)) {
			GlideUtils.load(this, "" + mImg_head, civ_head, R.drawable.ic_head_default);
		}
		RadioButton radio_alipay, radio_wechat, radio_unionpay;
		
		radio_alipay = (RadioButton) findViewById(R.id.treasure_recharge_radio_alipay);
		// Alipay is preselected, so PAYMENT_WAY becomes Alipay unless the user picks another
		// option.
		radio_alipay.setChecked(true);
		radio_wechat = (RadioButton) findViewById(R.id.treasure_recharge_radio_wechat);
		radio_unionpay = (RadioButton) findViewById(R.id.treasure_recharge_radio_unionpay);
		
		final EditText edt_money = (EditText) findViewById(R.id.treasure_recharge_edt_money);
		
		btn_next = (Button) findViewById(R.id.treasure_recharge_btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String edt = edt_money.getText().toString().trim();

				// An empty field and a lone "." are rejected before parsing, since
				// Float.parseFloat cannot read either.
				if (!edt.equals("") && !edt.equals(".")) {
					Log.e("edt:", "" + edt);
					PAYMENT_MONEY = Float.parseFloat(edt);

					Log.e("PAYMENT_MONEY:", "" + PAYMENT_MONEY);

					// For example, "0.05" parses to 0.05f and stops here; negative amounts stop
					// here too.
					if (PAYMENT_MONEY < 0.1f) {
						ToastUtil.showToast("充值金额不能低于0.1元");
						return;
					}

					initPayWay(edt_money, radio_alipay, radio_wechat, radio_unionpay);
					if (PAYMENT_MONEY != 0) {

						// Only WeChat and Alipay open a confirmation dialog; UnionPay falls to
						// default and nothing happens.
						switch (PAYMENT_WAY) {
						case PAYMENT_WECHAT:
							DialogUtil.showConfirmCancelDialog(WXPayEntryActivity_bak.this, "提示", "确认用微信向账户充值"
									+ PAYMENT_MONEY + "元吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
								public void onDialogResult(int which, Dialog dlg, int menu_id) {
									// 0: 确认, 2: 取消
									if (which == 0) {
										initWechat();
										dlg.dismiss();
									} else if (which == 2) {
										dlg.dismiss();
									}
								}
							});
							break;
						case PAYMENT_ALIPAY:
							DialogUtil.showConfirmCancelDialog(WXPayEntryActivity_bak.this, "提示", "确认用支付宝向账户充值"
									+ PAYMENT_MONEY + "元吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
								public void onDialogResult(int which, Dialog dlg, int menu_id) {
									if (which == 0) {
										initAlipay();
										dlg.dismiss();
									} else if (which == 2) {
										dlg.dismiss();
									}
								}
							});
							break;
						default:
							break;
						}

					} else {
						ToastUtil.showToast("请输入充值金额");
					}
				} else {

					ToastUtil.showToast("输入金额不能为空");

				}
			}
		});
	}

	private void initAlipay() {
		// Alipay has no app check; once the order arrives the helper pays, and only success
		// refreshes the balance, while failure leaves the screen open.
		getOrder("2", new PayOrderResultInterf() {
			@Override
			public void onSuccess(String ResultOrder) {
				MyAlipayUtils alipayUtils = new MyAlipayUtils(WXPayEntryActivity_bak.this);
				alipayUtils.pay(ResultOrder, new MyAlipayUtils.PayTreasureResultInterf() {
					@Override
					public void onResultSuccess() {
						initBalance();
					}
					@Override
					public void onResultFailure() {
					}
				});
			}
		});
	}

	private void initWechat() {
		// If WeChat is missing or too old, no order request is sent.
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			getOrder("1", new PayOrderResultInterf() {
				@Override
				public void onSuccess(String ResultOrder) {
					MyWeiXinUtils weiXinUtils = new MyWeiXinUtils();
					// The outcome comes back later through onResp, not through a callback here.
					weiXinUtils.pay(api, ResultOrder);
				}
			});
		} else {
			ToastUtil.showToast("请安装微信客户端");
		}
	}

	private void initUnionpay() {
		ToastUtil.showToast("暂未开通银联支付,工程师正在加紧制作中");
	}
	
	/**
	 * The checks run in order and the last checked button wins; if none is checked, PAYMENT_WAY
	 * keeps its previous value.
	 */
	private void initPayWay(EditText edt_money, RadioButton radio_alipay, RadioButton radio_wechat, RadioButton radio_unionpay) {
		
		if (radio_alipay.isChecked()) {
			PAYMENT_WAY = PAYMENT_ALIPAY;
		}
		if (radio_wechat.isChecked()) {
			PAYMENT_WAY = PAYMENT_WECHAT;
		}
		if (radio_unionpay.isChecked()) {
			PAYMENT_WAY = PAYMENT_UNIONPAY;
		}
	}
	
	private void getOrder(String type, final PayOrderResultInterf interf) {
		// The button stays disabled and the loading view stays shown until one of the callbacks
		// below restores them, which blocks repeat requests during the call.
		btn_next.setEnabled(false);
		loading.show(false);
		loading.setHint("正在进行支付");
		
		JSONObject paramJson = new JSONObject();
		try {
			// "##0.0" gives one decimal place, for example 5f becomes "5.0" and 12.345f becomes
			// "12.3".
			paramJson.put("total_amount", new DecimalFormat("##0.0").format(PAYMENT_MONEY));
			paramJson.put("Type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.TreasureGetOrderInfo, paramJson, new VolleyClient.IProcessHttpResult() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					int Code = jsonObject.getInt("Code");
					String RequiredParameter = jsonObject.getString("RequiredParameter");
					// Success needs Code 1 and a non-empty RequiredParameter; a missing key throws
					// JSONException, and the failure toast is chosen by PAYMENT_WAY.
					if (Code == 1 && !TextUtils.isEmpty(RequiredParameter)) {
						interf.onSuccess(RequiredParameter);
					} else {
						if (PAYMENT_WAY == PAYMENT_WECHAT) {
							ToastUtil.showToast("获取微信订单失败");
						} else if (PAYMENT_WAY == PAYMENT_ALIPAY) {
							ToastUtil.showToast("获取支付宝订单失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (PAYMENT_WAY == PAYMENT_WECHAT) {
						ToastUtil.showToast("获取微信订单失败");
					} else if (PAYMENT_WAY == PAYMENT_ALIPAY) {
						ToastUtil.showToast("获取支付宝订单失败");
					}
				}
				// Reached after every success-callback outcome, including a caught JSONException.
				btn_next.setEnabled(true);
				loading.dismiss();
			}
			@Override
			public void onFailure(String volleyError) {
				ToastUtil.showToast("获取支付宝订单失败");				
				btn_next.setEnabled(true);
				loading.dismiss();
			}
		});
	}
	
	private void initBalance() {
		AppUtils.getBalance(new OnResultListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					String Balance = jsonObject.getString("Balance");
					PreferencesUtils.putString(KeysPref.Balance, Balance + "");
					
					// The "remindAfterinto" value is divided by 60 using integer division, for
					// example 150 becomes 2.
					int remind = Integer.parseInt(StringUtil.isNull0(jsonObject.getString("remindAfterinto"))) / 60;
					PreferencesUtils.putInt(KeysPref.RemindAfterInto, remind);
					TitleUtils.initPersonCenterTitle(WXPayEntryActivity_bak.this, 0);
					
					Intent intent = new Intent();
					intent.putExtra("Success", true);
					// Both this path and the failure path return RESULT_OK, so the caller tells
					// them apart through the "Success" extra.
					setResult(Activity.RESULT_OK, intent);
					
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String volleyError) {
				ToastUtil.showToast(volleyError);
				Intent intent = new Intent();
				intent.putExtra("Success", false);
				setResult(Activity.RESULT_OK, intent);
				
				finish();
			}
		});
	}
	
	/**
	 * Used by getOrder, which calls it only with a usable RequiredParameter.
	 */
	public interface PayOrderResultInterf {
		void onSuccess(String ResultOrder);
	}
	
	/** 以支付宝方式提交充值 */
	private void initAlipay0() {
		JSONObject paramJson = new JSONObject();
		try {
			// The record carries Amount to one decimal place, Type "2", the stored Name with a
			// fixed suffix, and empty bank fields.
			paramJson.put("Amount", new DecimalFormat("##0.0").format(PAYMENT_MONEY));
			paramJson.put("Type", "2");
			paramJson.put("Name", PreferencesUtils.getString(KeysPref.Name) + "课鱼时间学生端账户充值");
			paramJson.put("Bank", "");
			paramJson.put("BankAccount", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		submitToServer(paramJson);
	}
	
	private void submitToServer(final JSONObject paramJson) {
		// Code 1 shows a success toast chosen by PAYMENT_WAY and then refreshes the balance, while
		// other codes show the server's Message; Code, Message and Balance must all be present, or
		// the JSONException is only printed.
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.TreasureRecharge, paramJson, new VolleyClient.IProcessHttpResult() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					int Code = jsonObject.getInt("Code");
					String Message = jsonObject.getString("Message");
					String Balance = jsonObject.getString("Balance");
					if (Code == 1) {
						switch (PAYMENT_WAY) {
						case PAYMENT_WECHAT:
							ToastUtil.showToast("微信支付成功");
							break;
						case PAYMENT_ALIPAY:
							ToastUtil.showToast("支付宝支付成功");
							break;
						case PAYMENT_UNIONPAY:
							ToastUtil.showToast("银联支付成功");
							break;
						default:
							break;
						}
						
						initBalance();
					} else {
						ToastUtil.showToast(Message + ":支付失败，请联系我们公司客服,反馈情况!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String volleyError) {
				ToastUtil.showToast(volleyError + ":支付失败,请稍后重试!");
			}
		});
	}
	
	/** 以微信方式提交充值 */
	private void initWechat0() {
		JSONObject paramJson = new JSONObject();
		try {
			// This builds the same record as initAlipay0 but with Type "1".
			paramJson.put("Amount", new DecimalFormat("##0.0").format(PAYMENT_MONEY));
			paramJson.put("Type", "1");
			paramJson.put("Name", PreferencesUtils.getString(KeysPref.Name) + "课鱼时间学生端账户充值");
			paramJson.put("Bank", "");
			paramJson.put("BankAccount", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		submitToServer(paramJson);
	}
	
}
