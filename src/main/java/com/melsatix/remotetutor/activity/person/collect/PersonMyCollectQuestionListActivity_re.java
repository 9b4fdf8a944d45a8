/*
 * Builds a refreshable list screen for one course. Although the class name ends in Activity, it
 * extends BaseFragment. newInstance stores the course id in the arguments and onCreate reads it
 * back. onCreateView inflates the layout and passes the found views to initView, which adds row
 * spacing, a vertical layout manager, a refresh header and footer, and refresh and load-more
 * listeners.
 */
package com.melsatix.remotetutor.activity.person.collect;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.apps.brushes.JarApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miratra.widget.DividerLine;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.homework.bean.Exercises;
import com.melsatix.remotetutorapp.R;

import java.util.LinkedList;
import java.util.List;

public class PersonMyCollectQuestionListActivity_re extends BaseFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshlayout;
    private List<Exercises> questions = new LinkedList<>();

    /**
     * This is null when the fragment was created without arguments; it is set only from the
     * "courseId" argument.
     */
    private String courseId;

    /**
     * The "courseId" key written here is the one onCreate reads, so the two must stay in step.
     */
    public static PersonMyCollectQuestionListActivity_re newInstance(String courseId) {
        PersonMyCollectQuestionListActivity_re fragment = new PersonMyCollectQuestionListActivity_re();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getString("courseId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is inflated on each call, and initView runs again each time on the new views.
        View view = inflater.inflate(R.layout.activity_person_mycollect_question_list_re, container, false);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        initView();
        return view;
    }

    private void initView() {
        // Rows are separated by a transparent spacer whose size is 12 when JarApplication.IsPhone
        // is set and 16 otherwise.
        recyclerView.addItemDecoration(new DividerLine().size(JarApplication.IsPhone ? 12 : 16, context).color(getResources().getColor(com.miratra.R.color.transparent)));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The classic header and footer are the indicators that the pull-down and pull-up gestures
        // show.
        refreshlayout.setRefreshHeader(new ClassicsHeader(context));
        refreshlayout.setRefreshFooter(new ClassicsFooter(context));
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    protected void LazyLoad() {

    }
}
