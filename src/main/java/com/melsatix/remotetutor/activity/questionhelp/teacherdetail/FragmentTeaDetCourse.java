/*
 * Shows a teacher's courses as three swipeable tabs with a tab indicator above them. onCreate
 * reads the teacher account id from the arguments, and onCreateView inflates the layout and wires
 * a ViewPager to a FragmentPagerAdapter. The adapter asks createFragment for each page, and
 * createFragment passes the id on to that page. The third page is kept in mFragment0 so that
 * results the host passes to setActivityResult reach it. LazyLoad does nothing here.
 */
package com.melsatix.remotetutor.activity.questionhelp.teacherdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.onlinecourse.FragmentOpenClassCourseLesson;
import com.melsatix.remotetutorapp.R;

/**
 * 老师详情-老师课程Fragment段
 */
public class FragmentTeaDetCourse extends BaseFragment {

    /**
     * Does nothing until the third page has been instantiated, so a result that arrives earlier is
     * dropped.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFragment0 != null) {
            mFragment0.setActivityResult(requestCode, resultCode, data);
        }
    }

    private View view;
    private String TeacherAccountID;
    /**
     * Assigned when the pager instantiates position 2, so setActivityResult can reach that page.
     */
    private FragmentOpenClassCourseLesson mFragment0;
    /**
     * Its length sets the page count, and its order must match the cases in createFragment.
     */
    private String[] CONTENT = new String[] { "班级课程", "视频课程", "公开课" };

    @Override
    protected void LazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TeacherAccountID = getArguments().getString("TeacherAccountID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_qh_teadet_course, null);
        initViewPager();
        return view;
    }

    private void initViewPager() {
        if (MyApplication.IsPhone) {
            // The phone flag picks one of two indicator styles; the theme is set on the host
            // activity, not just on this fragment.
            getActivity().setTheme(com.miratra.R.style.TabIndicatorStyled1_s);
        } else {
            getActivity().setTheme(com.miratra.R.style.TabIndicatorStyled1);
        }

        TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.teadet_course_tpi);
        ViewPager pager = (ViewPager) view.findViewById(R.id.teadet_course_vip);
        // The child manager makes the pages belong to this fragment rather than to the activity.
        FragmentPagerAdapter adapter = new MyPageAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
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
            // The manager may hand back a page restored from earlier state instead of calling
            // getItem, so mFragment0 is reassigned here to the instance actually shown.
            Object item = super.instantiateItem(container, position);
            if (position == 2) {
                mFragment0 = (FragmentOpenClassCourseLesson) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

    private Fragment createFragment(int position) {
        Fragment mFragment = null;
        Bundle args = new Bundle();
        switch (position) {
            case 0:
                mFragment = new FragmentTeaDetCourseList();
                // Pages 0 and 1 use the same list fragment and differ only in this status value.
                args.putInt("status", 0);
                args.putString("TeacherAccountID", TeacherAccountID);
                break;
            case 1:
                mFragment = new FragmentTeaDetCourseList();
                args.putInt("status", 1);
                args.putString("TeacherAccountID", TeacherAccountID);
                break;
            case 2:
                // Stored here as well, though instantiateItem replaces it with whichever instance
                // the manager returns.
                mFragment0 = new FragmentOpenClassCourseLesson();
                mFragment = mFragment0;
                args.putString("Type", "2");
                args.putString("TeacherAccountID", TeacherAccountID);
                break;
        }
        mFragment.setArguments(args);
        return mFragment;
    }
}
