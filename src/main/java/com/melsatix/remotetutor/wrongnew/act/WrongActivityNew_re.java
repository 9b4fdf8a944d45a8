/*
 * Shows the user's and the system's wrong-question lists as tabs of a ViewPager, filtered by a
 * start/end date range and a marking flag taken from the launching intent. When IsMark is "0"
 * there is only one tab and the indicator is hidden. Picking a date in either date view rewrites
 * StartDate/EndDate and refreshes the fragment on the current page. Results from child activities
 * are routed by request code to that same fragment. In class mode the title button returns the
 * checked items of both lists to the caller; otherwise it loads subjects and opens
 * WrongAddFirstActivity.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.google.android.apps.brushes.sketchview.bean.ClassRoomBean;
import com.miratra.util.StringUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.viewpagerindicator.TabPageIndicator;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongOutBean;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.util.Tool;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.wrongnew.fragment.WrongInFragmentNew_re;
import com.melsatix.remotetutor.wrongnew.fragment.WrongOutFragmentNew_re;
import com.melsatix.remotetutorapp.R;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 错题库，重新设计
 */
public class WrongActivityNew_re extends BaseWorkActivity {

	// 滑动选择卡预留
	private ViewPager viewPager;
	/**
	 * Position 0 must stay the out fragment and position 1 the in fragment, matching the switch in
	 * createFragment.
	 */
	private final String[] CONTENT = new String[] { "我的题库", "系统题库" };
	/**
	 * Used instead of CONTENT when IsMark is "0", so the pager has a single page.
	 */
	private final String[] CONTENTONLYOUT = new String[] { "我的题库" };

	// 我的题库
	private WrongOutFragmentNew_re outFragment;
	// 系统题库
	private WrongInFragmentNew_re inFragment;

	/**
	 * Both views hold dates as year-month-day text joined by "-", and that text is parsed back by
	 * stringtoLong and onCreateDialog.
	 */
	private TextView startdate_tv;
	private TextView enddate_tv;

	/**
	 * Created in find with the current time; used as the dialog's starting date only while a date
	 * view is blank.
	 */
	protected Calendar c;

	/**
	 * Set from the intent in onCreate and overwritten after each date pick; passed to new
	 * fragments and exposed through getStartDate.
	 */
	private String StartDate = "";//开始日期
	private String EndDate = "";//结束日期
	/**
	 * The value "0" switches the screen to the single-tab layout.
	 */
	private String IsMark = "";//是否批改完

