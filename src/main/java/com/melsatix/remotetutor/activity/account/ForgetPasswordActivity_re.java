/*
 * First step of password recovery: it verifies the mobile number and the SMS code. Tapping the
 * get-code button checks the number locally, then posts it to the mobile-check endpoint. When that
 * response reports the number as registered, getVerifyCode requests a code and, on success, starts
 * a 60-second countdown that locks the button. Tapping Next posts the number, type "2" and the
 * typed code to the code-check endpoint; on Code 1 it opens ForgetPasswordActivity2_re with the
 * number and finishes. The field mPhone links the two buttons and is saved in onSaveInstanceState
 * and restored in onCreate.
 */
package com.melsatix.remotetutor.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miratra.util.LogUtil;
import com.miratra.util.RegexUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * * @description 找回密码第一个步骤
 **/
public class ForgetPasswordActivity_re extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ForgetPasswordActivity";
    private TextView bt_next;
    private TextView bt_get_secuity_code;
    private EditText et_phone;
    private EditText et_get_secuity_code;
    private String mPhone;
    private View line_phone;
    private View line_secuity_code;
    /**
     * Kept in a field so onDestroy can cancel a running countdown.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_account_forget_password_s_re);
        } else {
            setContentView(R.layout.activity_account_forget_password_re);
        }
        initView();
        // Restores the number that a code was requested for, so Next still sends it after the
        // activity is recreated.
        if (savedInstanceState != null) {
            mPhone = savedInstanceState.getString("mPhone");
        }
    }

    private void initView() {
        et_phone = (EditText) super.findViewById(R.id.et_forget_password_input_phone);
        et_get_secuity_code = (EditText) super.findViewById(R.id.et_forget_password_input_secuity_code);
        bt_get_secuity_code = (TextView) super.findViewById(R.id.bt_forget_password_get_secuity_code);
        bt_next = (TextView) super.findViewById(R.id.bt_forget_password_next);
        line_phone =  findViewById(R.id.line_forget_password_input_phone);
        // The underline under each input turns the primary colour while its field has focus and
        // grey otherwise.
        et_phone.setOnFocusChangeListener((v, hasFocus) -> line_phone.setBackgroundColor(getResources().getColor(hasFocus ? R.color.re_colorPrimary : R.color.line_gray)));
        line_secuity_code =  findViewById(R.id.line_forget_password_input_secuity_code);
        et_get_secuity_code.setOnFocusChangeListener((v, hasFocus) -> line_secuity_code.setBackgroundColor(getResources().getColor(hasFocus ? R.color.re_colorPrimary : R.color.line_gray)));
        bt_get_secuity_code.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        // The custom back button simply finishes, ending the recovery flow.
        this.findViewById(R.id.menu_back).setOnClickListener(view -> finish());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_forget_password_get_secuity_code) {
            // mPhone is assigned only here. Next later sends this value, not the current text, so
            // editing the number after requesting a code does not change what is submitted.
            mPhone = et_phone.getText().toString().trim();
            // The double negation is simply an emptiness check on the trimmed number.
            if (!(!TextUtils.isEmpty(mPhone))) {
                ToastUtil.showToast("请先输入手机号");
                return;
            }
            // The format check runs before any network call, so badly formed numbers never reach
            // the server.
            if (RegexUtil.checkCellphone(mPhone)) {
                //检查该手机号是否注册
                checkPhoneIsExists(mPhone);
            } else {
                ToastUtil.showToast("请输入正确的手机号格式");
                return;
            }
        } else if (id == R.id.bt_forget_password_next) {
            // Trimming means a code of only spaces counts as empty and is rejected.
            String code = et_get_secuity_code.getText().toString().trim();
            if (code == null || TextUtils.isEmpty(code)) {
                ToastUtil.showToast("请填写验证码");
                return;
            } else {
                //提交验证码
                submitSecurityCode(mPhone, "2", code);
            }
        }
    }

    /**
     * 提交验证码
     *
     * @param mPhone
     * @param type
     * @param securityCode
     */
    private void submitSecurityCode(String mPhone, String type, String securityCode) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("Mobile", mPhone);
            mJsonObject.put("VerifyType", type);
            mJsonObject.put("VerifyCode", securityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, NetUrls.CommonVerifyCodeCheck, mJsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("Code");
                            String message = response.getString("Message");
                            // Code 1 moves on. For -1 and -2 the server's message is shown, and
                            // any other code produces no feedback.
                            if (code == 1) {
                                //验证码正确，提交成功，则跳转到新页面
                                Intent mIntent = new Intent(ForgetPasswordActivity_re.this,
                                        ForgetPasswordActivity2_re.class);
                                // The method parameter mPhone hides the field, so the field is
                                // named explicitly here.
                                mIntent.putExtra("Mobile", ForgetPasswordActivity_re.this.mPhone);
                                startActivity(mIntent);
                                finish();
                            } else if (code == -1) {
                                //还未有该手机号
                                ToastUtil.showToast(message);
                            } else if (code == -2) {
                                //校验码不匹配
                                ToastUtil.showToast(message);
                            }
                            return;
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
        });
        MyApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * 检查手机号码是否注册，手机号不存在，则提示手机号不存在
     * 如果手机号存在，则获取校验码
     *
     * @param phoneNum
     */
    private void checkPhoneIsExists(final String phoneNum) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("Mobile", phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, NetUrls.CommonMobileCheck, mJsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("Code");
                            String massage = response.getString("Message");
                            // The codes read opposite to the other endpoints: -1 means the number
                            // is registered, which is the only case where recovery can continue,
                            // and 1 means it is not.
                            if (code == -1) {
                                //手机号已注册
                                getVerifyCode(phoneNum, "2");
                            } else if (code == 1) {
                                ToastUtil.showToast("此手机号尚未注册");
                            } else if (code == -2) {
                                ToastUtil.showToast(massage);
                            }
                            return;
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
        MyApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * 手机号存在，则获取验证码
     *
     * @param mPhone
     * @param type
     */
    private void getVerifyCode(final String mPhone, String type) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("Mobile", mPhone);
            mJsonObject.put("VerifyType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, NetUrls.CommonGetVerifyCode, mJsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("Code");
                            String message = response.getString("Message");
                            // Only a successful send locks the button. On failure the server
                            // message is shown and the button stays usable for another try.
                            if (code == 1) {
                                //发送验证码成功
                                setCutDown();
                            } else {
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
                LogUtil.i(TAG, "获取验证码网络错误");
            }
        });
        MyApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * 设置验证码按钮倒计时初始化
     */
    private void setCutDown() {
        {
            // Runs for 60000 ms with 1000 ms ticks. For example, a tick at 59500 ms left shows 59
            // (integer division); the first tick arrives right after start, which is when the
            // button is made unclickable.
            mCountDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    bt_get_secuity_code.setClickable(false);
                    bt_get_secuity_code.setText(millisUntilFinished / 1000 + "秒后重新发送");
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the button becomes clickable again and shows the
                    // resend text.
                    bt_get_secuity_code.setClickable(true);
                    bt_get_secuity_code.setText(R.string.reg_code_send_again);
                }
            }.start();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the number paired with the requested code so that onCreate can restore it.
        outState.putString("mPhone", mPhone);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching views after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * A no-argument overload with an empty body; onCreate uses the layout-id version instead.
     */
    protected void setContentView() {
    }

}
