/*
 * Shows three tabbed pages of trial lessons in a ViewPager driven by a TabPageIndicator. Each page
 * is a different fragment class based on BaseClassFragment. onCreate picks a phone or tablet
 * layout and builds the pager. The adapter creates pages through createFrament and stores new or
 * restored instances in three typed fields. onActivityResult passes every result to each page that
 * currently exists, whichever tab is shown.
 */
package com.melsatix.remotetutor.activity.onlinecourse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.BaseClassFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.onlinecourse.mytry.FragmentMyTryClass;
import com.melsatix.remotetutor.activity.onlinecourse.mytry.FragmentTryedClass;
import com.melsatix.remotetutor.activity.onlinecourse.mytry.FragmentTryingClass;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

/**
 * 试听课程选择列表
 */
public class ActivityTrySelect extends BaseActivity {

    /**
     * Tab titles in page order. The length sets the page count and is the modulus applied to
     * positions.
     */
    private String[] CONTENT = new String[]{"正在上课", "即将上课", "已试听"};
    /**
     * Typed references to the pages, null until the adapter first builds or restores each one.
     */
    private FragmentTryingClass tryingfragment;
    private FragmentMyTryClass mytryfragment;
    private FragmentTryedClass tryedfragment;

    /**
     * Forwards the result to all three pages, not only the visible one. A page that is not built
     * yet is skipped by its null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tryingfragment != null) {
            tryingfragment.setActivityResult(requestCode, resultCode, data);
        }
        if (mytryfragment != null) {
            mytryfragment.setActivityResult(requestCode, resultCode, data);
        }
        if (tryedfragment != null) {
            tryedfragment.setActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.fragment_class_course_main_s);
        } else {
            setContentView(R.layout.fragment_class_course_main);
        }
        // initViewPager needs the layout set above, since it looks up its views there.
        initViewPager();
    }


    private void initViewPager() {
        findViewById(R.id.id_common_title).setVisibility(View.VISIBLE);
        TitleUtils.initTitle(ActivityTrySelect.this, "我要试听");
        // The tab indicator style follows the same phone or tablet choice as the layout.
        if (MyApplication.IsPhone) {
            setTheme(com.miratra.R.style.TabIndicatorStyled2_s);
        } else {
            setTheme(com.miratra.R.style.TabIndicatorStyled2);
        }
        ViewPager mViewPager = (ViewPager) findViewById(R.id.vp_my_study_main);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tpi_my_study_main);
        indicator.setViewPager(mViewPager);
        // No position is tracked because results go to every page, so all three callbacks are
        // empty.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Opens on the first tab.
        mViewPager.setCurrentItem(0);
    }

    private MyPagerAdapter adapter;

    /**
     * Adapter with a fixed count of three. Pages may be destroyed and restored from saved state,
     * so instantiateItem also records instances.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public Fragment getItem(int position) {
            return createFrament(position % CONTENT.length);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored from saved state skip getItem, so the fields are set here too.
            Object item = super.instantiateItem(container, position);
            // Pages are told apart by class rather than by position, since each page has its own
            // fragment type. Any other object leaves all fields unchanged.
            if (item instanceof FragmentTryingClass) {
                tryingfragment = (FragmentTryingClass) item;
            } else if (item instanceof FragmentMyTryClass) {
                mytryfragment = (FragmentMyTryClass) item;
            } else if (item instanceof FragmentTryedClass) {
                tryedfragment = (FragmentTryedClass) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

    /**
     * Each call makes a new instance and replaces the stored one. No arguments are set, so the
     * pages differ by class alone. Positions arrive already reduced modulo three, so only 0 to 2
     * occur.
     */
    private Fragment createFrament(int position) {
        BaseClassFragment fragment = null;
        switch (position) {
            case 0:
                tryingfragment = new FragmentTryingClass();
                fragment = tryingfragment;
                break;
            case 1:
                mytryfragment = new FragmentMyTryClass();
                fragment = mytryfragment;
                break;
            case 2:
                tryedfragment = new FragmentTryedClass();
                fragment = tryedfragment;
                break;
            default:
                break;
        }
        return fragment;
    }
}
