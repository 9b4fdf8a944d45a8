/*
 * Lists the user's evaluations in a RatingControlView and lets a year-month picker filter them.
 * onCreate picks the phone or tablet layout from MyApplication.IsPhone and sets the title, then
 * initView builds the popup and loads the list with empty year and month. Tapping the date label
 * opens the popup. A picked month reloads the list with that year and month, and onAll resets the
 * label and reloads with empty strings again.
 */
package com.melsatix.remotetutor.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miratra.util.StringUtil;
import com.miratra.widget.timepicker.TimePopupWindow;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.widget.RatingControlView;
import com.melsatix.remotetutorapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PersonalMyEvaluationActivity extends BaseActivity implements View.OnClickListener 
{

	private RatingControlView ratView;
	private TimePopupWindow timePop;
	private TextView common_txt_date;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.IsPhone) {
			setContentView(R.layout.activity_personal_common_has_listview0_s);
		} else {
			setContentView(R.layout.activity_personal_common_has_listview0);
		}
		TitleUtils.initTitle(this, "我的评价");
		initView();
	}
	private void initView()
	{
		// The popup is built once here and rebuilt in onClick whenever the label still shows the
		// placeholder text.
		timePop = new TimePopupWindow(context, TimePopupWindow.Type.YEAR_MONTH);
		common_txt_date = (TextView) findViewById(R.id.person_common_txt_date);
		common_txt_date.setOnClickListener(this);	
		
		ratView = (RatingControlView) findViewById(R.id.ratingControlView);
		ratView.refreshDataMyEvaluation("","");
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.person_common_txt_date:
			// The date stays null when the label holds the placeholder or fails to parse, so the
			// picker opens with no preset time.
			Date date = null;
			if (!common_txt_date.getText().toString().equals("请选择日期"))
			{
				try
				{
					// The label is parsed with the same yyyy-MM pattern used for the picker's
					// output text.
					date = new SimpleDateFormat("yyyy-MM").parse(common_txt_date.getText().toString());
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				timePop = new TimePopupWindow(context, TimePopupWindow.Type.YEAR_MONTH);
			}
			
			timePop.initTimePop(common_txt_date, date, false,
					new TimePopupWindow.OnTimeSelectTextListener()
					{
						
						@Override
						public void onTimeTextSelect(String time)
						{
							Date date = null;
							try
							{
								date = new SimpleDateFormat("yyyy-MM").parse(time);
							}
							catch (ParseException e)
							{
								e.printStackTrace();
							}
							// The label is updated before the parse result is checked, so it shows
							// the picked text even if parsing failed.
							common_txt_date.setText(StringUtil.isNull1(time));
							Calendar calendar = Calendar.getInstance();		
							calendar.setTime(date);
							if (date != null)
							{
								// Calendar.MONTH counts from zero, so 1 is added: a picked text
								// whose month part is 03 parses to MONTH 2 and is sent as "3",
								// with no leading zero.
								ratView.refreshDataMyEvaluation("" + calendar.get(Calendar.YEAR), "" + (calendar.get(Calendar.MONTH)+1));
							}
						}
						
						@Override
						public void onAll()
						{
							// The label goes back to the placeholder, so the next tap rebuilds the
							// popup with no preset date.
							common_txt_date.setText("请选择日期");
							ratView.refreshDataMyEvaluation("","");
						}
					});
			break;
		default:
			break;
		}
	}
}
