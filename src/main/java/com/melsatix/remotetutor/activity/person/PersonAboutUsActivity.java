/*
 * Shows text read from the about.txt asset in a text view, after choosing the phone or regular
 * layout and setting the title. The asset is read on a background thread, and the result or an
 * error message goes to the view through the inherited setText helper.
 */
package com.melsatix.remotetutor.activity.person;

import android.os.Bundle;
import android.widget.TextView;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

public class PersonAboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_account_users_s);
        } else {
            setContentView(R.layout.activity_account_users);
        }
        TitleUtils.initTitle(this, "公司介绍");

        final TextView text = (TextView) findViewById(R.id.account_txt_users);

        // Reading the asset off the main thread keeps the screen responsive while the file loads.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String userstring = FileUtil
                            .getStringFromStrem(getAssets().open("about.txt"));
                    setText(text, userstring);
                } catch (final Exception e) {
                    e.printStackTrace();
                    setText(text, "读取用户协议失败!");
                }
            }
        }).start();
    }
}
