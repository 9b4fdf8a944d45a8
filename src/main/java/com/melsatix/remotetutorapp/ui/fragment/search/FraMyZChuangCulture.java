/*
 * Shows a vertical list of class entries that fills itself when opened, using the same adapter
 * type and presenter class as FraMyLongmenCls but asking MyLmenZChuangPresenter for ZChuang
 * culture pages instead. Results come back through setNewData, which replaces the adapter's rows,
 * and addData, which appends a further page.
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

public class FraMyZChuangCulture extends BaseListFragment<LongmenZChuangAdapter, MyLmenZChuangPresenter>implements BaseListView<ClassListInfoDto> {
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
        // recyclerview and refreshlayout are inherited fields looked up in
        // common_spring_recyclerview, the layout getLayoutId returns.
        recyclerview=mRootView.findViewById(R.id.recyclerview);
        refreshlayout=mRootView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected LongmenZChuangAdapter getContentAdapter() {
        // Unlike FraMyLongmenCls, the adapter is returned without the setIsFromLMCourse flag.
        return new LongmenZChuangAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
    }

    @Override
    protected void requestFirstData() {
        // Asks for the first page; requestMoreData asks the same presenter for the following one.
        mPresenter.requestFirstZChuangCulture();
    }

    @Override
    protected void requestMoreData() {
        mPresenter.requestMoreZChuangCulture();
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
