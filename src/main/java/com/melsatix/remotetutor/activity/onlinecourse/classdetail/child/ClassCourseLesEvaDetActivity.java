/*
 * Shows the lesson evaluation screen: it reads the lesson and teacher ids from the intent and
 * hands them to the rating widget in the layout.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail.child;

import android.os.Bundle;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.widget.RatingControlView;
import com.melsatix.remotetutorapp.R;

/***
 *课时评价
 */
public class ClassCourseLesEvaDetActivity extends BaseActivity
{
    private String ClassLessonID;
    private String TeacherAccountID;
    private String LessonTitle;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Layout choice follows the same phone flag as the other screens, and both variants must
        // contain ratingControlView.
        if (MyApplication.IsPhone)
        {
            setContentView(R.layout.activity_common_list_toeva_s);
        }
        else
        {
            setContentView(R.layout.activity_common_list_toeva);
        }
        initBundle();
        initView();
    }

    private void initBundle()
    {
        // Extras must be present; getExtras() is null for an intent started without any, and these
        // calls would then throw.
        ClassLessonID = getIntent().getExtras().getString("ClassLessonID");
        TeacherAccountID = getIntent().getExtras().getString("TeacherAccountID");
        LessonTitle = getIntent().getExtras().getString("LessonTitle");
    }

    private void initView()
    {
        TitleUtils.initTitle(this, "课时评价");

        RatingControlView ratingControlView = findViewById(R.id.ratingControlView);
        // All remaining work goes to refreshData, called with a fixed first argument "2", the two
        // ids and false.
        ratingControlView.refreshData("2", ClassLessonID, TeacherAccountID, false);
    }
}
