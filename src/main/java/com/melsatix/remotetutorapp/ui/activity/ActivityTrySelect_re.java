/*
 * Shows a two-tab screen of trial classes, with the remaining trial-time balance in a header text
 * view. initView sets the title, requests the balance and builds the pager. The balance request
 * runs again when a lesson screen returns RESULT_OK with ClassCourseLessonFragment's request code.
 * Tab texts come from CONTENT by page index.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;

import butterknife.BindView;

import com.miratra.util.DateUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseLessonFragment;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.TabLayoutPagerAdapter;
import com.melsatix.remotetutorapp.base.activity.BaseMvpActivity;
import com.melsatix.remotetutorapp.presenter.CommonPresenter;
import com.melsatix.remotetutorapp.ui.fragment.onlineCourse.myTry.FragmentTryRecentClass_re;
import com.melsatix.remotetutorapp.ui.fragment.onlineCourse.myTry.FragmentTryingClass_re;

import java.util.ArrayList;
import java.util.List;

/**
 * 试听广场
 */
public class ActivityTrySelect_re extends BaseMvpActivity<CommonPresenter> {

    /**
     * Tab labels by page index: index 0 labels tryingFragment and index 1 labels mytryFragment,
     * matching the order initViewPager adds them.
     */
    private String[] CONTENT = new String[]{"正在上课", "即将上课"};

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.remaining_minutes)
    AppCompatTextView remainingMinutes;


    public TabLayoutPagerAdapter adapter;
    List<Fragment> fragments = new ArrayList<>();
    FragmentTryingClass_re tryingFragment;
    FragmentTryRecentClass_re mytryFragment;


    @Override
    protected CommonPresenter createPresenter() {
        return new CommonPresenter();
    }

    @Override
    public int getLayoutId() {
        // Uses the compact layout when MyApplication.IsPhone is set; both layouts must hold the
        // three view ids bound above.
        return MyApplication.IsPhone ? R.layout.activity_my_try_s : R.layout.activity_my_try;
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return carrying the lesson request code refreshes remainingMinutes;
        // any other result is handled by the superclass alone.
        if (resultCode == Activity.RESULT_OK && requestCode == ClassCourseLessonFragment.ClassCourseLessonReqCode) {
            getAuditionTimeBalance();//刷新
        }


    }

    @Override
    public void initView() {
        TitleUtils.initTitle(this, "试听广场");
        getAuditionTimeBalance();
        initViewPager();
    }

    /**
     * The result arrives through a listener. Success formats the length with DateUtil.formatTime
     * into the header text. Failure shows the message and leaves empty parentheses. A timeout only
     * shows a toast, so the earlier text stays.
     */
    private void getAuditionTimeBalance() {
        MeetUtils.getClassAuditionLength(new MeetUtils.onClassAuditionListener() {
            @Override
            public void onSuccess(long time) {
                String strTime = DateUtil.formatTime(time);
                remainingMinutes.setText("(剩余" + strTime + ")");
            }

            @Override
            public void onFailure(String mes) {
                ToastUtil.showToast(mes);
                remainingMinutes.setText("()");
            }

            @Override
            public void onTimeOut() {
                ToastUtil.showToast("(已用完)");
            }
        });


    }

    /**
     * The tabs exist only after setupWithViewPager has created one per adapter page, so
     * getTabAt(0) and getTabAt(1) must come after it.
     */
    private void initViewPager() {
        tryingFragment = new FragmentTryingClass_re();
        mytryFragment = new FragmentTryRecentClass_re();
        fragments.add(tryingFragment);
        fragments.add(mytryFragment);
        adapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(CONTENT[0]);
        tabLayout.getTabAt(1).setText(CONTENT[1]);
        // Selecting a tab moves the pager to the same index; the other two callbacks do nothing.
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


}
