/*
 * Hosts a three-tab "my courses" screen. The first tab is a FragmentPendingCourse_re, and the
 * other two are FragmentCommonCourse instances that differ only in the Type argument of their
 * bundles: 2 for the second tab and 3 for the third. initView builds the fragments in tab order,
 * gives them to the ViewPager through TabLayoutPagerAdapter, links the TabLayout to the pager and
 * then sets each tab's label from CONTENT. The layout is chosen by MyApplication.IsPhone.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.TabLayoutPagerAdapter;
import com.melsatix.remotetutorapp.base.activity.BaseActivity;
import com.melsatix.remotetutorapp.ui.fragment.FragmentCommonCourse;
import com.melsatix.remotetutorapp.ui.fragment.FragmentPendingCourse_re;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyClassSelect extends BaseActivity {
    /**
     * These labels map by index to the fragments list, so adding a tab means extending both in the
     * same order.
     */
    private String[] CONTENT = {"待上课时", "全部课程", "公开课历史"};
    List<Fragment> fragments = new ArrayList<>();

    private TabLayoutPagerAdapter adapter;

    FragmentPendingCourse_re pendingfragment;
    FragmentCommonCourse allFragment  ;
    FragmentCommonCourse openHistoryFragment  ;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewpager;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from any launched activity resets the shared MyApplication.ISClassing flag,
        // regardless of request or result code.
        MyApplication.ISClassing = false;
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return MyApplication.IsPhone ? R.layout.activity_my_class_select_s : R.layout.activity_my_class_select;
    }

    @Override
    public void initView() {
        initViewPager();
    }

    private void initViewPager() {
        TitleUtils.initTitle(this, "我的课程");
        // The pending tab is created without arguments, unlike the two FragmentCommonCourse tabs
        // that need a Type to know what to load.
        pendingfragment = new FragmentPendingCourse_re();
        allFragment = new FragmentCommonCourse() ;
        Bundle allBundle = new Bundle() ;
        allBundle.putInt("Type",2);
        allFragment.setArguments(allBundle);

        openHistoryFragment = new FragmentCommonCourse() ;
        Bundle historyBundle = new Bundle() ;
        historyBundle.putInt("Type",3);
        openHistoryFragment.setArguments(historyBundle);

        fragments.add(pendingfragment);
        fragments.add(allFragment);
        fragments.add(openHistoryFragment) ;

        adapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // Tabs are rebuilt from the adapter here, so labels can only be applied afterwards;
        // getTabAt(0) to getTabAt(2) exist because three fragments were added.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.getTabAt(0).setText(CONTENT[0]);
        tabLayout.getTabAt(1).setText(CONTENT[1]);
        tabLayout.getTabAt(2).setText(CONTENT[2]);
        // Selecting a tab moves the pager to the page at that tab's position.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
