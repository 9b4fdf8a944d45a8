/*
 * Shows open-class lessons for one subject in a two-column grid under the filter bar of
 * BaseListFilterFragment. initView enables the search, district, ranking and knowledge filters,
 * the last scoped to the subject id from the "ID" argument. Both request methods send the fixed
 * first value "0", the subject id, and the current knowledge, province, city, district and search
 * values to OpenClassCoursePresenter.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.OpenClassLessonInfoDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.OpenClassCourseAdapter;
import com.melsatix.remotetutorapp.base.functionfra.BaseListFilterFragment;
import com.melsatix.remotetutorapp.presenter.OpenClassCoursePresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

/**
 * 公开课课程
 */
public class FragmentOpenClassCourseLesson_re extends BaseListFilterFragment<OpenClassCourseAdapter, OpenClassCoursePresenter> implements BaseListView<OpenClassLessonInfoDto> {
	private String subjectid;

	@Override
	protected OpenClassCoursePresenter createPresenter() {
		return new OpenClassCoursePresenter();
	}

	@Override
	public int getLayoutId() {
		return MyApplication.IsPhone?R.layout.common_spring_recyclerview_s:R.layout.common_spring_recyclerview;
	}

	@Override
	public void initView() {
		super.initView();
		// Read after super.initView and before setKnowledgeFilter, which needs it.
		subjectid = getArguments().getString("ID");
		recyclerview = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
		refreshlayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshlayout);
		setSearchFilter();
		setDistrictFilter();
		setComprehensiverRankingFilter();
		setKnowledgeFilter(subjectid);
	}


	@Override
	protected OpenClassCourseAdapter getContentAdapter() {
		return new OpenClassCourseAdapter();
	}

	@Override
	protected RecyclerView.LayoutManager setLayoutManager() {
		// Two columns, vertical, not reversed. Each OpenClassLessonInfoDto takes one cell, so ten
		// items fill five rows.
		return new GridLayoutManager(getActivity(),2,GridLayoutManager.VERTICAL,false);
	}

	@Override
	protected void requestFirstData() {
		// Unlike FragmentClassCourse_re, this request does not send queryitemid.
		mPresenter.requestFirstData("0",subjectid,knowledgeids,provinceid ,cityid,districtid, querytext);
	}

	@Override
	protected void requestMoreData() {
		mPresenter.requestMoreData("0",subjectid,knowledgeids,provinceid ,cityid,districtid, querytext);
	}

	@Override
	public void setNewData(List<OpenClassLessonInfoDto> data) {
		adapter.setNewData(data);
	}

	@Override
	public void addData(List<OpenClassLessonInfoDto> data) {
		adapter.addData(data);
	}
}
