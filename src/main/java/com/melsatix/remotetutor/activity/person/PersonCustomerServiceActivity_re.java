/*
 * Customer service menu. It picks a phone or tablet layout from JarApplication.IsPhone. It then
 * wires the back button to close the screen and three text items to open the complaint, evaluation
 * and message screens through ActivityUtils.goActivity.
 */
package com.melsatix.remotetutor.activity.person;

import android.os.Bundle;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutorapp.R;

/**
 * 客户服务.
 */

public class PersonCustomerServiceActivity_re extends BaseActivity{
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(JarApplication.IsPhone? R.layout.activity_person_customer_service_s_re :
                R.layout.activity_person_customer_service_re);

        init();
    }

    private void init() {
        // Each lookup assumes the chosen layout defines the id. If one is missing, findViewById
        // returns null and this call throws.
        findViewById(R.id.menu_back).setOnClickListener(v->{
            finish();
        });
        findViewById(R.id.layout_customer_service).setOnClickListener(v->{
        });
        findViewById(R.id.tv_complaint).setOnClickListener(v->{
            ActivityUtils.goActivity(this,PersonalMyComplaintActivity_re.class);
        });
        findViewById(R.id.tv_comment).setOnClickListener(v->{
            ActivityUtils.goActivity(this,PersonalMyEvaluationActivity_re.class);
        });
        findViewById(R.id.tv_advice).setOnClickListener(v->{
            ActivityUtils.goActivity(this,PersonalMyMsgActivity_re.class);
        });
    }

}
