/*
 * Shows the user's videos split into one tab per subject, where the subjects arrive asynchronously
 * from CommonPresenter. initView sets the title and asks the presenter for the course list. The
 * presenter answers through the CommonView callbacks: getCourse with the subjects, or
 * getCourseError. getCourse builds one FragmentMyStudyCourse_re per subject, keyed by its ID, and
 * only then wires the ViewPager and TabLayout, so the pager stays empty until that callback runs.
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
import com.melsatix.remotetutorapp.ui.fragment.FragmentMyStudyCourse_re;
import com.melsatix.remotetutorapp.utils.TabLayoutUtils;
import com.melsatix.remotetutorapp.view.CommonView;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyVideoSelect extends BaseMvpActivity<CommonPresenter> implements CommonView {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    public TabLayoutPagerAdapter adapter;
    List<Fragment> fragments;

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
        return MyApplication.IsPhone ? R.layout.activity_my_video_s : R.layout.activity_my_video;
    }

    @Override
    public void initView() {
        TitleUtils.initTitle(this,"我的视频") ;
        // The tabs are not built here; they are built later in getCourse when the presenter
        // replies.
        mPresenter.getCourseList();
    }

    @Override
    public void getCourse(List<ChildItem> childItems) {
        // A fresh fragments list and adapter are built on every call, replacing any pages from an
        // earlier result.
        fragments = new ArrayList<>();

        for(int i = 0; i < childItems.size(); i++){

            FragmentMyStudyCourse_re fragment = new FragmentMyStudyCourse_re() ;
            Bundle bundle = new Bundle() ;
            // Each page receives its subject's ID under the key "ID", so fragment i loads the
            // videos of childItems item i.
            bundle.putString("ID",childItems.get(i).getId());
            fragment.setArguments(bundle);

            fragments.add(fragment) ;
        }

        // 视频科目
        adapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), fragments) ;
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tab i takes the name of childItems item i, matching fragment i; with an empty list no
        // pages or tabs are created and this loop does nothing.
        for(int i = 0; i < childItems.size(); i++){
            tabLayout.getTabAt(i).setText(childItems.get(i).getName());
        }

        // 使tablayout标题宽度合理
        TabLayoutUtils.setIndicatorWidth(tabLayout,20) ;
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
        // On failure only a toast is shown, and the pager keeps whatever adapter it had, which is
        // none on the first load.
        ToastUtil.showToast("获取科目出错") ;
    }
}
