/*
 * Finishes password recovery: it shows the number passed on from the code step, checks that both
 * new-password fields match, and posts the user name with the hashed new password. On success it
 * stores the user name, clears the saved password and opens LoginActivity.
 */
package com.melsatix.remotetutor.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miratra.util.CommonUtil;
import com.miratra.util.LogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity2 extends BaseActivity {
	private static final String TAG = "ForgetPasswordActivity2";
	private TextView tv_phone;// 手机号显示
	private EditText et_new_password;// 新密码 输入框
	private EditText et_new_password_again;// 再次新密码 输入框
	private Button bt_submit;// 提交按钮
	private String mMobile;
	private String password;
	private String passwordAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.IsPhone) {
			setContentView(R.layout.activity_account_forget_password_2_s);
		} else {
			setContentView(R.layout.activity_account_forget_password_2);
		}
		TitleUtils.initTitle(this, "找回密码-设置新密码");

		// Read from the Mobile extra that ForgetPasswordActivity puts on the Intent; the same
		// value is later sent as the user name.
		mMobile = (String) getIntent().getCharSequenceExtra("Mobile");

		initView();

		tv_phone.setText(StringUtil.isNull1(mMobile));
	}

	private void initView() {
		// 手机号
		tv_phone = (TextView) findViewById(R.id.tv_forget_password_show_phone);
		// 输入第一遍的新密码
		et_new_password = (EditText) findViewById(R.id.et_forget_password_input_new_password);
		// 第二遍密码输入框
		et_new_password_again = (EditText) findViewById(R.id.et_forget_password_input_password_again);
		// 提交按钮
		bt_submit = (Button) findViewById(R.id.bt_forget_password_submit);

		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passwords are used exactly as typed, without trimming, so spaces count as
				// characters.
				password = et_new_password.getText().toString();
				passwordAgain = et_new_password_again.getText().toString();
				// 1.检测输入密码的合法性
				if (checkInutPasswd(password, passwordAgain)) {
					// 2.调用接口,设置新密码
					setNewPassword(mMobile, password);
				}
			}
		});
	}

	/**
	 * 检测输入密码的合法性
	 * 
	 * @param password 第一次密码
	 * @param passwordAgain 第二次密码
	 */
	private boolean checkInutPasswd(String password, String passwordAgain) {
		// Returns true only when both fields are non-empty and equal: abc and abc pass, while abc
		// and abd show a mismatch toast and return false.
		boolean flag = false;
		if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordAgain)) {
			if (passwordAgain.equals(password)) {
				flag = true;
			} else {
				ToastUtil.showToast("两次输入的密码不一样");
			}
		} else {
			ToastUtil.showToast("密码不能为空");
		}
		return flag;
	}

	/**
	 * 提交用户账号和密码 修改密码
	 * 
	 * @param username 用户账号
	 * @param newPassword 新密码
	 */
	private void setNewPassword(final String username, String newPassword) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The phone number is sent under the UserName key, and the password is sent only after
			// passing through CommonUtil.MD5.
			jsonObject.put(KeysPref.UserName, username);
			jsonObject.put("Password", CommonUtil.MD5(newPassword));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With no method given and a non-null body, Volley's JsonObjectRequest sends a POST.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				NetUrls.CommonSetPassword, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							int code = jsonObject.getInt("Code");
							jsonObject.getString("Message");
							// Code 1 stores the user name and clears the saved password; -3 means
							// no such user, and any other code shows a general failure message.
							if (code == 1) { // 密码修改成功
								ToastUtil.showToast("恭喜你,密码修改成功!");
								PreferencesUtils.putString(KeysPref.UserName, username);
								PreferencesUtils.putString("Password",
										null);
								Intent intent = new Intent(
										ForgetPasswordActivity2.this,
										LoginActivity.class);
								startActivity(intent);
								finish();
							} else if (code == -3) {
								ToastUtil.showToast("对不起,不存在此用户!!!");
							} else {
								ToastUtil.showToast("真遗憾,密码修改失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError e) {
						ToastUtil.showToast("网络错误");
						LogUtil.i(TAG, "设置新密码");
					}
				});
		MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
	}

}
