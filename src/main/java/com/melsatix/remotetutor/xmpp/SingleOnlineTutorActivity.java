/*
 * Runs a student's one-to-one call with one teacher, from ringing through a paid whiteboard
 * session to hang-up. initBundle reads the question, teacher and price from the launching intent,
 * and initCall shows the waiting panel and sends the teacher a type 190 message while a ring tone
 * loops. Teacher replies arrive through callbacks overridden from the base activity: online state
 * "1" sends the question as type 195, an accept reply swaps in the whiteboard panel, and a room id
 * joins the classroom and starts the call timer that drives onTimering. Hang-ups after acceptance
 * go through realseCall, which quits the classroom and then tears everything down; cancels or
 * refusals before that go through onCallStop. Questions picked from collection, wrong-point or
 * homework screens are sent to the teacher as WrongCheckDto lists.
 */
package com.melsatix.remotetutor.xmpp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.sketchview.bean.ClassRoomBean;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.tic.core.TICClassroomOption;
import com.tencent.tic.core.TICManager;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DateUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.NatureDialogUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.welvelix.push.MessageDto;
import com.welvelix.push.OnlineQHInfo;
import com.welvelix.push.QuestionCallBean;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongOutBean;
import com.melsatix.remotetutorapp.ui.activity.ActivityWorkSelect_re;
import com.melsatix.remotetutor.activity.homework.bean.Exercises;
import com.melsatix.remotetutor.activity.homework.collection.MyCollectionActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.activity.utils.inter.OnResultListener;
import com.melsatix.remotetutor.tencent.widgets.HandWriteWidgetDouble;
import com.melsatix.remotetutor.tencent.widgets.HandWriteWidgetDoubleIntef;
import com.melsatix.remotetutor.wrongnew.act.WrongKnowPointsActivity;
import com.melsatix.remotetutor.wrongnew.utils.WrongCheckDto;
import com.melsatix.remotetutor.xmpp.utils.OnlineTutorBaseActivity;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：单独呼叫教师界面
 * 
 */
