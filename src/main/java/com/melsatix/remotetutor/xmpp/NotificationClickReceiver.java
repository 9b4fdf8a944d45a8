/*
 * Handles a tap on a class notification: unless MyApplication.ISClassing is set, it reads ClassID
 * and an optional ClassType from the broadcast and starts ClassCourseDetailActivity with them, the
 * same extras NotificationUtils.goToClassDetail puts in.
 */
package com.melsatix.remotetutor.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;

public class NotificationClickReceiver extends BroadcastReceiver {
	private boolean isClickItem = false; 
	@Override
	public void onReceive(Context context, Intent intent) {
		    if(MyApplication.ISClassing){
				ToastUtil.showToast("已经开班,不能重复进入");
				return;
			}
			String ClassID = intent.getExtras().getString("ClassID");
			// -1 means no class type was sent, and in that case the ClassType extra is not passed
			// on.
			int ClassType = intent.getExtras().getInt("ClassType", -1);
			System.out.println(">>>NotificationClickReceiver mClassID:"+ClassID);
			
			if(isClickItem){
				System.out.println(">>>重复点击Item");
				return;
			}
			isClickItem = true;
			Intent mintent = new Intent(context,ClassCourseDetailActivity.class);
			// A receiver's Context is not an Activity, so starting one needs a new task.
			mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle =new Bundle();
			bundle.putString("ClassID", ClassID);
			if(ClassType!=-1)
			bundle.putInt("ClassType",ClassType);
			mintent.putExtras(bundle);

			context.startActivity(mintent);
			isClickItem = false;
	}
}
