/*
 * Shows a teacher's recommendations as two tabs: a ViewPager whose titles are drawn by a
 * TabPageIndicator. onCreate reads the teacher id from the fragment arguments, and onCreateView
 * inflates the layout and binds the pager. For each page the nested adapter calls createFragment,
 * which builds a FragmentTeaDetCourseList carrying that id and a per-tab status. The id is
 * therefore set before any page is built, since pages are only requested after the view exists.
 */
package com.melsatix.remotetutor.activity.questionhelp.teacherdetail;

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
import com.melsatix.remotetutorapp.R;

/**
 * 推荐课程fragment
 */

public class FragmentTeaDetRecommedCourse extends BaseFragment {

    private View view;

    /**
     * Serves as both the tab titles and the page count, while createFragment only has cases for
     * positions 0 and 1, so the two must change together.
     */
    private String[] CONTENT = {"推荐班级", "推荐课程"};

    private String TeacherAccountID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; a missing key leaves the id null,
        // and that null is then passed on to every page.
        TeacherAccountID = getArguments().getString("TeacherAccountID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_qh_teadet_course,null);

        initViewPager();

        return view;
    }

    private void initViewPager() {
        // Applies the tab style theme to the hosting activity before the indicator is bound to the
        // pager.
        getActivity().setTheme(com.miratra.R.style.TabIndicatorStyled1);
        TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.teadet_course_tpi);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.teadet_course_vip);
        // Uses the child fragment manager so the page fragments belong to this fragment and follow
        // its lifecycle.
        MyPageAdapter adapter = new MyPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

    }
    /**
     * A FragmentPagerAdapter keeps page fragments attached once made, so getItem runs only when
     * the manager holds no fragment for a position.
     */
    class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array; for example, position 3 maps to title
            // index 1.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

    private Fragment createFragment(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                fragment = new FragmentTeaDetCourseList();
                // Both tabs use the same list fragment and differ only in this status value (2
                // here, 3 on the second tab).
                bundle.putInt("status",2);
                bundle.putString("TeacherAccountID",TeacherAccountID);
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new FragmentTeaDetCourseList();
                bundle.putInt("status",3);
                bundle.putString("TeacherAccountID",TeacherAccountID);
                fragment.setArguments(bundle);
                break;

            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    protected void LazyLoad() {

    }
}
