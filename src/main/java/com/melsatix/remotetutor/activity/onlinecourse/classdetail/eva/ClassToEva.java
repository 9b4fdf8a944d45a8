/*
 * Shows the rating screen for one class lesson. The title, teacher and lesson IDs are read from
 * extras and passed to RatingControlView with the fixed type "2" and a true flag. Results of
 * activities started from this screen are handed on to that view.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail.eva;

import android.content.Intent;
import android.os.Bundle;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.widget.RatingControlView;
import com.melsatix.remotetutorapp.R;

/**
 * 我的评论
 */
public class ClassToEva extends BaseActivity{
	
	private RatingControlView ratView;
	private String TeacherAccountID,ClassLessonID,Title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(MyApplication.IsPhone){
			setContentView(R.layout.fragment_my_study_myclassroom_eva_s);
		}else{
			setContentView(R.layout.fragment_my_study_myclassroom_eva);
		}

		// Must run before initTitle and refreshData, which both read the fields it fills.
		initBundle();

		TitleUtils.initTitle(this, Title);

		ratView = (RatingControlView) findViewById(R.id.classeva_ratingControlView);
		ratView.refreshData("2", ClassLessonID,TeacherAccountID,true);
		
	}

	private void initBundle() {
		Bundle bundle = getIntent().getExtras();
		Title = bundle.getString("Title");
		TeacherAccountID = bundle.getString("TeacherAccountID");
		ClassLessonID = bundle.getString("ClassLessonID");
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is passed through unchanged; the null check only covers a result arriving
		// while ratView is unset.
		if (ratView!=null){
			ratView.setActivityResult(requestCode, resultCode, data);
		}

	}
}
