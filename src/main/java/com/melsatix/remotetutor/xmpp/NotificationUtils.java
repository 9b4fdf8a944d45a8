/*
 * Turns decoded push messages into system notifications: notificateIDMsg picks a branch by the
 * message's runtime type, sets title, text and ticker on a freshly built shared builder, then
 * hands off to one of the jump helpers, which attach a tap action and post the notice. Tap actions
 * either open an activity directly, broadcast to NotificationClickReceiver for class-detail
 * screens, or carry no target. Each posted notice takes the next ID from the cycle in
 * MyApplication.notiNumArr, and cancelNotific clears every ID in that cycle. initNotify must run
 * before any builder call, since the builder is static and replaced per message.
 */
package com.melsatix.remotetutor.xmpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.miratra.util.GsonHelper;
import com.welvelix.push.CharHomeWorkAssign;
import com.welvelix.push.ClassJoinTeaF;
import com.welvelix.push.ClassJoinVoice;
import com.welvelix.push.ClassLeaveTeaF;
import com.welvelix.push.ClassLessonCallHomeWork;
import com.welvelix.push.ClassLessonChange;
import com.welvelix.push.ClassLessonPreview;
import com.welvelix.push.ClassLessonRemind;
import com.welvelix.push.ClassQuitTeaF;
import com.welvelix.push.ClassRemoveTeaF;
import com.welvelix.push.ClassToReady;
import com.welvelix.push.MessageDto;
import com.welvelix.push.PushMsg;
import com.welvelix.push.PushUpgradeMsg;
import com.welvelix.push.QuestionOutOfDate;
import com.welvelix.push.QuestionPublishTeaF;
import com.welvelix.push.RefundMsg;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomDetailActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.child.ClassCourseHomeWorkActivity;
import com.melsatix.remotetutor.activity.onlinecourse.videodetail.VideoCourseHomeWorkActivity;
import com.melsatix.remotetutor.activity.person.PersonalLeaveInfoActivity;
import com.melsatix.remotetutor.activity.person.treasure.TreasureRefundHistoryActivity;
import com.melsatix.remotetutor.activity.questionhelp.qh.QuestionDetail;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.ActivityClassSelect_re;

public class NotificationUtils {

	private NotificationManager mNotificationManager;
	/**
	 * Static, so every instance shares it; each notificateIDMsg call replaces it in initNotify, so
	 * it only holds the message currently being posted.
	 */
	private static NotificationCompat.Builder mBuilder;
	private Context context;

	public NotificationUtils(Context context) {
		this.context = context;
	}

