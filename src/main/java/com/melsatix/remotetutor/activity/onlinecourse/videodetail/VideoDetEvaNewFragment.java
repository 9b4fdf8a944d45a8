/*
 * Shows the ratings for a course or a course title in a RatingControlView that makes up the whole
 * view. On its single lazy load the IDs come from the arguments, and a non-empty CourseTitleID
 * wins over CourseID. setData also lets the host supply the course ID, teacher ID and ShowEva
 * after creation and reload straight away. Activity results are passed on to the view.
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

public class VideoDetEvaNewFragment extends BaseFragment {
	private String CourseID;
	private String CourseTitleID;
	private boolean ShowEva;
	private String TeacherAccountID;
	private RatingControlView ratView;

	private void initBundle() {
		Bundle bundle = getArguments();
		// ShowEva is taken from the arguments only when CourseID is present there.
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
		if (!TextUtils.isEmpty(CourseTitleID)){
			ratView.refreshVideoCourseData(CourseTitleID, false);
		}else if (!TextUtils.isEmpty(CourseID)){
			ratView.refreshData("4", CourseID, TeacherAccountID, ShowEva);
		}
		isHasLoad = true;
	}

	/**
	 * ratView is used directly, so onCreateView must already have run. A CourseTitleID taken from
	 * the arguments still wins over the CourseID passed here. Setting isHasLoad stops a later
	 * LazyLoad from reloading and overwriting these values with argument values.
	 */
	public void setData(String CourseID, String TeacherAccountID, boolean showEva){
		this.CourseID = CourseID;
		this.TeacherAccountID = TeacherAccountID;
		this.ShowEva = showEva;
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
		// Each view creation builds a new RatingControlView and clears isHasLoad, so the next
		// successful LazyLoad reads the arguments again. It overwrites only the fields whose keys
		// are present, and the teacher ID is always overwritten.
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
