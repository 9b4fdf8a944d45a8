/*
 * Shows a vertically scrolling, paginated list of ClassAnswerMineDto items for one class and one
 * status. AnswerMineFragment supplies both values as the "ClassID" and "Status" arguments, and
 * initView stores them. Each first-page or next-page request to ClassAnswerMinePresenter sends the
 * pair, so one tab asks for status "1" and the other for "2,3". Results come back through the
 * BaseListView callbacks and go to ClassAnswerMineAdapter unchanged.
 */
package com.melsatix.remotetutorapp.ui.fragment.onlineCourse.ClassCourseAnswer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melsatix.remotetutor.activity.bean.ClassAnswerMineDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.ClassAnswerMineAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseListFragment;
import com.melsatix.remotetutorapp.presenter.ClassAnswerMinePresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.List;

public class AnswerMineListFragment extends BaseListFragment<ClassAnswerMineAdapter, ClassAnswerMinePresenter> implements BaseListView<ClassAnswerMineDto> {

    private String classID;
    private String status;


    @Override
    protected ClassAnswerMinePresenter createPresenter() {
        return new ClassAnswerMinePresenter();
    }

    @Override
    public void initView() {
        classID = getArguments().getString("ClassID");
        // Arguments must be present before initView runs. A missing "Status" key leaves status
        // null, and that null is then sent with every request.
        status = getArguments().getString("Status");

        // These fill fields inherited from BaseListFragment, taken from the layout named by
        // getLayoutId.
        recyclerview = mRootView.findViewById(R.id.recyclerview);
        refreshlayout = mRootView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected ClassAnswerMineAdapter getContentAdapter() {
        return new ClassAnswerMineAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

    }

    @Override
    protected void requestFirstData() {
        mPresenter.requestFirstData(classID, status);
    }

    @Override
    protected void requestMoreData() {
        mPresenter.requestMoreData(classID, status);
    }

    @Override
    public void setNewData(List<ClassAnswerMineDto> dto) {
        adapter.setNewData(dto);
    }

    @Override
    public void addData(List<ClassAnswerMineDto> dto) {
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
