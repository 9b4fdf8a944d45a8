/*
 * Bottom-anchored popup that wraps a WheelTime picker and reports the chosen moment to an
 * OnTimeSelectTextListener as formatted text. A constructor inflates a phone or tablet layout,
 * tags the three buttons so one onClick can tell them apart, and sets the wheels to the current
 * time. initTimePop must then run to attach the listener and show the window. On submit the wheel
 * positions are saved and restored on later shows. The text is built from a pattern picked by type
 * and splitType: dashes for 0, slashes otherwise.
 */
package com.miratra.widget.timepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.R;
import com.miratra.util.DateUtil;
import com.miratra.widget.timepicker.lib.ScreenInfo;
import com.miratra.widget.timepicker.lib.WheelTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private static final String TAG_ALL = "all";
	private View btnSubmit, btnCancel ,btnAll;
	public enum Type {ALL, YEAR_MONTH_DAY, YEAR_MONTH, HOURS_MINS, MONTH_DAY_HOUR_MIN}
	private View rootView; //总的布局
	private WheelTime wheelTime;
	private OnTimeSelectTextListener listener;
	private Type type;
	private boolean hasAll;
	private int splitType = 0;

	/**
	 * The context must be an Activity, since ScreenInfo receives it cast to one. Any other Context
	 * throws ClassCastException.
	 */
	public TimePopupWindow(Context context, Type type) {
		super(context);
		this.type= type;
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.TimePicker_timepopwindow_anim_style);
		LayoutInflater inflater = LayoutInflater.from(context);
		if (JarApplication.IsPhone) {
			rootView = inflater.inflate(R.layout.timepicker_pw_time_s, null);
		} else {
			rootView = inflater.inflate(R.layout.timepicker_pw_time, null);
		}

		btnSubmit = rootView.findViewById(R.id.btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		btnCancel = rootView.findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnAll = rootView.findViewById(R.id.btnAll);
		btnAll.setTag(TAG_ALL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnAll.setOnClickListener(this);

		View timepickerView =  rootView
				.findViewById(R.id.timepicker);

		ScreenInfo screenInfo = new ScreenInfo((Activity) context);
		wheelTime = new WheelTime(timepickerView, type);
		wheelTime.screenheight = screenInfo.getHeight();
		setCurrentTime(new Date());
		this.setContentView(rootView);

	}

	/**
	 * Same setup as the two-argument constructor. A nonzero splitType makes onClick use slash
	 * separators instead of dashes.
	 */
	public TimePopupWindow(Context context, Type type, int splitType) {
		super(context);
		this.splitType = splitType;
		this.type= type;
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.TimePicker_timepopwindow_anim_style);
		LayoutInflater inflater = LayoutInflater.from(context);
		if (JarApplication.IsPhone) {
			rootView = inflater.inflate(R.layout.timepicker_pw_time_s, null);
		} else {
			rootView = inflater.inflate(R.layout.timepicker_pw_time, null);
		}
		btnSubmit = rootView.findViewById(R.id.btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		btnCancel = rootView.findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnAll = rootView.findViewById(R.id.btnAll);
		btnAll.setTag(TAG_ALL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnAll.setOnClickListener(this);

		View timepickerView =  rootView
				.findViewById(R.id.timepicker);

		ScreenInfo screenInfo = new ScreenInfo((Activity) context);
		wheelTime = new WheelTime(timepickerView, type);
		wheelTime.screenheight = screenInfo.getHeight();
		setCurrentTime(new Date());
		this.setContentView(rootView);

	}

	public void initTimePop(View locationView,Date defaultTime,boolean cyclic,OnTimeSelectTextListener listener){
		initTimePop(locationView,defaultTime,cyclic,false,listener);
	}

	public void initTimePop(View locationView,Date defaultTime
			,boolean cyclic,boolean hasAll
			,OnTimeSelectTextListener listener){

		setCyclic(cyclic);
		this.listener=listener;
		this.hasAll=hasAll;
		// INVISIBLE rather than GONE keeps the hidden button's layout space.
		if (hasAll) {
			btnAll.setVisibility(View.VISIBLE);
		}else{
			btnAll.setVisibility(View.INVISIBLE);
		}
		// Until a submit, each show uses defaultTime or now. Later shows restore the wheel
		// positions saved on the last submit.
		if(isFirstIn){
			if(defaultTime==null){
				setCurrentTime(new Date());
			}else {
				setCurrentTime(defaultTime);
			}
		}else{
			setSelectOptions(opt0,opt1,opt2,opt3,opt4);
		}
		// Anchored to the bottom of the window that holds locationView, with no offset.
		showAtLocation(locationView, Gravity.BOTTOM, 0, 0);
	}

	private boolean isFirstIn=true;
	private void setSelectOptions(int option1, int option2,int option3, int option4, int option5){
		wheelTime.setCurrentItems(option1, option2, option3, option4, option5);
	}
	/**
	 * Written only on submit, and read back on every show after it.
	 */
	private int opt0=0,opt1=0,opt2=0,opt3=0,opt4=0;
	/**
	 * 设置当前时间
	 */
	private void setCurrentTime(Date d) {
		// Also resets the selectable years to run from 1950 through the year of d. So a
		// defaultTime ten years back ends the range ten years before the current year.
		Calendar c = Calendar.getInstance();

		c.setTime(d);


		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int date = c.get(Calendar.DAY_OF_MONTH);
		int hours = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		setRange(1950,year);
		wheelTime.setPicker(year, month, date,hours, minute);
	}

	/**
	 * 设置可以选择的时间范围
	 */
	public void setRange(int START_YEAR,int END_YEAR){
		// These setters are static, so the range is shared by every WheelTime and every popup, and
		// the last call wins.
		WheelTime.setSTART_YEAR(START_YEAR);
		WheelTime.setEND_YEAR(END_YEAR);
	}

	/**
	 * 设置是否循环滚动
	 */
	private void setCyclic(boolean cyclic) {
		wheelTime.setCyclic(cyclic);
	}

	@Override
	public void onClick(View v) {

		// Each button was tagged with a String constant in the constructor, and both the cast and
		// the equals checks rely on that.
		final String tag = (String) v.getTag();
		if (tag.equals(TAG_CANCEL)) {
			dismiss();
			return;
		}else if (tag.equals(TAG_ALL)) {
			listener.onAll();
			dismiss();
			return;
		}else {
			// Without a listener nothing is saved, so isFirstIn stays true and the next show again
			// starts at defaultTime or now.
			if (listener != null) {
				try {
					// Reads the wheels back as text and parses it with the shared format. If
					// parsing throws, the catch below skips saving and the callback, and the popup
					// still closes.
					Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
					// The five positions are saved in order, one per wheel slot, and passed back
					// to setCurrentItems on the next show.
					int[] options=wheelTime.getCurrentItems();
					opt0=options[0];
					opt1=options[1];
					opt2=options[2];
					opt3=options[3];
					opt4=options[4];
					isFirstIn=false;

					// Example: type ALL gives yyyy-MM-dd HH:mm here and yyyy/MM/dd HH:mm in the
					// slash branch. HOURS_MINS gives HH:mm in both.
					if (splitType == 0) {
						if (type == Type.ALL) {
							String value = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm");
							listener.onTimeTextSelect(value);
						} else if (type == Type.YEAR_MONTH_DAY) {
							String value = DateUtil.formatDate(date, "yyy-MM-dd");
							listener.onTimeTextSelect(value);
						} else if (type == Type.YEAR_MONTH) {
							String value = DateUtil.formatDate(date, "yyy-MM");
							listener.onTimeTextSelect(value);
						} else if (type == Type.MONTH_DAY_HOUR_MIN) {
							String value = DateUtil.formatDate(date, "MM-dd HH:mm");
							listener.onTimeTextSelect(value);
						} else if (type == Type.HOURS_MINS) {
							String value = DateUtil.formatDate(date, "HH:mm");
							listener.onTimeTextSelect(value);
						} else {
							listener.onTimeTextSelect("");
						}
					} else {
						if (type == Type.ALL) {
							String value = DateUtil.formatDate(date, "yyyy/MM/dd HH:mm");
							listener.onTimeTextSelect(value);
						} else if (type == Type.YEAR_MONTH_DAY) {
							String value = DateUtil.formatDate(date, "yyy/MM/dd");
							listener.onTimeTextSelect(value);
						} else if (type == Type.YEAR_MONTH) {
							String value = DateUtil.formatDate(date, "yyy/MM");
							listener.onTimeTextSelect(value);
						} else if (type == Type.MONTH_DAY_HOUR_MIN) {
							String value = DateUtil.formatDate(date, "MM/dd HH:mm");
							listener.onTimeTextSelect(value);
						} else if (type == Type.HOURS_MINS) {
							String value = DateUtil.formatDate(date, "HH:mm");
							listener.onTimeTextSelect(value);
						} else {
							listener.onTimeTextSelect("");
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// Submit closes the popup whether or not parsing succeeded.
			dismiss();
			return;
		}

	}

	public interface OnTimeSelectTextListener {

		void onTimeTextSelect(String time);
		void onAll();
	}
}
