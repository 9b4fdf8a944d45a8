/*
 * Second step of password recovery. It shows the mobile number passed in the "Mobile" extra, reads
 * the new password twice, and sends the user name plus an MD5 hash of the password to the
 * set-password endpoint through the application's Volley queue. The submit listener set in
 * initView runs checkInutPasswd first and calls setNewPassword only when it returns true. On a
 * response Code of 1 it stores the user name, clears the saved password preference, opens a login
 * screen and finishes; any other code only shows a toast.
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
import com.google.android.apps.brushes.JarApplication;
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

public class ForgetPasswordActivity2_re extends BaseActivity {

    private TextView tv_phone;
    private EditText et_new_password;
    private EditText et_new_password_again;
    private View line_new_password;
    private View line_new_password_again;
    private Button bt_submit;
    private String password;
    private String passwordAgain;
    /**
     * Chooses which login screen to open after a successful reset from JarApplication.IsNew, read
     * once when this activity instance is constructed.
     */
    Class loginClz = JarApplication.IsNew ? LoginActivity_re.class:LoginActivity.class;

    private static final String TAG = "ForgetPasswordActivity2";
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone layout and the other layout must both contain every view id that initView
        // looks up.
        if(MyApplication.IsPhone){
            setContentView(R.layout.activity_account_forget_password_2_s);
        }else {
            setContentView(R.layout.activity_account_forget_password_2);
        }
        TitleUtils.initTitle(this, "找回密码-设置新密码");
        // The first step puts mPhone into this extra as a String, so the cast holds for that
        // caller; the value doubles as the user name sent in setNewPassword.
        mMobile = (String) getIntent().getCharSequenceExtra("Mobile");
        initView();
        // Must come after initView, because tv_phone is only assigned there.
        tv_phone.setText(StringUtil.isNull1(mMobile));
    }

    private void initView() {
        tv_phone = (TextView) findViewById(R.id.tv_forget_password_show_phone);
        et_new_password = (EditText) findViewById(R.id.et_forget_password_input_new_password);
        et_new_password_again = (EditText) findViewById(R.id.et_forget_password_input_password_again);
        line_new_password = findViewById(R.id.line_forget_password_input_new_password);
        line_new_password_again = findViewById(R.id.line_forget_password_input_password_again);
        bt_submit = (Button) findViewById(R.id.bt_forget_password_submit);

        bt_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fields are read at click time, so each tap validates whatever is currently
                // typed.
                password = et_new_password.getText().toString();
                passwordAgain = et_new_password_again.getText().toString();
                if (checkInutPasswd(password, passwordAgain)) {
                    //设置新密码
                    setNewPassword(mMobile,password);
                }

            }
        });
    }

    /**
     * 检查输入的两次密码是否相同
     *
     * @param password
     * @param passwordAgain
     * @return
     */
    private boolean checkInutPasswd(String password, String passwordAgain) {
        // TextUtils.isEmpty treats null and "" alike. For example, "abc"/"" gives the
        // empty-password toast, "abc"/"abd" gives the mismatch toast, and "abc"/"abc" returns
        // true.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordAgain)) {
            if (!passwordAgain.equals(password)) {
                ToastUtil.showToast("两次输入的密码不一样");
                return false;
            } else {
                return true;
            }
        } else {
            ToastUtil.showToast("密码不能为空");
            return false;
        }
    }

    /**
     * 提交新密码
     *
     * @param username
     * @param password
     */
    private void setNewPassword(final String username, String password) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put(KeysPref.UserName, username);
            // Only the MD5 hash goes into the request body, never the typed password.
            mJsonObject.put("Password", CommonUtil.MD5(password));
        } catch (JSONException e) {
            // If a put fails, the request is still sent with whichever fields were added.
            e.printStackTrace();
        }
        // This Volley constructor has no method argument, so it picks POST because the body object
        // is non-null.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(NetUrls.CommonSetPassword, mJsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If Code or Message is missing, the JSONException skips every branch
                            // and the catch below only prints the stack trace, so the user sees no
                            // toast.
                            int code = response.getInt("Code");
                            response.getString("Message");
                            if (code == 1) {
                                //修改成功
                                ToastUtil.showToast("恭喜你,密码修改成功!");
                                PreferencesUtils.putString(KeysPref.UserName, username);
                                // Puts null under the "Password" key so the saved password is
                                // cleared, while the user name is kept.
                                PreferencesUtils.putString("Password", null);
                                Intent mIntent = new Intent(ForgetPasswordActivity2_re.this, loginClz);
                                startActivity(mIntent);
                                // Finishing removes this screen from the back stack, so Back from
                                // the login screen does not return here.
                                finish();
                            } else if (code == -3) {
                                //不存在
                                ToastUtil.showToast("对不起,不存在此用户!!!");
                            } else {
                                ToastUtil.showToast("真遗憾,密码修改失败");
                            }
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows a network-error toast and the user stays on this screen
                // to retry.
                ToastUtil.showToast("网络错误");
                LogUtil.i(TAG, "设置新密码");
            }
        });
        // The request runs asynchronously; the listeners above fire later, after this method has
        // returned.
        MyApplication.getInstance().addToRequestQueue(jsonRequest);
    }
}