	/**
	 * The true flag adds the default sound; both variants auto-cancel on tap and post to the
	 * channel id "default".
	 */
	private void initNotify(boolean isdefaultGroup) {
		if (isdefaultGroup) {
			// 带默认提示音
			mBuilder = new NotificationCompat.Builder(context, "default").setSmallIcon(R.drawable.ic_logo)
					.setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true);
		} else {
			// 无提示音
			mBuilder = new NotificationCompat.Builder(context, "default").setSmallIcon(R.drawable.ic_logo)
					.setAutoCancel(true);
		}
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 8.0 后需加通道
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On Android 8.0 and later the channel must exist before posting, so it is created
			// here with high importance under the same "default" id the builder uses; creating an
			// existing channel again is allowed.
			String id = "default";
			CharSequence name = "默认通知";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(id, name, importance);
			mNotificationManager.createNotificationChannel(mChannel);
		}

	}

	/**
	 * 消息推送
	 */
	public void notificateIDMsg(Object olclass, boolean isdefaultGroup, String resData) {
		// A null message posts nothing and leaves the builder untouched.
		if (olclass == null) {
			return;
		}
		initNotify(isdefaultGroup);
		// Branches are checked in order and the first matching instanceof wins; a message of an
		// unlisted type gets a new builder but no notification.
		if (olclass instanceof PushUpgradeMsg) {
			// Only type "4" posts; other upgrade types are dropped without a notice.
			String type = ((PushUpgradeMsg) olclass).getType();
			// 版本更新
			if ("4".equals(type)) {
				String title = ((PushUpgradeMsg) olclass).getTitle();
				mBuilder.setContentTitle("版本更新消息").setContentText(title).setTicker("你有新消息了");
				jumpNotific();
			}
		} else if (olclass instanceof ClassToReady) {
			// 签到
			String title = ((ClassToReady) olclass).getTitle();
			mBuilder.setContentTitle("签到提醒").setContentText(title).setTicker("你有新消息了");
			jumpNotific();
		} else if (olclass instanceof PushMsg) {
			// Only types "2" and "3" post; other PushMsg types show nothing.
			String type = ((PushMsg) olclass).getType();
			if ("2".equals(type) || "3".equals(type)) {
				// 系统消息
				String title = ((PushMsg) olclass).getTitle();
				mBuilder.setContentTitle("系统消息").setContentText(title).setTicker("你有新消息了");
				jumpNotific();
			}
		} else if (olclass instanceof ClassJoinVoice) {
			// 开课通知
			ClassJoinVoice classJoinVoice = (ClassJoinVoice) olclass;
			// The raw JSON is parsed again: resData is a MessageDto whose body holds the
			// ClassJoinVoice, and the class ID and type for the detail screen come from this copy
			// rather than from olclass.
			MessageDto messageDto = GsonHelper.fromJson(resData, MessageDto.class);
			ClassJoinVoice classJoinVoiceStr = GsonHelper.fromJson(messageDto.getBody(), ClassJoinVoice.class);

			int classType = ((ClassJoinVoice) olclass).getClassType();
			// Class type 3 opens the class selection screen with IsOpen set; any other type goes
			// through the click receiver, passing the parsed class type along.
			if (classType == 3) {
				mBuilder.setContentTitle("开课通知").setContentText(classJoinVoice.getTitle()).setTicker("你有新消息了");

				Bundle bundle = new Bundle();
				bundle.putBoolean("IsOpen", true);
				jumpAct(ActivityClassSelect_re.class, bundle);
			} else {
				// 跳转到不同课程详情
				String title = classJoinVoiceStr.getTitle();
				String classID = classJoinVoiceStr.getClassID();
				int classTypeInt = classJoinVoiceStr.getClassType();
				goToClassDetail("开课通知", title, classID, classTypeInt);
			}
		} else if (olclass instanceof ClassLessonRemind) {

			ClassLessonRemind classLessonRemind = (ClassLessonRemind) olclass;

			// 3跳开课ACT；
			String classTypeID = classLessonRemind.getClassTypeID();
			// Here the class type is a string ID; "3" opens class selection, anything else opens
			// class detail without a ClassType extra.
			if (classTypeID.equals("3")) {
				mBuilder.setContentTitle("课程通知").setContentText(classLessonRemind.getTitle()).setTicker("你有新消息了");
				Bundle bundle = new Bundle();
				bundle.putBoolean("IsOpen", true);
				jumpAct(ActivityClassSelect_re.class, bundle);
			} else {
				String title = classLessonRemind.getTitle();
				String classID = classLessonRemind.getClassID();
				goToClassDetail("课程通知", title, classID);
			}
		} else if (olclass instanceof ClassRemoveTeaF) {
			ClassRemoveTeaF classRemove = (ClassRemoveTeaF) olclass;
			String title = classRemove.getTitle();
			String classID = classRemove.getClassID();
			goToClassDetail("课程通知", title, classID);
		} else if (olclass instanceof ClassJoinTeaF) {
			// 是否入班
			ClassJoinTeaF classJoinTeaF = (ClassJoinTeaF) olclass;
			String title = classJoinTeaF.getTitle();
			String classID = classJoinTeaF.getClassID();
			// Type 0 gives the agreed title and 1 the refused one; any other value leaves the
			// title empty but still posts.
			String statusStr = "";
			switch (classJoinTeaF.getType()) {
			case 0: // 0同意 1拒绝
				statusStr = "同意入班";
				break;
			case 1:
				statusStr = "拒绝入班";
				break;
			default:
				break;
			}
			goToClassDetail(statusStr, title, classID);
		} else if (olclass instanceof RefundMsg) {
			RefundMsg refundMsg = (RefundMsg) olclass;
			mBuilder.setContentTitle("报班退费").setContentText(refundMsg.getTitle()).setTicker("你有新消息了");
			jumpAct(TreasureRefundHistoryActivity.class, null);
		} else if (olclass instanceof ClassQuitTeaF) {
			ClassQuitTeaF cqt = (ClassQuitTeaF) olclass;
			String title = cqt.getTitle();
			String classID = cqt.getClassID();
			// Same 0/1 mapping as the join reply, here for leaving a class.
			String statusStr = "";
			switch (cqt.getType()) {
			case 0: // 0同意 1拒绝
				statusStr = "同意退班";
				break;
			case 1:
				statusStr = "拒绝退班";
				break;
			default:
				break;
			}
			goToClassDetail(statusStr, title, classID);
		} else if (olclass instanceof ClassLeaveTeaF) {
			ClassLeaveTeaF clt = (ClassLeaveTeaF) olclass;
			String title = clt.getTitle();
			// Leave replies open the personal leave list rather than a class, so no class ID is
			// read.
			String statusStr = "";
			switch (clt.getType()) {
			case 0: // 0同意 1拒绝
				statusStr = "同意请假";
				break;
			case 1:
				statusStr = "请假被绝";
				break;
			default:
				break;
			}
			mBuilder.setContentTitle(statusStr).setContentText(title).setTicker("你有新消息了");
			jumpAct(PersonalLeaveInfoActivity.class, null);
		} else if (olclass instanceof ClassLessonChange) {
			// 课时调整
			ClassLessonChange classLessonChange = (ClassLessonChange) olclass;
			String title = classLessonChange.getTitle();
			String classID = classLessonChange.getClassID();
			goToClassDetail("课时调整", title, classID);
		} else if (olclass instanceof QuestionPublishTeaF) {
			// 问题被解答/拒绝
			QuestionPublishTeaF questionPublish = (QuestionPublishTeaF) olclass;
			String title = questionPublish.getTitle();
			// Status starts at "1" and only types 0 and 1 change it to "2" or "5"; for other types
			// neither title branch runs, yet the notice still posts with Status "1" passed to
			// QuestionDetail.
			String Status = "1";
			String titleTip = "";
			switch (questionPublish.getType()) {
			case 0: // 同意答复
				titleTip = "问题被解答";
				Status = "2";
				break;
			case 1: // 拒绝
				titleTip = "问题被拒绝";
				Status = "5";
				break;
			}
			if (TextUtils.equals(Status, "2")) {// 被解答
				mBuilder.setContentTitle(titleTip).setContentText("你的离线问题已被解答!").setTicker("你有新消息了");
			} else if (TextUtils.equals(Status, "5")) {// 被拒绝
				mBuilder.setContentTitle(titleTip).setContentText("你的离线问题已被拒绝!").setTicker("你有新消息了");
			}
			Intent mintent = new Intent(context, QuestionDetail.class);
			mintent.putExtra("QuestionID", questionPublish.getQuestionID());
			mintent.putExtra("VoipAccount", questionPublish.getVoipAccount());
			mintent.putExtra("Status", Status);
			jumpAct(mintent);

		} else if (olclass instanceof ClassLessonCallHomeWork) {
			// 催交作业
			ClassLessonCallHomeWork classLessonCallHomeWork = (ClassLessonCallHomeWork) olclass;
			String title = classLessonCallHomeWork.getTitle();

			mBuilder.setContentTitle("催交作业").setContentText(title).setTicker("你有新消息了");

			// As with ClassJoinVoice, the lesson ID and homework type come from re-parsing the
			// body of resData.
			MessageDto messageDto = GsonHelper.fromJson(resData, MessageDto.class);
			ClassLessonCallHomeWork classLessonCallHomeWork2 = GsonHelper.fromJson(messageDto.getBody(),
					ClassLessonCallHomeWork.class);

			// An empty lesson ID or "0" means there is no lesson to open, so the notice carries no
			// target.
			if (!TextUtils.isEmpty(classLessonCallHomeWork2.getClassLessonID())
					&& !classLessonCallHomeWork2.getClassLessonID().equals("0")) {
				Bundle bundle = new Bundle();
				bundle.putString("ClassLessonID", classLessonCallHomeWork2.getClassLessonID());
				bundle.putString("TypeID", classLessonCallHomeWork2.getHWType());
				jumpAct(ClassCourseHomeWorkActivity.class, bundle);
			} else {
				// 仅显示通知
				jumpNotific();
			}

		} else if (olclass instanceof QuestionOutOfDate) {
			// 过时已撤问题
			QuestionOutOfDate questionOutOfDate = (QuestionOutOfDate) olclass;

			mBuilder.setContentTitle("过时已撤问题").setContentText(questionOutOfDate.getTitle()).setTicker("你有新消息了");

			Bundle bundle = new Bundle();
			bundle.putString("QuestionID", questionOutOfDate.getQuestionID());
			// This branch always sends Status "7" with the question ID.
			bundle.putString("Status", "7");

			jumpAct(QuestionDetail.class, bundle);
		} else if (olclass instanceof ClassLessonPreview) {
			// 预习推送
			ClassLessonPreview classLessonPreview = (ClassLessonPreview) olclass;

			mBuilder.setContentTitle("课前预习通知").setContentText(classLessonPreview.getTitle()).setTicker("你有新消息了");

			String classLessonID = classLessonPreview.getClassLessonID();
			if (!TextUtils.isEmpty(classLessonID) && !classLessonID.equals("0")) {
				Bundle bundle = new Bundle();
				bundle.putString("ClassLessonID", classLessonPreview.getClassLessonID());
				bundle.putBoolean("IsTeachingBefore", true);
				jumpAct(ClassRoomDetailActivity.class, bundle);
			} else {
				// 仅显示通知
				jumpNotific();
			}

		} else if (olclass instanceof CharHomeWorkAssign) {
			// 课后作业通知
			CharHomeWorkAssign classLessonCallHomeWork = (CharHomeWorkAssign) olclass;

			mBuilder.setContentTitle("课后作业通知").setContentText(classLessonCallHomeWork.getTitle()).setTicker("你有新消息了");

			String lessonID = classLessonCallHomeWork.getLessonID();
			if (!TextUtils.isEmpty(lessonID) && !lessonID.equals("0")) {
				// The homework type must be numeric text or parseInt throws NumberFormatException;
				// types 1, 3 and 4 open the class homework screen, 2 the video course homework
				// screen, and any other value posts nothing because no jump helper is called.
				int homeWorkType = Integer.parseInt(classLessonCallHomeWork.getHomeWorkType());
				switch (homeWorkType) {
				case 1:
				case 3:
				case 4:
					Bundle bundleHD = new Bundle();
					bundleHD.putString("TypeID", classLessonCallHomeWork.getHomeWorkType());
					bundleHD.putString("ClassLessonID", classLessonCallHomeWork.getLessonID());
					jumpAct(ClassCourseHomeWorkActivity.class, bundleHD);
					break;
				case 2: // 视频课程作业
					Bundle bundle = new Bundle();
					bundle.putString("CourseID", classLessonCallHomeWork.getCourseID());
					jumpAct(VideoCourseHomeWorkActivity.class, bundle);
					break;
				}
			} else {
				// 仅显示通知
				jumpNotific();
			}

		}
	}

	/**
	 * 跳转到不同课程详情
	 * 
	 * @param notificTitle
	 *            标题
	 * @param title
	 *            内容
	 * @param classID
	 */
	private void goToClassDetail(String notificTitle, String title, String classID) {
		// -1 means no class type, so the ClassType extra is left out.
		goToClassDetail(notificTitle, title, classID, -1);
	}

	/**
	 * Routes the tap through NotificationClickReceiver instead of opening the activity directly,
	 * so the receiver can refuse while MyApplication.ISClassing is set.
	 */
	private void goToClassDetail(String notificTitle, String title, String classID, int classType) {
		mBuilder.setContentTitle(notificTitle).setContentText(title).setTicker("你有新消息了");
		Bundle bundle = new Bundle();
		bundle.putString("ClassID", classID);
		if (classType != -1)
			bundle.putInt("ClassType", classType);
		jumpBro(bundle);
	}

	/**
	 * Broadcast
	 * 
	 * @param bundle
	 */
	private void jumpBro(Bundle bundle) {
		Intent intent = new Intent(context, NotificationClickReceiver.class);
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		// The notification ID doubles as the PendingIntent request code, so each ID in the cycle
		// gets its own PendingIntent; FLAG_UPDATE_CURRENT replaces the extras when an ID comes
		// round again, in step with notify replacing the notice posted under that ID.
		int notificID = getNotificID();
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(notificID, mBuilder.build());
	}

	/**
	 * Activity
	 * 
	 * @param cla
	 */
	private void jumpAct(Class<?> cla, Bundle bundle) {
		Intent intent = new Intent(context, cla);
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		// Same ID scheme as jumpBro, but the tap starts the given activity directly.
		int notificID = getNotificID();
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(notificID, mBuilder.build());
	}

	/**
	 * Variant for callers that build the Intent and its extras themselves.
	 */
	private void jumpAct(Intent intent) {
		int notificID = getNotificID();
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(notificID, mBuilder.build());
	}

	/**
	 * Notification
	 */
	private void jumpNotific() {
		int notificID = getNotificID();
		// The empty Intent names no activity to open; it serves notices that only carry text.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificID, new Intent(),
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(notificID, mBuilder.build());
	}

	private int getNotificID() {
		// The counter is post-incremented and taken modulo the array length, cycling through the
		// IDs: with five entries and notiNum at 7, index 2 is used and notiNum becomes 8; once the
		// cycle wraps, a new notice replaces the older one with the same ID.
		int notiNum = MyApplication.notiNumArr[(MyApplication.notiNum++) % MyApplication.notiNumArr.length];
		return notiNum;
	}

	public void cancelNotific() {
		// Fetched here too because cancelNotific may run on an instance where initNotify was never
		// called.
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every ID getNotificID can return, which clears all notices this class posted.
		for (int i = 0; i < MyApplication.notiNumArr.length; i++) {
			int notiNum = MyApplication.notiNumArr[i];
			mNotificationManager.cancel(notiNum);
		}
	}
}
