/*
 * Shows class course search results for a query string, with ClassCoursePresenter doing the paged
 * loading and ClassCourseAdapter the display. The query is read from the fragment arguments when
 * the view is built. It can later be replaced through refreshQueryText, which reloads from the
 * first page. Each request passes only querytext, with the six other arguments left empty, and
 * results arrive through setNewData (replace) or addData (append).
 */
package com.melsatix.remotetutorapp.ui.fragment.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.ClassCourseAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseListFragment;
import com.melsatix.remotetutorapp.presenter.ClassCoursePresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

public class FraSeaClassCourse extends BaseListFragment<ClassCourseAdapter, ClassCoursePresenter> implements BaseListView<ClassListInfoDto> {
    private String querytext;

    @Override
    protected ClassCoursePresenter createPresenter() {
        return new ClassCoursePresenter();
    }

    public int getLayoutId(){
        // The _s layout is used when MyApplication.IsPhone is true; either layout must contain the
        // recyclerview and refreshlayout ids.
        return MyApplication.IsPhone?R.layout.common_spring_recyclerview_s:R.layout.common_spring_recyclerview;
    }

    @Override
    public void initView() {
        super.initView();
        // A missing "querytext" key leaves querytext null, and getArguments() is null when no
        // bundle was set, so the fragment must be created with one.
        querytext = getArguments().getString("querytext");
        recyclerview=mRootView.findViewById(R.id.recyclerview);
        refreshlayout=mRootView.findViewById(R.id.refreshlayout);
    }

    @Override
    public void initData() {
        super.initData();
        requestFirstData();
    }

    @Override
    protected ClassCourseAdapter getContentAdapter() {
        return new ClassCourseAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
    }

    public void refreshQueryText(String text){
        // The text is stored before the request so that later load-more calls keep using the same
        // query.
        this.querytext = text;
        requestFirstData();

    }

    @Override
    protected void requestFirstData() {
        mPresenter.requestFirstData("","","","","","",querytext);
    }

    @Override
    protected void requestMoreData() {
        mPresenter.requestMoreData("","","","","","",querytext);
    }

    @Override
    public void setNewData(List<ClassListInfoDto> dtos) {
        adapter.setNewData(dtos);
    }

    @Override
    public void addData(List<ClassListInfoDto> dtos) {
        adapter.addData(dtos);
    }
}
