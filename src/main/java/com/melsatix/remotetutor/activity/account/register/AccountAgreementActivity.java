/*
 * Shows one of three bundled agreement texts, chosen by the integer "ReadType" extra of the
 * launching intent, in a phone or tablet layout picked by MyApplication.IsPhone. initBundle must
 * run before initData, which branches on the stored readType to set a matching title and load the
 * text from an asset file.
 */
package com.melsatix.remotetutor.activity.account.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

public class AccountAgreementActivity extends BaseActivity {
    /**
     * Only 0, 1 and 2 select a title and asset; any other value leaves both the title and the text
     * view unset.
     */
    private int readType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_account_users_s);
        } else {
            setContentView(R.layout.activity_account_users);
        }
        initBundle();
        initData();
    }

    private void initBundle() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, so a plain launch shows the "agrement.txt" asset.
        readType = intent.getIntExtra("ReadType", 0);
    }

    private void initData() {
        if (readType == 0) {
            TitleUtils.initTitle(this, "注册-用户协议");
        } else if (readType == 1) {
            TitleUtils.initTitle(this, "充值协议");
        } else if (readType == 2) {
            TitleUtils.initTitle(this, "隐私政策和用户协议");
        }
        TextView et = findViewById(R.id.account_txt_users);
        if (readType == 0) {
            try {
                setText(et, FileUtil.getStringFromStrem(this.getAssets().open("agrement.txt")));
            } catch (Exception e) {
                e.printStackTrace();
                setText(et, "读取用户协议失败!");
            }
        } else if (readType == 1) {
            try {
                setText(et, FileUtil.getStringFromStrem(this.getAssets().open("recharge.txt")));
            } catch (Exception e) {
                e.printStackTrace();
                setText(et, "读取充值协议失败!");
            }
        } else if (readType == 2) {
            try {
                setText(et, FileUtil.getStringFromStrem(this.getAssets().open("protocol.txt")));
            } catch (Exception e) {
                e.printStackTrace();
                setText(et, "读取隐私政策和用户协议失败!");
            }
        }
    }

}
