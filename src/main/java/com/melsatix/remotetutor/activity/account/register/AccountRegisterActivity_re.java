/*
 * Drives a phone-number registration screen through a chain of server calls: a check on the mobile
 * number, then a request for an SMS verification code with a 60-second resend countdown, and, on
 * submit, local form checks, a check of the code and the account registration request. Each
 * network step starts only from the previous step's success callback, so the order is check
 * number, send code, and later verify code, register. The telephone field is shared state read by
 * the later requests and is refreshed from the username box whenever either button is tapped. A
 * successful registration stores the token and credentials in preferences and opens the
 * learning-period screen.
 */
package com.melsatix.remotetutor.activity.account.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.CommonUtil;
import com.miratra.util.RegexUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.CommonWebActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class AccountRegisterActivity_re extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AccountRegisterActivity";
    private EditText et_reg_username;
    private EditText et_reg_password;
    private EditText et_input_check_code;
    private EditText et_refereraccount;
    private EditText et_organization_code;
    private TextView bt_register;
    private TextView tv_protocol;
    private TextView bt_get_security_code;

    private CheckBox cb_agree;
    /**
     * Divider views drawn under each input; addListener recolors each one when its field gains or
     * loses focus.
     */
    private View line_reg_username, line_reg_password, line_reg_pas_again,line_input_check_code,line_refereraccount,line_organization_code;
    private EditText et_reg_pas_again;
    /**
     * Both password fields are filled by registeToNext before validation; submitCode later reads
     * userPassword from here, after two asynchronous round trips.
     */
    private String userPassword;
    private String userPasswordAgain;

    private String telephone;//电话号码
    private String refererAccount; //推荐码
    private String organizationCode; //组织代码
    /**
     * The running resend countdown. It is replaced each time a code is requested and cancelled in
     * onDestroy.
     */
    private CountDownTimer count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must define the same view ids, because initView looks them up the same way
        // whichever layout is set.
        if (JarApplication.IsPhone) {
            setContentView(R.layout.activity_account_register_s_re);
        } else {
            setContentView(R.layout.activity_account_register_re);
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from ticking on and updating the resend button after the
        // activity is gone.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

    private void initView() {

        et_reg_username = (EditText) findViewById(R.id.et_register_user_name);
        et_reg_password = (EditText) findViewById(R.id.et_register_user_password);
        et_reg_pas_again = (EditText) findViewById(R.id.et_register_user_password_agagin);
        et_input_check_code = (EditText) findViewById(R.id.et_register_input_Security_code);
        et_refereraccount = (EditText) findViewById(R.id.et_register_refereraccount);
        et_organization_code = (EditText) findViewById(R.id.et_register_organization_code);
        bt_register = (TextView) findViewById(R.id.bt_register);
        bt_get_security_code = (TextView) findViewById(R.id.bt_register_get_Security_code);

        tv_protocol = (TextView) findViewById(R.id.tv_OnlineTutor_Protocol);
        cb_agree = (CheckBox) findViewById(R.id.cb_register_agree_protocol);
        line_reg_username=findViewById(R.id.line_et_user_name);
        line_reg_password=findViewById(R.id.line_et_register_user_password);
        line_reg_pas_again=findViewById(R.id.line_et_register_user_password_agagin);
        line_input_check_code=findViewById(R.id.line_register_input_Security_code);
        line_refereraccount=findViewById(R.id.line_et_register_refereraccount);
        line_organization_code=findViewById(R.id.line_et_register_organization_code);
        // Listeners are attached only after every lookup, because the focus lambdas use the
        // divider fields.
        addListener();
    }

    private void addListener() {
        bt_register.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        bt_get_security_code.setOnClickListener(this);
        findViewById(R.id.menu_back).setOnClickListener(v->finish());
        // Each field's focus listener paints its own divider the primary color while focused and
        // gray otherwise.
        et_reg_username.setOnFocusChangeListener((v,f)->{
            line_reg_username.setBackgroundColor(AccountRegisterActivity_re.this.getResources().getColor( f ? R.color.re_colorPrimary : R.color.re_color_line_gray));});
        et_reg_password.setOnFocusChangeListener((v,f)->{
            line_reg_password.setBackgroundColor(AccountRegisterActivity_re.this.getResources().getColor( f ? R.color.re_colorPrimary : R.color.re_color_line_gray));});
        et_reg_pas_again.setOnFocusChangeListener((v,f)->{
            line_reg_pas_again.setBackgroundColor(AccountRegisterActivity_re.this.getResources().getColor( f ? R.color.re_colorPrimary : R.color.re_color_line_gray));});
        et_input_check_code.setOnFocusChangeListener((v,f)->{
            line_input_check_code.setBackgroundColor(AccountRegisterActivity_re.this.getResources().getColor( f ? R.color.re_colorPrimary : R.color.re_color_line_gray));});
        et_refereraccount.setOnFocusChangeListener((v,f)->{
            line_refereraccount.setBackgroundColor(AccountRegisterActivity_re.this.getResources().getColor( f ? R.color.re_colorPrimary : R.color.re_color_line_gray));});
        et_organization_code.setOnFocusChangeListener((v,f)->{
            line_organization_code.setBackgroundColor(AccountRegisterActivity_re.this.getResources().getColor( f ? R.color.re_colorPrimary : R.color.re_color_line_gray));});
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // The protocol link opens CommonWebActivity, which receives the page title and address as
        // extras.
        if(id== R.id.tv_OnlineTutor_Protocol){
            Intent i = new Intent();
            i.setClass(context, CommonWebActivity.class);
            i.putExtra("title", "用户协议");
            i.putExtra("url", "http://agreement.example/CustomerAgree.html");
            startActivity(i);
        }else if(id== R.id.bt_register_get_Security_code){
            // The number is stored in the field here because getCode reads the field rather than
            // the parameter passed to checkUserIsExist.
            telephone = et_reg_username.getText().toString().trim();
            if (!TextUtils.isEmpty(telephone)) {
                if (RegexUtil.checkCellphone(telephone)) {
                    checkUserIsExist(telephone);
                } else {
                    ToastUtil.showToast("请输入正确手机号!");
                }
            } else {
                ToastUtil.showToast("请先填写手机号...");
            }
        }else if(id== R.id.bt_register){
            telephone = et_reg_username.getText().toString().trim();
            // The number is read again on register, so the later requests use whatever is in the
            // box now. On this path the format check runs in submitCode, after the code has been
            // verified.
            registeToNext();
        }

    }

    //检查当前账号是否已存在
    private void checkUserIsExist(String userName) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Mobile", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result comes back through the IProcessHttpResult callbacks. A transport error
        // reaches onFailure, whose text is shown as a toast.
        VolleyClient.getInstance().sendHttpRequestNoToken(NetUrls.CommonMobileCheck, obj, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int code = object.getInt("Code");
                    String message = object.getString("Message");
                    // Only Code 1 or 2 lets the flow go on. Any other value, -3 included, just
                    // shows the server's Message. For example, Code 2 sends the SMS and starts the
                    // countdown.
                    if (code == 1 || code == 2)
                    {
                        getCode();
                        // The countdown starts right away, without waiting for getCode's reply, so
                        // the button is locked even if sending later fails.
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
            public void onFailure(String string) {
                ToastUtil.showToast(string);
            }
        });
    }

    //获取验证码
    private void getCode() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Mobile", telephone);
            // VerifyType 1 is sent here as a number; validatePhoneCode sends the same type as the
            // string "1".
            obj.put("VerifyType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestNoToken(NetUrls.CommonGetVerifyCode, obj, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int code = object.getInt("Code");
                    // Any positive Code counts as sent; zero or negative shows the failure toast.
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
            public void onFailure(String string) {
                ToastUtil.showToast(string);
            }
        });
    }

    // 倒计时
    private void setCutDown() {
        // The old timer is cancelled first so two timers never write the button label at once.
        if (count != null) {
            count.cancel();
        }
        // Sixty seconds total with one-second ticks. The label shows whole seconds left by integer
        // division, so 59,500 ms remaining displays 59.
        count = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(final long millisUntilFinished) {
                // View changes are posted with runOnUiThread so they run on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        bt_get_security_code.setClickable(false);
                        bt_get_security_code.setText(millisUntilFinished / 1000 + "秒后重发");
                    }
                });

            }

            public void onFinish() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        bt_get_security_code.setClickable(true);
                        // When the countdown ends, the button becomes tappable again and shows the
                        // resend text.
                        bt_get_security_code.setText(R.string.reg_code_send_again);
                    }
                });

            }

        }.start();
    }

    //注册
    private void registeToNext() {
        userPassword = et_reg_password.getText().toString().trim();
        userPasswordAgain = et_reg_pas_again.getText().toString().trim();
        refererAccount = et_refereraccount.getText().toString().trim();
        organizationCode = et_organization_code.getText().toString().trim();

        // The checks run in order: agreement ticked, both passwords non-empty, passwords equal,
        // code non-empty. The first check that fails shows its toast and stops. For example,
        // passwords "abc" and "abd" give the mismatch toast and no request is sent.
        if (cb_agree.isChecked()) {//检查是否同意协议
            if (TextUtils.isEmpty(userPassword) || TextUtils.isEmpty(userPasswordAgain)) {   // 检测密码是否为空
                ToastUtil.showToast("用户名或密码不能为空!!!");
            } else {
                if (userPassword.equals(userPasswordAgain)) { // 检测两次密码一致
                    String codeStr = et_input_check_code.getText().toString().trim();
                    if (!TextUtils.isEmpty(codeStr)) {
                        // A network call happens only when every local check has passed.
                        validatePhoneCode(codeStr);
                    } else {
                        ToastUtil.showToast("请填写验证码");
                    }
                } else {
                    ToastUtil.showToast("两次密码不一致");
                }
            }
        } else {
            ToastUtil.showToast("请阅读协议内容");
        }
    }

    //校验手机验证码
    private void validatePhoneCode(String codeStr) {

        JSONObject obj = new JSONObject();
        try {
            // putOpt skips null values; telephone is always set by onClick before this runs.
            obj.putOpt("VerifyType", "1");
            obj.putOpt("Mobile", telephone);
            obj.put("VerifyCode", codeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestNoToken(NetUrls.CommonVerifyCodeCheck, obj, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int code = object.getInt("Code");
                    String message = object.getString("Message");
                    // Only Code 1 moves on to registration; anything else shows the server's
                    // Message.
                    if (code == 1)//验证成功
                    {
                        submitCode();
                    } else {
                        ToastUtil.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String string) {
                ToastUtil.showToast(string);
            }
        });
    }

    /**
     * Builds the registration payload from the stored fields and sends it. It runs only from
     * validatePhoneCode's success callback.
     */
    private void submitCode() {

        // The timestamp is taken once, sent with the request and later parsed as a long to store
        // CurrentTime, so it must be a numeric string or parseLong throws NumberFormatException.
        final String timeSpan = AppUtils.getTimeSpan();
        JSONObject obj = new JSONObject();
        try
        {
            // Returning inside the try leaves the method before any request is built or sent.
            if(!RegexUtil.checkCellphone(telephone))
            {
                ToastUtil.showToast("请输入正确的手机号！");
                return;
            }
            obj.put("UserName", telephone);
            // The password is passed through CommonUtil.MD5 before it goes into the request.
            obj.put("Password", CommonUtil.MD5(userPassword));
            obj.put("RefererAccount", refererAccount);
            obj.put("TimeSpan", timeSpan);
            // The three Flat fields are always sent as empty strings.
            obj.put("Flat", "");
            obj.put("FlatModel", "");
            obj.put("FlatSerial", "");
            obj.put("OrganizationRdCode",organizationCode);
            obj.put("TicVersion", "v2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String registUrl = NetUrls.AccountRegedit;
        VolleyClient.getInstance().sendHttpRequestNoToken(registUrl, obj, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int code = object.getInt("Code");
                    String message = object.getString("Message");
                    // optString gives an empty string when Token is absent, so a reply without a
                    // token does not throw here.
                    final String token = object.optString("Token");
                    if (code == 1)//注册成功
                    {
                        // Writing preferences and starting the next screen happen in one runnable,
                        // so the token is stored before the new activity is launched.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("验证成功");

                                PreferencesUtils.putString("Token", token);
                                PreferencesUtils.putLong("CurrentTime", Long.parseLong(timeSpan));
                                PreferencesUtils.putString(KeysPref.UserName, telephone);
                                PreferencesUtils.putString("Password", userPassword);
                                PreferencesUtils.putBoolean("IsRememberPassword", true);
                                PreferencesUtils.putBoolean("isAytoLogin", true);
                                PreferencesUtils.putBoolean("ISFIRST", false);
                                Bundle args=new Bundle();
                                // The nickname extra is "keyu" followed by the phone number
                                // entered.
                                args.putString("nickname","keyu"+telephone);
                                Intent intent = new Intent(AccountRegisterActivity_re.this, AccountLearningPeriodActivity_re.class);
                                intent.putExtras(args);
                                // This activity is not finished here, so it stays on the back
                                // stack beneath the learning-period screen.
                                startActivity(intent);
                            }
                        });
                    } else {
                        // Any Code other than 1 shows the failure text with the server's Message
                        // appended.
                        ToastUtil.showToast("验证失败" + message);
                    }
                } catch (JSONException e) {
                    // A reply with no Code or no Message ends here; only the stack trace is
                    // printed and no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String string) {
                ToastUtil.showToast(string);
            }
        });

    }

}
