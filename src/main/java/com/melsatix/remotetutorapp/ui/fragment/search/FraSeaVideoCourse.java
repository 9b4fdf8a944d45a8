/*
 * Lists video courses matching a search query in a two-column grid, with paging driven by
 * BaseListFragment and VideoCoursePresenter. The base class calls requestFirstData and
 * requestMoreData, which pass the query text to the presenter. The presenter answers through
 * setNewData for a first page and addData for further pages. refreshQueryText swaps the query and
 * restarts from the first page.
 */
package com.melsatix.remotetutorapp.ui.fragment.search;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.VideoCourseAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseListFragment;
import com.melsatix.remotetutorapp.presenter.VideoCoursePresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FraSeaVideoCourse extends BaseListFragment<VideoCourseAdapter, VideoCoursePresenter> implements BaseListView<VideoCourseDetailInfo> {
    private VideoCourseAdapter mAdapter;
    private String querytext;

    @Override
    protected VideoCoursePresenter createPresenter() {
        return new VideoCoursePresenter();
    }

    @Override
    public int getLayoutId() {
        return MyApplication.IsPhone ? R.layout.common_spring_recyclerview_s : R.layout.common_spring_recyclerview;
    }

    @Override
    public void initView() {
        super.initView();
        // The query comes from the fragment arguments, which must be present or this call throws.
        querytext = getArguments().getString("querytext");
        recyclerview = mRootView.findViewById(R.id.recyclerview);
        refreshlayout = mRootView.findViewById(R.id.refreshlayout);
        adapter = new VideoCourseAdapter();

    }

    @Override
    public void initData() {
        super.initData();
        requestFirstData();
    }

    @Override
    protected VideoCourseAdapter getContentAdapter() {

        return new VideoCourseAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
    }

    public void refreshQueryText(String querytext) {
        this.querytext = querytext;
        requestFirstData();
    }

    @Override
    protected void requestFirstData() {
        // The six empty strings leave every filter except the query text unset.
        mPresenter.requestFirstData("", "", "", "", "", "", querytext);
        // Each first-page request, including one from refreshQueryText, also posts a
        // "homePageSearch" event carrying true to the default EventBus.
        EventBusModel eventBusModel = new EventBusModel("homePageSearch", true);
        EventBus.getDefault().post(eventBusModel);
    }

    @Override
    protected void requestMoreData() {
        mPresenter.requestMoreData("", "", "", "", "", "", querytext);
    }

    @Override
    public void setNewData(List<VideoCourseDetailInfo> data) {
        adapter.setNewData(data);
    }

    @Override
    public void addData(List<VideoCourseDetailInfo> data) {
        adapter.addData(data);
    }
}
