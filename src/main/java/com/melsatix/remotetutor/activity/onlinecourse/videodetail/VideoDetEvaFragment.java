/*
 * Shows the ratings for a course or a course title inside a RatingControlView, which is the
 * fragment's whole view. On its single lazy load it reads the IDs from the arguments. A non-empty
 * CourseTitleID takes precedence and loads title-level data; otherwise a non-empty CourseID loads
 * course data with the teacher ID and ShowEva. Activity results are passed on to the view.
 */
package com.melsatix.remotetutor.activity.onlinecourse.videodetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.widget.RatingControlView;

public class VideoDetEvaFragment extends BaseFragment {
	private String CourseID;
	private String CourseTitleID;
	private boolean ShowEva;
	private String TeacherAccountID;
	private RatingControlView ratView;

	private void initBundle() {
		Bundle bundle = getArguments();
		// ShowEva is read only when CourseID is present, so it stays false otherwise.
		if (bundle.containsKey("CourseID")) {
			CourseID = bundle.getString("CourseID", "");
			ShowEva = bundle.getBoolean("ShowEva");
		}
		if (bundle.containsKey("CourseTitleID")) {
			CourseTitleID = bundle.getString("CourseTitleID", "");
		}
		TeacherAccountID = bundle.getString("TeacherAccountID", "");
	}

	@Override
	protected void LazyLoad() {
		if (!isPrepared || !isVisible || isHasLoad) {
			return;
		}
		// 加载数据
		initBundle();
		// When both IDs are empty nothing is requested, yet isHasLoad is still set, so this view
		// will not try again.
		if (!TextUtils.isEmpty(CourseTitleID)){
			ratView.refreshVideoCourseData(CourseTitleID, false);
		}else if (!TextUtils.isEmpty(CourseID)){
			ratView.refreshData("4", CourseID, TeacherAccountID, ShowEva);
		}
		isHasLoad = true;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		ratView = new RatingControlView(getActivity());
		isPrepared = true;
		isHasLoad = false;
		LazyLoad();
		return ratView;
	}

	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		// ratView is null until onCreateView runs, and results that arrive before then are
		// dropped.
		if (ratView != null) {
			ratView.setActivityResult(requestCode, resultCode, data);
		}
	}
}
