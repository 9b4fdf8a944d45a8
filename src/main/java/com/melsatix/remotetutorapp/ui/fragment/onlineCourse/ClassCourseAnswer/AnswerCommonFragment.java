/*
 * Shows a vertically scrolling, paginated list of ClassAnswerCommonDto items for one class, inside
 * the common_spring_recyclerview layout. The class id comes from the "ClassID" argument, which
 * ClassCourseAnswerFragment sets for its first tab. initView stores the id, and every first-page
 * and next-page request to ClassAnswerCommonPresenter sends that same id. Results come back
 * through the BaseListView callbacks and go to ClassAnswerCommonAdapter unchanged.
 */
package com.melsatix.remotetutorapp.ui.fragment.onlineCourse.ClassCourseAnswer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melsatix.remotetutor.activity.bean.ClassAnswerCommonDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.ClassAnswerCommonAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseListFragment;
import com.melsatix.remotetutorapp.presenter.ClassAnswerCommonPresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

public class AnswerCommonFragment extends BaseListFragment<ClassAnswerCommonAdapter, ClassAnswerCommonPresenter> implements BaseListView<ClassAnswerCommonDto> {

    private String classID;

    @Override
    protected ClassAnswerCommonPresenter createPresenter() {
        return new ClassAnswerCommonPresenter();
    }

    @Override
    public void initView() {
        // Arguments must be set before this runs; with none, getArguments() returns null and this
        // line throws.
        classID = getArguments().getString("ClassID");
        // Both views come from the inflated layout named by getLayoutId and fill fields inherited
        // from BaseListFragment.
        recyclerview = mRootView.findViewById(R.id.recyclerview);
        refreshlayout = mRootView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected ClassAnswerCommonAdapter getContentAdapter() {
        return new ClassAnswerCommonAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void requestFirstData() {
        mPresenter.requestFirstData(classID);
    }

    @Override
    protected void requestMoreData() {
        mPresenter.requestMoreData(classID);
    }

    @Override
    public void setNewData(List<ClassAnswerCommonDto> dto) {
        adapter.setNewData(dto);
    }

    @Override
    public void addData(List<ClassAnswerCommonDto> dto) {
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
