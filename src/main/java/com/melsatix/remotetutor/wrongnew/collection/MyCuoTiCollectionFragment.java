/*
 * Builds one tab per course from the CourseList argument and pages between a CollectionFragment
 * for each course. find only looks up the tab indicator and the pager. initData then parses the
 * courses, creates the child fragments in course order, and attaches the adapter and indicator.
 * The adapter reads both lists by position, so tList and fragList must stay index-aligned.
 */
package com.melsatix.remotetutor.wrongnew.collection;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.TabPageIndicator;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.Course;
import com.melsatix.remotetutor.activity.homework.BaseWorkFragment;
import com.melsatix.remotetutor.activity.homework.collection.other.CollectionFragment;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题收藏主页面
 */
public class MyCuoTiCollectionFragment extends BaseWorkFragment {
    private TabPageIndicator tpiList;
    private ViewPager mViewPager;
    private List<Course> tList;
    private List<Fragment> fragList;
    private MyPageAdapter adapter;

    @Override
    protected int setContentView() {
        return MyApplication.IsPhone ? R.layout.activity_classroom_s
                : R.layout.activity_classroom;
    }

    @Override
    protected void find() {
        tpiList = (TabPageIndicator) view.findViewById(R.id.tpiList);
        mViewPager = (ViewPager) view.findViewById(R.id.vpList);
    }

    @Override
    protected void initData() {
        tList = new ArrayList<>();
        // Each entry is split on commas into ID and name, e.g. "12,Math" gives CourseInfoID "12"
        // and name "Math". An entry without a comma makes s[1] throw
        // ArrayIndexOutOfBoundsException.
        ArrayList<String> CourseList = getArguments().getStringArrayList("CourseList");
        for (int i = 0; i < CourseList.size(); i++) {
            String[] s = CourseList.get(i).split(",");
            Course course = new Course();
            course.setCleck(false);
            course.setCourseInfoID(s[0]);
            course.setName(s[1]);
            tList.add(course);
        }
        // The list must hold at least one course, because the first one is marked selected here.
        tList.get(0).setCleck(true);
        fragList = new ArrayList<>();
        for (int i = 0; i < tList.size(); i++) {
            CollectionFragment fragment = new CollectionFragment(tList.get(i).getCourseInfoID());
            fragList.add(fragment);
        }
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment.
        adapter = new MyPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        tpiList.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tList.get(position % tList.size()).getName();
        }

        @Override
        public int getCount() {
            return tList.size();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void reFresh() {

    }

    @Override
    public void onClick(View v) {

    }
}
