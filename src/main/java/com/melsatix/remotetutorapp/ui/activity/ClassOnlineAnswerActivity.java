/*
 * Runs the student side of an online answer class. It reads the class from the launching intent,
 * announces the student to the class group with a 415 message, and shows a handwriting whiteboard.
 * Group messages from "Room"+ClassID are parsed, dropped unless addressed to this account, and
 * dispatched by type. The first matching 411 message joins the TIC classroom; once board history
 * has synced, onJoinRoomSucc starts the lesson and enables drawing. Every exit path (the dialog,
 * errors, a disconnect, the teacher leaving) goes through quitMeet, and both quit callbacks end in
 * finishAct. The camera or gallery image is cropped and then set as the board background.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.tic.core.TICClassroomOption;
import com.tencent.tic.core.TICManager;
import com.miratra.util.GsonHelper;
import com.miratra.util.NatureDialogUtils;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.welvelix.bean.MeetingMemberInfoDto;
import com.welvelix.push.ClassJoinVoice;
import com.welvelix.push.MessageDto;
import com.welvelix.push.eventbus.LiveQuitMsg;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassAuditionDto;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.bean.NetLevelBack;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.tencent.widgets.HandWriteWidgetMultIntef;
import com.melsatix.remotetutor.tencent.widgets.HandWriteWidgetMultiply;
import com.melsatix.remotetutor.xmpp.TIMManagerHelper;
import com.melsatix.remotetutor.xmpp.utils.IRoomView;
import com.melsatix.remotetutor.xmpp.utils.MeetingBaseActivity;
import com.melsatix.remotetutor.xmpp.utils.OnlineTutorBaseActivity;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassOnlineAnswerActivity extends MeetingBaseActivity implements IRoomView {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; camera and
	 * gallery results both lead on to a CROP_CHOOSE request.
	 */
	private static final int CAPTURE_IMAGE_CAMERA = 100;
	private static final int CROP_CHOOSE = 10;
	private static final int IMAGE_STORE = 200;
	public static String TITLE = "TITLE";
	/**
	 * Set true on the first matching 411 message, before the join, and again in onMeetingStart; a
	 * later 411 while it is true re-announces mic status instead of joining again.
	 */
	private boolean isTeaching;
	private CountDownTimer countDownTimer;
	/**
	 * Built as "3"+ClassID and parsed to int when joining, e.g. ClassID "1234" gives 31234;
	 * ClassID must be digits short enough for the result to fit in an int, or Integer.valueOf
	 * throws.
	 */
	protected String meetingNo;
	private TextView mNoticeTipsTxt;
	private HandWriteWidgetMultiply hvDraw;
	/**
	 * Stops tealeft from acting twice; it stays true into finishAct, which posts the teacher-left
	 * event only when it is set, then clears it.
	 */
	private boolean teaLeftingLock = false;
	private Dialog leftDialog;
	private TextView mLesStatusTxt;
	private String ClassID;
	private String ConName;
	/**
	 * Comma-separated: name, account ID twice, the ListenPeople flag and "onlineAnswer"; sent as
	 * the body of the 415 join and 420 leave messages.
	 */
	protected String nick;
	protected GoToClassModel mGoToClassModel;
	/**
	 * 1 only when the class type is 3, otherwise 0.
	 */
	protected int ListenPeople;
	public boolean canSpeak;
	public boolean canMic;
	/**
	 * Makes quitMeet run once, because many callbacks can call it during one exit.
	 */
	private boolean isQuiting = false;
	public boolean lastCanSpeak;
	public boolean lastCanMic;
	private RelativeLayout information_rel;
	protected ClassAuditionDto mClassAuditionDto;
	/**
	 * Held in fields because the picker and crop results arrive in a later onActivityResult call;
	 * cropUri is read in the CROP_CHOOSE branch.
	 */
	private Uri fileUri;
	private Uri cropUri;
	private int mSpeakStatus = 0;

	@Override
	protected void onIMReceive(Bundle data) {
		super.onIMReceive(data);
		try {
			// Defaults to -1 so a bundle without Type matches no branch.
			int type = data.getInt("Type", -1);
			if (type == 510) {
				String ClassLessonID = data.getString("ClassLessonID", ""); // 直播课程ID
			} else if (type == 490) {// 摄像头-使用权
				String ClassLessonID = data.getString("ClassLessonID", "");
				// An empty lesson ID returns early; otherwise the camera changes only when the ID
				// equals this class.
				if (TextUtils.isEmpty(ClassLessonID)) {
					return;
				}
				if (ClassLessonID.equals(ClassID)) {
					// When the application flag is set, camera start goes out as a broadcast
					// instead of being opened here.
					if(MyApplication.getInstance().hasJoinClassRoomWork){
						BroadCastUtils.startClassRoomCamera();//通知视频帧本地化需要打开摄像头
					} else {
						startCamera();
					}
				}
			}else if (type == 491){//关闭摄像头
				String ClassLessonID = data.getString("ClassLessonID", "");
				if (TextUtils.isEmpty(ClassLessonID)) {
					return;
				}
				if (ClassLessonID.equals(ClassID)) {
					realseCamera();
				}
			} else if (type == 470) {// 开启监播
				monitorStart();
			} else if (type == 480) {// 关闭监播
				MyApplication.monitorEnd();
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("MultiplyOnlineTutorActivity",
					"onMucMessageReceive", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_avtivity_multiply_onlinetutor);
		// initBundle must run first, since initView uses ConName and sendMeetMsg uses nick and
		// ClassID; initLesStatus sets mLesStatusTxt before onMeetingStart writes to it.
		initBundle();
		initView();
		sendMeetMsg(415, nick);
		initLesStatus();
	}

	@Override
	protected void OnNetLevelBack(NetLevelBack msg) {
		super.OnNetLevelBack(msg);
		if (hvDraw != null) {
			// In all-in-one mode the network status is blanked; otherwise type, message and speed
			// are joined with no separator.
			if (JarApplication.isAllInOne) {
				hvDraw.setNetStatus("");
			} else {
				hvDraw.setNetStatus(msg.getNetTypeMsg() + msg.getMsg()
						+ msg.getSpeed());
			}
		}
	}

	private void initBundle() {
		MyApplication.ISClassing = true;
		// The extra must be present; without it the cast yields null and getClassType throws
		// NullPointerException.
		mGoToClassModel = (GoToClassModel) getIntent().getExtras()
				.getSerializable("GoToClassModel");
		ListenPeople = mGoToClassModel.getClassType() != 3 ? 0
				: 1;
		nick = PreferencesUtils.getString(KeysPref.Name) + ","
				+ PreferencesUtils.getString(KeysPref.AccountID) + ","
				+ PreferencesUtils.getString(KeysPref.AccountID) + ","
				+ ListenPeople + ",onlineAnswer";
		ClassID = mGoToClassModel.getClassID();
		ConName = mGoToClassModel.getLessonTitle();
		// 格式如：3ClassID
		meetingNo = "3" + ClassID;
		// Stored in application-wide fields; hasTea compares member accounts against
		// ToTeaAccountId.
		MyApplication.ToTeaAccountId = mGoToClassModel.getTxAccount();
		MyApplication.ToClassLessonID = ClassID;
	}

	private void initView() {
		hvDraw = (HandWriteWidgetMultiply) findViewById(R.id.mul_hvDraw);
		hvDraw.initCurData(ConName, true);
		// 初始化TRTC
		initTrtc();
		mNoticeTipsTxt = hvDraw.getNoticeTipsTxt();
		information_rel = hvDraw.getDelRel();
		updateTopMeetingBarTips("你已进入" + ConName);
		hvDraw.setHandMultListener(new HandWriteWidgetMultIntef() {

			@Override
			public void onSpeakClick() {
				if (canMic) {
					ToastUtil.showToast("当前已处于发言中!");
				} else {
					// canMic is false in this branch, so the request carries this member's
					// not-on-mic state.
					MeetingMemberInfoDto mInfo = getMySelfMember(canMic);
					sendMeetMsg(440, GsonHelper.toStrJson(mInfo));// 申请发言消息
					ToastUtil.showToast("已向老师申请发言!");
				}
			}

			@Override
			public boolean onSpeakStatus(boolean click) {
				// Shows the muted toast only when the user tapped while the mic is off, and
				// returns the current permission either way.
				if (!canMic && click) {
					ToastUtil.showToast("当前为禁言模式!");
				}
				return canMic;
			}

			@Override
			public void onExistClick() {
				doTitleLeftAction();
			}

			@Override
			public void onPicClick(int position) {
				switch (position) {
				case 0:// 拍照
					// The camera writes to the Uri given as EXTRA_OUTPUT, so onActivityResult
					// crops fileUri rather than reading the returned intent.
					fileUri = createCoverUri("", false);
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(intent, CAPTURE_IMAGE_CAMERA);
					break;

				case 1:// 从相册中取
					fileUri = createCoverUri("_select", false);
					// The gallery result comes back as the returned intent's data and is turned
					// into a path in onActivityResult.
					Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
					intent2.setType("image/*");
					startActivityForResult(intent2, IMAGE_STORE);
					break;
				}
			}

			@Override
			public void onExerciseClick(int stauts) {

			}
		});

		// Drawing stays off until onMeetingStart; getCanDraw then also serves as the "already in
		// class" test in joinVoiceMeet and tealeft.
		hvDraw.setCanDraw(false);
	}

	protected void joinVoiceMeet() {
		// A drawable board means the join already happened, so nothing is joined again.
		if (hvDraw.getCanDraw()) {
			System.out.println(">>>画板可操作  已经连接语音");
		} else {
			joinClassroom(Integer.valueOf(meetingNo));
		}
	}

	private void joinClassroom(int classId) {
		joinClass(classId);
	}

	private void joinClass(int classId) {
		// The board callback is created before joining and handed over through the classroom
		// option.
		mBoardCallback = new OnlineTutorBaseActivity.MyBoardCallback(this);

		TEduBoardController.TEduBoardInitParam param = new TEduBoardController.TEduBoardInitParam();
		// Opaque green brush for the first load; onJoinRoomSucc then switches to blue at thickness
		// 3 on a white background.
		param.brushColor = new TEduBoardController.TEduBoardColor(0, 255, 0,
				255);
		param.smoothLevel = 0;
		TICClassroomOption option = new TICClassroomOption();
		option.classId = classId;
		option.boardCallback = mBoardCallback;
		option.boardInitPara = param;
		// Success is not acted on here; the lesson starts from onTEBHistroyDataSyncCompleted, and
		// errors go to onJoinRoomFail, which quits.
		mTicManager.joinClassroom(option, new TICManager.TICCallback() {
			@Override
			public void onSuccess(Object data) {
			}

			@Override
			public void onError(String module, int errId, String errMsg) {
				onJoinRoomFail(module, errId, errMsg);
			}
		});
	}

	@Override
	public void addBoardView() {
		hvDraw.setTEduBoardController(mBoard);
	}

	@Override
	protected void onTEBHistroyDataSyncCompleted() {
		super.onTEBHistroyDataSyncCompleted();
		// The join counts as done only after board history sync, so drawing is enabled with the
		// existing content already loaded.
		onJoinRoomSucc();
	}

	private void onMeetingStart() {
		try {
			System.out.println(">>>onMeetingStart meetingNo canMic:"
					+ meetingNo + "  " + canMic);
			isTeaching = true;
			// At start the mic and whiteboard are off, which sends a 442 message, while audio
			// capture is turned on; a later 450 message from the teacher can grant the mic.
			switchCanMic(false);
			switchCanSpeak(true);
			hvDraw.setCanDraw(true);
			mLesStatusTxt.setText("上课中...");
		} catch (Exception e) {
			LogHelper.WriteErrLog("MultiplyOnlineTutorActivity",
					"onMeetingStart", e);
		}

	}

	private void switchCanSpeak(boolean canSpeaking) {
		canSpeak = canSpeaking;
		enableAudioCapture(canSpeaking);
	}

	private void cancelDownTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	private void initLesStatus() {
		try {
			mLesStatusTxt = (TextView) findViewById(R.id.mul_txt_lessonStatus);
			mLesStatusTxt.setText("");
		} catch (Exception e) {
			LogHelper.WriteErrLog("MultiplyOnlineTutorActivity",
					"initLesStatus", e);
		}
	}

	@Override
	protected void onDestroy() {
		cancelDownTimer();
		super.onDestroy();
	}

	private void updateTopMeetingBarTips(final String content) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The banner is shown on the UI thread and a Handler hides it again after 10000
				// ms.
				information_rel.setVisibility(View.VISIBLE);
				mNoticeTipsTxt.setText(content);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						information_rel.setVisibility(View.GONE);
					}
				}, 10000);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doTitleLeftAction();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void doTitleLeftAction() {
		// Any dialog still showing is dismissed first so only one is held in leftDialog.
		if (null != leftDialog && leftDialog.isShowing()) {
			leftDialog.dismiss();
			leftDialog = null;
		}
		leftDialog = NatureDialogUtils.showConfirmCancleDialog(
				ClassOnlineAnswerActivity.this, "退出课程",
				"退出后，你将不再接收课程消息", "退出", "取消",
				new NatureDialogUtils.OnDialogClickListener() {
					@Override
					public void onDialogResult(int status, DialogInterface di,
											   int which) {
						// Any status other than 0 or 2 is not handled here.
						switch (status) {
						case 0: // 退出课程
							quitMeet();
							di.dismiss();
							break;
						case 2: // 取消
							di.dismiss();
							break;
						}
					}
				});
	}

	private void quitMeet() {
		if (isQuiting) {
			return;
		}
		isQuiting = true;
		sendMeetMsg(420, nick);// 成员离开
		quitClass();
	}

	private void quitClass(){
		// Both the success and error callbacks lead to finishAct, so the screen closes even when
		// the quit fails.
		mTicManager.quitClassroom(false, new TICManager.TICCallback() {
			@Override
			public void onSuccess(Object data) {
				onQuitRoomSucc();
			}

			@Override
			public void onError(String module, int errId, String errMsg) {
				onQuitRoomFail(module, errId, errMsg);
			}
		});
	}

	private void finishAct() {
		// Teardown runs before the result is set: global flag, timer, monitoring, receiver, board
		// view, then TRTC.
		MyApplication.ISClassing = false;// 隐藏上课中提示
		isTeaching = false;
		cancelDownTimer();
		MyApplication.monitorEnd();
		unregisterReceiver();
		hvDraw.removeBoardView();
		unInitTrtc();
		Intent intent = new Intent();
		// The caller receives NeedBuyClass false and this ClassID with RESULT_OK.
		intent.putExtra("NeedBuyClass", false);
		intent.putExtra("ClassID", ClassID);
		setResult(RESULT_OK, intent);
		// The home-page event is posted only when the exit came from the teacher leaving.
		if (teaLeftingLock) {// 老师退出
			EventBusModel model = new EventBusModel(
					"homePageMyClassCourseToStudyClass", true);
			EventBus.getDefault().post(model);
		}
		teaLeftingLock = false;
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, gallery or crop activity returns with no change.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			//相机返回
			case CAPTURE_IMAGE_CAMERA:
				startPhotoZoom(fileUri);//剪切
				break;
			//相册返回
			case IMAGE_STORE:
				// The gallery Uri is resolved to a file path and back to a Uri before cropping; a
				// null path skips the crop.
				String path = UriUtils.getPath(this, data.getData());
				if(path != null){
					System.out.println("startPhotoZoom->path:" + path);
					Uri mUri = UriUtils.getUriFromFile(this, new File(path));
					startPhotoZoom(mUri);//剪切
				}
				break;
			//剪切返回
			case CROP_CHOOSE:
				// The crop writes to cropUri, and a non-empty path from it becomes the board
				// background.
				String path1 = cropUri.getPath();
				if (!TextUtils.isEmpty(path1)) {
					mBoard.setBackgroundImage(path1, 0);
				}
				break;
		}
	}

	public void startPhotoZoom(Uri newUri){
		// A fresh crop Uri is created on each call; the read and write grant flags let the crop
		// activity read the source and write the output.
		cropUri = createCoverUri("_crop", true);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setDataAndType(newUri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		//true,裁剪后，返回的是图片
		intent.putExtra("return-data", false);
		// With return-data false the cropped image goes to EXTRA_OUTPUT and is not returned in the
		// intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		// 输出的格式
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, CROP_CHOOSE);
	}

	@Override
	public void onClassroomDestroy() {
		quitMeet();
	}

	@Override
	public void onCallExitDialog() {
		doTitleLeftAction();
	}

	private boolean hasTea(List<String> txAccounts) {
		// A null or empty list returns false; otherwise each account is compared in order until
		// the teacher's matches.
		if (txAccounts != null && txAccounts.size() > 0) {
			for (int i = 0; i < txAccounts.size(); i++) {
				String nameVoipAccount = txAccounts.get(i);
				if (nameVoipAccount.equals(MyApplication.ToTeaAccountId)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onQuitRoomSucc() {
		finishAct();
	}

	@Override
	public void onQuitRoomFail(String module, int errId, String errMsg) {
		finishAct();
	}

	@Override
	public void onException(int eventId, int errId, String errMsg) {
		quitMeet();
	}

	@Override
	public void onVedioRequestErr(int errId, String errMsg) {
		ToastUtil.showToast(errId + " " + errMsg);
	}

	@Override
	public void onRoomDisconnect(int errId, String errMsg) {
		quitMeet();
	}

	@Override
	public void onJoinRoomSucc() {
		onMeetingStart();
		TEduBoardController.TEduBoardColor color = new TEduBoardController.TEduBoardColor(Color.BLUE);
		TEduBoardController.TEduBoardColor back = new TEduBoardController.TEduBoardColor(Color.WHITE);
		mBoard.setBrushThin(3);
		mBoard.setBrushColor(color);
		mBoard.setBackgroundColor(back);
	}

	@Override
	public void onJoinRoomFail(String module, int errId, String errMsg) {
		ToastUtil.showToast("加入房间失败!");
		quitMeet();
	}

	@Override
	public void onMemberQuit(List<String> roomIdList) {
		if (hasTea(roomIdList)) {// 老师离开
			tealeft();
		}
	}

	@Override
	protected void onMucReceive(String remoteNumber, String message) {
		super.onMucReceive(remoteNumber, message);
		if (TextUtils.isEmpty(remoteNumber)) {
			return;
		}
		// Only messages from the group named "Room"+ClassID are handled; others are ignored after
		// the base class sees them.
		if (remoteNumber.equals("Room" + ClassID)) {
			 onMucMessageReceive(message);
			 return;
		}
	}

	private void sendMeetMsg(int type, String body) {
		// An empty target account means the message is for everyone, matching how hasSelf treats
		// an empty value on receipt.
		sendMeetMsg(type, body, "");
	}

	private void sendMeetMsg(int type, String body, String txAccount) {
		MessageDto message = new MessageDto();
		message.setType(type);
		message.setBody(body);
		message.setTxAccount(txAccount);
		// The JSON message carries type, body, target accounts and the sender's account, and goes
		// to group ClassID; the callbacks only print the outcome.
		message.setFrom(PreferencesUtils.getString(KeysPref.AccountID));
		final String sampleXml = GsonHelper.toStrJson(message);

		TIMManagerHelper.sendGroupMsg(ClassID, sampleXml, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {
				System.out.println(">>>sendMeetMsg ");
				System.out.println(">>>sendMeetMsg onError sampleXml:"
						+ sampleXml + "||" + i + " " + s);
			}

			@Override
			public void onSuccess(TIMMessage timMessage) {
				System.out.println(">>>sendMeetMsg onSuccess sampleXml:"
						+ sampleXml);
			}
		});
	}

	private boolean hasSelf(String txAccount) {
		String curAccount = PreferencesUtils.getString(KeysPref.AccountID);
		// An empty target counts as a broadcast; otherwise it is a comma list, e.g. "a,b" matches
		// when the current account is "b".
		if (TextUtils.isEmpty(txAccount)) {
			return true;
		}
		String txAccounts[] = txAccount.split(",");
		for (int i = 0; i < txAccounts.length; i++) {
			if (txAccounts[i].equals(curAccount)) {
				return true;
			}
		}
		return false;
	}

	private void goToScreen(boolean toScreen){
		// true shows the TRTC video root and hides the whiteboard; false does the reverse.
		if(toScreen){
			hvDraw.setWhiteboardView(false);
			mTrtcRootView.setVisibility(View.VISIBLE);
		} else {
			hvDraw.setWhiteboardView(true);
			mTrtcRootView.setVisibility(View.GONE);
		}
	}

	private void onMucMessageReceive(final String message) {
		try {
			MessageDto messageDto = GsonHelper.fromJson(message,
					MessageDto.class);
			int nType = messageDto.getType();
			Log.i("messagetype", "messagetype" + nType);
			MyApplication.setMulLog("messagetype消息类型--" + nType);
			// Messages addressed only to other accounts are dropped before any type is dispatched.
			if (!hasSelf(messageDto.getTxAccount())) {
				return;
			}
			if (nType == 450) {// 老师控制
				teaControlStuSpeakStatus(messageDto.getBody());
			} else if (nType == 430) {
				tealeft();
			} else if (nType == 425) {// 老师退出屏幕
				goToScreen(false);
				EventBus.getDefault().post(new LiveQuitMsg("老师已退出屏幕"));
			} else if (nType == 426) {
				hvDraw.setRelTitleVisibility(View.VISIBLE);
				goToScreen(true);
			} else if (nType == 429) {
				hvDraw.setRelTitleVisibility(View.VISIBLE);
				goToScreen(true);
			} else if (nType == 427) {
				// 427 acts only while the title bar is visible: it hides the bar and switches to
				// the screen view.
				if(hvDraw.getRelTitleVisibility() ){
					hvDraw.setRelTitleVisibility(View.GONE);
					goToScreen(true);
				}
			} else if (nType == 428) {
				hvDraw.setRelTitleVisibility(View.VISIBLE);
				goToScreen(true);
			} else if (nType == 410) {
				memberJoin(messageDto.getBody());
			} else if (nType == 420) {// 成员离开
				memberLeft(messageDto.getBody());
			} else if (nType == 411) { // 加入语音会议
				ClassJoinVoice item = GsonHelper.fromJson(
						messageDto.getBody(), ClassJoinVoice.class);
				// This local ClassID shadows the field, so the comparison below needs
				// this.ClassID.
				String ClassID = item.getClassID();
				if (TextUtils.isEmpty(ClassID)) {
					return;
				}
				if (ClassID.equals(this.ClassID)) {
					// The first matching 411 joins; later ones, while this student is on the mic,
					// re-send the 441 on-mic message with its member info.
					if (!isTeaching) {
						isTeaching = true;
						joinVoiceMeet();
					} else {
						if (canMic) {
							sendMeetMsg(441,
									GsonHelper
											.toStrJson(getMySelfMember(canMic)));// 在麦消息
						}
					}
				}
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("MultiplyOnlineTutorActivity",
					"onMucMessageReceive", e);
		}
	}

	/**
	 * 老师控制学生发言与禁言消息
	 * 
	 * @param status
	 */
	private void teaControlStuSpeakStatus(final String status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Body "0" turns the mic off; any other value, including an empty string, turns it
				// on.
				if (status.equals("0")) {
					switchCanMic(false);
				} else {
					switchCanMic(true);
				}
			}
		});
	}

	/**
	 * 切换是否可操作白板
	 * 
	 * @param canOperate
	 */
	private void switchCanMic(boolean canOperate) {
		canMic = canOperate;
		// The canMic field, whiteboard enable state, local audio call and the 441 or 442 message
		// all change together.
		hvDraw.setWhiteboardEnable(canOperate);
		muteLocalAudio(canOperate);

		if (canOperate) {
			sendMeetMsg(441,
					GsonHelper.toStrJson(getMySelfMember(canOperate)));// 在麦消息
			hvDraw.changeSpreakStatus(canOperate);
		} else {
			sendMeetMsg(442,
					GsonHelper.toStrJson(getMySelfMember(canOperate)));// 禁麦消息
			hvDraw.changeSpreakStatus(canOperate);
		}
	}

	private void memberJoin(String body) {
		MeetingMemberInfoDto item = new MeetingMemberInfoDto();
		// The account ID is taken from the body, and the 415 reply goes only to that account.
		item.setNameVoipAccount(body);
		if (TextUtils.isEmpty(item.getAccountID())) {
			return;
		}
		sendMeetMsg(415, nick, item.getAccountID());// 回复老师成员信息
	}

	private void memberLeft(String body) {
		MeetingMemberInfoDto item = new MeetingMemberInfoDto();
		item.setNameVoipAccount(body);
		if (TextUtils.isEmpty(item.getAccountID())) {
			return;
		}
	}

	private void tealeft() {
		if (teaLeftingLock) {
			return;
		}
		teaLeftingLock = true;
		MyApplication.monitorEnd();
		// When drawing is enabled the student quits; otherwise the lock is released so a later
		// leave notice is handled again.
		if (hvDraw.getCanDraw()) {// 如果在上课就自己退出
			ToastUtil.showToast("老师已离开,已为你退出课程");
			quitMeet();
		} else {
			teaLeftingLock = false;
		}
	}

	private void monitorStart() {
		BroadCastUtils.startClassRoomMonitorStart();
	}

}
