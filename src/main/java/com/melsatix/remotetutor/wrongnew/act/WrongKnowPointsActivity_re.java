/*
 * Builds a course-by-course view with a horizontal course strip and a ViewPager holding one
 * WrongKnowPointsFragment_re per course. Picking a course in the strip moves the pager, and
 * swiping the pager moves the highlight, because both share the same index into tList. Two date
 * fields set the range kept in StartDate and EndDate, and picking a date reloads the fragment on
 * the current page. Three filter buttons open WrongActivityNew_re with request code 100 for the
 * current course and range. find() must run before initData(), which fills the views that find()
 * looks up.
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
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.google.android.apps.brushes.MachinePagerAdapter;
import com.miratra.util.ActivityUtils;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.bean.Course;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.adapter.SortAdapter_re;
import com.melsatix.remotetutor.activity.homework.util.Tool;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutor.wrongnew.fragment.WrongKnowPointsFragment_re;
import com.melsatix.remotetutorapp.R;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WrongKnowPointsActivity_re extends BaseWorkActivity implements ViewPager.OnPageChangeListener {
	private HorizontalListView horizon_listview;
	/**
	 * Holds the courses left after filtering in initData. An item's index is both its row in the
	 * strip and its page in mViewPager, and its Cleck flag marks the single highlighted row.
	 */
	private List<Course> tList;
	private SortAdapter_re sortAdapter;
	private ViewPager mViewPager;
	private TextView has_remark, no_remark, see_all;
	private TextView startdate_tv, enddate_tv;
	/**
	 * This is the range sent to the filter screens. initData sets it from the same Tool calls that
	 * fill the date fields, and onDateSet re-reads it from both fields each time a date is picked.
	 */
	private String StartDate = "", EndDate = "";
	// 日历
	protected Calendar c;
	/**
	 * Holds one fragment per tList entry, in the same order.
	 */
	private List<Fragment> fragList;
	// fragment集合适配器
	private MachinePagerAdapter adapter;
	/**
	 * Both onPageSelected and onPageScrolled write this. The three filter buttons read it to
	 * choose which course ID they send.
	 */
	private int myPosition = 0;//标识当前页面位置
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the one the filter buttons use, and only a RESULT_OK reply is
		// handled. Its two lists are copied into a new intent, set as this activity's result, and
		// the activity finishes. A null data or extras throws, the catch logs it, and the activity
		// stays open.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			try {
				Bundle bundle = data.getExtras();
				List iCheckList = (List) bundle
						.getSerializable("inCheckList");
				List oCheckList = (List) bundle
						.getSerializable("outCheckList");

				Bundle b = new Bundle();
				b.putSerializable("inCheckList", (Serializable) iCheckList);
				b.putSerializable("outCheckList", (Serializable) oCheckList);

				Intent intent = new Intent();
				intent.putExtras(b);
				this.setResult(RESULT_OK, intent);
				this.finish();

			} catch (Exception e) {
				LogHelper.WriteErrLog("WrongCommonInActivity",
						"onActivityResult", e);
			}
		}
	}

	/**
	 * These getters return the range as last set by initData or by a picked date.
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
		if (JarApplication.IsPhone) {
			loadView(R.layout.base_view_pager_mywrong_s_re);
		} else {
			loadView(R.layout.base_view_pager_mywrong_re);
		}
	}

	@Override
	protected void find() {
		try {
			horizon_listview = (HorizontalListView) findViewById(R.id.wrongshow_course_lv);
			mViewPager = (ViewPager) findViewById(R.id.wrongshow_viewPager);

			TitleUtils.initTitle(this, "错题本");

			has_remark = (TextView) findViewById(R.id.wrongshow_has_remark);
			no_remark = (TextView) findViewById(R.id.wrongshow_no_remark);
			see_all = (TextView) findViewById(R.id.wrongshow_see_all);

			has_remark.setOnClickListener(this);
			no_remark.setOnClickListener(this);
			see_all.setOnClickListener(this);

			startdate_tv = (TextView) findViewById(R.id.startdate_tv);
			enddate_tv = (TextView) findViewById(R.id.enddate_tv);

			// c is captured once here, so an empty date field opens its picker on the day find()
			// ran, not the day it is tapped.
			c = Calendar.getInstance();

			startdate_tv.setOnClickListener(this);
			enddate_tv.setOnClickListener(this);

			startdate_tv.setText(StringUtil.isNull1(Tool.getDateStart()));
			enddate_tv.setText(StringUtil.isNull1(Tool.getDateYMD()));

		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "find", e);
		}

	}

	@Override
	public void setListener() {
		try {
			horizon_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Clearing every flag first leaves exactly one course highlighted.
							// setCurrentItem then calls onPageSelected if the page changes, which
							// records myPosition.
							for (int i = 0; i < tList.size(); i++) {
								tList.get(i).setCleck(false);
							}
							tList.get(position).setCleck(true);
							sortAdapter.notifyDataSetChanged();
							// 切换到所选课程的页面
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
			ArrayList<String> CourseList = getIntent().getStringArrayListExtra(
					"CourseList");
			// Each entry is split on commas into an ID and a name, so "3,Math" gives ID "3" and
			// name "Math". An entry without a comma throws at str[1], and the catch skips the rest
			// of initData.
			for (int i = 0; i < CourseList.size(); i++) {
				String[] str = CourseList.get(i).split(",");
				Course c = new Course();
				c.setCleck(false);
				c.setCourseInfoID(str[0]);
				c.setName(str[1]);
				// The name is tested as a substring of this one string, so a name found inside it,
				// such as "体育" or "11体育", gets no row and no page.
				if (!"10信息技术,11体育,12音乐,13美术,14管理".contains(c.getName())) {
					tList.add(c);
				}
			}
			// The first course is highlighted to match the pager's start at page 0. If filtering
			// left no courses, this throws and the catch logs it before either adapter is set.
			tList.get(0).setCleck(true);
			sortAdapter = new SortAdapter_re(this, tList);
			horizon_listview.setAdapter(sortAdapter);

			// 每门课程对应一个fragment
			fragList = new ArrayList<Fragment>();
			for (int i = 0; i < tList.size(); i++) {

				Fragment fragment = new WrongKnowPointsFragment_re();
				Bundle b = new Bundle();
				b.putString("CourseInfoID", tList.get(i).getCourseInfoID());

				fragment.setArguments(b);
				fragList.add(fragment);

			}
			adapter = new MachinePagerAdapter(getSupportFragmentManager(),
					fragList);
			mViewPager.setAdapter(adapter);
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setCurrentItem(0);
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "initData", e);
		}
	}

	@Override
	public void onPageSelected(int position) {
		try {
			for (int i = 0; i < tList.size(); i++) {
				tList.get(i).setCleck(false);
			}
			tList.get(position).setCleck(true);
			sortAdapter.notifyDataSetChanged();
			this.myPosition = position;

		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "onPageSelected", e);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, position is the left-most visible page, so myPosition can briefly differ
		// from the selected page.
		myPosition = position;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.startdate_tv: {// 开始
				// The start picker cannot go past the end field's date. The end picker is held
				// between the start field and today, so the pickers cannot invert the range.
				DatePickerDialog dlg = onCreateDialog(startdate_tv);
				dlg.getDatePicker().setMaxDate(
						stringtoLong(enddate_tv.getText().toString()));
				// 显示日历
				dlg.show();
				break;
			}
			case R.id.enddate_tv:// 结束
			{
				DatePickerDialog dlg = onCreateDialog(enddate_tv);
				dlg.getDatePicker().setMinDate(
						stringtoLong(startdate_tv.getText().toString()));
				dlg.getDatePicker().setMaxDate(System.currentTimeMillis());
				// 显示日历
				dlg.show();
				break;
			}
			case R.id.wrongshow_has_remark: {
				Bundle b = new Bundle();
				// The three buttons differ only in WRONGREMARKTYPE/IsMark: has remark 1/1, no
				// remark 2/0, all 0/2. Dates come from StartDate/EndDate, the range shown in the
				// date fields.
				b.putString("courseInfoID", tList.get(myPosition).getCourseInfoID());
				b.putString("KnowledgePointID", "0");
				b.putString("WRONGREMARKTYPE", "1");
				b.putString("startDate", StartDate);
				b.putString("IsMark", "1");
				b.putString("endDate", EndDate);
				ActivityUtils.goActivityForResult(this,
						WrongActivityNew_re.class, b, 100);
			}
				break;

			case R.id.wrongshow_no_remark: {
				Bundle b = new Bundle();
				b.putString("courseInfoID", tList.get(myPosition).getCourseInfoID());
				b.putString("KnowledgePointID", "0");
				b.putString("WRONGREMARKTYPE", "2");
				b.putString("IsMark", "0");
				b.putString("startDate", StartDate);
				b.putString("endDate", EndDate);
				ActivityUtils.goActivityForResult(this,
						WrongActivityNew_re.class, b, 100);
			}
				break;

			case R.id.wrongshow_see_all: {
				Bundle b = new Bundle();
				b.putString("courseInfoID", tList.get(myPosition).getCourseInfoID());
				b.putString("KnowledgePointID", "0");
				b.putString("WRONGREMARKTYPE", "0");
				b.putString("IsMark", "2");
				b.putString("startDate", StartDate);
				b.putString("endDate", EndDate);
				ActivityUtils.goActivityForResult(this,
						WrongActivityNew_re.class, b, 100);
			}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "onClick", e);
		}
	}

	/**
	 * Parses yyyy-m-d text with java.sql.Date.valueOf, which accepts one- or two-digit month and
	 * day. It returns that day's local midnight in milliseconds, or null if the text does not
	 * parse.
	 */
	public Long stringtoLong(String string) {// 字符串转化为Long
		try {
			Date date = Date.valueOf(string);
			long d = date.getTime();
			return d;
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "stringtoLong", e);
		}
		return null;

	}

	/**
	 * Builds a picker bound to one date field but does not show it. An empty field starts on c's
	 * date. Otherwise the text is split on "-" and its 1-based month becomes the picker's 0-based
	 * month, so a middle part of "3" opens on month index 2. Unparsable text is logged and null is
	 * returned.
	 */
	protected DatePickerDialog onCreateDialog(final TextView btn) {
		// 创建日期选择对话框，文本为空时默认今天
		DatePickerDialog dialog = null;
		try {
			if (btn.getText().toString().trim().length() == 0) {
				dialog = new DatePickerDialog(
						WrongKnowPointsActivity_re.this,
						R.style.Translucent_NoTitle, new DatePickerDialog.OnDateSetListener() {
							// 重写OnDateSetListener监听器
							@SuppressWarnings("deprecation")
							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								// The picker's month is 0-based, so adding 1 writes the 1-based
								// form that stringtoLong and the else branch parse. Both fields
								// are then re-read into the range, and the fragment on the pager's
								// current page reloads.
								btn.setText(String.format("%d-%d-%d", year,
										monthOfYear + 1, dayOfMonth));
								StartDate = WrongKnowPointsActivity_re.this.startdate_tv
										.getText().toString();
								EndDate = WrongKnowPointsActivity_re.this.enddate_tv
										.getText().toString();
								if (fragList.get(myPosition) != null) {
									((WrongKnowPointsFragment_re) fragList
											.get(mViewPager.getCurrentItem()))
											.initData();
								}

							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
			} else {
				String date = btn.getText().toString().trim();
				String[] strs = date.split("-");
				int year = Integer.parseInt(strs[0]);
				int monthOfYear = Integer.parseInt(strs[1]);
				monthOfYear = monthOfYear - 1;
				int dayOfMonth = Integer.parseInt(strs[2]);
				dialog = new DatePickerDialog(
						WrongKnowPointsActivity_re.this,
						R.style.Translucent_NoTitle, new DatePickerDialog.OnDateSetListener() {
							// 重写OnDateSetListener监听器
							@SuppressWarnings("deprecation")
							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								// This listener does the same as the one for an empty field: it
								// writes the date, refreshes the range from both fields and
								// reloads the current fragment.
								btn.setText(String.format("%d-%d-%d", year,
										monthOfYear + 1, dayOfMonth));
								StartDate = WrongKnowPointsActivity_re.this.startdate_tv
										.getText().toString();
								EndDate = WrongKnowPointsActivity_re.this.enddate_tv
										.getText().toString();
								if (fragList.get(myPosition) != null) {
									((WrongKnowPointsFragment_re) fragList
											.get(mViewPager.getCurrentItem()))
											.initData();
								}

							}
						}, year, monthOfYear, dayOfMonth);
			}

		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCommonInActivity", "onCreateDialog", e);
		}
		return dialog;

	}

}
