/*
 * Shows FragmentQuestionHelpTeacher_re inside layout_container and passes all of this activity's
 * intent extras to it as arguments.
 */
package com.melsatix.remotetutor.activity.homework.activity;

import android.os.Bundle;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.homework.fragment.FragmentQuestionHelpTeacher_re;
import com.melsatix.remotetutorapp.R;

public class QuestionHelpActivity_re extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_help_re);
		
		FragmentQuestionHelpTeacher_re frag = new FragmentQuestionHelpTeacher_re();
		// Passes the extras bundle itself, which is null when the intent has no extras.
		frag.setArguments(getIntent().getExtras());
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.layout_container, frag)
		.commit();
	}

}
