/*
 * Shows one tab per course subject, each tab holding a FragmentTryRecentClassList_re for that
 * subject. initView asks CommonPresenter for the subject list. The presenter answers through
 * CommonView, calling getCourse with the items or getCourseError on failure. getCourse builds the
 * pages and hands them to TabLayoutPagerAdapter, links the TabLayout to the pager, then labels
 * each tab with its item's name.
 */
package com.melsatix.remotetutorapp.ui.fragment.onlineCourse.myTry;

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
import com.melsatix.remotetutorapp.view.CommonView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：学生个人中心-正在最近试听课程
 */
public class FragmentTryRecentClass_re extends BaseMvpFragment<CommonPresenter> implements CommonView {

    /**
     * Both views are bound by ButterKnife, so each layout that getLayoutId can return must contain
     * the ids tabLayout and viewpager.
     */
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    List<Fragment> fragments = new ArrayList<>();
    public TabLayoutPagerAdapter adapter;

    @Override
    protected CommonPresenter createPresenter() {
        return new CommonPresenter();
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return MyApplication.IsPhone == true ? R.layout.fragment_my_try_s : R.layout.fragment_my_try;
    }

    @Override
    public void initView() {
        mPresenter.getCourseList();
    }

    @Override
    public void getCourse(List<ChildItem> itemList) {
        // The page list is replaced on each call. An empty itemList leaves the pager with no pages
        // and no tabs.
        fragments = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            FragmentTryRecentClassList_re fragmentTryClassList = new FragmentTryRecentClassList_re();
            Bundle bundle = new Bundle();
            // Each page gets its own subject id under "ID", which the list fragment reads in
            // initView.
            bundle.putString("ID", itemList.get(i).getId());
            fragmentTryClassList.setArguments(bundle);
            fragments.add(fragmentTryClassList);
        }
        adapter = new TabLayoutPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Labels are set only after setupWithViewPager, which creates one tab per adapter page.
        // Before that call, getTabAt(i) would return null. The loop relies on one tab existing per
        // item.
        for (int i = 0; i < itemList.size(); i++) {
            tabLayout.getTabAt(i).setText(itemList.get(i).getName());
        }
        // Every call to getCourse adds one more listener. Selecting a tab moves the pager to the
        // same index.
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
