/*
 * Shows homework pages in a ViewPager with a TabPageIndicator, one page per CONTENT entry.
 * MyPagerAdapter builds each page through createFrament, which also stores the fragment in one of
 * four fields. The page-change listener keeps curPositon in step with the visible page, and
 * onActivityResult uses it to pass results to that page's fragment. When MyApplication.ISClassing
 * is set, a returned check list goes straight back to this activity's caller instead.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.app.Activity;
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
import com.melsatix.remotetutor.activity.customhomewordk.fragment.FragmentCustomHomework;
import com.melsatix.remotetutor.activity.homework.fragment.FragmentMyStudyHomework;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

import java.io.Serializable;
import java.util.List;

public class ActivityWorkSelect_re extends BaseActivity {
	/**
	 * The number of titles fixes getCount, and so the range of every page index the adapter uses.
	 */
	private String[] CONTENT = new String[] { "班级作业", "视频作业", "公开课作业",
			"自定义作业" };
	private MyPagerAdapter adapter;
	/**
	 * Index of the last selected page; it stays 0 until the user changes page, matching
	 * setCurrentItem(0).
	 */
	private int curPositon = 0;


    /**
     * One reference per page so results can reach the current page's fragment: page 2 is kept in
     * homefragment3 and page 3 in homefragment4.
     */
    private FragmentMyStudyHomework homefragment0;
    private FragmentMyStudyHomework homefragment1;
    private FragmentMyStudyHomework homefragment3;
    private FragmentCustomHomework homefragment4;

	/**
	 * getCount equals CONTENT.length, so positions run 0 to 3 and the modulo leaves them
	 * unchanged. Position 2, for example, gets the third title and createFrament(2).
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
			switch (position % CONTENT.length) {
				case 0: homefragment0 = (FragmentMyStudyHomework) item; break;
				case 1: homefragment1 = (FragmentMyStudyHomework) item; break;
				case 2: homefragment3 = (FragmentMyStudyHomework) item; break;
				case 3: homefragment4 = (FragmentCustomHomework) item; break;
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
	 * Maps a page index to a new fragment and its WorkType argument: 0 gives 0, 1 gives 1, 2 gives
	 * 3, and 3 gives a FragmentCustomHomework with 0. Each call replaces the stored field.
	 */
	private Fragment createFrament(int position) {
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		switch (position) {
			case 0:
                homefragment0 = new FragmentMyStudyHomework();
				fragment = homefragment0;
                bundle.putInt("WorkType",0);
				break;
			case 1:
                homefragment1=new FragmentMyStudyHomework();
                fragment=homefragment1;
                bundle.putInt("WorkType",1);
				break;
			case 2:
                homefragment3 = new FragmentMyStudyHomework();
				fragment = homefragment3;
				bundle.putInt("WorkType",3);
				break;
            case 3:
                homefragment4 = new FragmentCustomHomework();
                fragment = homefragment4;
                bundle.putInt("WorkType",0);
                break;
			default:
				break;
		}
        fragment.setArguments(bundle);//绑定是作业类型
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (MyApplication.ISClassing) {
			// Request code 1001 with RESULT_OK and a workCheckList extra closes this screen and
			// returns the list to the caller in a new intent. Other results are dropped while
			// ISClassing is set.
			if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle.containsKey("workCheckList")) {
					List workCheckList = (List) bundle
							.getSerializable("workCheckList");
					Bundle bun = new Bundle();
					bun.putSerializable("workCheckList", (Serializable)workCheckList);
					Intent it = new Intent();
					it.putExtras(bun);
					setResult(Activity.RESULT_OK, it);
					finish();
				}
			}
		}else{
			// Each case checks its field for null, because that page's fragment may not have been
			// created yet.
			switch (curPositon) {
                case 0:
                    if (homefragment0!=null)
                    homefragment0.setActivityResult(requestCode, resultCode, data);
                    break;
                case 1:
                    if (homefragment1!=null)
                    homefragment1.setActivityResult(requestCode, resultCode, data);
                    break;
                case 2:
                    if (homefragment3!=null)
                    homefragment3.setActivityResult(requestCode, resultCode, data);
                    break;
                case 3:
                    if (homefragment4!=null)
                    homefragment4.setActivityResult(requestCode, resultCode, data);

                    break;
                default:
                    break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.IsPhone) {
			setContentView(R.layout.fragment_my_work_main_s);
		} else {
			setContentView(R.layout.fragment_my_work_main);
		}


		initViewPager();
	}

	private void initViewPager() {
		findViewById(R.id.id_common_title).setVisibility(View.VISIBLE);
		TitleUtils.initTitle(this, "我的作业");
		if (MyApplication.IsPhone) {
			setTheme(R.style.TabIndicatorStyled1_s);
		} else {
			setTheme(R.style.TabIndicatorStyled1);
		}
		// The adapter is set before the indicator attaches, because the indicator builds its tabs
		// from the adapter's page titles.
		ViewPager pager = (ViewPager) findViewById(R.id.vp_my_study_main);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tpi_my_study_main);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int index) {
				curPositon = index;
			}

			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int index, float x, int xx) {
			}
		});

		pager.setCurrentItem(0);
	}
}
