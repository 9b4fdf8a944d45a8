/*
 * Builds one tab per course for collected homework, from the "CourseList" argument whose entries
 * look like "CourseInfoID,Name". Each course gets a CollectionFragment bound to its ID, hosted in
 * a ViewPager and titled through a TabPageIndicator. initData relies on find having already
 * assigned tpiList and mViewPager.
 */
package com.melsatix.remotetutor.activity.homework.collection;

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

public class MyCollectionFragment extends BaseWorkFragment {
	
	private TabPageIndicator tpiList;
	private ViewPager     mViewPager;
	private MyPageAdapter adapter;
	private List<Fragment>  fragList;
	private List<Course> tList;

	
	@Override
	protected int setContentView() {
		return MyApplication.IsPhone ? R.layout.activity_classroom_s : R.layout.activity_classroom;
	}

	@Override
	protected void find() {
		tpiList = (TabPageIndicator) view.findViewById(R.id.tpiList);
		mViewPager = (ViewPager) view.findViewById(R.id.vpList);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		tList =  new ArrayList<Course>();
		// each entry is "CourseInfoID,Name"
		ArrayList<String> CourseList = getArguments().getStringArrayList("CourseList");
		for(int i = 0; i < CourseList.size(); i++){
			// Only the first two comma pieces are used: "12,Math" gives ID "12" and name "Math",
			// and an entry without a comma throws ArrayIndexOutOfBoundsException at strings[1].
			String[] strings = CourseList.get(i).split(",");
			Course course = new Course();
			course.setCleck(false);
			course.setCourseInfoID(strings[0]);
			course.setName(strings[1]);
			tList.add(course);
		}
		// Marks the first course as selected; an empty CourseList makes this get(0) throw.
		tList.get(0).setCleck(true);
		fragList = new ArrayList<Fragment>();
		// Pages are built in tList order, so pager position i shows the course at tList index i.
		for (int i = 0; i < tList.size(); i++) {
			CollectionFragment orderFragment1 = new CollectionFragment(tList.get(i).getCourseInfoID());
			fragList.add(orderFragment1);
		}

		// Uses the child fragment manager because the pages live inside this fragment rather than
		// directly in the activity.
		adapter = new MyPageAdapter(getChildFragmentManager());
		mViewPager.setAdapter(adapter);
		tpiList.setViewPager(mViewPager);
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void reFresh() {
		
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	class MyPageAdapter extends FragmentPagerAdapter {

		public MyPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initData instead of creating new ones.
			return fragList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Since position is below getCount, which is tList.size(), the modulo leaves it
			// unchanged: with 3 courses, 2 % 3 = 2.
			return tList.get(position % tList.size()).getName();
		}

		@Override
		public int getCount() {
			return tList.size();
		}
	}
	
}
