/*
 * Runs the work screen for one class lesson, in either a preview or an in-class variant picked by
 * the "IsTeachingBefore" extra. onCreate reports entry into practice and reads the extras before
 * the layout is loaded. The find hook stores the lesson ID and a work type ("0" preview, "1" in
 * class) in MyApplication statics and sets the title. The initData hook puts a
 * ClassRoomPrepareFragment into the container. The top bar's left button closes the screen, the
 * right button calls the fragment's save, and onDestroy reports leaving practice.
 */
package com.melsatix.remotetutor.activity.homework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.fragment.ClassRoomPrepareFragment;
import com.melsatix.remotetutor.activity.widget.DefaultTopView;
import com.melsatix.remotetutorapp.R;

public class ClassRoomDetailActivity extends BaseWorkActivity{

	private String ClassLessonID;
	private ClassRoomPrepareFragment cFrag;
 	private DefaultTopView topView;
 	/**
 	 * The default is true, so a missing extra gives the preview variant.
 	 */
 	boolean IsTeachingBefore=true;//0预习  1课堂 ,true 预习
	public String getClassroomTeachingID() {
		return ClassLessonID;
	}
	
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends 1 on entry; onDestroy sends 0, so the two calls pair up over the screen's
		// lifetime.
		MyApplication.getInstance().SendStuScreenStuIntoOrLeavePractice(1);
		IsTeachingBefore=getIntent().getBooleanExtra("IsTeachingBefore", true);
		// The intent must carry extras for this call to work; a missing key leaves ClassLessonID
		// null.
		ClassLessonID =this.getIntent().getExtras().getString("ClassLessonID");
		if(MyApplication.IsPhone){
			loadView(R.layout.activity_cls_work_s);
		}else{
			loadView(R.layout.activity_cls_work);
		}
		
	}
	
	@Override
	protected void find() {
 		topView =new DefaultTopView(findViewById(R.id.common_top));
		if(IsTeachingBefore) {
			// These statics are shared: ExercisesCorrelationFileActivity reads them to find its
			// file cache directory.
			MyApplication.WorkClassLessonID= ClassLessonID;
			MyApplication.WorkType="0";
		topView.initLeftTop("返回", getResources().getString(com.miratra.R.string.class_beforeclass));
		}  
		else {
			MyApplication.WorkClassLessonID= ClassLessonID;
			MyApplication.WorkType="1";
			topView.initLeftTop("返回", getResources().getString(com.miratra.R.string.class_middleclass));
		}
		topView.top_left_ll.setOnClickListener(this);
		topView.top_right_tv.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		FragmentManager fm =this.getSupportFragmentManager();
		if(IsTeachingBefore) {cFrag =new ClassRoomPrepareFragment("预习");//预习
	
		}else {cFrag =new ClassRoomPrepareFragment("课堂");}
		
		// replace swaps out any fragment already in fra_container, so only one work fragment is
		// shown.
		fm.beginTransaction().replace(R.id.fra_container, cFrag).commit();
 	}
	@Override
	public void setListener() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_ll:
			back();
			break;
			case R.id.top_right_tv://保存/提交
				cFrag.save();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		back();
	} 
	
	private void back() {
		finish();
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
        MyApplication.getInstance().SendStuScreenStuIntoOrLeavePractice(0);
     	MyApplication.monitorEnd();
    }

	/**
	 * Needs topView, so it works only after find has run. True shows the right button labelled as
	 * a submit button; false hides it and takes it out of the layout.
	 */
	public void setVisibility(boolean b)
	{
		if(b==true)
		{
			topView.top_right_tv.setVisibility(View.VISIBLE);
			topView.top_right_tv.setText("提交答案");
		}
		else
			topView.top_right_tv.setVisibility(View.GONE);
 
	}

 

}
