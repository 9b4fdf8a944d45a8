/*
 * Lists live classes for one subject under the filter bar supplied by BaseListFilterFragment.
 * initView enables the search, district, ranking and knowledge filters. Their current values
 * (knowledgeids, queryitemid, provinceid, cityid, districtid, querytext) are sent with the subject
 * id on every first-page and next-page request to ClassCoursePresenter. Results replace or extend
 * the adapter's list through setNewData and addData. Phones get the _s layout variant.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.ClassCourseAdapter;
import com.melsatix.remotetutorapp.base.functionfra.BaseListFilterFragment;
import com.melsatix.remotetutorapp.presenter.ClassCoursePresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

/**
 * 我的直播
 */
public class FragmentClassCourse_re extends BaseListFilterFragment<ClassCourseAdapter, ClassCoursePresenter> implements BaseListView<ClassListInfoDto> {
    private String subjectid;
    private ClassCourseAdapter mAdapter;

    @Override
    protected ClassCoursePresenter createPresenter() {
        return new ClassCoursePresenter();
    }

    @Override
    public int getLayoutId() {
        return MyApplication.IsPhone?R.layout.common_spring_recyclerview_s:R.layout.common_spring_recyclerview;
    }

    @Override
    public void initView() {
        // super.initView runs first, then the views are looked up, then the filters are set up.
        // subjectid is read before setKnowledgeFilter because that filter is scoped to it.
        super.initView();
        subjectid = getArguments().getString("ID");
        recyclerview = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        refreshlayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshlayout);
        setSearchFilter();
        setDistrictFilter();
        setComprehensiverRankingFilter();
        setKnowledgeFilter(subjectid);
    }

    @Override
    protected ClassCourseAdapter getContentAdapter() {
        return new ClassCourseAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void requestFirstData() {
        // The filter fields are read when the call is made, so a changed filter takes effect on
        // the next request. The argument order is the same as in requestMoreData.
        mPresenter.requestFirstData(subjectid, knowledgeids,queryitemid ,provinceid ,cityid, districtid, querytext);
    }

    @Override
    protected void requestMoreData() {
        mPresenter.requestMoreData(subjectid,knowledgeids,queryitemid, provinceid ,cityid,districtid,querytext);
    }

    @Override
    public void setNewData(List<ClassListInfoDto> data) {
        adapter.setNewData(data);
    }

    @Override
    public void addData(List<ClassListInfoDto> data) {
        adapter.addData(data);
    }
}
