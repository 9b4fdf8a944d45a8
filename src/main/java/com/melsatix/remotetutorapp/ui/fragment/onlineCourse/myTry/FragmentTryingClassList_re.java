/*
 * Shows a vertically scrolling, paginated list of ClassIngListDto entries for one subject, as a
 * tab page of FragmentTryingClass_re. initView reads the subject id from the "ID" argument. Each
 * first-page and next-page request to TryingClassPresenter sends that id. The BaseListView
 * callbacks pass the results unchanged to a TryingClassAdapter.
 */
package com.melsatix.remotetutorapp.ui.fragment.onlineCourse.myTry;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melsatix.remotetutor.activity.bean.ClassIngListDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.TryingClassAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseListFragment;
import com.melsatix.remotetutorapp.presenter.TryingClassPresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

/**
 * 文件描述：学生个人中心-正在试听课程列表
 */
public class FragmentTryingClassList_re extends BaseListFragment<TryingClassAdapter, TryingClassPresenter> implements BaseListView<ClassIngListDto> {

    private String subjectid;

    @Override
    protected TryingClassPresenter createPresenter() {
        return new TryingClassPresenter();
    }

    @Override
    public void initView() {
        // subjectid is the ChildItem id that FragmentTryingClass_re put under "ID"; without that
        // key the requests carry null.
        subjectid = getArguments().getString("ID");

        recyclerview = mRootView.findViewById(R.id.recyclerview);
        refreshlayout = mRootView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected TryingClassAdapter getContentAdapter() {
        // Built with 1, where FragmentTryRecentClassList_re passes 0, so both lists use one
        // adapter class with a different constructor value.
        return new TryingClassAdapter(1);
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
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
    public void setNewData(List<ClassIngListDto> dto) {
        adapter.setNewData(dto);
    }

    @Override
    public void addData(List<ClassIngListDto> dto) {
        adapter.addData(dto);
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
