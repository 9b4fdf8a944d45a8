/*
 * Sets up the homework collection screen by binding a tab strip to a view pager, so that selecting
 * a tab and swiping a page stay in step.
 */
package com.melsatix.remotetutor.activity.person.collect;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutorapp.R;

/**
 * 我的收藏-作业
 *
 */
public class PersonMyCollectHomeworkActivity_re extends BaseActivity {

    private TabLayout tabHomework;
    private ViewPager pagerHomework;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_mycollect_homework_re);
        initView();
    }

    private void initView() {
        tabHomework = findViewById(R.id.tab_homework);
        pagerHomework = findViewById(R.id.pager_homework);
        // The tabs are built from the pager's adapter titles.
        tabHomework.setupWithViewPager(pagerHomework);
    }
}
