/*
 * Shows one video-course tab per subject returned by the presenter. initView sets the title and
 * calls mPresenter.getCourseList. The presenter answers through the CommonView callbacks:
 * getCourse with the subject list, or getCourseError, which shows a toast. The pager and tabs are
 * built only when getCourse runs, not during initView.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.miratra.util.ToastUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.TabLayoutPagerAdapter;
import com.melsatix.remotetutorapp.base.activity.BaseMvpActivity;
import com.melsatix.remotetutorapp.presenter.CommonPresenter;
import com.melsatix.remotetutorapp.ui.fragment.FragmentVideoCourse_re;
import com.melsatix.remotetutorapp.view.CommonView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频课程
 */
public class ActivityVideoSelect_re extends BaseMvpActivity<CommonPresenter> implements CommonView {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    public TabLayoutPagerAdapter adapter;
    /**
     * Null until getCourse runs; each call to getCourse replaces it with a new list.
     */
    List<Fragment> fragments;


    @Override
    protected CommonPresenter createPresenter() {
        return new CommonPresenter();
    }

    @Override
    public int getLayoutId() {
        return MyApplication.IsPhone ? R.layout.activity_my_video_s : R.layout.activity_my_video;
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    public void initView() {
        TitleUtils.initTitle(this, "精品视频");
        mPresenter.getCourseList();
    }

    @Override
    public void getCourse(List<ChildItem> course) {
        // Each subject's id goes to its fragment under the key ID, so fragment i shows subject i.
        // A three-item list, for example, yields three fragments and three tabs.
        fragments = new ArrayList<>();
        for (int i = 0; i < course.size(); i++) {
            FragmentVideoCourse_re fragment = new FragmentVideoCourse_re();
            Bundle bundle = new Bundle();
            bundle.putString("ID", course.get(i).getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        adapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tab i takes the name of course item i. An empty list leaves the pager with no pages, and
        // this loop does nothing.
        for (int i = 0; i < course.size(); i++) {
            tabLayout.getTabAt(i).setText(course.get(i).getName());
        }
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



}
