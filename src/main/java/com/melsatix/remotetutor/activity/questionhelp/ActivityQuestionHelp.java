/*
 * Hosts a two-tab question-help screen in which a ViewPager with a tab indicator switches between
 * a teacher-list fragment and a my-questions fragment. A title button opens the question-asking
 * activity for a result. The activity keeps one reference to each fragment, set when the adapter
 * creates or restores it. It uses them to pass IM messages of Type 110 to the teacher list and
 * every activity result to both fragments. Either reference is null until its page has been
 * instantiated, so each hand-off checks it first.
 */
package com.melsatix.remotetutor.activity.questionhelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import com.miratra.util.ActivityUtils;
import com.viewpagerindicator.TabPageIndicator;
import com.welvelix.push.XmppStatusTeaF;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAsk_re;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

public class ActivityQuestionHelp extends OnSdkReceiverActivity {
	/**
	 * The length of this array sets the page count, and page positions index into it.
	 */
	private final String[] CONTENT = new String[] { "选择老师", "我的提问"};
	private MyPagerAdapter adapter;
	private FragmentQHTeacherList fragmentTl;
	private FragmentQHQuestionList fragmentQl;

	@Override
	protected void onIMReceive(Bundle arg0) {
		super.onIMReceive(arg0);
		// If Type is missing it defaults to 0, which falls into default and is ignored.
		int Type = arg0.getInt("Type", 0);
		switch (Type) {
		case 110:
			if(fragmentTl!=null){
				XmppStatusTeaF xmppStatusTeaF = (XmppStatusTeaF)arg0.getSerializable("XmppStatusTeaF");
				fragmentTl.refreshXmppStatusTeaF(xmppStatusTeaF);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(">>>onActivityResult requestCode resultCode", requestCode+":"+resultCode);
		// Each fragment that exists gets every result regardless of requestCode.
		if(fragmentQl!=null){
			fragmentQl.setActivityResult(requestCode, resultCode, data);
		}
		if(fragmentTl!=null){
			fragmentTl.setActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.IsPhone) {
			setContentView(R.layout.fragment_question_help_main_s);
		} else {
			setContentView(R.layout.fragment_question_help_main);
		}
		Log.e(">>>ActivityQuestionHelp:", "onCreate");
		
		// initViewPager must follow setContentView, because it looks up vp_question_help and
		// tpi_question_help in the inflated layout.
		initView();
		initViewPager();
	}
	
	private void initView() {
		TitleUtils.initRightTitle(this, "请教老师", "发布问题", new TitleUtils.OnClickRightTitleListenter() {
			
			@Override
			public void onClick() {
				Bundle mBundle = new Bundle();
				mBundle.putString("type", "2");
				// The result returns through onActivityResult to both fragments.
				ActivityUtils.goActivityForResult(ActivityQuestionHelp.this, ActivityQuestionHelpAsk_re.class, mBundle, FragmentQHQuestionList.QHListRefreshRequestCode);
			}
		});
	}

	private void initViewPager() {
		int theme = com.miratra.R.style.TabIndicatorStyled2;

		if (MyApplication.IsPhone) {
			theme = com.miratra.R.style.TabIndicatorStyled2_s;
		}

		setTheme(theme);

		ViewPager vp = (ViewPager) findViewById(R.id.vp_question_help);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		vp.setAdapter(adapter);

		TabPageIndicator tpi = (TabPageIndicator) findViewById(R.id.tpi_question_help);

		tpi.setViewPager(vp);
		tpi.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
	}

	/**
	 * Builds the fragment for a tab and records it in the matching field. Any index other than 0
	 * or 1 returns null, which getItem avoids by reducing the position modulo CONTENT.length.
	 */
	private Fragment createFrament(int index) {
		BaseFragment newFragment = null;
		switch (index) {
		case 0:
			fragmentTl = new FragmentQHTeacherList();
			newFragment = fragmentTl;
			break;
		case 1:
			fragmentQl = new FragmentQHQuestionList();
			newFragment = fragmentQl;
			break;
		default:
			break;
		}
		return newFragment;
	}

	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// With two titles, position % 2 leaves 0 and 1 unchanged, so position 1 gives "我的提问".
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

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After the activity is recreated, FragmentStatePagerAdapter returns fragments
			// restored by the FragmentManager without calling getItem. The fields are therefore
			// refreshed here from whatever fragment comes back; otherwise they would stay null
			// after a restore.
			Object item = super.instantiateItem(container, position);
			if (item instanceof FragmentQHTeacherList) {
				fragmentTl = (FragmentQHTeacherList) item;
			} else if (item instanceof FragmentQHQuestionList) {
				fragmentQl = (FragmentQHQuestionList) item;
			}
			return item;
		}
	}

}
