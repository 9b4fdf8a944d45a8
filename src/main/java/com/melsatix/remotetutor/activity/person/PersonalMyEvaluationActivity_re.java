/*
 * Sets the evaluation layout, makes the back button finish the activity, and has RatingControlView
 * load the user's evaluations with an empty year and an empty month.
 */
package com.melsatix.remotetutor.activity.person;

import android.os.Bundle;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.widget.RatingControlView;
import com.melsatix.remotetutorapp.R;

/**
 * 我的评价
 */
public class PersonalMyEvaluationActivity_re extends BaseActivity
{

    private RatingControlView ratView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_comment_re);
        initView();
    }

    private void initView()
    {
        findViewById(R.id.menu_back).setOnClickListener(view -> finish());
        ratView = (RatingControlView) findViewById(R.id.ratingControlView);
        ratView.refreshDataMyEvaluation("", "");
    }


}
