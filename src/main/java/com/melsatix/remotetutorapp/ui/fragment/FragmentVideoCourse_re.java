/*
 * Lists the video courses of one subject in a two-column grid, with search, knowledge, district
 * and ranking filters above it. The subject id is read once from the arguments under "ID" and is
 * sent with the inherited filter values on every first-page and next-page request. The presenter
 * hands results back through setNewData, which replaces the list, and addData, which appends the
 * next page.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.VideoCourseAdapter;
import com.melsatix.remotetutorapp.base.functionfra.BaseListFilterFragment;
import com.melsatix.remotetutorapp.presenter.VideoCoursePresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

// 视频课程
public class FragmentVideoCourse_re extends BaseListFilterFragment<VideoCourseAdapter, VideoCoursePresenter> implements BaseListView<VideoCourseDetailInfo> {


    private String subjectid;


    private VideoCourseAdapter mAdapter;

    @Override
    protected VideoCoursePresenter createPresenter() {
        return new VideoCoursePresenter();
    }

    @Override
    public int getLayoutId() {
        // Picks the phone or the larger-screen layout; both must contain the recyclerview and
        // refreshlayout ids used below.
        return MyApplication.IsPhone ? R.layout.common_spring_recyclerview_s : R.layout.common_spring_recyclerview;
    }

    @Override
    public void initView() {
        super.initView();
        // The fragment must be created with arguments holding "ID"; with no arguments
        // getArguments() returns null and this line throws.
        subjectid = getArguments().getString("ID");

        recyclerview = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        refreshlayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshlayout);

        adapter = new VideoCourseAdapter();


        // Runs after subjectid is set because the knowledge filter is built from it.
        setSearchFilter();
        setKnowledgeFilter(subjectid);
        setDistrictFilter();
        setComprehensiverRankingFilter();

    }

    @Override
    protected VideoCourseAdapter getContentAdapter() {
        return new VideoCourseAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {

        return new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

    }

    @Override
    protected void requestFirstData() {
        // Each filter field holds whatever the filter bars last set; requestMoreData sends the
        // same values so later pages keep the same filtering.
        mPresenter.requestFirstData(subjectid, knowledgeids, queryitemid, provinceid, cityid, districtid, querytext);
    }

    @Override
    protected void requestMoreData() {
        mPresenter.requestMoreData(subjectid, knowledgeids, queryitemid, provinceid, cityid, districtid, querytext);

    }

    @Override
    protected boolean autoRefresh() {
        // The base class does not refresh on its own here, so a first request depends on the base
        // class's filter handling.
        return false;
    }

    @Override
    public void setNewData(List<VideoCourseDetailInfo> list) {

        adapter.setNewData(list);
    }

    @Override
    public void addData(List<VideoCourseDetailInfo> list) {
        adapter.addData(list);
    }
}
