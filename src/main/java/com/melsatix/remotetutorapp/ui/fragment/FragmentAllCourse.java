/*
 * Lists all courses of one subject in a vertical pull-to-refresh list; FragmentCommonCourse
 * creates it as a tab page when its type is 2. The subject id arrives under the "ID" argument and
 * is passed to AllCoursePresenter on both the first-page and next-page requests. Results come back
 * through setNewData, which replaces the adapter's list, and addData, which appends to it.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.AllMyCourseAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseListFragment;
import com.melsatix.remotetutorapp.presenter.AllCoursePresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

/**
 * 所有课程
 */
public class FragmentAllCourse extends BaseListFragment<AllMyCourseAdapter, AllCoursePresenter> implements BaseListView<ClassListInfoDto> {
	/**
	 * Read from the fragment arguments in initView, so arguments must be set before the view is
	 * built, as FragmentCommonCourse does. It is null if the bundle holds no "ID" string.
	 */
	private String subjectid;

	@Override
	protected AllCoursePresenter createPresenter() {
		return new AllCoursePresenter();
	}

	@Override
	public void initView() {
		subjectid = getArguments().getString("ID");
		recyclerview = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
		refreshlayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshlayout);
		adapter = new AllMyCourseAdapter();
	}

	@Override
	protected AllMyCourseAdapter getContentAdapter() {
		return new AllMyCourseAdapter();
	}

	@Override
	protected RecyclerView.LayoutManager setLayoutManager() {
		return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
	}

	@Override
	protected void requestFirstData() {
		// subjectid must already be set by initView when this runs.
		mPresenter.requestFirstData(subjectid);
	}

	@Override
	protected void requestMoreData() {
		mPresenter.requestMoreData(subjectid);
	}

	@Override
	public void setNewData(List<ClassListInfoDto> data) {
		adapter.setNewData(data);
	}

	@Override
	public void addData(List<ClassListInfoDto> data) {
		adapter.addData(data);
	}

	@Override
	protected boolean autoRefresh() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.common_spring_recyclerview;
	}
}
