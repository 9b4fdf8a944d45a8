/*
 * Shows the collection book as one page per course: course tabs in a horizontal list sit above a
 * ViewPager holding one CollectionFragment per course. The tab highlight lives in each Course's
 * setCleck flag, and both tab taps and page swipes clear all flags and then set one, which keeps
 * the two views in step. A selection result with request code 101 is passed straight back to this
 * activity's own caller.
 */
package com.melsatix.remotetutor.activity.homework.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.apps.brushes.MachinePagerAdapter;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.Course;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.adapter.SortAdapter;
import com.melsatix.remotetutor.activity.homework.collection.other.CollectionFragment;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutorapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏本：按课程分页展示收藏的试题
 */
public class MyCollectionActivity extends BaseWorkActivity implements ViewPager.OnPageChangeListener {

    private HorizontalListView horizon_listview;
    private SortAdapter sortAdapter;
    private List<Course> tList;
    private ViewPager mViewPager;
    private List<Fragment> fragList;
    private MachinePagerAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply to request 101 carries colCheckList; it is repackaged unchanged as
        // this activity's result and the screen closes, so the chosen exercises reach whoever
        // opened the collection book.
        if (requestCode == 101&&resultCode==RESULT_OK) {

            List catList = (List) data.getExtras().getSerializable("colCheckList");

            Bundle bundle = new Bundle();
            bundle.putSerializable("colCheckList", (Serializable) catList);
            Intent mIntent = new Intent();
            mIntent.putExtras(bundle);
            // 设置结果，并进行传送
            this.setResult(RESULT_OK, mIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadView(MyApplication.IsPhone ? R.layout.activity_collect_work_s : R.layout.activity_collect_work);
    }

    @Override
    protected void find() {
        TitleUtils.initTitle(this, "收藏本");
        horizon_listview = (HorizontalListView) findViewById(R.id.horizon_listview);
        mViewPager = (ViewPager) findViewById(R.id.vpList);
    }

    @Override
    public void setListener() {
        // Tapping a tab clears every flag, marks the tapped course and moves the pager there; the
        // page change then reaches onPageSelected, which repeats the same marking.
        horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < tList.size(); i++) {
                    tList.get(i).setCleck(false);
                }
                tList.get(position).setCleck(true);
                sortAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void initData() {
        tList = new ArrayList<>();
        // Each CourseList entry is an id and a name joined by a comma: "12,Math" gives course id
        // 12 and name Math. An entry without a comma fails at s1[1], and text after a second comma
        // is dropped.
        List<String> myCourse = getIntent().getStringArrayListExtra("CourseList");
        for (int i = 0; i < myCourse.size(); i++) {
            String s1[] = myCourse.get(i).split(",");
            Course course = new Course();
            course.setCleck(false);
            course.setCourseInfoID(s1[0]);
            course.setName(s1[1]);
            tList.add(course);
        }
        // The first course starts highlighted to match page 0, set below; this needs CourseList to
        // hold at least one entry.
        tList.get(0).setCleck(true);
        sortAdapter = new SortAdapter(this, tList);
        horizon_listview.setAdapter(sortAdapter);
        fragList = new ArrayList<>();

        // Fragments are built in tab order, so a tab position and a page position refer to the
        // same course.
        for (int i = 0; i < tList.size(); i++) {
            CollectionFragment collectionFragment = new CollectionFragment(tList.get(i).getCourseInfoID());
            fragList.add(collectionFragment);
        }

        adapter = new MachinePagerAdapter(super.getSupportFragmentManager(), fragList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Swiping between pages updates the tab highlight to the course now shown.
        for (int i = 0; i < tList.size(); i++) {
            tList.get(i).setCleck(false);
        }
        tList.get(arg0).setCleck(true);
        sortAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }

}
