/*
 * Collects a nickname as the first registration step. The field is prefilled from the saved
 * KeysPref.Name preference. Next trims the input, rejects it when it is empty or when
 * RegexUtil.checkSpecificSymbol matches, and otherwise opens AccountLearningPeriodActivity with a
 * "nickname" extra.
 */
package com.melsatix.remotetutor.activity.account.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.miratra.util.ActivityUtils;
import com.miratra.util.RegexUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

/**
 * @see 注册-填写昵称
 */
public class AccountNickNameActivity extends BaseActivity {


    private EditText edt_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_account_nick_name_s);
        } else {
            setContentView(R.layout.activity_account_nick_name);
        }
        TitleUtils.initTitle(this, "注册-填写昵称");
        initView();
    }

    private void initView() {

        edt_name = (EditText) findViewById(R.id.account_regist_edt_name);
        // When no name is saved, the field starts with the empty default.
        edt_name.setText(PreferencesUtils.getString(KeysPref.Name, ""));
        findViewById(R.id.account_regist_btnnick_next).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Trimming comes before the empty check, so input made only of spaces counts as
                // empty.
                String nickname = edt_name.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtil.showToast("输入昵称不能为空");
                } else {
                    // Input that checkSpecificSymbol flags is refused with a toast saying a comma
                    // is not allowed, and no screen is opened.
                    if (RegexUtil.checkSpecificSymbol(nickname)) {
                        ToastUtil.showToast("输入昵称不能含,号");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("nickname", nickname);
                    ActivityUtils.goActivity(AccountNickNameActivity.this, AccountLearningPeriodActivity.class,bundle);
                }
            }
        });

    }

}
