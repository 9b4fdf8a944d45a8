/*
 * Hosts a two-tab pager for the user's own questions in one class, with the tab titles held in
 * CONTENT. onCreateView inflates the layout and calls initViewPager. That method reads "ClassID"
 * from the arguments, attaches MyPagerAdapter to the pager and links the TabPageIndicator. When
 * the pager asks for a page, createFrament builds an AnswerMineListFragment that carries the class
 * id and a Status string. Both tabs query the same class with a different status filter.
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
import com.melsatix.remotetutorapp.R;

public class AnswerMineFragment extends BaseFragment {
    private ViewPager viewPager;
    private View view;
    private MyPagerAdapter adapter;
    public static int ClassCourseLessonReqCode = 32;

    /**
     * Tab titles. Their length, 2, sets the page count, and getPageTitle and getItem both index by
     * position modulo this length: position 3 gives 3 % 2 = 1.
     */
    private String[] CONTENT = new String[]{"待解决", "已解决"};

    private String classID;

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
     * Hold the most recent page created for each tab; createFrament overwrites them each time the
     * pager asks for that page.
     */
    private AnswerMineListFragment fragment1 = null;
    private AnswerMineListFragment fragment2 = null;

    private void initViewPager() {
        // Picks the phone or non-phone tab indicator style from the JarApplication.IsPhone flag.
        if (JarApplication.IsPhone == true) {
            getActivity().setTheme(R.style.TabIndicatorStyled1_s);
        } else {
            getActivity().setTheme(R.style.TabIndicatorStyled1);
        }
        // classID is read before the adapter is attached, so it is ready when createFrament copies
        // it into each page's arguments.
        classID = getArguments().getString("ClassID");
        viewPager = (ViewPager) view.findViewById(R.id.vp_course);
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
                fragment1 = new AnswerMineListFragment();
                bundl.putString("ClassID", classID);
                // The status goes in as the strings "1" and "2,3"; AnswerMineListFragment sends
                // them unchanged to its presenter.
                bundl.putString("Status", "1");
                fragment1.setArguments(bundl);
                return fragment1;
            case 1:
                fragment2 = new AnswerMineListFragment();
                bundl.putString("ClassID", classID);
                bundl.putString("Status", "2,3");
                fragment2.setArguments(bundl);
                return fragment2;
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
