/*
 * Builds the course-detail Q&A screen as a two-tab pager: a common-answers list and a nested pager
 * of the user's own questions. initViewPager reads the ClassDetailDto stored under
 * "ClassDetailDto", attaches MyPagerAdapter and links the TabPageIndicator. createFrament then
 * creates AnswerCommonFragment for page 0 or AnswerMineFragment for page 1. It gives each one only
 * the class id from that dto, as "ClassID", and AnswerMineFragment passes the id on to its own
 * child lists.
 */
package com.melsatix.remotetutorapp.ui.fragment.onlineCourse.ClassCourseAnswer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.apps.brushes.JarApplication;
import com.viewpagerindicator.TabPageIndicator;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutorapp.R;

/**
 * 文件描述：课程详情-课程答疑
 */
public class ClassCourseAnswerFragment extends BaseFragment {
    private ViewPager viewPager;
    private View view;
    private MyPagerAdapter adapter;
    /**
     * Tab titles. CONTENT.length, 2, is the page count, and positions are reduced modulo it before
     * use: 3 % 2 = 1 selects the second tab.
     */
    private String[] CONTENT = new String[]{"常见答疑", "我的答疑"};

    private ClassDetailDto classModel;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_course_lessons_notinclass, null);
        initViewPager();
        return view;
    }

    /**
     * Last page instance created for each tab, replaced whenever the pager calls createFrament
     * again.
     */
    private AnswerCommonFragment commonFragment = null;
    private AnswerMineFragment mineFragment = null;

    private void initViewPager() {
        if (JarApplication.IsPhone == true) {
            getActivity().setTheme(R.style.TabIndicatorStyled1_s);
        } else {
            getActivity().setTheme(R.style.TabIndicatorStyled1);
        }
        // classModel must be non-null before any page is built, because createFrament calls
        // getClassID() on it for both tabs.
        classModel = (ClassDetailDto) getArguments().getSerializable("ClassDetailDto");
        viewPager = (ViewPager) view.findViewById(R.id.vp_course);
        // Using the child fragment manager nests the tab pages under this fragment rather than
        // under the activity.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        TabPageIndicator colorStripTabIndicator = (TabPageIndicator) view.findViewById(R.id.tpi_course);
        colorStripTabIndicator.setViewPager(viewPager);

        viewPager.setCurrentItem(0);
    }

    private Fragment createFrament(int position) {
        Bundle bundl = new Bundle();
        switch (position) {
            case 0:
                commonFragment = new AnswerCommonFragment();
                bundl.putString("ClassID", classModel.getClassID());
                commonFragment.setArguments(bundl);
                return commonFragment;
            case 1:
                mineFragment = new AnswerMineFragment();
                bundl.putString("ClassID", classModel.getClassID());
                mineFragment.setArguments(bundl);
                return mineFragment;
            // This branch returns null, but getCount allows only positions 0 and 1, so the adapter
            // requests just those two.
            default:
                break;
        }
        return null;
    }

    @Override
    protected void LazyLoad() {

    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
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
        public int getCount() {
            return CONTENT.length;
        }
    }
}
