/*
 * Shows a row of course tabs kept in step with a ViewPager that holds one WrongKnowPointsFragment
 * per course, built from the "CourseList" intent extra. Three buttons open WrongActivityNew for
 * the current course with different mark filters and the chosen date range. Request 100 ties those
 * launches to onActivityResult, which passes the moved-in and moved-out lists back to this
 * screen's caller. Two date rows open pickers that rewrite StartDate and EndDate, then reload the
 * visible fragment. initData uses the views that find looks up, so find must run before it.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.google.android.apps.brushes.MachinePagerAdapter;
import com.miratra.util.ActivityUtils;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.bean.Course;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.adapter.SortAdapter;
import com.melsatix.remotetutor.activity.homework.util.Tool;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutor.wrongnew.fragment.WrongKnowPointsFragment;
import com.melsatix.remotetutorapp.R;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the page-change listener so the tab highlight follows swipes; onClick serves the list
 * buttons and date rows registered in find.
 */
public class WrongKnowPointsActivity extends BaseWorkActivity implements ViewPager.OnPageChangeListener{
	/** 可横向滑动listview*/
	private HorizontalListView horizon_listview;
	/** 选项切换viewpager*/
	private ViewPager mViewPager;
	/** 碎片集合*/
	private List<Fragment> fragList;
	/**碎片适配器 */
	private MachinePagerAdapter adapter;
	
	/**课程集合*/
	private List<Course> tList;
	/**课程适配器*/
	private SortAdapter sortAdapter;

	/** 查看列表页*/
	private TextView has_remark;
	/**
	 * These two and has_remark act as buttons; they differ only in the filter flags that onClick
	 * sends.
	 */
	private TextView no_remark;
	private TextView see_all;
	/**开始日期*/
	private LinearLayout startdate_ll;
	/**结束日期*/
	private LinearLayout enddate_ll;
	/**开始日期*/
	private TextView startdate_tv;
	/**结束日期*/
	private TextView enddate_tv;
	
	/**日期选择控件的默认日期*/
	protected Calendar c;
	/**开始日期*/
	private String StartDate = "";
	/**结束日期*/
	private String EndDate = "";
	
	/** viewpager当前页面*/
	private int myPosition = 0;

	/**
	 * Any failure, such as null data, throws inside the try and is only logged, so this screen
	 * stays open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//从错题列表返回后，将结果回传并关闭当前界面
		if (requestCode == 100 && resultCode == RESULT_OK) {
			try {
				Bundle data2 = data.getExtras();
				List<?> inCheckList = (List<?>) data2.getSerializable("inCheckList"); // 移入
				List<?> outCheckList = (List<?>) data2.getSerializable("outCheckList");// 移出
				Bundle bundle = new Bundle();
				bundle.putSerializable("inCheckList", (Serializable) inCheckList);
				bundle.putSerializable("outCheckList",(Serializable) outCheckList);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				this.setResult(RESULT_OK, intent);
				finish();
			} catch (Exception e) {
				LogHelper.WriteErrLog("WrongCommonInActivity", "onActivityResult", e);
			}
		}
	}

	/**
	 * Until a date is picked, these hold the Tool defaults set in initData; afterwards they hold
	 * the picker's text.
	 */
	public String getStartDate() {
		return StartDate;
	}
	
	public String getEndDate() {
		return EndDate;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// IsPhone chooses between the phone layout and the larger layout.
		if(JarApplication.IsPhone)
			this.loadView(R.layout.base_view_pager_mywrong_s);
		else
			this.loadView(R.layout.base_view_pager_mywrong);
	}

