/*
 * Lists the open-class history for one subject in a vertical list. It shares
 * OpenClassCoursePresenter with FragmentOpenClassCourseLesson_re but calls its history methods,
 * requestHistoryFirstData and requestHistoryMoreData, with the subject id from the "ID" argument.
 * Results come back as OpenClassLessonInfoDto lists and replace or extend the OpenHistoryAdapter's
 * contents.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melsatix.remotetutor.activity.bean.OpenClassLessonInfoDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.OpenHistoryAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseListFragment;
import com.melsatix.remotetutorapp.presenter.OpenClassCoursePresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

/**
 * 公开课听课记录
 */
public class FragmentOpenClassHistory_re extends BaseListFragment<OpenHistoryAdapter, OpenClassCoursePresenter> implements BaseListView<OpenClassLessonInfoDto> {
	private String subjectid;

	@Override
	protected OpenClassCoursePresenter createPresenter() {
		return new OpenClassCoursePresenter();
	}

	@Override
	public void initView() {
		// super.initView runs before the views are looked up, and subjectid must be set before any
		// request is made.
		super.initView();
		subjectid = getArguments().getString("ID");
		recyclerview = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
		refreshlayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshlayout);
	}


	@Override
	protected OpenHistoryAdapter getContentAdapter() {
		return new OpenHistoryAdapter();
	}

	@Override
	protected RecyclerView.LayoutManager setLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	@Override
	protected void requestFirstData() {
		// This uses the history pair of presenter methods rather than requestFirstData and
		// requestMoreData.
		mPresenter.requestHistoryFirstData(subjectid);
	}

	@Override
	protected void requestMoreData() {
		mPresenter.requestHistoryMoreData(subjectid);
	}

	@Override
	public void setNewData(List<OpenClassLessonInfoDto> data) {
		adapter.setNewData(data);
	}

	@Override
	public void addData(List<OpenClassLessonInfoDto> data) {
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
