/*
 * Lets the user choose one of three study stages on a registration screen and passes that choice
 * on. The nickname comes from the "nickname" extra. Tapping a row calls switchMethod, which
 * highlights that row and stores its index in status. Next fetches the grade tree through
 * initGrade, takes the entry at index status as the stage, and opens AccountDistrictActivity with
 * Name, StageID and a fixed GradeID of "0".
 */
package com.melsatix.remotetutor.activity.account.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miratra.util.ActivityUtils;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutorapp.R;

import java.util.List;

/**
 * @see 注册-选择学段
 */
public class AccountLearningPeriodActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout linelearn1;
	private LinearLayout linelearn2;
	private LinearLayout linelearn3;
	private String nickName;
	/**
	 * Holds the row index 0 to 2 from switchMethod; Next uses it directly as an index into the
	 * grade list.
	 */
	private int status;
	private TextView txtlearn1;
	private TextView txtlearn2;
	private TextView txtlearn3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.IsPhone){
			setContentView(R.layout.activity_account_learning_period_s);
		}else{
			setContentView(R.layout.activity_account_learning_period);
		}
		TitleUtils.initTitle(this, "注册-选择学段");
		initView();
	}

	private void initView() {

		Intent intent=getIntent();
		nickName=intent.getStringExtra("nickname");
        linelearn1=(LinearLayout) findViewById(R.id.account_regist_linelearn1);
        linelearn2=(LinearLayout) findViewById(R.id.account_regist_linelearn2);
        linelearn3=(LinearLayout) findViewById(R.id.account_regist_linelearn3);
		findViewById(R.id.account_regist_btnlearn_next).setOnClickListener(this);
		txtlearn1=(TextView) findViewById(R.id.account_regist_txtlearn1);
		txtlearn2=(TextView) findViewById(R.id.account_regist_txtlearn2);
		txtlearn3=(TextView) findViewById(R.id.account_regist_txtlearn3);
		linelearn1.setOnClickListener(this);
		linelearn2.setOnClickListener(this);
		linelearn3.setOnClickListener(this);
		// The first row is selected at start, so status already has a valid value when Next is
		// tapped without any row tap.
		switchMethod(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_regist_linelearn1:
			switchMethod(0);
			break;
		case R.id.account_regist_linelearn2:
			switchMethod(1);
			break;
		case R.id.account_regist_linelearn3:
			switchMethod(2);
			break;
		case R.id.account_regist_btnlearn_next:
			// The grade list is requested again on every tap of Next. data.get(status) needs at
			// least status + 1 entries in the list. The error callback does nothing, so the screen
			// simply stays put.
			FiltNetUtils.getInstance().initGrade(new CommonResultLister() {
				@Override
				public void commonResult(List<ChildItem> data) {
					Bundle bundle=new Bundle();
					bundle.putString("Name", nickName);
					bundle.putString("StageID", data.get(status).getId());
					// No grade is picked on this screen, so GradeID is always the string "0".
					bundle.putString("GradeID", "0");
					ActivityUtils.goActivity(AccountLearningPeriodActivity.this, AccountDistrictActivity.class, bundle);
				}

				@Override
				public void commonError() {

				}
			},false);
			break;
		}
	}

	/**
	 * Stores num in status, then gives the matching row the clicked background and green text and
	 * the other two the plain background and gray text. A num outside 0 to 2 changes status but no
	 * views.
	 */
	private void switchMethod(int num){
	status=num;
	switch (num) {
	case 0:
		linelearn1.setBackgroundResource(R.drawable.shape_ll_corners_click);
		linelearn2.setBackgroundResource(R.drawable.shape_ll_corners);
		linelearn3.setBackgroundResource(R.drawable.shape_ll_corners);
		txtlearn1.setTextColor(getResources().getColor(com.tencent.tic.R.color.color_common_green));
		txtlearn2.setTextColor(getResources().getColor(com.miratra.R.color.color_common_gray));
		txtlearn3.setTextColor(getResources().getColor(com.miratra.R.color.color_common_gray));
		break;
	case 1:
		linelearn1.setBackgroundResource(R.drawable.shape_ll_corners);
		linelearn2.setBackgroundResource(R.drawable.shape_ll_corners_click);
		linelearn3.setBackgroundResource(R.drawable.shape_ll_corners);
		txtlearn1.setTextColor(getResources().getColor(com.miratra.R.color.color_common_gray));
		txtlearn2.setTextColor(getResources().getColor(com.tencent.tic.R.color.color_common_green));
		txtlearn3.setTextColor(getResources().getColor(com.miratra.R.color.color_common_gray));
		break;
	case 2:
		linelearn1.setBackgroundResource(R.drawable.shape_ll_corners);
		linelearn2.setBackgroundResource(R.drawable.shape_ll_corners);
		linelearn3.setBackgroundResource(R.drawable.shape_ll_corners_click);
		txtlearn1.setTextColor(getResources().getColor(com.miratra.R.color.color_common_gray));
		txtlearn2.setTextColor(getResources().getColor(com.miratra.R.color.color_common_gray));
		txtlearn3.setTextColor(getResources().getColor(com.tencent.tic.R.color.color_common_green));
		break;
		}
	}

}
