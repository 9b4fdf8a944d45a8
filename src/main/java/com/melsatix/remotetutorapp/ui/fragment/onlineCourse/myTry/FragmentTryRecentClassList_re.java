/*
 * Shows a vertically scrolling, paginated list of ClassIngListDto entries for one subject, used as
 * a tab page by FragmentTryRecentClass_re. The subject id comes from the "ID" argument, and
 * initView stores it. Each first-page and next-page request to TryRecentClassPresenter sends that
 * id. Results come through the BaseListView callbacks and go unchanged to a TryingClassAdapter.
 */
package com.melsatix.remotetutorapp.ui.fragment.onlineCourse.myTry;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melsatix.remotetutor.activity.bean.ClassIngListDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.TryingClassAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseListFragment;
import com.melsatix.remotetutorapp.presenter.TryRecentClassPresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

/**
 * 文件描述：学生个人中心-正在最近试听课程列表
 */
public class FragmentTryRecentClassList_re extends BaseListFragment<TryingClassAdapter, TryRecentClassPresenter> implements BaseListView<ClassIngListDto> {

    private String subjectid;

    @Override
    protected TryRecentClassPresenter createPresenter() {
        return new TryRecentClassPresenter();
    }

    @Override
    public void initView() {
        // The "ID" key holds the ChildItem id that FragmentTryRecentClass_re set; if the key is
        // missing, subjectid stays null and the requests carry null.
        subjectid = getArguments().getString("ID");

        recyclerview = mRootView.findViewById(R.id.recyclerview);
        refreshlayout = mRootView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected TryingClassAdapter getContentAdapter() {
        // Built with 0, where FragmentTryingClassList_re passes 1, so the two lists share one
        // adapter class with a different constructor value.
        return new TryingClassAdapter(0);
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