	/**
	 * 选择回调
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// 交给当前页面的题库处理结果
			if (requestCode == 200 && resultCode == RESULT_OK) {
				System.out.println(">>>200 selectedPosition:"
						+ viewPager.getCurrentItem());
				// 当前为我的题库
				if (viewPager.getCurrentItem() == 0) {
					// The fields stay null until the adapter has instantiated that page.
					if (outFragment != null) {
						outFragment.setActivityResult(requestCode, resultCode,
								data);
					}
				} else {// 系统题库
					if (inFragment != null) {
						inFragment.setActivityResult(requestCode, resultCode,
								data);
					}
				}
			}
			// 刷新当前页面的题库
			if (requestCode == 666 && resultCode == RESULT_OK) {
				if (viewPager.getCurrentItem() == 0) {
					if (outFragment != null) {
						outFragment.refresh();
					}
				} else {
					if (inFragment != null) {
						inFragment.refresh();
					}
				}
			}
			// 刷新当前页面的题库
			if (requestCode == 333 && resultCode == RESULT_OK) {
				if (viewPager.getCurrentItem() == 0) {
					if (outFragment != null) {
						outFragment.refresh();
					}
				} else {
					if (inFragment != null) {
						inFragment.refresh();
					}
				}
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongActivityNew",
					"onActivityResult", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			StartDate = getIntent().getExtras().getString("startDate");
			EndDate = getIntent().getExtras().getString("endDate");
			IsMark = getIntent().getExtras().getString("IsMark");
			// Picks the phone layout or the larger layout.
			if (JarApplication.IsPhone) {
				loadView(R.layout.activity_wrong_new_s_re);
			} else {
				loadView(R.layout.activity_wrong_new_re);
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongActivityNew", "onCreate", e);
		}
	}

	public String getStartDate() {
		return StartDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	/**
	 * Copies the checked items of each fragment's list into new lists, puts them under
	 * "outCheckList" and "inCheckList", sets RESULT_OK and closes. A fragment that was never
	 * created contributes an empty list. Example: 3 out items with 2 checked and no in fragment
	 * give an outCheckList of 2 items and an empty inCheckList.
	 */
	private void setCheckResult() {
		try {
			List<WrongOutBean> outList = new ArrayList<WrongOutBean>();// 我的题库
			List<ClassRoomBean> inList = new ArrayList<ClassRoomBean>();// 系统题库

			if (outFragment != null) {
				outList = outFragment.getDataList();
			}
			if (inFragment != null) {
				inList = inFragment.getDataList();
			}

			List<WrongOutBean> outListRec = new ArrayList<WrongOutBean>();// 我的题库选中
			List<ClassRoomBean> inListRec = new ArrayList<ClassRoomBean>();// 系统题库选中

			WrongOutBean outObj = null;
			ClassRoomBean inObj = null;

			// 遍历我的题库选中的错题
			for (int i = 0; i < outList.size(); i++) {
				outObj = outList.get(i);
				if (outObj.isCheck()) {
					outListRec.add(outList.get(i));
				}
			}
			// 遍历系统题库选中的错题
			for (int j = 0; j < inList.size(); j++) {
				inObj = inList.get(j);
				if (inObj.isCheck()) {
					inListRec.add(inList.get(j));
				}
			}

			Bundle bundle = new Bundle();
			// The cast holds because ArrayList implements Serializable.
			bundle.putSerializable("outCheckList", (Serializable) outListRec);
			bundle.putSerializable("inCheckList", (Serializable) inListRec);

			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);

			// setResult runs first, so the result is attached before the activity closes.
			finish();

		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongActivityNew",
					"setCheckResult", e);
		}
	}

	@Override
	protected void find() {
		try {
			// Class mode turns the title button into "confirm selection"; otherwise it adds a new
			// wrong question.
			if (MyApplication.ISClassing) {
				TitleUtils.initRightTitle(this, "选择错题", "确定",
						new TitleUtils.OnClickRightTitleListenter() {
							@Override
							public void onClick() {// 返回选中的错题

								setCheckResult();

							}
						});
			} else {
				TitleUtils.initRightTitle(this, "错题列表", "添加错题",
						new TitleUtils.OnClickRightTitleListenter() {

							@Override
							public void onClick() {// 添加错题

								// Subjects are requested for the stage ID stored in preferences.
								// Each result becomes an "id,name" string, so id 3 named "数学"
								// gives "3,数学". The error callback is empty, so nothing opens when
								// the request fails.
								FiltNetUtils.getInstance().initSubject(
										new CommonResultLister() {

											@Override
											public void commonResult(
													List<ChildItem> resultList) {

												ArrayList<String> courseList = new ArrayList<String>();
												for (int i = 0; i < resultList
														.size(); i++) {
													ChildItem item = resultList
															.get(i);
													courseList.add(item.getId()
															+ "," + item.getName());
												}

												Intent i = new Intent(
														context,
														WrongAddFirstActivity.class);
												i.putStringArrayListExtra(
														"CourseList",
														courseList);
												startActivity(i);
											}

											@Override
											public void commonError() {

											}
										}, PreferencesUtils
												.getString(KeysPref.StageID));
							}
						});
			}

			startdate_tv = (TextView) findViewById(R.id.startdate_tv);
			enddate_tv = (TextView) findViewById(R.id.enddate_tv);
			enddate_tv.setOnClickListener(this);
			startdate_tv.setOnClickListener(this);
			// Taken once here, so a blank date view defaults to the date on which the screen was
			// set up.
			c = Calendar.getInstance();
			startdate_tv.setText(StringUtil.isNull1(Tool.getDateStart()));
			enddate_tv.setText(StringUtil.isNull1(Tool.getDateYMD()));

			// Runs after the date views are set, since the pager's fragments can be refreshed from
			// their listeners.
			intitViewPager();
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongActivityNew", "find", e);
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	public void setListener() {
	}

	private void intitViewPager() {
		try {
			// Chooses the tab style for phones or for larger screens.
			if(MyApplication.IsPhone){
				setTheme(com.miratra.R.style.TabIndicatorStyled1_s);
			}else{
				setTheme(com.miratra.R.style.TabIndicatorStyled1);
			}
			viewPager = (ViewPager) findViewById(R.id.wrongadd_viewPager);
			MyPagerAdapter adapter = new MyPagerAdapter(
					getSupportFragmentManager());
			viewPager.setAdapter(adapter);

			TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.wrongadd_indicator);
			indicator.setViewPager(viewPager);
			// With one tab there is nothing to switch between, so the indicator is removed from
			// the layout.
			if(IsMark.equals("0")){//如果是未批阅，则不显示
				indicator.setVisibility(View.GONE);
			}else{
				indicator.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongActivityNew",
					"intitViewPager", e);
		}
	}

	/**
	 * Gives one or two pages depending on IsMark and keeps the activity's fragment fields pointing
	 * at the pages it creates or restores.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if(IsMark.equals("0")){//如果是未批阅，只显示我的题库
				// The modulo keeps the index inside the array in use.
				return CONTENTONLYOUT[position % CONTENTONLYOUT.length];
			}else{
				return CONTENT[position % CONTENT.length];
			}
		}

		@Override
		public Fragment getItem(int position) {
			if(IsMark.equals("0")){//如果是未批阅，只显示我的题库
				// Any position modulo 1 is 0, so single-tab mode only ever builds the out
				// fragment.
				return createFragment(position % CONTENTONLYOUT.length);
			}else{
				return createFragment(position % CONTENT.length);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages restored from saved state skip getItem, so the fields are set here too.
			Object item = super.instantiateItem(container, position);
			// Whether a page is new or restored, these assignments make the fields refer to the
			// fragment actually shown.
			if (item instanceof WrongOutFragmentNew_re) {
				outFragment = (WrongOutFragmentNew_re) item;
			} else if (item instanceof WrongInFragmentNew_re) {
				inFragment = (WrongInFragmentNew_re) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			if(IsMark.equals("0")){//如果是未批阅，只显示我的题库
				return CONTENTONLYOUT.length;
			}else{
				return CONTENT.length;
			}
		}
	}

	/**
	 * Builds the arguments from the intent extras "courseInfoID", "KnowledgePointID" and
	 * "WRONGREMARKTYPE", plus the current date range and IsMark. Then it creates the fragment for
	 * position 0 or 1 and stores it in the matching field. Positions reach here already reduced
	 * modulo the tab count, so only 0 or 1 arrive.
	 */
	private Fragment createFragment(int position) {
		try {
			Fragment newFragment = null;
			Bundle args = new Bundle();
			Bundle bundle = getIntent().getExtras();
			args.putString("courseInfoID", bundle.getString("courseInfoID")); // 课程标识
			args.putString("KnowledgePointID",
					bundle.getString("KnowledgePointID"));// 知识点ID
			args.putString("WRONGREMARKTYPE", bundle.getString("WRONGREMARKTYPE"));// 错题类型
			// These are the dates at creation time; later picks reach the fragment only through
			// refresh.
			args.putString("startDate", StartDate);// 开始日期
			args.putString("endDate", EndDate);// 结束日期
			args.putString("IsMark", IsMark);// 是否批阅完
			switch (position) {
			case 0: // 我的题库
				outFragment = new WrongOutFragmentNew_re();
				newFragment = outFragment;
				break;
			case 1: // 系统题库
				inFragment = new WrongInFragmentNew_re();
				newFragment = inFragment;
				break;
			}
			newFragment.setArguments(args);
			return newFragment;
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongActivityNew",
					"createFragment", e);
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// The end date is limited to the range from the start date up to now.
			case R.id.enddate_tv:
				final DatePickerDialog dp = onCreateDialog(enddate_tv);
				dp.getDatePicker().setMinDate(
						stringtoLong(startdate_tv.getText().toString()));
				dp.getDatePicker().setMaxDate(System.currentTimeMillis());
				dp.show();
				break;

			// The start date is limited to no later than the end date.
			case R.id.startdate_tv:
				final DatePickerDialog dp1 = onCreateDialog(startdate_tv);
				dp1.getDatePicker().setMaxDate(
						stringtoLong(enddate_tv.getText().toString()));
				dp1.show();
				break;
			}

		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongActivityNew", "onClick", e);
		}
	}

	/**
	 * java.sql.Date.valueOf parses the year-month-day text and getTime gives its milliseconds at
	 * local midnight. On bad text the error is logged and null is returned. Unboxing that null
	 * into setMinDate or setMaxDate then throws, and onClick's catch logs it, so no dialog
	 * appears.
	 */
	public Long stringtoLong(String stringtime) {
		try {
			Date date = Date.valueOf(stringtime);
			return date.getTime();
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongActivityNew",
					"stringtoLong", e);
		}
		return null;
	}

	/**
	 * Builds a date dialog that writes the chosen date into btn. When btn is blank it starts at c;
	 * otherwise it starts at the date parsed from btn's text. The text keeps months 1-based, while
	 * DatePickerDialog uses 0-based months. Example: text ending "-4-9" opens on month index 3,
	 * and picking index 3 writes "4" back.
	 */
	protected DatePickerDialog onCreateDialog(final TextView btn) {
		try {
			if ("".equals(btn.getText().toString().trim())) {
				return new DatePickerDialog(
						this,
						R.style.Translucent_NoTitle,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// Both fields are reread from both views, so whichever view
								// changed is captured. Only the visible page is then refreshed.
								btn.setText(String.format("%d-%d-%d", year,
										monthOfYear + 1, dayOfMonth));
								StartDate = startdate_tv.getText()
										.toString();
								EndDate = enddate_tv.getText().toString();
								// 刷新数据
								if (viewPager.getCurrentItem() == 0) {
									if (outFragment != null) {
										outFragment.refresh();
									}
								} else {
									if (inFragment != null) {
										inFragment.refresh();
									}
								}
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
			} else {
				// Expects three "-"-separated parts. Anything else throws, which is caught below
				// and gives a null dialog.
				final String[] date_old = btn.getText().toString().trim()
						.split("-");

				return new DatePickerDialog(
						this,
						R.style.Translucent_NoTitle,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// Same update and refresh as the blank-text branch.
								btn.setText(String.format("%d-%d-%d", year,
										monthOfYear + 1, dayOfMonth));

								StartDate = startdate_tv.getText()
										.toString();
								EndDate = enddate_tv.getText().toString();
								// 刷新数据
								if (viewPager.getCurrentItem() == 0) {
									if (outFragment != null) {
										outFragment.refresh();
									}
								} else {
									if (inFragment != null) {
										inFragment.refresh();
									}
								}
							}
						}, Integer.parseInt(date_old[0]),
						Integer.parseInt(date_old[1]) - 1,
						Integer.parseInt(date_old[2]));
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongActivityNew",
					"onCreateDialog", e);
		}
		return null;
	}
}
