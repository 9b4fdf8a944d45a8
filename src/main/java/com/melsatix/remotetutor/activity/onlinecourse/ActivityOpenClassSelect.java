/*
 * Shows three tabbed pages of open classes in a ViewPager with a TabPageIndicator. Each page is a
 * FragmentOpenClassCourseLesson, set up by the Bundle arguments that createFrament builds.
 * onCreate picks a phone or tablet layout and then wires the pager, whose adapter creates or
 * restores the fragments and stores them in three fields. A page-change listener keeps curPos in
 * step with the shown tab, so onActivityResult forwards a result only to the fragment on screen.
 * Other code can call refresh to make the first or second page reload its list.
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
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

/**
 * 公开课选择列表
 */
public class ActivityOpenClassSelect extends BaseActivity {

    /**
     * Tab titles in page order. Its length also fixes the page count and is the modulus that maps
     * adapter positions to pages.
     */
    private String[] CONTENT = new String[]{"已预约公开课", "公开课广场", "已完成公开课"};
    /**
     * Latest instance for each page, set both when it is created and when it is restored. Each is
     * null until the adapter has built that page, so every use checks for null first.
     */
    private FragmentOpenClassCourseLesson lessonFragment0;
    private FragmentOpenClassCourseLesson lessonFragment1;
    private FragmentOpenClassCourseLesson lessonFragment2;

    /**
     * Routes the result by curPos: with curPos 1, only lessonFragment1 sees it. A result that
     * arrives before the current page's fragment exists is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (curPos == 0) {
            if (lessonFragment0 != null) {
                lessonFragment0.setActivityResult(requestCode, resultCode, data);
            }
        } else if (curPos == 1) {
            if (lessonFragment1 != null) {
                lessonFragment1.setActivityResult(requestCode, resultCode, data);
            }
        } else if (curPos == 2) {
            if (lessonFragment2 != null) {
                lessonFragment2.setActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refresh(String IsSelectOrder) {
        // Value "1" reloads the second page and "0" the first. Any other value, including one for
        // the third page, does nothing, and a null argument throws NullPointerException at equals.
        if (IsSelectOrder.equals("1")) {
            if (lessonFragment1 != null) {
                lessonFragment1.refreshAreaExcellentView();
            }
        } else if (IsSelectOrder.equals("0")) {
            if (lessonFragment0 != null) {
                lessonFragment0.refreshAreaExcellentView();
            }
        }
    }

    /**
     * The layout must be set before initViewPager, which looks up the title, pager and indicator
     * views inside it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.fragment_class_course_main_s);
        } else {
            setContentView(R.layout.fragment_class_course_main);
        }
        initViewPager();
    }

    private void initViewPager() {
        findViewById(R.id.id_common_title).setVisibility(View.VISIBLE);
        TitleUtils.initTitle(ActivityOpenClassSelect.this, "公开课程");
        // The tab indicator style follows the same phone or tablet choice as the layout.
        if (MyApplication.IsPhone) {
            setTheme(com.miratra.R.style.TabIndicatorStyled1_s);
        } else {
            setTheme(com.miratra.R.style.TabIndicatorStyled1);
        }
        ViewPager mViewPager = (ViewPager) findViewById(R.id.vp_my_study_main);
        // The pages are managed by this activity's support FragmentManager.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tpi_my_study_main);
        indicator.setViewPager(mViewPager);
        // The listener is set on the indicator after setViewPager because the indicator relays the
        // pager's page changes.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                curPos = position;
                System.out.println(">>>opencls curPos:" + curPos);
            }

            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        // Starts on the first tab, which matches curPos's initial value of 0, so results go to the
        // first page before any swipe.
        mViewPager.setCurrentItem(0);
    }

    private MyPagerAdapter adapter;
    private int curPos = 0;

    /**
     * Adapter with a fixed count of three. FragmentStatePagerAdapter may destroy off-screen pages
     * and save their state, so getItem is not the only place where page instances appear.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Example: position 4 would map to 4 % 3 = 1, the second title. With getCount
            // returning 3, positions stay between 0 and 2.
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
            // All three pages share one fragment class, so the position alone picks the field.
            switch (position % CONTENT.length) {
                case 0: lessonFragment0 = (FragmentOpenClassCourseLesson) item; break;
                case 1: lessonFragment1 = (FragmentOpenClassCourseLesson) item; break;
                case 2: lessonFragment2 = (FragmentOpenClassCourseLesson) item; break;
                default: break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

    /**
     * Builds a fresh page and overwrites the matching field, so the field points at the newest
     * instance. The first two pages get Type "0" and differ only in IsSelectOrder ("1" for page 0,
     * "0" for page 1). The third gets Type "3" and no IsSelectOrder.
     */
    private Fragment createFrament(int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = null;
        switch (position) {
            case 0:
                lessonFragment0 = new FragmentOpenClassCourseLesson();
                bundle.putString("Type", "0");
                bundle.putString("IsSelectOrder", "1");// IsSelectOrder: 1 我的预约 0 公开课广场
                fragment = lessonFragment0;
                break;
            case 1:
                lessonFragment1 = new FragmentOpenClassCourseLesson();
                bundle.putString("Type", "0");
                bundle.putString("IsSelectOrder", "0");
                fragment = lessonFragment1;
                break;
            case 2:
                lessonFragment2 = new FragmentOpenClassCourseLesson();
                bundle.putString("Type", "3");
                fragment = lessonFragment2;
                break;
            default:
                break;
        }
        // Arguments are attached before the fragment is returned, so they are there when the
        // framework recreates the fragment.
        fragment.setArguments(bundle);
        return fragment;
    }
}