	@Override
	protected void find() {
		try {
			horizon_listview = (HorizontalListView) this.findViewById(R.id.wrongshow_course_lv);
			mViewPager = (ViewPager) this.findViewById(R.id.wrongshow_viewPager);
			TitleUtils.initTitle(WrongKnowPointsActivity.this, "错题本");
			
			has_remark = (TextView) this.findViewById(R.id.wrongshow_has_remark);
			no_remark = (TextView) this.findViewById(R.id.wrongshow_no_remark);
			see_all = (TextView) this.findViewById(R.id.wrongshow_see_all);
			has_remark.setOnClickListener(this);
			no_remark.setOnClickListener(this);
			see_all.setOnClickListener(this);
			
			startdate_tv = (TextView) this.findViewById(R.id.startdate_tv);
			enddate_tv = (TextView) this.findViewById(R.id.enddate_tv);
			startdate_ll = (LinearLayout) this.findViewById(R.id.startdate_ll);
			enddate_ll = (LinearLayout) this.findViewById(R.id.enddate_ll);
			
			// Gives the picker its starting date when a date field is empty; it is taken once,
			// when find runs.
			c = Calendar.getInstance();
			
			enddate_ll.setOnClickListener(this);
			startdate_ll.setOnClickListener(this);
			
			// The labels use the same Tool calls that initData stores in StartDate and EndDate, so
			// the text shown matches the range that is sent.
			startdate_tv.setText(StringUtil.isNull1(Tool.getDateStart()));
			enddate_tv.setText(StringUtil.isNull1(Tool.getDateYMD()));
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "find", e);
		}
	}

	@Override
	public void setListener() {
		try {	
			// The position indexes tList and fragList alike, because initData builds both in the
			// same order; so the tapped tab maps to its page.
			horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					for (int i = 0; i < tList.size(); i++) {
						tList.get(i).setCleck(false);
					}
					tList.get(position).setCleck(true);
					sortAdapter.notifyDataSetChanged();
					mViewPager.setCurrentItem(position);
				}

			});
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "setListener", e);
		}

	}
	
	@Override
	protected void initData() {
		try {	
			StartDate = Tool.getDateStart();
			EndDate = Tool.getDateYMD();
			
			tList = new ArrayList<Course>();
			
			// Each entry must be "id,name"; an entry without a comma makes SS[1] throw, which the
			// catch logs, and the rest of the setup is abandoned.
			List<String> getList = getIntent().getStringArrayListExtra("CourseList");//获取全部知识点所属课程
			for (int i = 0; i < getList.size(); i++) {
				String[] SS = getList.get(i).split(",");
				Course ts = new Course();
				ts.setCleck(false);
				ts.setCourseInfoID(SS[0]);
				ts.setName(SS[1]);
				// A course is dropped when its name is a substring of this literal; for example,
				// "体育" is found in it and so is skipped.
				if(!"10信息技术,11体育,12音乐,13美术,14管理".contains(ts.getName())){
					tList.add(ts);
				}
			}
			
			// Needs at least one kept course; an empty list throws here, before any adapter is
			// set.
			tList.get(0).setCleck(true);
			sortAdapter = new SortAdapter(this, tList);
			horizon_listview.setAdapter(sortAdapter);// 加入适配器
			
			fragList = new ArrayList<Fragment>();
			// Each fragment gets the CourseInfoID of the course at its own index as its argument.
			for (int i = 0; i < tList.size(); i++) {
				Fragment fg = new WrongKnowPointsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("CourseInfoID", tList.get(i).getCourseInfoID());
				fg.setArguments(bundle);
				fragList.add(fg);			
			}

			adapter = new MachinePagerAdapter(getSupportFragmentManager(),fragList);
			mViewPager.setAdapter(adapter);
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setCurrentItem(0);
			
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "initData", e);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Updated while dragging as well, so myPosition tracks the page being scrolled from until
		// onPageSelected settles it.
		myPosition = position;
	}

	/**
	 * Clears every tab flag, marks the selected one and refreshes the list, so the highlight
	 * matches the swiped page.
	 */
	@Override
	public void onPageSelected(int position) {
		try {
			for (int i = 0; i < tList.size(); i++) {
				tList.get(i).setCleck(false);
			}
			tList.get(position).setCleck(true);
			sortAdapter.notifyDataSetChanged();
			myPosition = position;
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "onPageSelected", e);
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			Bundle mBundle = null;
			int id = v.getId();
			switch (id) {
			// The cases send WRONGREMARKTYPE/IsMark as 1/1 for marked, 2/0 for unmarked and 0/2
			// for all. Each sends KnowledgePointID "0" and uses request 100.
			case R.id.wrongshow_has_remark:
				mBundle = new Bundle();
				mBundle.putString("courseInfoID", tList.get(myPosition).getCourseInfoID());
				mBundle.putString("KnowledgePointID", "0");
				mBundle.putString("WRONGREMARKTYPE", "1");
				mBundle.putString("startDate", StartDate);
				mBundle.putString("IsMark", "1");
				mBundle.putString("endDate", EndDate);
				ActivityUtils.goActivityForResult(this, WrongActivityNew.class, mBundle, 100);
				break;
			case R.id.wrongshow_no_remark:
				mBundle = new Bundle();
				mBundle.putString("courseInfoID", tList.get(myPosition).getCourseInfoID());
				mBundle.putString("KnowledgePointID", "0");
				mBundle.putString("WRONGREMARKTYPE", "2");
				mBundle.putString("IsMark", "0");
				mBundle.putString("startDate",StartDate);
				mBundle.putString("endDate", EndDate);
				ActivityUtils.goActivityForResult(this, WrongActivityNew.class, mBundle, 100);
				break;
			case R.id.wrongshow_see_all:
				mBundle = new Bundle();
				mBundle.putString("courseInfoID", tList.get(myPosition).getCourseInfoID());
				mBundle.putString("KnowledgePointID", "0");
				mBundle.putString("WRONGREMARKTYPE", "0");
				mBundle.putString("IsMark", "2");
				mBundle.putString("startDate", StartDate);
				mBundle.putString("endDate", EndDate);
				ActivityUtils.goActivityForResult(this, WrongActivityNew.class, mBundle, 100);
				break;
			case R.id.startdate_ll:
				DatePickerDialog startdialog = onCreateDialog(startdate_tv);
				// The start picker cannot pass the displayed end date. If stringtoLong returns
				// null, unboxing it throws and the dialog is not shown.
				startdialog.getDatePicker().setMaxDate(stringtoLong(enddate_tv.getText().toString()));
				startdialog.show();
				break;
			case R.id.enddate_ll:			
				DatePickerDialog enddialog = onCreateDialog(enddate_tv);
				// The end date is bounded below by the start date and above by the current time.
				enddialog.getDatePicker().setMinDate(stringtoLong(startdate_tv.getText().toString()));
				enddialog.getDatePicker().setMaxDate(System.currentTimeMillis());
				enddialog.show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "onClick", e);
		}
	}
	
	/**
	 * Parses text such as year-month-day with java.sql.Date.valueOf, which also accepts one-digit
	 * month and day parts. Unparseable text is logged and gives null.
	 */
	public Long stringtoLong(String datehm){
		try {
			Date date = java.sql.Date.valueOf(datehm);
			long time = date.getTime();
			return  time;
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "stringtoLong", e);
		}
		return null;
	}
	
	/** 
     *  选择日期控件
     */
    @SuppressWarnings("deprecation")
	protected DatePickerDialog  onCreateDialog(final TextView btn) {
        DatePickerDialog dialog = null;
        try {
        	 // An empty field starts the picker at c. Otherwise the text is split on '-', and the
        	 // month is reduced by one because the picker counts months from zero.
        	 if (btn.getText().toString().trim().length() == 0) {
                 dialog = new DatePickerDialog(this,R.style.Translucent_NoTitle, new DatePickerDialog.OnDateSetListener() {
                     public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                         // month+1 turns the zero-based month back; no zero padding is added, so
                         // month index 2 and day 5 are written as 3 and 5.
                         btn.setText(String.format("%d-%d-%d", year, month+1, dayOfMonth));
                         // Both labels are read again, so either dialog refreshes the whole range.
                         StartDate=startdate_tv.getText().toString();
                 		 EndDate=enddate_tv.getText().toString();
                 		 // Reloads the fragment on the pager's current page, so it fetches data
                 		 // for the new range.
                 		 if(fragList.get(myPosition)!=null){
                 			((WrongKnowPointsFragment) fragList.get(mViewPager.getCurrentItem())).initData();
                 		 }
                     }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
               } else {
                 String[] strArray = btn.getText().toString().trim().split("-");
                 dialog = new DatePickerDialog(this,R.style.Translucent_NoTitle, new DatePickerDialog.OnDateSetListener() {
                     public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                         btn.setText(String.format("%d-%d-%d", year, month+1, dayOfMonth));
                         StartDate=startdate_tv.getText().toString();
                 		 EndDate=enddate_tv.getText().toString();
                 		 if(fragList.get(myPosition)!=null){
                 			((WrongKnowPointsFragment) fragList.get(mViewPager.getCurrentItem())).initData();
                 		 }
                     }
                 }, Integer.parseInt(strArray[0]), Integer.parseInt(strArray[1])-1, Integer.parseInt(strArray[2]));
               }      	
        } catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "onCreateDialog", e);
		}
		// Null when construction failed; callers then throw on getDatePicker, which onClick logs.
		return dialog;
    }
}
