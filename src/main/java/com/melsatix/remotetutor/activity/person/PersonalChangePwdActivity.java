/*
 * Lets the signed-in user change their password. initView shows the stored account, name and
 * cached head image and hooks the save button to onClick. onClick checks the three password fields
 * in order and only if all pass asks for confirmation. Confirming calls changePwd, which posts MD5
 * hashes of the old and new passwords through sendHttpRequestWithToken. On a success code it
 * stores the new password and closes the screen.
 */
package com.melsatix.remotetutor.activity.person;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miratra.util.CommonUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.CircleImageView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class PersonalChangePwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Head image view; it keeps its layout image unless the cached address passes
     * AppUtils.legalPicAddress.
     */
    private CircleImageView civ;
    private EditText edt_oldpwd;
    private EditText edt_newpwd;
    private EditText edt_confirmpwd;
    /**
     * Head image address from preferences, read once in initView.
     */
    private String head_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_personal_change_pwd_s);
        } else {
            setContentView(R.layout.activity_personal_change_pwd);
        }
        TitleUtils.initTitle(this, "修改密码");
        TitleUtils.initPersonCenterTitle(this, 0);
        initView();
    }

    private void initView() {
        civ = (CircleImageView) this.findViewById(R.id.person_title_img_headerpic);//图像
        TextView txt_account = (TextView) this.findViewById(R.id.person_changepwd_txt_account);//账号
        TextView txt_name = (TextView) this.findViewById(R.id.person_changepwd_txt_name);//姓名
        // Account and name come from preferences and pass through StringUtil.isNull1 before
        // display.
        txt_account.setText(StringUtil.isNull1(PreferencesUtils.getString(KeysPref.UserName)));
        txt_name.setText(StringUtil.isNull1(PreferencesUtils.getString(KeysPref.Name)));
        edt_oldpwd = (EditText) this.findViewById(R.id.person_changepwd_edt_oldpwd);//原密码
        edt_newpwd = (EditText) this.findViewById(R.id.person_changepwd_edt_newpwd);//新密码
        edt_confirmpwd = (EditText) this.findViewById(R.id.person_changepwd_edt_confirmpwd);//确认密码
        Button btn_save = (Button) this.findViewById(R.id.person_changepwd_btn_save);//保存
        btn_save.setOnClickListener(this);

        head_img = PreferencesUtils.getString(KeysPref.HeadImage);
        // Glide is only asked to load when the address passes this check; otherwise no load
        // starts.
        if (AppUtils.legalPicAddress(head_img)) {
            GlideUtils.load(this, head_img + "", civ, R.drawable.ic_head_default);//加载缓存中的头像
        }
    }

    @Override
    public void onClick(View v) {
        // Only the save button is registered, so other ids are ignored. The checks stop at the
        // first failure, so one toast appears: old, new, confirm, then equality. A field holding
        // only spaces is not empty to TextUtils.isEmpty and passes.
        if (v.getId() == R.id.person_changepwd_btn_save) {//保存
            //判断输入框有无内容
            if (TextUtils.isEmpty(edt_oldpwd.getText().toString())) {//判断原密码有无内容
                ToastUtil.showToast("请输入旧密码");
                return;
            }
            if (TextUtils.isEmpty(edt_newpwd.getText().toString())) {//判断新密码有无内容
                ToastUtil.showToast("请输入新密码");
                return;
            }
            if (TextUtils.isEmpty(edt_confirmpwd.getText().toString())) {//判断确认密码有无内容
                ToastUtil.showToast("请再次输入新密码");
                return;
            }
            // Compared exactly as typed: new "abc" with confirm "abd" shows the mismatch toast and
            // no dialog opens.
            if (!(edt_newpwd.getText().toString()).equals(edt_confirmpwd.getText().toString())) {//判断两次输入的密码是否一致
                ToastUtil.showToast("两次输入新密码不一致，请重新输入");
                return;
            }
            DialogUtil.showConfirmCancelDialog(this, "提示", "确认要修改密码吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
                public void onDialogResult(int typeResult, Dialog dialog, int which) {
                    // Result 0 is the confirm button and 2 the cancel button; any other value
                    // leaves the dialog open.
                    switch (typeResult) {
                        case 0://点击确认按钮
                            // The request is started before the dialog closes; changePwd reads the
                            // fields afresh at this point.
                            changePwd();
                            dialog.dismiss();
                            break;
                        case 2://点击取消按钮
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }
    }

    /**
     * 修改密码
     */
    private void changePwd() {
        // Final so the success callback can save this exact value after the reply arrives.
        final String newpwd = edt_newpwd.getText().toString();
        JSONObject paramsJson = new JSONObject();
        // Both passwords go out as MD5 hashes of the typed text; a JSONException here is only
        // printed, and the request is still sent with whatever keys were added.
        try {
            paramsJson.put("OldPassword", CommonUtil.MD5(edt_oldpwd.getText().toString()));
            paramsJson.put("NewPassword", CommonUtil.MD5(newpwd));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.PersonModiPasswordUrl, paramsJson,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject paramJson) {
                        try {
                            // Code 1 means success; any other code shows the server's Message as
                            // the toast.
                            int Code = paramJson.getInt("Code");
                            String Message = paramJson.getString("Message");
                            if (Code == 1) {
                                // The "Password" preference receives the new password as typed,
                                // not its hash.
                                PreferencesUtils.putString("Password", newpwd);
                                ToastUtil.showToast("修改密码成功");
                                // The screen only closes on success; on a rejected code or a
                                // failure the fields stay filled so the user can retry.
                                finish();
                            } else {
                                ToastUtil.showToast(Message);
                            }

                        } catch (JSONException e) {
                            // A reply missing Code or Message lands here and nothing is shown to
                            // the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Request errors show the message from VolleyClient as a toast and keep
                        // the screen open.
                        ToastUtil.showToast(msg);
                    }
                });
    }
}
