/*
 * Shows the user's class entries in a vertical list that fills itself when opened, with first-page
 * and next-page loads handed to MyLmenZChuangPresenter's Longmen requests. The presenter reports
 * back through setNewData, which replaces the adapter's rows, and addData, which appends a page.
 * The recyclerview, refreshlayout and adapter fields are inherited from BaseListFragment and
 * shared with it.
 */
package com.melsatix.remotetutorapp.ui.fragment.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.LongmenZChuangAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseListFragment;
import com.melsatix.remotetutorapp.presenter.MyLmenZChuangPresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

public class FraMyLongmenCls extends BaseListFragment<LongmenZChuangAdapter,MyLmenZChuangPresenter>implements BaseListView<ClassListInfoDto> {
    @Override
    protected MyLmenZChuangPresenter createPresenter() {
        return new MyLmenZChuangPresenter();
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    public void initView() {
        // Both ids must exist in common_spring_recyclerview, the layout getLayoutId returns, or
        // these lookups come back null.
        recyclerview=mRootView.findViewById(R.id.recyclerview);
        refreshlayout=mRootView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected LongmenZChuangAdapter getContentAdapter() {
        // The new adapter is also kept in the adapter field, which setNewData and addData write
        // to, and it is flagged with setIsFromLMCourse before being handed back.
        adapter=new LongmenZChuangAdapter();
        adapter.setIsFromLMCourse();
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
    }

    @Override
    protected void requestFirstData() {
        mPresenter.requestFirstLongmenCls();
    }

    @Override
    protected void requestMoreData() {
        mPresenter.requestMoreLongmenCls();
    }

    @Override
    public void setNewData(List<ClassListInfoDto> dtos) {
        adapter.setNewData(dtos);
    }

    @Override
    public void addData(List<ClassListInfoDto> dtos) {
        adapter.addData(dtos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_spring_recyclerview;
    }
}
