/*
 * Shows a vertical, pull-to-refresh list of ClassListInfoDto items by filling in the hooks of
 * BaseListFragment. Those hooks are the views, the adapter, the layout manager, and two request
 * methods: one for the first page and one for the next page. MyLmenZChuangPresenter reports back
 * through setNewData, which replaces the list, and addData, which appends to it. This fragment
 * keeps no page number of its own, so paging state lives in the presenter or the base class.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.LongmenZChuangAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseListFragment;
import com.melsatix.remotetutorapp.presenter.MyLmenZChuangPresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

/**
 * 我的联报
 */


public class FraMyZhongKaoYingCls extends BaseListFragment<LongmenZChuangAdapter, MyLmenZChuangPresenter> implements BaseListView<ClassListInfoDto> {


    @Override
    protected MyLmenZChuangPresenter createPresenter() {
        return new MyLmenZChuangPresenter();
    }


    @Override
    public void initView() {
        // Both views are looked up in mRootView, so this needs the common_spring_recyclerview
        // layout from getLayoutId to be inflated already.
        recyclerview = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        refreshlayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected LongmenZChuangAdapter getContentAdapter() {
        // The adapter is stored in the adapter field as well as returned, because setNewData and
        // addData write through that field. setIsFromLMCourse is applied before the adapter is
        // handed out.
        this.adapter = new LongmenZChuangAdapter();
        this.adapter.setIsFromLMCourse();
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void requestFirstData() {
        // First and further pages use two separate presenter calls, and neither passes a page or
        // filter value.
        mPresenter.requestFirstZhongKaoYingCls();
    }

    @Override
    protected void requestMoreData() {
        mPresenter.requestMoreZhongKaoYingCls();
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
