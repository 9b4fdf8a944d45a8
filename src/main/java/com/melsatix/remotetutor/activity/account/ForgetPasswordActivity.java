/*
 * Drives the first step of password recovery by phone: it checks that the number is registered,
 * asks the server to send a code, and then verifies that code before moving on. The get-code
 * button runs onClick, then checkPhoneIsExists, then getVerifyCode and, on success, setCutDown;
 * the next button runs submitSecurityCode, which opens ForgetPasswordActivity2 with the phone
 * number. mPhone is shared between the two buttons and is saved across recreation. Each step posts
 * a JSON body through the app request queue and branches on the Code field of the reply.
 */
package com.melsatix.remotetutor.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miratra.util.LogUtil;
import com.miratra.util.RegexUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ForgetPasswordActivity";
	private EditText et_phone;// 手机号输入框
	private EditText et_get_secuity_code;// 验证码输入框
	private Button bt_get_secuity_code;// 发送验证码按钮
	private Button bt_next;// 下一步
	/**
	 * Holds the phone number typed when the get-code button was last pressed; the next step
	 * submits this value, not the current text of the phone field.
	 */
	private String mPhone ;
	private CountDownTimer mTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(MyApplication.IsPhone){
            setContentView(R.layout.activity_account_forget_password_s);
        }else{
        	setContentView(R.layout.activity_account_forget_password);
        }
		
		TitleUtils.initTitle(this, "找回密码-获取验证码");
		initView();
		// Restores the number kept by onSaveInstanceState, so the next button still sends it after
		// the activity is recreated.
		if (savedInstanceState != null) {
			mPhone = savedInstanceState.getString("mPhone");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mPhone", mPhone);
	}


	private void initView() {
		// 手机号
		et_phone = (EditText) findViewById(R.id.et_forget_password_input_phone);
		// 验证码
		et_get_secuity_code = (EditText) findViewById(R.id.et_forget_password_input_secuity_code);
		// 获取验证码按钮
		bt_get_secuity_code = (Button) findViewById(R.id.bt_forget_password_get_secuity_code);
		// 下一步
		bt_next = (Button) findViewById(R.id.bt_forget_password_next);

		bt_get_secuity_code.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.bt_forget_password_get_secuity_code:// 获取验证码
			// Trimmed before checking, so surrounding spaces neither fail the format check nor get
			// sent.
			mPhone = et_phone.getText().toString().trim();
			
			if (!TextUtils.isEmpty(mPhone)) {
					if(RegexUtil.checkCellphone(mPhone)){
						checkPhoneIsExists(mPhone);
					}else{
						ToastUtil.showToast("请输入正确的手机号格式");
					}

			} else {
				ToastUtil.showToast("请先输入手机号");
			}
			
			break;
		case R.id.bt_forget_password_next:
			// Only emptiness is checked here; the server decides whether the code is correct.
			String code = et_get_secuity_code.getText().toString().trim();
			if(!TextUtils.isEmpty(code)){
				// Type 2 matches the type used when getVerifyCode requests the code.
				submitSecurityCode(mPhone,"2",code);
			}else{
				ToastUtil.showToast("请填写验证码");
			}
			break;

		default:
			break;
		}

	}


	/**
	 * 提交验证码-验证
	 * 
	 * @param mobile
	 *            手机号
	 * @param verifyType
	 *            验证码类别
	 * @param verifyCode
	 *            验证码
	 */
	private void submitSecurityCode(String mobile, String verifyType,String verifyCode) {
		JSONObject jsonObject = new JSONObject();
		// A failed put only prints the stack trace; the request is still sent with whatever fields
		// were added.
		try {
			jsonObject.put("Mobile", mobile);
			jsonObject.put("VerifyType", verifyType);
			jsonObject.put("VerifyCode", verifyCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,NetUrls.CommonVerifyCodeCheck, jsonObject, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					// Code 1 opens the new-password screen and closes this one; -1 and -2 show the
					// server message; other codes show nothing. A reply without Code or Message
					// throws JSONException, which is only printed.
					int code = jsonObject.getInt("Code");
					String message = jsonObject.getString("Message");
					if (code == 1) { // 认证成功！
						Intent intent = new Intent(ForgetPasswordActivity.this,ForgetPasswordActivity2.class);
						intent.putExtra("Mobile", mPhone);
						startActivity(intent);
						finish();
					} else if (code == -1) {
						ToastUtil.showToast(message);
					} else if (code == -2) {
						ToastUtil.showToast(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				ToastUtil.showToast("网络错误");
				LogUtil.i(TAG, "提交验证码网络错误");
			}
		}) ;
		MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * 检测手机号是否注册了
	 * 
	 * @param phone
	 *            手机号
	 */
	private void checkPhoneIsExists(final String phone) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Mobile", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, NetUrls.CommonMobileCheck, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							int code = jsonObject.getInt("Code");
							String message = jsonObject.getString("Message");
							// Here Code 1 means the number is not registered, the reverse of its
							// success meaning in the other two requests.
							if (code == -1) { // 如果手机号存在数据库中，则可以获取验证码，否则不能获取验证码
								getVerifyCode(phone, "2");
							} else if (code == 1) {
								ToastUtil.showToast("此手机号尚未注册");
							} else if (code == -2) {
								ToastUtil.showToast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError e) {
						ToastUtil.showToast("网络错误");
						LogUtil.i(TAG, "忘记密码检查手机号是否注册:" + e.getMessage());
					}
				});
		MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * 获取验证码
	 * 
	 * @param mobile
	 *            手机号
	 * @param verifyType
	 *            验证码类别
	 */
	private void getVerifyCode(String mobile, String verifyType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Mobile", mobile);
			jsonObject.put("VerifyType", verifyType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, NetUrls.CommonGetVerifyCode, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							int code = jsonObject.getInt("Code");
							String message = jsonObject.getString("Message");
							// Any code other than 1 shows the server message; a reply without Code
							// or Message is reported as a network error.
							if (code == 1) { //验证码已发送！
								setCutDown();
							} else {
								ToastUtil.showToast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast("网络错误");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError e) {
						ToastUtil.showToast("网络错误");
						LogUtil.i(TAG, "获取验证码网络错误");
					}
				});
		MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * 提交成功内部修改再次获取验证码按钮点击状态
	 */
	private void setCutDown() {
		// Counts down 60 seconds with one tick per second, and integer division shows 45 for
		// 45,800 ms left. The button stays unclickable until onFinish restores its text and click.
		mTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				bt_get_secuity_code.setClickable(false); // 设置短信验证按钮不能被点击
				bt_get_secuity_code.setText(millisUntilFinished / 1000+ "秒后重新发送");
			}

			@Override
			public void onFinish() {
				bt_get_secuity_code.setClickable(true); // 设置短信验证按钮可以被点击
				bt_get_secuity_code.setText(R.string.reg_code_send_again);
			}
		}.start();

	}

	
	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from writing to the button after the activity is destroyed;
		// mTimer is null if no code was ever sent.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	protected void setContentView() {
	}

}
