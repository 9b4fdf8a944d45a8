/*
 * Runs a phone-number sign-up screen: the user enters a mobile number, asks for an SMS code, types
 * the password twice and the code, then submits. Asking for a code is a chain: checkUserIsExist
 * queries the server about the number, and on Code 1 or 2 getCode asks for the SMS while
 * setCutDown locks the button for 60 seconds. Submitting runs the local checks in registeToNext,
 * then validatePhoneCode, and on success submitCode creates the account, saves login data to
 * preferences and opens AccountNickNameActivity. The fields telephone, userPassword and
 * refererAccount carry input from the click handlers into these later network steps.
 */
package com.melsatix.remotetutor.activity.account.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.miratra.util.CommonUtil;
import com.miratra.util.RegexUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 *
 */
public class AccountRegisterActivity extends BaseActivity implements
        OnClickListener {

    private static final String TAG = "AccountRegisterActivity";

    /**
     * 用户名或手机号
     */
    private EditText et_reg_username;

    /**
     * 密码
     */
    private EditText et_reg_password;

    /**
     * 再次密码
     */
    private EditText et_reg_pas_again;

    /**
     * 输入验证码
     */
    private EditText et_input_check_code;

    /**
     * 引流人账户
     */
    private EditText et_refereraccount;

    /**
     * 下一步
     */
    private Button bt_register;

    /**
     * 获取验证码
     */
    private Button bt_get_security_code;

    /**
     * 点击查看 协议详情
     */
    private TextView tv_protocol;

    /**
     * 复选框
     */
    private CheckBox cb_agree;

    /**
     * Trimmed text of the username field, re-read on each click of either button; getCode,
     * validatePhoneCode and submitCode use this field rather than the view, so they send the
     * number from the latest click.
     */
    private String telephone;

    /**
     * Set in registeToNext; submitCode sends its MD5 hash and, after a successful registration,
     * stores the plain value in preferences.
     */
    private String userPassword;

    /**
     * Used only to compare with userPassword.
     */
    private String userPasswordAgain;

    /**
     * Sent as RefererAccount in submitCode; an empty field gives an empty string.
     */
    private String refererAccount;

    /**
     * Kept so onDestroy can cancel the running countdown; null until the first code request
     * succeeds on the server.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_register);
        TitleUtils.initTitle(this, "用户注册");
        // initView must run after setContentView, because findViewById searches the layout that
        // call inflates.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the button after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 为控件注册监听器
     */
    private void addListener() {
        bt_register.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        bt_get_security_code.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        et_reg_username = (EditText) findViewById(R.id.et_register_user_name);
        et_reg_password = (EditText) findViewById(R.id.et_register_user_password);
        et_reg_pas_again = (EditText) findViewById(R.id.et_register_user_password_agagin);
        et_input_check_code = (EditText) findViewById(R.id.et_register_input_Security_code);
        et_refereraccount = (EditText) findViewById(R.id.et_register_refereraccount);
        bt_register = (Button) findViewById(R.id.bt_register);
        bt_get_security_code = (Button) findViewById(R.id.bt_register_get_Security_code);
        tv_protocol = (TextView) findViewById(R.id.tv_OnlineTutor_Protocol);
        cb_agree = (CheckBox) findViewById(R.id.cb_register_agree_protocol);

        // Listeners are attached only after every view is looked up, since onClick and its helpers
        // read these fields.
        addListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register:
                // Capturing the number here means the verification and account requests use what
                // is shown at submit time, even if it was edited after the code was sent.
                telephone = et_reg_username.getText().toString().trim();
                registeToNext();

                break;
            case R.id.bt_register_get_Security_code:
                telephone = et_reg_username.getText().toString().trim();
                // The empty check comes before the format check so each case gets its own message,
                // and no request is sent unless both pass.
                if (!TextUtils.isEmpty(telephone)) {
                    if (RegexUtil.checkCellphone(telephone)) {
                        checkUserIsExist(telephone);
                    } else {
                        ToastUtil.showToast("请输入正确手机号!");
                    }
                } else {
                    ToastUtil.showToast("请先填写手机号...");
                }
                break;
            case R.id.tv_OnlineTutor_Protocol:

                break;
            default:
                break;
        }
    }

    /**
     * 验证当前手机号是否已注册
     *
     * @param mobile 手机号
     */
    private void checkUserIsExist(final String mobile) {
        // 请求参数
        JSONObject loginParams = new JSONObject();
        try {
            // put with a non-null key and a String value does not throw in org.json; the catch
            // exists because the method declares JSONException.
            loginParams.put("Mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestNoToken(
                NetUrls.CommonMobileCheck, loginParams,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // 服务器返回数据 data
                        try {
                            // If Code or Message is missing, getInt or getString throws, the catch
                            // below only logs it, and the user sees nothing.
                            int code = data.getInt("Code");
                            //最终返回消息
                            String message = data.getString("Message");

                            // Both 1 and 2 allow a code to be sent; -3 and every other value just
                            // show the server's Message.
                            if (code == 1 || code == 2) {
                                getCode();
                                // The countdown starts as soon as the code request is sent,
                                // without waiting for getCode's response, so the button locks even
                                // if sending later fails.
                                setCutDown();
                            } else if (code == -3) {
                                ToastUtil.showToast(message);
                            } else {
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // 请求失败
                        ToastUtil.showToast(error);
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // 请求参数
        JSONObject loginParams = new JSONObject();
        try {
            loginParams.put("Mobile", telephone);
            loginParams.put("VerifyType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestNoToken(
                NetUrls.CommonGetVerifyCode, loginParams,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // 服务器返回数据 data
                        try {
                            int code = data.getInt("Code");
                            // Any positive Code counts as sent; zero or a negative value shows the
                            // failure toast.
                            if (code > 0) {
                                ToastUtil.showToast("验证码已发送");
                            } else {
                                ToastUtil.showToast("抱歉,验证码发送失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // 请求失败
                        ToastUtil.showToast(error);
                    }
                });
    }

    /**
     * 60秒倒计时，期间验证码按钮不可点击
     */
    private void setCutDown() {
        // Runs 60000 ms with a tick every 1000 ms; for example millisUntilFinished 45300 gives
        // 45300 / 1000 = 45 by integer division, so the button reads "45秒后重发".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // runOnUiThread ensures the button is changed on the main thread whichever thread
                // delivers the tick.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Setting clickable false on each tick keeps the button locked for the
                        // whole countdown; only onFinish turns it back on.
                        bt_get_security_code.setClickable(false);
                        bt_get_security_code.setText(millisUntilFinished / 1000
                                + "秒后重发");
                    }
                });
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Re-enables the button and puts back the resend label from resources.
                        bt_get_security_code.setClickable(true);
                        bt_get_security_code
                                .setText(R.string.reg_code_send_again);
                    }
                });
            }

        }.start();// 必须要开启

    }

    /**
     * 点击下一步，跳转到注册第二步
     */
    private void registeToNext() {
        // 获取控件中的字符串
        userPassword = et_reg_password.getText().toString().trim();
        userPasswordAgain = et_reg_pas_again.getText().toString().trim();
        refererAccount = et_refereraccount.getText().toString().trim();

        // Checks run in a fixed order: agreement box, both passwords non-empty, passwords equal,
        // code non-empty; the first that fails shows its toast and no request is made.
        if (cb_agree.isChecked()) {
            // 验证密码是否为空
            if (!TextUtils.isEmpty(userPassword) && !TextUtils.isEmpty(userPasswordAgain)) {
                // 验证密码是否一致
                if (userPassword.equals(userPasswordAgain)) {
                    String code = et_input_check_code.getText().toString().trim();
                    if (!TextUtils.isEmpty(code)) {

                        // Only here does submission reach the server; the account is created only
                        // after this check returns Code 1.
                        validatePhoneCode(code);
                    } else {
                        ToastUtil.showToast("请填写验证码");
                    }
                } else {
                    ToastUtil.showToast("两次密码不一致");
                }
            } else {
                ToastUtil.showToast("用户名或密码不能为空!!!");
            }
        } else {
            ToastUtil.showToast("请阅读协议内容");
        }
    }

    /**
     * 验证 手机验证码
     *
     * @param code 验证码
     */
    private void validatePhoneCode(String code) {
        // 请求参数
        JSONObject loginParams = new JSONObject();
        try {
            // putOpt skips null values; telephone is not null here because onClick set it from the
            // field's trimmed text.
            loginParams.putOpt("VerifyType", "1");
            loginParams.putOpt("Mobile", telephone);
            loginParams.put("VerifyCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestNoToken(
                NetUrls.CommonVerifyCodeCheck, loginParams,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // 服务器返回数据 data
                        try {
                            int code = data.getInt("Code");
                            //最终返回消息
                            String message = data.getString("Message");
                            // Only a Code of exactly 1 moves on to creating the account; any other
                            // value shows the server's Message.
                            if (code == 1) {
                                submitCode();
                            } else {
                                ToastUtil.showToast(message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // 请求失败
                        ToastUtil.showToast(error);
                    }
                });
    }

    /**
     * 提交验证码(创建用户)
     */
    private void submitCode() {
        // Taken once so the same value is sent as TimeSpan and, after success, parsed with
        // Long.parseLong into CurrentTime, which needs it to be a decimal number string.
        final String timeSpan = AppUtils.getTimeSpan();

        // 请求参数
        JSONObject loginParams = new JSONObject();
        try {
            // The number is checked again because telephone was re-read at submit time and may
            // differ from the one that received the code; on failure the method returns before any
            // request.
            if (RegexUtil.checkCellphone(telephone)) {
                loginParams.put("UserName", telephone);
            } else {
                ToastUtil.showToast("请输入正确的手机号！");
                return;
            }
            // The server receives the MD5 hash of the password, not the text typed.
            loginParams.put("Password", CommonUtil.MD5(userPassword));
            loginParams.put("RefererAccount", refererAccount);
            loginParams.put("TimeSpan", timeSpan);
            loginParams.put("Flat", "");
            loginParams.put("FlatModel", "");
            loginParams.put("FlatSerial", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = NetUrls.AccountRegedit;
        VolleyClient.getInstance().sendHttpRequestNoToken(url, loginParams,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // 服务器返回数据 data
                        try {
                            int code = data.getInt("Code");
                            //最终返回消息
                            String message = data.getString("Message");
                            // optString gives an empty string when Token is absent, so a response
                            // without it still succeeds, while a missing Code or Message throws.
                            final String token = data.optString("Token");
                            if (code == 1) {
                                // The preference writes and the screen change run together on the
                                // main thread, so the next screen starts only after login data is
                                // saved.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast("验证成功");
                                        PreferencesUtils.putString("Token",token);
                                        PreferencesUtils.putLong("CurrentTime", Long.parseLong(timeSpan));
                                        //记住自己的登录信息
                                        PreferencesUtils.putString(KeysPref.UserName, telephone);
                                        PreferencesUtils.putString("Password", userPassword);
                                        PreferencesUtils.putBoolean("IsRememberPassword", true);
                                        // With remember-password and auto-login set and ISFIRST
                                        // cleared, the stored user name and password can be reused
                                        // on later launches.
                                        PreferencesUtils.putBoolean("isAytoLogin", true);
                                        PreferencesUtils.putBoolean("ISFIRST", false);
                                        Intent intent = new Intent(AccountRegisterActivity.this,
                                                AccountNickNameActivity.class);
                                        // This screen is not finished here, so going back from the
                                        // nickname screen returns to it.
                                        startActivity(intent);
                                    }
                                });

                            } else {
                                // The server's Message is appended to the failure prefix, for
                                // example "验证失败" followed by its text.
                                ToastUtil.showToast("验证失败" + message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // 请求失败
                        ToastUtil.showToast(error);
                    }
                });
    }
}
