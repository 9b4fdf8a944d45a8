/*
 * Shows the self-created course list from LmenZChuangPresenter in a vertical RecyclerView.
 * initView sets up the adapter, initData asks the presenter once for courses, and the presenter
 * replies through getCourse with data or through loadError on failure.
 */
package com.melsatix.remotetutorapp.ui.fragment.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.ClassCourseAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseMvpFragment;
import com.melsatix.remotetutorapp.presenter.LmenZChuangPresenter;
import com.melsatix.remotetutorapp.view.LmenZChuangCourseView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * desc:
 * 自创课程
 */
public class FraZChuangCulture extends BaseMvpFragment<LmenZChuangPresenter> implements LmenZChuangCourseView {
    /**
     * Filled through ButterKnife rather than findViewById, which is why useButterKnife returns
     * true.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    ClassCourseAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        adapter = new ClassCourseAdapter();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.requestZChuang();
    }

    @Override
    protected LmenZChuangPresenter createPresenter() {
        return new LmenZChuangPresenter();
    }

    @Override
    public void getCourse(List<ClassListInfoDto> data) {
        adapter.setNewData(data);
    }

    @Override
    public void loadError() {
        // An empty list replaces any earlier rows, so a failed load shows nothing rather than
        // stale courses.
        adapter.setNewData(new ArrayList<>());
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_recyclerview;
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }
}
