/*
 * Hosts a three-page ViewPager of ClassRoomPrepareDetailFragment pages and keeps it in step with
 * the title RadioGroup. A button choice moves the pager, and a swipe checks the matching button.
 * Both paths update cFrag, the current page, and tell ClassRoomDetailActivity to show its element
 * only on the first page. save() and onActivityResult forward to cFrag, so they act on whichever
 * page is showing. setListener relies on find() having already set mViewPager, fragList and
 * title_rg.
 */
package com.melsatix.remotetutor.activity.homework.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.google.android.apps.brushes.MachinePagerAdapter;
import com.miratra.util.LogUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.BaseWorkFragment;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomDetailActivity;
import com.melsatix.remotetutorapp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The extra constructor is kept despite the lint rule; it keeps TeachingQuestionType in the
 * arguments too, so a page rebuilt through the no-argument constructor has it.
 */
@SuppressLint("ValidFragment")
public class ClassRoomPrepareFragment extends BaseWorkFragment {

	private ViewPager mViewPager;
	/**
	 * Read back from the arguments in find(), so the value passed to the one-argument constructor
	 * survives a rebuild through the empty constructor.
	 */
	private String TeachingQuestionType;
	public ClassRoomPrepareFragment() {
	}

	public ClassRoomPrepareFragment(String TeachingQuestionType) {
		this.TeachingQuestionType = TeachingQuestionType;
		Bundle args = new Bundle();
		args.putString("TeachingQuestionType", TeachingQuestionType);
		setArguments(args);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private MachinePagerAdapter adapter;
	private Fragment cFrag;
	private String TAG = "ClassRoomPrepareFragment";
	private List<Fragment> fragList;
	private RadioGroup title_rg;
	/**
	 * Only the length is used: it fixes the page count at three, and page i is built with status
	 * i+1, giving 1, 2 and 3.
	 */
	private String[] SenderStatusInfoStr = new String[] {"待完成","待批改","已批改" };

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mViewPager.setCurrentItem(1);
				cFrag = fragList.get(1);
				((ClassRoomPrepareDetailFragment) cFrag).initData();
				break;
			}
		};
	};

	@Override
	public void onDetach() {
		//通过反射清空子Fragment管理器
		super.onDetach();
		try {
			// Clears the support Fragment's private child manager after detach; if that field is
			// absent, the reflection error is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected int setContentView() {
		// The global phone flag picks the compact layout.
		if(MyApplication.IsPhone){
			return R.layout.frag_classroomprepare_s;
		}else{
			return R.layout.frag_classroomprepare;
		}
		
	}

	@Override
	protected void find() {
		// Requires arguments to be set, as the one-argument constructor does; otherwise
		// getArguments() is null here.
		TeachingQuestionType = getArguments().getString("TeachingQuestionType");
		mViewPager = (ViewPager) view.findViewById(com.miratra.R.id.frag_vp);
		fragList = new ArrayList<Fragment>();
		for (int i = 0; i < SenderStatusInfoStr.length; i++) {
			fragList.add(new ClassRoomPrepareDetailFragment(TeachingQuestionType,i+1,
					mHandler));
		}

		// Pages are nested fragments, so they are managed by the child manager rather than the
		// activity's.
		adapter = new MachinePagerAdapter(getChildFragmentManager(),fragList);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
		// cFrag starts on page 0 so save() and onActivityResult have a target before any
		// selection.
		cFrag = fragList.get(0);

		((ClassRoomDetailActivity) getActivity()).setVisibility(true);
		title_rg = (RadioGroup) view.findViewById(R.id.title_rg);
	}

	/**
	 * Re-shows the activity's element only while the first button is checked; before find()
	 * title_rg is null and nothing happens.
	 */
	public void setVisibility(){
		if(title_rg!=null&&title_rg.getCheckedRadioButtonId()==R.id.btn_0){
			((ClassRoomDetailActivity) getActivity()).setVisibility(true);
		}
	}
	
	@Override
	public void onDestroy() {
		List<Fragment> frags = getChildFragmentManager().getFragments();
		for (int i = 0; i < frags.size(); i++) {
			FragmentTransaction fts = getChildFragmentManager().beginTransaction();
			fts.remove(frags.get(i));
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initData() {
	}

	@Override
	public void setListener() {
		// The two listeners call each other: a swipe to page 1 checks btn_1, which sets the pager
		// to page 1 again, so the loop stops there.
		title_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (checkId) {
						case R.id.btn_0:
							mViewPager.setCurrentItem(0);
							((ClassRoomDetailActivity) getActivity()).setVisibility(true);
							cFrag = fragList.get(0);
							break;
						case R.id.btn_1:
							mViewPager.setCurrentItem(1);
							((ClassRoomDetailActivity) getActivity()).setVisibility(false);
							cFrag = fragList.get(1);
							break;
						case R.id.btn_2:
							mViewPager.setCurrentItem(2);
							((ClassRoomDetailActivity) getActivity()).setVisibility(false);
							cFrag = fragList.get(2);
							break;
						}
					}
				});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// cFrag is taken from the position before the switch, so it tracks swipes even if
				// a button check is skipped.
				cFrag = fragList.get(position);
				switch (position) {
				case 0:
					title_rg.check(R.id.btn_0);
					((ClassRoomDetailActivity) getActivity()).setVisibility(true);
					break;
				case 1:
					title_rg.check(R.id.btn_1);
					((ClassRoomDetailActivity) getActivity()).setVisibility(false);
					break;
				case 2:
					title_rg.check(R.id.btn_2);
					((ClassRoomDetailActivity) getActivity()).setVisibility(false);
					break;
				}

			}
		});
	}
	
	@Override
	public void reFresh() {
	}
	
	/**
	 * 保存当前页的内容
	 */
	public void save() {
		((ClassRoomPrepareDetailFragment) cFrag).save();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("data#########");
		// Only request code 100 with RESULT_OK is handled; the missing-extra defaults are -1 for
		// fatherPos and 0 for pos and QuestionID, and the values go to the current page.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			int fatherPos = data.getIntExtra("fatherPos", -1);
			int pos = data.getIntExtra("pos", 0);
			int QuestionID = data.getIntExtra("QuestionID", 0);
			String filePath = data.getStringExtra("filePath");
			LogUtil.e(TAG	+ "onActivityResult filePath:" + filePath);
			((ClassRoomPrepareDetailFragment) cFrag).reFresh(fatherPos, pos, QuestionID, filePath);
		}
	}
}
