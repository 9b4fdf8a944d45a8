/*
 * Lays out a tabbed pager with one FragmentTryingClassList_re per course subject. initView only
 * asks CommonPresenter for the subjects, and the pages are built once the presenter calls back. On
 * success, getCourse creates one page per item, sets TabLayoutPagerAdapter on the pager, ties the
 * TabLayout to the pager and renames each tab to the item's name. On failure, getCourseError shows
 * a toast.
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
 * 文件描述：学生个人中心-正在试听课程
 */
public class FragmentTryingClass_re extends BaseMvpFragment<CommonPresenter> implements CommonView {

    /**
     * Filled by ButterKnife because useButterKnife returns true; both layout variants must
     * therefore define tabLayout and viewpager.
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
        // Phone devices use the _s layout and others use the default one; the bound ids must match
        // in both.
        return MyApplication.IsPhone == true ? R.layout.fragment_my_try_s : R.layout.fragment_my_try;
    }

    @Override
    public void initView() {
        mPresenter.getCourseList();
    }

    @Override
    public void getCourse(List<ChildItem> itemList) {
        // A fresh list on every callback, so earlier pages are dropped. With no items there are no
        // pages and no tabs.
        fragments = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            FragmentTryingClassList_re fragmentTryClassList = new FragmentTryingClassList_re();
            Bundle bundle = new Bundle();
            // The item's id becomes the page's "ID" argument, which becomes subjectid in the list
            // fragment.
            bundle.putString("ID", itemList.get(i).getId());
            fragmentTryClassList.setArguments(bundle);
            fragments.add(fragmentTryClassList);
        }
        adapter = new TabLayoutPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager has created the tabs, so getTabAt(i) finds a tab for each
        // of the itemList.size() pages and its text is overwritten with the item name.
        for (int i = 0; i < itemList.size(); i++) {
            tabLayout.getTabAt(i).setText(itemList.get(i).getName());
        }
        // Keeps the pager on the tab the user picks. Another listener is added each time getCourse
        // runs.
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
