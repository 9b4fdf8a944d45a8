/*
 * Shows the study courses of one subject as a vertical list of VideoCourseDetailInfo items by
 * filling in the hooks of BaseListFragment. The subject id comes from the "ID" argument in
 * initView and is passed to MyStudyCoursePresenter on both first-page and next-page requests.
 * Results replace the adapter's list through setNewData or are appended through addData.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.MyStudyCourseAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseListFragment;
import com.melsatix.remotetutorapp.presenter.MyStudyCoursePresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

/**
 * 我的学习课程
 */
public class FragmentMyStudyCourse_re extends BaseListFragment<MyStudyCourseAdapter, MyStudyCoursePresenter> implements BaseListView<VideoCourseDetailInfo> {
	private String subjectid;

	@Override
	protected MyStudyCoursePresenter createPresenter() {
		return new MyStudyCoursePresenter();
	}

	@Override
	public void initView() {
		// This must run before any request, because requestFirstData and requestMoreData both pass
		// subjectid.
		subjectid = getArguments().getString("ID");
		recyclerview = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
		refreshlayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshlayout);
	}

	@Override
	protected MyStudyCourseAdapter getContentAdapter() {
		return new MyStudyCourseAdapter();
	}

	@Override
	protected RecyclerView.LayoutManager setLayoutManager() {
		// A LinearLayoutManager built with only a context is vertical and not reversed, the same
		// layout the sibling lists ask for explicitly.
		return new LinearLayoutManager(getActivity());
	}

	@Override
	protected void requestFirstData() {
		mPresenter.requestFirstData(subjectid);
	}

	@Override
	protected void requestMoreData() {
		mPresenter.requestMoreData(subjectid);
	}

	@Override
	public void setNewData(List<VideoCourseDetailInfo> data) {
		adapter.setNewData(data);
	}

	@Override
	public void addData(List<VideoCourseDetailInfo> data) {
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
