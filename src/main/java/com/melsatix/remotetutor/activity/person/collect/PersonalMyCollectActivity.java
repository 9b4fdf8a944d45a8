/*
 * Hosts the user's favorites as five swipeable tabs: teachers, classes, videos, open classes and
 * questions, under a tab indicator. onCreate picks the layout for the device, sets the title,
 * reads the CourseList extra and builds the pager. MyPageAdapter creates each tab's fragment
 * through createFragment and records the live instance in the matching mfragment field.
 * onActivityResult passes each result on to whichever of the tab fragments at positions 0 to 3
 * have been created.
 */
package com.melsatix.remotetutor.activity.person.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.collection.MyCollectionFragment;
import com.melsatix.remotetutor.activity.onlinecourse.FragmentOpenClassCourseLesson;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;

//我的收藏--教师、班级、视频、公开课、试题
public class PersonalMyCollectActivity extends BaseActivity {
    private ArrayList<String> courseList;
    /**
     * Tab titles in page order. Its length sets the tab count, so a new title needs a matching
     * case in createFragment and instantiateItem.
     */
    private String[] CONTENT = new String[]{"老师收藏", "班级收藏", "视频收藏", "公开课收藏", "试题收藏"};

    /**
     * References to the live tab fragments, null until the pager first builds that tab.
     */
    private FragmentMyCollectList                     mfragment0;
    private FragmentMyCollectList                     mfragment1;
    private FragmentMyCollectList                     mfragment2;
    private FragmentOpenClassCourseLesson     mfragment3;
    private MyCollectionFragment mfragment4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pager creates tabs lazily, so a tab that has never been shown has no fragment to
        // notify.
        if (mfragment0 != null)
            mfragment0.setActivityResult(requestCode, resultCode, data);
        if (mfragment1 != null)
            mfragment1.setActivityResult(requestCode, resultCode, data);
        if (mfragment2 != null)
            mfragment2.setActivityResult(requestCode, resultCode, data);
        if (mfragment3 != null)
            mfragment3.setActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone)
            setContentView(R.layout.activity_person_mycollect_s);
        else
            setContentView(R.layout.activity_person_mycollect);
        TitleUtils.initTitle(this, "我的收藏");
        // The launching intent must carry extras, or this throws. The CourseList value is passed
        // on to the fifth tab.
        courseList = getIntent().getExtras().getStringArrayList("CourseList");
        initViewPager();
    }

    private void initViewPager() {
        if (MyApplication.IsPhone)
            setTheme(com.miratra.R.style.TabIndicatorStyled1_s);
        else
            setTheme(com.miratra.R.style.TabIndicatorStyled1);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.mycollect_tpi);

        ViewPager pager = (ViewPager) findViewById(R.id.mycollect_vip);
        pager.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment the FragmentManager already holds, for
            // example after the activity is recreated, without calling getItem. Setting the fields
            // here keeps them pointing at the instance actually displayed.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0: mfragment0 = (FragmentMyCollectList) item; break;
                case 1: mfragment1 = (FragmentMyCollectList) item; break;
                case 2: mfragment2 = (FragmentMyCollectList) item; break;
                case 3: mfragment3 = (FragmentOpenClassCourseLesson) item; break;
                case 4: mfragment4 = (MyCollectionFragment) item; break;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position stays within 0 to 4 because getCount returns the array length, so the
            // modulo never changes it.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

    }

    private Fragment createFragment(int position) {
        // A position outside 0 to 4 would leave fragment null, but getCount keeps positions in
        // that range.
        Fragment fragment = null;
        Bundle b = new Bundle();
        switch (position) {
            case 0:
                mfragment0 = new FragmentMyCollectList();
                fragment = mfragment0;
                // The three FragmentMyCollectList tabs differ only by the status argument: 0, 1
                // and 2 for the teacher, class and video tabs.
                b.putInt("status", 0);
                break;
            case 1:
                mfragment1 = new FragmentMyCollectList();
                fragment = mfragment1;
                b.putInt("status", 1);
                break;
            case 2:
                mfragment2 = new FragmentMyCollectList();
                fragment = mfragment2;
                b.putInt("status", 2);
                break;
            case 3:
                mfragment3 = new FragmentOpenClassCourseLesson();
                fragment = mfragment3;
                // The open-class tab gets Type "1" and IsSelectOrder "0" as string arguments.
                b.putString("Type", "1");
                b.putString("IsSelectOrder", "0");
                break;
            case 4:
                mfragment4 = new MyCollectionFragment();
                fragment = mfragment4;
                b.putStringArrayList("CourseList", courseList);
                break;
        }
        fragment.setArguments(b);
        return fragment;
    }
}
