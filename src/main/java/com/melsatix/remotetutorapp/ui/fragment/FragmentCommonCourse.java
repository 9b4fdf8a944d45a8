/*
 * Builds a tabbed pager of course lists, with one tab per subject. initView reads the Type
 * argument and asks CommonPresenter for the subject list. getCourse then creates one child
 * fragment per subject, of the class chosen by type, and gives each the subject id under "ID". It
 * hands the pages to a TabLayoutPagerAdapter on the child fragment manager, links the TabLayout to
 * the ViewPager and labels each tab with its subject's name. getCourseError only shows a toast,
 * leaving the pager without pages.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.miratra.util.ToastUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.TabLayoutPagerAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseMvpFragment;
import com.melsatix.remotetutorapp.presenter.CommonPresenter;
import com.melsatix.remotetutorapp.utils.TabLayoutUtils;
import com.melsatix.remotetutorapp.view.CommonView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表:包括我的课程、我的听课记录
 */
public class FragmentCommonCourse extends BaseMvpFragment<CommonPresenter> implements CommonView {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    public TabLayoutPagerAdapter adapter;
    /**
     * Filled on each getCourse call and never cleared in this class.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected CommonPresenter createPresenter() {
        return new CommonPresenter();
    }

    private int type;

    @Override
    public int getLayoutId() {
        return MyApplication.IsPhone ? R.layout.fragment_common_course_s : R.layout.fragment_common_course;
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    public void initView() {
        // Defaults to -1 when absent, a value that no branch in getCourse matches, so no child
        // fragments are created for it.
        type = getArguments().getInt("Type", -1);
        mPresenter.getCourseList();
    }

    @Override
    public void getCourse(List<ChildItem> items) {
        // type picks the page class: 0 gives FragmentClassCourse_re, 1 gives
        // FragmentOpenClassCourseLesson_re, 2 gives FragmentAllCourse and 3 gives
        // FragmentOpenClassHistory_re. For example, type 2 with three subjects yields three
        // FragmentAllCourse pages in the subjects' order.
        for (int m = 0; m < items.size(); m++) {
            // A new Bundle is made per item, so each page keeps its own subject id.
            Bundle bundle = new Bundle();
            if (type == 0) {
                //开课中课程
                FragmentClassCourse_re fragment = new FragmentClassCourse_re();
                bundle.putString("ID", items.get(m).getId());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else if (type == 1) {
                //所有公开课
                FragmentOpenClassCourseLesson_re openClassCourseLessonRe = new FragmentOpenClassCourseLesson_re();
                bundle.putString("ID", items.get(m).getId());
                openClassCourseLessonRe.setArguments(bundle);
                fragments.add(openClassCourseLessonRe);
            } else if (type == 2) {
                //所有课程
                FragmentAllCourse fragment = new FragmentAllCourse();
                bundle.putString("ID", items.get(m).getId());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else if (type == 3) {
                //公开课听课记录
                FragmentOpenClassHistory_re openClassCourseLessonRe = new FragmentOpenClassHistory_re();
                bundle.putString("ID", items.get(m).getId());
                openClassCourseLessonRe.setArguments(bundle);
                fragments.add(openClassCourseLessonRe);
            }
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new TabLayoutPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager, which creates the tabs. Tab m gets the name of
        // items[m], matching page m.
        for (int m = 0; m < items.size(); m++) {
            tabLayout.getTabAt(m).setText(items.get(m).getName());
        }
        TabLayoutUtils.setIndicatorWidth(tabLayout, 20);
        // Selecting a tab moves the pager to the same index.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void getCourseError() {
        ToastUtil.showToast("获取科目出错");
    }

    public void setActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
