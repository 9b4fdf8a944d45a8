/*
 * Routes a student into a class lesson through a chain of server checks in MeetUtils. startClass
 * checks access for class type 0 and offers purchase when needed; other types skip that check.
 * goToCls then checks the lesson status, and getTeachingClassLessonInfo decides between a live
 * room and a classroom. The live path checks the lesson time against the server clock before
 * goToLive opens the player; the classroom path opens MultiplyOnlineTutorActivity unless
 * MyApplication.ISClassing is already set. Each failing step only shows a toast, and the context
 * must be an Activity because later steps cast it.
 */
package com.melsatix.remotetutor.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.miratra.util.ActivityUtils;
import com.miratra.util.DateUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassLessonInfoDto;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseLessonFragment;
import com.melsatix.remotetutor.xmpp.MultiplyOnlineTutorActivity;
import com.melsatix.remotetutor.xmpp.utils.LivePlayerActivity1;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.ui.activity.ClassOnlineAnswerActivity;
import com.melsatix.remotetutorapp.wxapi.SettlementPageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JoinClassUtils {

	/**
	 * When a purchase is needed, this overload asks for confirmation in place and, once the
	 * purchase succeeds, continues into the lesson.
	 */
	public static void startClass(final Context context,final GoToClassModel model){
		if(model.getClassType()==0){
			MeetUtils.checkCanStudyClassLesson(model.getClassLessonID(), new MeetUtils.onCheckCanStudyClassLessonListener() {
				@Override
				public void onSuccess() {
					goToCls(context,model);
				}
				
				@Override
				public void onNeedBuyLesson(String message) {
					String msg=message;
					if(!TextUtils.equals(model.getDiscount(),"0.00") &&
							!TextUtils.equals(model.getDiscount(),"1.00") &&
							!TextUtils.isEmpty(model.getDiscount())){
						// A discount of "0.85" gives "8.5" in the message; "0.00", "1.00" and
						// empty mean no discount, and because those are tested first, parseFloat
						// never sees an empty string.
						String discountStr=""+Float.parseFloat(model.getDiscount())*10;
						msg+="您可享受"+discountStr+"折优惠,该课程费用："+
							AppUtils.getDiscountPrice(model.getDiscount(), model.getLessonPrice())+"鱼丸(折扣价),确定要购买吗？";
					}else{
						msg+="您可享受(该课程费用："+model.getLessonPrice()+"鱼丸,确定要购买吗？";
					}
					// The cast throws ClassCastException if the context is not an Activity.
					MeetUtils.requestBuy((Activity) context, msg, model.getClassLessonID(), new onBuyListener() {
						@Override
						public void onSuccess() {
							goToCls(context,model);
						}
						@Override
						public void onFailure(String message) {
							ToastUtil.showToast(message);
						}
					});
				}
				
				@Override
				public void onFailure(String message) {
					ToastUtil.showToast(message);
				}
			});
		}else{
			goToCls(context,model);
		}
	}
	
	/**
	 * This overload sends a lesson that needs buying to the settlement page with that single
	 * lesson and does not continue into it; the user must start again after paying.
	 */
	public static void startClass(final Context context,final GoToClassModel model,
			final ClassDetailDto classDetailDto,final ClassLessonInfoDto classLessonInfoDto){
		if(model.getClassType()==0){
			MeetUtils.checkCanStudyClassLesson(model.getClassLessonID(), new MeetUtils.onCheckCanStudyClassLessonListener() {
				@Override
				public void onSuccess() {
					goToCls(context,model);
				}
				
				@Override
				public void onNeedBuyLesson(String message) {
					//去缴费
					List<ClassLessonInfoDto> list=new ArrayList<ClassLessonInfoDto>();
					list.add(classLessonInfoDto);
					Bundle bundle = new Bundle();
					bundle.putString("buySingle",classDetailDto.getCanBuySingleLesson());
					bundle.putSerializable("ClassDetailDto",classDetailDto);
					bundle.putSerializable("lessonList",(Serializable)list);
					ActivityUtils.goActivity((Activity) context, SettlementPageActivity.class, bundle);
				}
				
				@Override
				public void onFailure(String message) {
					ToastUtil.showToast(message);
				}
			});
		}else{
			goToCls(context,model);
		}
	}

	//去课程页面 start
	private static void goToCls(final Context context,final GoToClassModel model){
		// The status check runs before the lesson type is requested, so a lesson the server
		// refuses never reaches either room.
		MeetUtils.getClassLessonStatus(model.getClassLessonID(), new MeetUtils.onLessonStatusListener() {
			@Override
			public void onSuccess() {
				getTeachingClassLessonInfo(context,model);//请求是直播or课堂类型
			}
			
			@Override
			public void onFailure(String message) {
				ToastUtil.showToast(message);
			}
		});
	}
	//去课程页面 end
	
	//判断上课时间 start
	private static void checkServerTime(final Context context,final GoToClassModel model,final String mDeviceCodes){
		MeetUtils.getServerTime(new MeetUtils.onServerTimeListener() {
			@Override
			public void onSuccess(String serverTime) {
				Date serverDate=DateUtil.parseDate(serverTime, "yyyy-MM-dd HH:mm:ss");
				if(serverDate==null){
					serverDate=DateUtil.getNowDate();
				}
				Date nowDate=DateUtil.getNowDate();
				// ddff is how far the server clock is ahead of the device. With the server 30
				// seconds ahead and a 10:00:00 start, the window opens at 09:57:30 device time,
				// two minutes early in server time; the end is shifted the same way, two minutes
				// late.
				long ddff=serverDate.getTime()-nowDate.getTime();
				Date beginDate=DateUtil.parseDate(model.getBeginDate(), "yyyy-MM-dd HH:mm:ss");//上课开始时间
				beginDate.setTime(beginDate.getTime()-120*1000-ddff);//开始时间提前2分钟

				Date endDate=DateUtil.parseDate(model.getEndDate(), "yyyy-MM-dd HH:mm:ss");//上课结束时间
				endDate.setTime(endDate.getTime()+120*1000-ddff);//结束时间向后推迟2分钟

				// millisUntil is measured to the widened end time, so the player's time limit
				// includes the two extra minutes.
				if(nowDate.getTime()>=beginDate.getTime()&&
						nowDate.getTime()<=endDate.getTime()){
					long millisUntil=endDate.getTime()-nowDate.getTime();
					//判断当前时间是否在使用时间段内
					goToLive(context,mDeviceCodes,model.getClassLessonID(), millisUntil,model.getBeginDate(),model.getLessonTitle());
				}else{
					if(nowDate.getTime()<beginDate.getTime()){
						ToastUtil.showToast("还未到上课时间，请稍后再试!");
					}else if(nowDate.getTime()>endDate.getTime()){
						ToastUtil.showToast("课时已结束");
					}
				}
			}

			@Override
			public void onFailure(String message) {
				ToastUtil.showToast(message);
			}
		});
	}
	//判断上课时间 end
	
	//获取直播课or课堂 start
	private static void getTeachingClassLessonInfo(final Context context,final GoToClassModel model){
		// Exactly one of the three callbacks leads on: a live lesson goes through the time check,
		// a classroom lesson stores its teaching type on the model before opening.
		MeetUtils.GetTeachingClassLessonInfo(model.getClassLessonID(),new MeetUtils.onTeachingClassLessonInfoListener() {
			@Override
			public void jumpLiveRoom(String deviceCodes) {//跳直播
				checkServerTime(context,model,deviceCodes);//判断上课时间
			}

			@Override
			public void jumpClsRoom(String teachingType) {//跳课堂
				model.setTeachingType(teachingType);
				jumpClass(context,model);
			}

			@Override
			public void onFailure(String message) {
				ToastUtil.showToast(message);
			}
		});
	}
	//获取直播课or课堂 end

	//直播间 start
	private static void goToLive(final Context context,String mDeviceCodes,String classLessonId,
								 long millisUntil,String beginDate,String lessonTitle){
		// Empty entries from doubled or trailing commas are dropped; only the first two codes are
		// used.
		String [] mDeviceCode=mDeviceCodes.split(",");
		List<String>mDeviceList=new ArrayList<>();
		for (int i = 0; i < mDeviceCode.length; i++) {
			if (!TextUtils.isEmpty(mDeviceCode[i])) {
				mDeviceList.add(mDeviceCode[i]);
			}
		}
		Bundle bundle =new Bundle();
		bundle.putString(LivePlayerActivity1.ClassLessonId, classLessonId);
		bundle.putLong(LivePlayerActivity1.MillisUntil, millisUntil);
		// A code starting with the screen prefix fills RtmpUrl1, any other fills RtmpUrl2. For
		// "Rtmp_kysj_ScreenA,B" both are set; when both codes fall in the same group, the second
		// overwrites the first.
		if(mDeviceList.size()>0){
			if(mDeviceList.get(0).startsWith("Rtmp_kysj_Screen")){
				bundle.putString(LivePlayerActivity1.RtmpUrl1, "http://live.example/live/"+mDeviceList.get(0)+".flv");
			}else{
				bundle.putString(LivePlayerActivity1.RtmpUrl2, "http://live.example/live/"+mDeviceList.get(0)+".flv");
			}
		}
		if(mDeviceList.size()>1){
			if (StrUtils.isEmpty(mDeviceList.get(1))) {
				return;
			}
			if(mDeviceList.get(1).startsWith("Rtmp_kysj_Screen")){
				bundle.putString(LivePlayerActivity1.RtmpUrl1, "http://live.example/live/"+mDeviceList.get(1)+".flv");
			}else{
				bundle.putString(LivePlayerActivity1.RtmpUrl2, "http://live.example/live/"+mDeviceList.get(1)+".flv");
			}
		}
		ActivityUtils.goActivity((Activity) context, LivePlayerActivity1.class, bundle);
	}
	//直播间 end
	
	//去课堂 start
	private static void jumpClass(final Context context,final GoToClassModel model){
		// ISClassing blocks opening a second classroom while one is active; the activity's result
		// comes back under ClassCourseLessonReqCode.
		if (MyApplication.ISClassing) {
			ToastUtil.showToast("已经开班,不能重复进入");
			return;
		}
		Bundle bundle=new Bundle();
    	bundle.putSerializable("GoToClassModel",model);
    	ActivityUtils.goActivityForResult((Activity) context, MultiplyOnlineTutorActivity.class, bundle,ClassCourseLessonFragment.ClassCourseLessonReqCode);
	}
	//去课堂 end

	//课堂跳答疑界面
	public static void startOnlineAnswer(final Context context,final GoToClassModel model){
		// Uses the same guard and request code as jumpClass, but skips the access, status and time
		// checks and opens the answer screen directly.
		if (MyApplication.ISClassing) {
			ToastUtil.showToast("已经开班,不能重复进入");
			return;
		}
		Bundle bundle=new Bundle();
		bundle.putSerializable("GoToClassModel",model);
		ActivityUtils.goActivityForResult((Activity) context, ClassOnlineAnswerActivity.class, bundle,ClassCourseLessonFragment.ClassCourseLessonReqCode);
	}


	/**
	 * Receives the outcome of MeetUtils.requestBuy in the first startClass overload.
	 */
	public static interface onBuyListener {
		void onSuccess();

		void onFailure(String message);
	}
}