public class SingleOnlineTutorActivity extends OnlineTutorBaseActivity
		implements View.OnClickListener {

	// 辅导老师未接收到时
	private LinearLayout hvOnlineTutor;// "答疑解答"采用白板显示
	/**
	 * Waiting panel, shown until the teacher accepts; it and hvOnlineTutor are always toggled as a
	 * pair, and exsit uses their visibility to tell a live call from a pending one.
	 */
	private RelativeLayout hvOnlineRly;// onlineRly

	/**
	 * Whiteboard widget that also plays the ring and end sounds; it receives the board controller
	 * in addBoardView and drops it in realse.
	 */
	private HandWriteWidgetDouble hvDraw;//
	/**
	 * First image of the question; initView sets it as the board background, and it stays null
	 * when the question has no image.
	 */
	private String questionImgUrl;// 问题的图片URL

	private TextView rly_information, cvCallInfo;
	private ImageButton cvCallHangup;
	private LoadingUtils loading;
	/**
	 * Destination of every message this screen sends to the teacher.
	 */
	private String TeacherAccountID;// 老师账号
	private QuestionCallBean info;
	private boolean voiceHasExist = false;
	private boolean enableLoudSpeaker = true;// 设置是否开启扬声器
	// 剩余通话时间，提醒
	private int mRemainingTime;
	/**
	 * Warning threshold in minutes: once remaining seconds fall to this times 60, the countdown
	 * banner and recharge link appear.
	 */
	private int mRemindAfterInto;
	// 剩余时间
	private LinearLayout remandLine;
	private TextView remandTime, remandRecharge;
	private ImageView remandGif;
	/**
	 * Price per minute, used to turn the balance into minutes; 0 makes the recharge handlers store
	 * -1 (no limit).
	 */
	private double teaPrice;
	private String teaName;
	/**
	 * Set once the student opens recharge from the banner; it chooses which message and code end
	 * the call when time runs out.
	 */
	private boolean hasJumpToRecharge = false;
	/**
	 * Written by realseCall before the asynchronous quit and read by onBackResult afterwards, so
	 * the result survives the callback.
	 */
	private String errorMsg = "";
	private int errorType = 0;

	private boolean teacherIsReturnReceive = false;// 老师是否回复过收到信息，用来判断老师未回执超时的情况
	private boolean teacherIsReturnOnline = false;// 老师是否回执在线状态

	/**
	 * Set by exsit before the cancel message goes out, so a late online reply of "1" does not send
	 * the question again.
	 */
	private boolean hasCancelRequest = false;// 是否发送取消请求,提供给后续请求判断，判断是否已经取消了请求，避免重复判断

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base setup already runs against this
		// content view.
		setContentView(R.layout.common_avtivity_single_onlinetutor);
		super.onCreate(savedInstanceState);
		// initBundle must run before initCall: the title, board background and alert message use
		// teaName, questionImgUrl and TeacherAccountID.
		initBundle();
		initCall();
	}

	/**
	 * 初始化传递的数据
	 */
	private void initBundle() {
		try {
			// Marks a class as in progress for the whole app; onDestroy clears it.
			MyApplication.ISClassing = true;
			loading = new LoadingUtils(this);
			clearTimePreF();
			Bundle bundle = getIntent().getExtras();
			info = (QuestionCallBean) bundle.getSerializable("QuestionCallBean");
			teaName = bundle.getString("TeaName");
			// A price string that cannot be parsed throws here and skips the remaining reads,
			// which leaves later fields at their defaults.
			teaPrice = Double.parseDouble(StringUtil.isNull0(bundle.getString("TeaPrice")));
			TeacherAccountID = bundle.getString("TeacherAccountID");
			// 剩余通话时间，提醒
			mRemainingTime = PreferencesUtils.getInt(KeysPref.RemainingTime, 0);
			mRemindAfterInto = PreferencesUtils.getInt(KeysPref.RemindAfterInto, 0);
			// Only the first image is kept; an empty list leaves questionImgUrl null, and
			// setUrlImageToBorad then does nothing.
			List<String> muList = ListUtils.strToListNoHost(info.getQHImg());
			if (muList.size() > 0) {
				this.questionImgUrl = muList.get(0);
			}
		} catch (Exception ex) {
			// Any failure, such as a missing extras bundle, is only logged; the screen still opens
			// with default fields.
			LogHelper.WriteErrLog(this.getClass().getSimpleName(), "initBundle", ex);
		}
	}

	/**
	 * 初始化页面布局
	 */
	private void initCall() {
		try {
			hvOnlineTutor = (LinearLayout) findViewById(R.id.hvOnlineTutor);
			hvOnlineRly = (RelativeLayout) findViewById(R.id.hvOnlineRly);
			// The call starts on the waiting panel; QequestReturn or a successful join swaps to
			// the board panel.
			hvOnlineTutor.setVisibility(View.GONE);
			hvOnlineRly.setVisibility(View.VISIBLE);
			// Views are bound before onCallAlerting, which writes to rly_information and hvDraw.
			initView();
			/* 信息提示窗口 */
			rly_information = (TextView) findViewById(R.id.rly_information);
			((TextView) findViewById(R.id.hand_write_title))
					.setText("正在向" + this.teaName + "老师请教问题");

			ImageButton rly_call_endcall = (ImageButton) findViewById(R.id.rly_call_endcall);
			rly_call_endcall.setOnClickListener(this);
			rly_call_endcall.setVisibility(View.VISIBLE);

			/* 挂断按钮 */
			cvCallHangup = (ImageButton) findViewById(R.id.audio_call_release);
			cvCallHangup.setOnClickListener(this);
			cvCallHangup.setVisibility(View.VISIBLE);
			/* 通话时间计时 */
			cvCallInfo = (TextView) findViewById(R.id.single_information);
			cvCallInfo.setText("正在连接中...");

			remandLine = (LinearLayout) findViewById(R.id.single_remand_line);
			remandTime = (TextView) findViewById(R.id.single_remand_time);
			remandGif = (ImageView) findViewById(R.id.hand_write_giftime);
			remandRecharge = (TextView) findViewById(R.id.hand_write_desc);
			remandRecharge.setOnClickListener(this);
			remandRecharge.setVisibility(View.GONE);
			remandRecharge.setText("充值");
			// Runs last because it needs the status text, the board widget and the teacher id
			// already in place.
			onCallAlerting();
		} catch (Exception ex) {
			LogHelper.WriteErrLog(this.getClass().getSimpleName(), "initCall", ex);
		}
	}

	/**
	 * Invoked by the base activity once the board controller mBoard exists, to attach it to the
	 * widget.
	 */
	@Override
	public void addBoardView() {
		/*
		 * 打开白板
		 */
		hvDraw.setTEduBoardController(mBoard);
	}

	/**
	 * Binds the board widget, sets the question image as background and maps the widget's picture
	 * menu positions to pickers.
	 */
	private void initView() {
		hvDraw = (HandWriteWidgetDouble) findViewById(R.id.hvDraw);
		hvDraw.hintHandWriteClear();// 隐藏清空按钮
		setUrlImageToBorad(questionImgUrl);

		hvDraw.setHandMultListener(new HandWriteWidgetDoubleIntef() {
			@Override
			public void onPicClick(int position) {
				// Positions: 0 camera, 1 gallery, 2 collection, 3 wrong knowledge points, 4
				// homework; any other value does nothing.
				switch (position) {
					case 0:
						// The camera writes its photo into fileUri, which the CAPTURE_IMAGE_CAMERA
						// result then sends to cropping.
						fileUri = createCoverUri("", false);
						Intent intentPhoto = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT,
								fileUri);
						startActivityForResult(intentPhoto,
								CAPTURE_IMAGE_CAMERA);
						break;
					case 1:
						fileUri = createCoverUri("_select", false);
						Intent intentPic = new Intent(
								Intent.ACTION_GET_CONTENT);
						intentPic.setType("image/*");
						// The gallery result comes back as data.getData() and is converted to a
						// file path before cropping.
						startActivityForResult(intentPic, IMAGE_STORE);
						break;
					case 2:
						// Loads subjects for the saved stage and passes each as "id,name", e.g. id
						// 3 named Math becomes "3,Math"; on error nothing opens.
						FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
							@Override
							public void commonResult(List<ChildItem> mList) {
								ArrayList<String> courseList = new ArrayList<String>();
								for (int i = 0; i < mList.size(); i++) {
									ChildItem item = mList.get(i);
									courseList.add(item.getId() + "," + item.getName());
								}
								Bundle bundle = new Bundle();
								bundle.putStringArrayList("CourseList", courseList);
								ActivityUtils.goActivityForResult(SingleOnlineTutorActivity.this, MyCollectionActivity.class, bundle, Collecet_Code);
							}

							@Override
							public void commonError() {

							}
						}, PreferencesUtils.getString(KeysPref.StageID));

						break;
					case 3:
						// Same subject encoding as the collection picker, but the result returns
						// under Wrong_Code.
						FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
							@Override
							public void commonResult(List<ChildItem> mList) {
								ArrayList<String> courseList = new ArrayList<String>();
								for (int i = 0; i < mList.size(); i++) {
									ChildItem item = mList.get(i);
									courseList.add(item.getId() + "," + item.getName());
								}
								Bundle bundle = new Bundle();
								bundle.putStringArrayList("CourseList", courseList);
								ActivityUtils.goActivityForResult(SingleOnlineTutorActivity.this, WrongKnowPointsActivity.class, bundle, Wrong_Code);
							}

							@Override
							public void commonError() {

							}
						}, PreferencesUtils.getString(KeysPref.StageID));

						break;
					case 4:
						Bundle bundle = new Bundle();
						// The homework picker starts with an empty bundle and returns under
						// HomeWork_Code.
						ActivityUtils.goActivityForResult(SingleOnlineTutorActivity.this, ActivityWorkSelect_re.class, bundle, HomeWork_Code);
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the in-class flag set by initBundle and again by a successful join.
		MyApplication.ISClassing = false;
	}

	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();
			// Both hang-up buttons take the same path, so the confirm-or-cancel choice lives only
			// in exsit.
			if (id == R.id.audio_call_release) {
				exsit();
			} else if (id == R.id.rly_call_endcall) {
				exsit();
			} else if (id == R.id.hand_write_desc) {
				ActivityUtils.goActivityForResult(this, RechargeActivity.class, Recharge_Code);
				// Set after launching recharge, so a later time-out ends with code 1 rather than
				// offering recharge again.
				hasJumpToRecharge = true;
			}
		} catch (Exception ex) {
			LogHelper.WriteErrLog(this.getClass().getSimpleName(), "onClick", ex);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results, including an abandoned crop, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case IMAGE_STORE:
					// The content URI is resolved to a file path and rebuilt as a URI for the crop
					// step; a null path skips cropping.
					String path = UriUtils.getPath(this, data.getData());
					if (path != null) {
						System.out.println("startPhotoZoom->path:" + path);
						Uri path2 = UriUtils.getUriFromFile(this, new File(path));
						startPhotoZoom(path2);
					}
					break;
				case CAPTURE_IMAGE_CAMERA:// 拍照
					startPhotoZoom(fileUri);
					break;
				case CROP_CHOOSE:// 裁剪后
					// The cropped file written to cropUri becomes the new board background.
					setUrlImageToBorad(cropUri.getPath());
					break;
				case Recharge_Code:// 充值
					rechargeResultCode(data);
					break;
				case HomeWork_Code://作业
					// Each exercise is followed by its children, one level deep: A with children
					// A1, A2 then B gives [A, A1, A2, B], sent as list type 392.
					Bundle workbundle = data.getExtras();
					List<Exercises> workCheckList = (List<Exercises>) workbundle.getSerializable("workCheckList");
					System.out.println(">>>CheckList workCheckList:" + workCheckList.toString());
					List<WrongCheckDto> mListWork = new ArrayList<WrongCheckDto>();
					for (Exercises bean : workCheckList) {
						mListWork.add(getWrongCheckIn(bean));
						if(bean.getChildQuestionInfoList().size()>0){
							for(Exercises child:bean.getChildQuestionInfoList()){
								mListWork.add(getWrongCheckIn(child));
							}
						}
					}
					sendSwitchProblemListMessage(mListWork, 392);
					break;
				case Collecet_Code://收藏
					Bundle colbundle = data.getExtras();
					List<Exercises> colCheckList = (List<Exercises>) colbundle.getSerializable("colCheckList");
					System.out.println(">>>CheckList colCheckList:" + colCheckList.toString());
					List<WrongCheckDto> mListCol = new ArrayList<WrongCheckDto>();
					// Same flattening as homework, sent as list type 390.
					for (Exercises bean : colCheckList) {
						mListCol.add(getWrongCheckIn(bean));
						if(bean.getChildQuestionInfoList().size()>0){
							for(Exercises child:bean.getChildQuestionInfoList()){
								mListCol.add(getWrongCheckIn(child));
							}
						}
					}
					sendSwitchProblemListMessage(mListCol, 390);
					break;
				case Wrong_Code://知识点
					Bundle wrongbundle = data.getExtras();
					List<WrongOutBean> outCheckList = (List<WrongOutBean>) wrongbundle.getSerializable("outCheckList");
					System.out.println(">>>CheckList outCheckList:" + outCheckList.toString());
					List<ClassRoomBean> inCheckList = (List<ClassRoomBean>) wrongbundle.getSerializable("inCheckList");
					System.out.println(">>>CheckList inCheckList:" + inCheckList.toString());
					List<WrongCheckDto> mList = new ArrayList<WrongCheckDto>();
					// Outside wrong questions come first, then in-class questions each followed by
					// its children, sent as list type 391.
					for (WrongOutBean bean : outCheckList) {
						mList.add(getWrongCheckOut(bean));
					}
					for (ClassRoomBean bean : inCheckList) {
						mList.add(getWrongCheckIn(bean));
						if(bean.getChildQuestionInfoList().size()>0){
							for(ClassRoomBean child:bean.getChildQuestionInfoList()){
								mList.add(getWrongCheckIn(child));
							}
						}
					}
					sendSwitchProblemListMessage(mList, 391);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The list is serialized into OnlineQHInfo together with its list type, and that JSON becomes
	 * the body of a type 300 message to the teacher.
	 */
	private void sendSwitchProblemListMessage(List<WrongCheckDto> mList, int type) {
		OnlineQHInfo mOnlineQHInfo = new OnlineQHInfo(GsonHelper.toStrJson(mList), type);
		MessageDto mMessageDto = new MessageDto();
		mMessageDto.setType(300);
		mMessageDto.setBody(GsonHelper.toStrJson(mOnlineQHInfo));
		mMessageDto.setFrom(PreferencesUtils.getString(KeysPref.AccountID));// 消息发送则，发送人
		mMessageDto.setSendTime(DateConverterUtils.getCurrentDate());// 消息发送时间
		BroadCastUtils.sendMessageToTeacher(TeacherAccountID, mMessageDto);
	}

	/**
	 * Numeric id and text flag become strings through concatenation with "".
	 */
	private WrongCheckDto getWrongCheckIn(Exercises mInfo) {
		WrongCheckDto mWrongCheckDto = new WrongCheckDto();
		mWrongCheckDto.setQuestionInfoID(mInfo.getHomeworkObjectQuestionID() + "");
		mWrongCheckDto.setIsText(mInfo.getIsText() + "");
		mWrongCheckDto.setContent(mInfo.getContent());
		mWrongCheckDto.setContentImage(mInfo.getContentImage());
		return mWrongCheckDto;
	}

	/**
	 * Same mapping as the Exercises overload, for in-class questions from the wrong-points screen.
	 */
	private WrongCheckDto getWrongCheckIn(ClassRoomBean mInfo) {
		WrongCheckDto mWrongCheckDto = new WrongCheckDto();
		mWrongCheckDto.setQuestionInfoID(mInfo.getHomeworkObjectQuestionID() + "");
		mWrongCheckDto.setIsText(mInfo.getIsText() + "");
		mWrongCheckDto.setContent(mInfo.getContent());
		mWrongCheckDto.setContentImage(mInfo.getContentImage());
		return mWrongCheckDto;
	}

	/**
	 * Outside wrong questions carry only an image, so the text flag is "0" and the content empty.
	 */
	private WrongCheckDto getWrongCheckOut(WrongOutBean mInfo) {
		WrongCheckDto mWrongCheckDto = new WrongCheckDto();
		mWrongCheckDto.setQuestionInfoID(mInfo.getWrongOutsideQuestionID() + "");
		mWrongCheckDto.setIsText("0");
		mWrongCheckDto.setContent("");
		mWrongCheckDto.setContentImage(mInfo.getQuestionImage());
		return mWrongCheckDto;
	}

	/**
	 * 充值回执结果
	 *
	 * @param data
	 */
	private void rechargeResultCode(Intent data) {
		// Acts only when the Success extra is present: true recomputes from the cached Balance,
		// false asks the server for the balance.
		if (data != null && data.hasExtra("Success")) {
			String teaKey = "";
			System.out.println(">>>getBalance onActivityResult:充值成功");
			if (data.getBooleanExtra("Success", false)) {
				teaKey = PreferencesUtils.getString(KeysPref.Balance);
				mRemindAfterInto = PreferencesUtils.getInt(KeysPref.RemindAfterInto, 0);
				if (teaPrice == 0) {
					PreferencesUtils.putInt(KeysPref.RemainingTime, -1);
					mRemainingTime = -1;
				} else {
					// 剩余可通话时间
					int time = (int) (Double.valueOf(Double.parseDouble(teaKey)) / teaPrice);
					PreferencesUtils.putInt(KeysPref.RemainingTime, time);
					mRemainingTime = PreferencesUtils.getInt(KeysPref.RemainingTime, 0);
				}
			} else {
				AppUtils.getBalance(new OnResultListener() {

					@Override
					public void onSuccess(JSONObject Object) {
						try {
							String teaKey = Object.getString("Balance");
							PreferencesUtils.putString(KeysPref.Balance, teaKey + "");
							// 剩余通话时间，提醒
							PreferencesUtils.putInt(KeysPref.RemindAfterInto, Integer.parseInt(StringUtil.isNull0(Object.getString("remindAfterinto"))) / 60);
							mRemindAfterInto = PreferencesUtils.getInt(KeysPref.RemindAfterInto, 0);
							if (teaPrice == 0) {
								PreferencesUtils.putInt(KeysPref.RemainingTime, -1);
								mRemainingTime = -1;
							} else {
								// 剩余可通话时间
								int time = (int) (Double.valueOf(Double.parseDouble(teaKey)) / teaPrice);
								PreferencesUtils.putInt(KeysPref.RemainingTime, time);
								mRemainingTime = PreferencesUtils.getInt(KeysPref.RemainingTime, 0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String msg) {
						ToastUtil.showToast(msg);
					}
				});
			}
		}
	}

	/**
	 * fileUri holds the camera target; cropUri is set by startPhotoZoom and read when the
	 * CROP_CHOOSE result arrives.
	 */
	private Uri fileUri;
	private Uri cropUri;// 剪裁用

	/**
	 * 拍照获取图片
	 */
	private static final int CAPTURE_IMAGE_CAMERA = 100;
	/**
	 * 选择本地图片时
	 */
	private static final int IMAGE_STORE = 200;
	/**
	 * 剪裁结果
	 */
	private static final int CROP_CHOOSE = 10;
	/**
	 * 图片数
	 */
	private static int REQUEST_IMAGE = 0x11;

	/**
	 * 充值成功后返回
	 */
	private static final int Recharge_Code = 0x0f;
	/**
	 * 知识点
	 */
	private static final int Wrong_Code = 0x65;
	/**
	 * 收藏
	 */
	private static final int Collecet_Code = 0x66;
	/**
	 * 作业
	 */
	private static final int HomeWork_Code = 0x67;

	/**
	 * 剪裁图片
	 */
	public void startPhotoZoom(Uri uri) {
		// A new crop target is made for every crop, so the result handler reads the file for this
		// crop.
		cropUri = createCoverUri("_crop", true);
		// Asks the system crop activity to write a JPEG to cropUri instead of returning bitmap
		// data, granting it read and write access to the URIs.
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 设置裁剪
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra("output", cropUri);// 得到高清裁剪
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, CROP_CHOOSE);
	}

	/**
	 * Called by the base timer with the formatted elapsed time. Example: 5 minutes left and a
	 * 2-minute warning; at 3:30 elapsed callTime is 210 and remainSecond 300-210=90, which is at
	 * most 120, so the banner shows 90 seconds; at 5:00 it reaches 0 and the call ends.
	 */
	@Override
	protected void onTimering(String strCallTimer) {
		cvCallInfo.setText(strCallTimer);

		if (mRemainingTime != -1) {
			// 剩余通话时间
			int callTime = second + minute * 60 + hour * 60 * 60;
			int remainSecond = mRemainingTime * 60 - callTime;
			System.out.println(">>>getBalance onTimering mRemindAfterInto remainSecond:" + mRemindAfterInto * 60 + "-" + remainSecond);
			if (remainSecond <= 0) {// 拨打的过程中，剩余时间，耗尽了
				// Code 1 or 2 goes back to the caller as showDialog along with the message.
				if (hasJumpToRecharge) {// 如果选择跳转到充值，直接返回
					realseCall(1, "本次通话已终止,请充完值后再呼叫老师!", true);
				} else {
					realseCall(2, "你的的鱼丸已用完,是否需要去充值尼?", true);
				}
			} else if (remainSecond <= mRemindAfterInto * 60) {
				remandLine.setVisibility(View.VISIBLE);
				remandRecharge.setVisibility(View.VISIBLE);
				remandTime.setText("距结束:" + DateUtil.formatTime0(remainSecond));
			} else {
				remandLine.setVisibility(View.GONE);
				remandRecharge.setVisibility(View.GONE);
			}
		} else {
			System.out.println(">>>getBalance onTimering 当前老师费用为0");
		}
	}

	/**
	 * Notifies the teacher with a type 190 message and loops the ring tone; QequestRoomInfo,
	 * onCallStop or a teacher hang-up stops it.
	 */
	public void onCallAlerting() {
		try {
			rly_information.setText("等待老师接听");
			MessageDto mMessageDto = new MessageDto();
			mMessageDto.setType(190);
			mMessageDto.setBody("");
			mMessageDto.setFrom(PreferencesUtils.getString(KeysPref.AccountID));// 消息发送则，发送人
			mMessageDto.setSendTime(DateConverterUtils.getCurrentDate());// 消息发送时间

			BroadCastUtils.sendMessageToTeacher(TeacherAccountID, mMessageDto);
			hvDraw.openAssetMusics("phonering.mp3", true);
		} catch (Exception ex) {
			LogHelper.WriteErrLog(this.getClass().getSimpleName(), "onXmppAlerting", ex);
		}
	}

	// ***************************************//
	private void realseCall() {
		// Default release notifies the teacher and has no error text, so onBackResult finishes
		// without setting a result.
		realseCall(0, "", true);
	}

	private void realseCall(boolean mIsNotify) {
		realseCall(0, "", mIsNotify);
	}

	/**
	 * With mIsNotify, a type 420 message goes to the teacher through TIMManagerHelper before the
	 * quit. realse runs from both the success and error callbacks, so teardown happens whether or
	 * not the quit succeeds; a thrown exception is only logged.
	 */
	private void realseCall(int code, String msg, boolean mIsNotify) {
		if (mIsNotify) {
			MessageDto msgDto = new MessageDto();
			msgDto.setMembertype(0);
			msgDto.setTxAccount(TeacherAccountID);
			msgDto.setFrom(PreferencesUtils.getString(KeysPref.AccountID));
			msgDto.setType(420);// 老师
			msgDto.setSendTime(DateConverterUtils.getCurrentDate());
			msgDto.setBody("");
			TIMManagerHelper.sendCommonMsg(TeacherAccountID, GsonHelper.toStrJson(msgDto));
		}

		// Stored before the asynchronous quit because realse reads them in the callback.
		errorType = code;
		errorMsg = msg;

		try {
			mTicManager.quitClassroom(false, new TICManager.TICCallback() {
				@Override
				public void onSuccess(Object o) {
					realse();
				}

				@Override
				public void onError(String module, int errCode, String errMsg) {
					realse();
				}
			});
		} catch (Exception ex) {
			LogHelper.WriteErrLog(this.getClass().getSimpleName(), "realseCall",
					ex);
		}
	}

	/**
	 * Teardown order: detach the board, release audio and video, stop the timer, then return the
	 * result and finish.
	 */
	private void realse() {
		try {
			hvDraw.removeBoardView();
			unInitTrtc();
			stopCallTimer();
			voiceHasExist = true;
			onBackResult(errorMsg);
		} catch (Exception ex) {
			LogHelper.WriteErrLog(this.getClass().getSimpleName(),
					"onCallReleased", ex);
		}
	}

	/**
	 * A non-empty message finishes with RESULT_OK carrying showDialog (errorType) and ErrorMsg; an
	 * empty one finishes with no result set.
	 */
	private void onBackResult(String message) {
		try {
			if (!TextUtils.isEmpty(message)) {
				Intent intent = new Intent();
				intent.putExtra("showDialog", errorType);
				intent.putExtra("ErrorMsg", message);
				setResult(RESULT_OK, intent);
				System.out.println(">>>onBackResult Single ErrorMsg:" + message);
				finish();
			} else {
				System.out.println(">>>onBackResult Single 语音正常挂断");
				finish();
			}
		} catch (Exception ex) {
			LogHelper.WriteErrLog(this.getClass().getSimpleName(),
					"onBackResult", ex);
		}
	}

	// ***************************************//

	private void joinClassroom(int roomId) {

		// Audio and video are set up and the local video and audio capture started before joining
		// the board classroom with the same room id.
		initTrtc();

		startLocalVideo(true);
		enableAudioCapture(true);

		joinClass(roomId);
	}

	private void joinClass(int roomId) {
		// The initial green brush set here is replaced by blue once the join succeeds.
		mBoardCallback = new MyBoardCallback(this);
		TEduBoardController.TEduBoardInitParam param = new TEduBoardController.TEduBoardInitParam();
		param.brushColor = new TEduBoardController.TEduBoardColor(0, 255, 0, 255);
		param.smoothLevel = 0f;
		TICClassroomOption classOption = new TICClassroomOption();
		classOption.classId = roomId;
		classOption.boardCallback = mBoardCallback;// 设置白板事件监听器
		classOption.boardInitPara = param;// 设置白板默认配置

		mTicManager.joinClassroom(classOption, new TICManager.TICCallback() {
			@Override
			public void onSuccess(Object data) {
				// Join callbacks may arrive off the UI thread, so the view updates are posted with
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						rly_information.setText("正在通话中...");
						hvOnlineTutor.setVisibility(View.VISIBLE);
						hvOnlineRly.setVisibility(View.GONE);
						// The countdown in onTimering begins only here, after a successful join,
						// so waiting time is never charged.
						startCallTimer();
						// 修改状态
						MyApplication.ISClassing = true;
						hvDraw.setWhiteboardEnable(true);
						// 默认颜色，画笔，背景色
						PreferencesUtils.getString(KeysPref.AccountID);
						TEduBoardController.TEduBoardColor colorBroad = new TEduBoardController.TEduBoardColor(Color.BLUE);
						TEduBoardController.TEduBoardColor colorBg = new TEduBoardController.TEduBoardColor(Color.WHITE);
						// Brush thickness 3, blue ink and a white background replace the defaults
						// from the init parameters.
						mBoard.setBrushThin(3);
						mBoard.setBrushColor(colorBroad);
						mBoard.setBackgroundColor(colorBg);
					}
				});
			}

			@Override
			public void onError(String moule, int errId, String errMsg) {
				// A failed join shows the error code and ends through realseCall, notifying the
				// teacher and finishing without a result.
				ToastUtil.showToast("joinroom#onError: errCode = " + errId + "  description " + errMsg);
				realseCall();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled by exsit and super is skipped, so the default back handling never runs
		// from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exsit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Once the board panel is visible, a confirm dialog guards leaving: option 0 releases the
	 * call, 2 only dismisses. Before that, a type 198 cancel carrying the question goes to the
	 * teacher and the screen closes with no end sound.
	 */
	private void exsit() {
		if (hvOnlineTutor.getVisibility() == View.VISIBLE) {
			String envTitle = "提示：请确保你的问题解答完成";
			String DialogTitle = "确定要退出吗？";
			String okValue = "确定";
			String cancleValue = "取消";
			NatureDialogUtils.showConfirmCancleDialog(context, envTitle,
					DialogTitle, okValue, cancleValue, new NatureDialogUtils.OnDialogClickListener() {
						@Override
						public void onDialogResult(int option, DialogInterface dialog, int from) {
							switch (option) {
								case 0:
									realseCall();
									dialog.dismiss();
									break;
								case 2:
									dialog.dismiss();
									break;
							}
						}
					});
		} else {
			// Set before the cancel message so OnlineState drops a late "1" reply.
			hasCancelRequest = true;

			// 发送取消呼叫消息
			MessageDto mMessageDto = new MessageDto();
			mMessageDto.setType(198);
			mMessageDto.setBody(GsonHelper.toStrJson(info));
			mMessageDto.setFrom(PreferencesUtils.getString(KeysPref.AccountID));// 消息发送则，发送人
			mMessageDto.setSendTime(DateConverterUtils.getCurrentDate());// 消息发送时间
			BroadCastUtils.sendMessageToTeacher(TeacherAccountID, mMessageDto);
			onCallStop(false);
		}
	}

	@Override
	protected void onCallTeaHangup(final Intent intent) {
		super.onCallTeaHangup(intent);
		ToastUtil.showToast("老师结束了通话");
		realseCall(false);
		hvDraw.closeAssetMusics();
	}

	@Override
	public void onTICVideoDisconnect(int errCode, String errMsg) {
		ToastUtil.showToast("视频流异常");
	}

	/**
	 * A destroyed classroom ends the call and notifies the teacher.
	 */
	@Override
	public void onTICClassroomDestroy() {
		realseCall();
	}

	/**
	 * Any member leaving ends the call, whatever the list holds.
	 */
	@Override
	public void onTICMemberQuit(List<String> list) {
		realseCall();
	}

	/**
	 * 设置白板背景
	 *
	 * @param url
	 */
	private void setUrlImageToBorad(String url) {
		// Null or empty URLs are skipped, so a question without images keeps the default
		// background.
		if (!TextUtils.isEmpty(url)) {
			// 图片
			mBoard.setBackgroundImage(url, 0);
		}
	}

	/**
	 * Reply to the teacher's online state: "2" plays the end sound and closes; "1" sends the
	 * question as type 195 unless a cancel was sent; other values are ignored.
	 */
	@Override
	protected void OnlineState(Intent intent) {
		Bundle bundle = intent.getExtras();
		String MessageContent = bundle.getString("MessageContent");
		// 老师忙碌
		if (MessageContent.equals("2")) {
			ToastUtil.showToast("老师处于忙碌状态");
			onCallStop(true);
		} else if (MessageContent.equals("1")) {// 在线
			if (hasCancelRequest) { // 已发送取消请求
				return;
			}
			// 发送请求
			MessageDto mMessageDto = new MessageDto();
			mMessageDto.setType(195);
			mMessageDto.setBody(GsonHelper.toStrJson(info));
			mMessageDto.setFrom(PreferencesUtils.getString(KeysPref.AccountID));// 消息发送则，发送人
			mMessageDto.setSendTime(DateConverterUtils.getCurrentDate());// 消息发送时间
			BroadCastUtils.sendMessageToTeacher(TeacherAccountID, mMessageDto);

		}
	}

	/**
	 * @param needEndSound 是否退出播放声音
	 */
	private void onCallStop(boolean needEndSound) {
		// The ring stops before the optional end sound, then the screen finishes without a result.
		hvDraw.closeAssetMusics();
		if (needEndSound) {
			hvDraw.openAssetMusics("playend.mp3", false);
		}
		finish();
	}

	/**
	 * Reply to the question request: "1" shows the board panel while the ring keeps playing until
	 * room info arrives; "0" and "2" end the call with the end sound; other values are ignored.
	 */
	@Override
	protected void QequestReturn(Intent intent) {
		Bundle bundle = intent.getExtras();
		String MessageContent = bundle.getString("MessageContent");

		if (MessageContent.equals("1")) {
			hvOnlineTutor.setVisibility(View.VISIBLE);
			hvOnlineRly.setVisibility(View.GONE);
			ToastUtil.showToast("老师已接收,请稍等");
		} else if (MessageContent.equals("0")) {
			ToastUtil.showToast("非常抱歉,老师暂时无法解答您的问题");
			onCallStop(true);
		} else if (MessageContent.equals("2")) {
			ToastUtil.showToast("非常抱歉,老师正忙");
			onCallStop(true);
		}

	}

	@Override
	protected void QequestRoomInfo(Intent intent) {
		// The ring stops when room info arrives; the message content is parsed as the integer room
		// id to join.
		hvDraw.closeAssetMusics();
		Bundle bundle = intent.getExtras();
		String MessageContent = bundle.getString("MessageContent");
		joinClassroom(Integer.parseInt(MessageContent));
	}

}
