/*
 * Runs a student's screen in a live class with many students. It reads the class model from the
 * launching Intent and announces itself to the class group. It joins the real-time classroom only
 * once the teacher is known to be teaching, learned either from a status check at start or from a
 * type-411 group message. Group messages arriving through onMucReceive and IM pushes arriving
 * through onIMReceive dispatch on a numeric type: they change speak permission, camera state and
 * the whiteboard-or-video layout, and they open quiz, roll-call and attention dialogs whose
 * answers are posted to the server. The flags isTeaching, canMic, isQuiting and teaLeftingLock,
 * together with the widget's draw flag, gate these handlers so that joining, muting and leaving
 * happen once and only while class is on. Leaving through quitMeet runs the classroom quit, then a
 * server exit call, and ends in finishAct whatever those calls return.
 */
package com.melsatix.remotetutor.xmpp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.apps.brushes.JarApplication;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.tic.core.TICClassroomOption;
import com.tencent.tic.core.TICManager;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.NatureDialogUtils;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.welvelix.bean.MeetingMemberInfoDto;
import com.welvelix.push.ClassJoinVoice;
import com.welvelix.push.MessageDto;
import com.welvelix.push.eventbus.LiveQuitMsg;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.adapter.MultiplyAnswerImgAdapter;
import com.melsatix.remotetutor.activity.bean.AttentionFeedbackBean;
import com.melsatix.remotetutor.activity.bean.ClassAuditionDto;
import com.melsatix.remotetutor.activity.bean.ClassTestDto;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.bean.NetLevelBack;
import com.melsatix.remotetutor.activity.bean.RollCallDto;
import com.melsatix.remotetutor.activity.bean.TeachingLessonInfoDtoBean;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomDetailActivity;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomMaterialActivity;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.JoinClassUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TimerUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.OnResultBackInterface;
import com.melsatix.remotetutor.activity.widget.AnswerView;
import com.melsatix.remotetutor.activity.widget.NoScrollRecyclerView;
import com.melsatix.remotetutor.tencent.widgets.HandWriteWidgetMultIntef;
import com.melsatix.remotetutor.tencent.widgets.HandWriteWidgetMultiply;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutor.xmpp.utils.MeetingBaseActivity;
import com.melsatix.remotetutor.xmpp.utils.OnlineTutorBaseActivity;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.utils.PopupWindowUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多人在线课堂
 */
public class MultiplyOnlineTutorActivity extends MeetingBaseActivity {
    public static String TITLE = "TITLE";
    private String ConName;//哪一堂课
    /**
     * Set to 1 for class type 3 (audition) and 0 otherwise; it becomes the last comma-separated
     * field of nick.
     */
    protected int ListenPeople;
    protected String ClassLessonID;
    private String ClassID;
    protected String nick;
    /**
     * Built in initBundle by prefixing "2" to ClassLessonID, and parsed with Integer.valueOf as
     * the classroom id when joining.
     */
    protected String meetingNo;
    /**
     * True only while the teacher has granted speech; switchCanMic is the only writer, and it
     * drives whiteboard access, local audio muting and the speak button.
     */
    public boolean canMic;//可以发言
    public boolean canSpeak;
    private HandWriteWidgetMultiply hvDraw;
    private RelativeLayout information_rel;
    private TextView mNoticeTipsTxt;
    /**
     * Replaced by the Timer that TimerUtils hands back through getTimer, and set to null by
     * cancelLesStatus; cancel it only through that method so the null check holds.
     */
    public Timer mTimer = new Timer();
    protected ClassAuditionDto mClassAuditionDto;
    protected GoToClassModel mGoToClassModel;
    /**
     * Guards tealeft so that the teacher-left path runs once; finishAct reads it to decide whether
     * to post the return-to-study event, then clears it.
     */
    private boolean teaLeftingLock = false;
    /**
     * Makes quitMeet one-shot, so the many exit triggers (back button, teacher leaving,
     * disconnect, join failure, audition end) send a single 420 and a single classroom quit.
     */
    private boolean isQuiting = false;
    /**
     * True from the moment joining starts, whether from the status check or a 411 message;
     * switchCanMic and switchCamera refuse to act while it is false, and the countdown label stops
     * updating once it is set.
     */
    private boolean isTeaching;
    private TextView mLesStatusTxt;
    private AnswerView mAnswerAv;
    private View mSelectPopupView;
    private PopupWindow mSelectPopup;
    private TextView choiceTv;
    private TextView judgeTv;
    private Dialog answerDialog;
    private RadioGroup choiceRgp;
    private RadioGroup judgeRgp;
    /**
     * Answer code chosen in the quiz dialog: "1" to "4" for options A to D, or "1"/"2" for
     * true/false. Submission is refused while it is empty.
     */
    private String mAnswerStr;
    private TextView answerTitleTv;
    private TextView mAnswerSubmitTv;
    private String TestingQuestionID;
    /**
     * Set when a quiz (type 462) arrives; submission time minus this value, in whole seconds, is
     * sent as the answer time.
     */
    private long testReceiveTime;
    private long testSubmitTime;
    private Dialog rollCallDialog;
    /**
     * Set when a roll call (type 463) arrives, and used the same way as testReceiveTime to report
     * how long sign-in took.
     */
    private long rollCallReceiveTime;
    private long rollCallSubmitTime;
    private String RollCallID;
    private CountDownTimer countDownTimer;
    /**
     * Ten-second timer for the attention dialog; cancelDownTimer also cancels it, so starting an
     * audition countdown drops any pending automatic attention reply.
     */
    private CountDownTimer feedbackTimer;


    @Override
    protected void onIMReceive(Bundle data) {
        // The base class handles the push first, then this override reacts to the class-specific
        // types.
        super.onIMReceive(data);
        try {
            int type = data.getInt("Type", -1);
            if (type == 510) {//510 课堂检测
                // Types 510, 490 and 491 apply to one lesson only, so a missing ClassLessonID or
                // one for another lesson is ignored.
                final String classLessonId = data.getString("ClassLessonID", "");//可能为空
                if (TextUtils.isEmpty(classLessonId) || !classLessonId.equals(ClassLessonID)) {
                    return;
                }
                // leftDialog is shared with the exit and error dialogs, so the previous one is
                // closed to keep only one visible.
                if (leftDialog != null && leftDialog.isShowing()) {
                    leftDialog.dismiss();
                }
                leftDialog = NatureDialogUtils.showConfirmDialog(context, "提示", "老师向你布置了" + getResources().getString(com.miratra.R.string.class_middleclass) + ",请到 检测及素材-课堂检测 作答", "确认", new NatureDialogUtils.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int position, DialogInterface dialog, int tag) {
                        // Position 0 is the confirm button; it opens the after-class test list
                        // (IsTeachingBefore false) for this lesson.
                        if (position == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ClassLessonID", ClassLessonID);
                            bundle.putBoolean("IsTeachingBefore", false);
                            ActivityUtils.goActivity(MultiplyOnlineTutorActivity.this, ClassRoomDetailActivity.class, bundle);
                            dialog.dismiss();
                        }
                    }
                });


            } else if (type == 490) {//490 打开摄像头
                final String classLessonId = data.getString("ClassLessonID", "");//可能为空
                if (TextUtils.isEmpty(classLessonId) || !classLessonId.equals(ClassLessonID)) {
                    return;
                }
                //在线课堂 操作课堂作业  答题，白板  摄像头需要关闭
                if (MyApplication.getInstance().hasJoinClassRoomWork) {
                    BroadCastUtils.startClassRoomCamera();//通知课堂作业打开本地摄像头
                } else {//只有在课堂作业退出了才执行
                    startCamera();
                }
            } else if (type == 491) {//491 关闭摄像头
                final String classLessonId = data.getString("ClassLessonID", "");//可能为空
                if (TextUtils.isEmpty(classLessonId) || !classLessonId.equals(ClassLessonID)) {
                    return;
                }
                realseCamera();
            } else if (type == 470) {//470 开启全体监听
                // Types 470 and 480 are not filtered by lesson and act on every push of that type.
                monitorStart();
            } else if (type == 480) {//480 关闭全体监听
                MyApplication.monitorEnd();
            } else if (type == 496) {//496 老师打开摄像头
                System.out.println(">>>老师点击了开启摄像头");
                // Both teacher camera commands go through switchCamera, which ignores them until
                // class has started.
                switchCamera(true);

            } else if (type == 497) {//497 老师关闭摄像头
                System.out.println(">>>老师点击了关闭摄像头");
                switchCamera(false);

            }
        } catch (Exception e) {
            // Any parse or UI error in a push is logged and swallowed, so one bad message does not
            // end the activity.
            LogHelper.WriteErrLog("MultiplyOnlineTutorActivity", "onMucMessageReceive", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBundle must run before initView, because initView reads mGoToClassModel and ConName.
        setContentView(R.layout.common_avtivity_multiply_onlinetutor);
        initBundle();
        initView();
        // Announces this student to the class group (type 415) with the nick string before any
        // classroom join; it goes to everyone because the target account is empty.
        sendMeetMsg(415, nick);//415 申请加入语音教室
        // Starts joining only if the server reports the lesson is live; otherwise the join waits
        // for a type-411 message from the teacher.
        checkTeaClassStatus();//先检测是否在直播
        initAnswerSelectPopup();//选择
        initAnswerDialog();//答题框
        initRollCallDialog();//签到框
    }


    /**
     * 获取当前课堂类型
     */
    private void getClassTeachingType() {
        // If put fails, the request still goes out with whatever the object holds.
        JSONObject object = new JSONObject();
        try {
            object.put("ClassLessonID", ClassLessonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetTeachingClassLessonInfo, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int code = object.getInt("Code");
                    String msg = object.getString("Message");
                    // Code 1 means success; Data is mapped with fastjson to
                    // TeachingLessonInfoDtoBean and applied through selectTeachingWay, while any
                    // other code shows the server Message.
                    if (code == 1) {//返回结果值
                        JSONObject data = object.getJSONObject("Data");
                        TeachingLessonInfoDtoBean teachingLessonInfoDtoBean = JSON.parseObject(data.toString(), TeachingLessonInfoDtoBean.class);
                        selectTeachingWay(teachingLessonInfoDtoBean);
                    } else {
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                ToastUtil.showToast("网络错误");
            }
        });
    }

    private void selectTeachingWay(TeachingLessonInfoDtoBean teachingLessonInfoDtoBean) {
        //RTMP推流信息IsExistPushRTMP 看是否有推流的数据
        String isExistPushRTMP = teachingLessonInfoDtoBean.getIsExistPushRTMP();
        // The teaching type is applied only when no RTMP push exists (IsExistPushRTMP not "1") and
        // TeachingWay is "1"; for way "2" or an RTMP push the layout is left unchanged.
        if (TextUtils.isEmpty(isExistPushRTMP) || !isExistPushRTMP.equals("1")) {
            String teachingWay = teachingLessonInfoDtoBean.getTeachingWay();
            if (!TextUtils.isEmpty(teachingWay)) {
                if (teachingWay.equals("1")) {
                    String type = teachingLessonInfoDtoBean.getTeachingType();
                    changeTeachingType(type);
                } else if (teachingWay.equals("2")) {
                }
            }

        }

    }

    private void changeTeachingType(String type) {
        // Maps the teaching type to a layout. "1" shows the whiteboard and hides the video view;
        // "2" and "4" show the video area with its title; "3" hides the title and switches to
        // video only if the title was visible; "0" and unknown values change nothing.
        System.out.println(">>>teachingType:" + type);
        if (!TextUtils.isEmpty(type)) {
            setTeachingType(type);
            switch (type) {
                case "1":
                    hvDraw.setRelTitleVisibility(View.VISIBLE);
                    goToScreen(false);//显示白板
                    // Posting LiveQuitMsg tells other subscribers that the teacher's screen share
                    // has ended.
                    EventBus.getDefault().post(new LiveQuitMsg("老师已退出屏幕"));
                    hvDraw.setVideoViewVisVisibility(View.GONE);
                    break;
                case "2":
                    hvDraw.setRelTitleVisibility(View.VISIBLE);
                    goToScreen(true);//隐藏白板
                    break;
                case "3":
                    if (hvDraw.getRelTitleVisibility()) {
                        hvDraw.setRelTitleVisibility(View.GONE);
                        goToScreen(true);//隐藏白板

                    }

                    break;
                case "4":
                    hvDraw.setRelTitleVisibility(View.VISIBLE);
                    goToScreen(true);//隐藏白板
                    break;
                case "0":
                    break;
            }

        }
        MyApplication.setMulLog(">>>teachingType:" + type);
        // The model's type is cleared after use, so a later onJoinRoomSucc, such as after
        // rejoining, asks the server again through getClassTeachingType instead of reusing a stale
        // value.
        mGoToClassModel.setTeachingType("");
    }

    @Override
    protected void OnNetLevelBack(NetLevelBack data) {
        super.OnNetLevelBack(data);
        if (hvDraw != null) {
            // Builds with JarApplication.isAllInOne show an empty network label; others show type,
            // message and speed joined without separators.
            if (JarApplication.isAllInOne) {
                hvDraw.setNetStatus("");
            } else {
                hvDraw.setNetStatus(data.getNetTypeMsg() + data.getMsg() + data.getSpeed());
            }

        }
    }

    /**
     * 初始化intent传递参数
     */
    private void initBundle() {
        // Marks a class as in progress app-wide; finishAct sets it back to false.
        MyApplication.ISClassing = true;
        // Precondition: the launching Intent must carry a GoToClassModel extra, because every
        // field set below derives from it.
        mGoToClassModel = (GoToClassModel) getIntent().getExtras().getSerializable("GoToClassModel");
        ListenPeople = mGoToClassModel.getClassType() == 3 ? 1 : 0;
        // The nick is name, account id twice, then the listen flag. For example, an audition
        // student with account 1001 gets "name,1001,1001,1".
        nick = PreferencesUtils.getString(KeysPref.Name) + ',' + PreferencesUtils.getString(KeysPref.AccountID) + ',' + PreferencesUtils.getString(KeysPref.AccountID) + ',' + ListenPeople;
        ClassID = mGoToClassModel.getClassID();
        ClassLessonID = mGoToClassModel.getClassLessonID();
        ConName = "课程<" + mGoToClassModel.getLessonTitle() + ">";
        // For example, ClassLessonID "57" gives meetingNo "257" and classroom id 257;
        // Integer.valueOf throws NumberFormatException if the result is not a decimal number
        // within int range.
        meetingNo = "2" + ClassLessonID;//话音会议号
        // Static teacher account and lesson id, read by hasTea and by other screens to match quit
        // events and pushes to this lesson.
        MyApplication.ToTeaAccountId = mGoToClassModel.getTxAccount();
        MyApplication.ToClassLessonID = ClassLessonID;

    }

    private void initView() {
        hvDraw = (HandWriteWidgetMultiply) findViewById(R.id.mul_hvDraw);
        //初始化画板和trtc
        hvDraw.initCurData(mGoToClassModel.getClassType() == 3, ConName);
        mAnswerAv = hvDraw.findViewById(R.id.mul_answer_tv);
        mAnswerAv.setOnClickListener(mOnClickListener);
        initTrtc();
        mNoticeTipsTxt = hvDraw.getNoticeTipsTxt();
        information_rel = hvDraw.getDelRel();
        // Starts the pre-class clock label; the label switches to "上课中..." once onMeetingStart
        // runs.
        initLesStatus();//初始化上课计时
        updateTopMeetingBarTips("你已进入" + ConName);
        hvDraw.setHandMultListener(new HandWriteWidgetMultIntef() {
            @Override
            public void onSpeakClick() {
                // A request is sent only when not already speaking: type 440 carries this
                // student's member info with canMic false.
                if (canMic) {
                    ToastUtil.showToast("当前已处于发言中!");
                    return;
                } else {
                    //申请发言
                    MeetingMemberInfoDto mySelfMember = getMySelfMember(canMic);
                    sendMeetMsg(440, GsonHelper.toStrJson(mySelfMember));
                    ToastUtil.showToast("已向老师申请发言!");
                }
            }

            @Override
            public boolean onSpeakStatus(boolean value) {
                if (!canMic && value) {//意味着处于禁言状态 而且 要申请发言
                    ToastUtil.showToast("当前为禁言模式!");
                }

                // The widget uses the returned canMic as the actual speak state, so a request made
                // while muted is refused with a toast.
                return canMic;
            }

            @Override
            public void onExistClick() {
                doTitleLeftAction();
            }

            @Override
            public void onExerciseClick(int index) {
                Bundle bundle1 = new Bundle();
                // Even indices open materials and odd indices open tests; indices 0 and 1 are
                // before class and 2 and 3 are after.
                switch (index) {
                    case 0: //上课前素材
                        bundle1.putString("ClassLessonID", ClassLessonID);
                        bundle1.putBoolean("IsTeachingBefore", true);
                        ActivityUtils.goActivity(MultiplyOnlineTutorActivity.this, ClassRoomMaterialActivity.class, bundle1);
                        break;
                    case 1://上课前检测
                        bundle1.putString("ClassLessonID", ClassLessonID);
                        bundle1.putBoolean("IsTeachingBefore", true);
                        ActivityUtils.goActivity(MultiplyOnlineTutorActivity.this, ClassRoomDetailActivity.class, bundle1);

                        break;
                    case 2://上课后素材
                        bundle1.putString("ClassLessonID", ClassLessonID);
                        bundle1.putBoolean("IsTeachingBefore", false);
                        ActivityUtils.goActivity(MultiplyOnlineTutorActivity.this, ClassRoomMaterialActivity.class, bundle1);

                        break;
                    case 3://上课后检测
                        bundle1.putString("ClassLessonID", ClassLessonID);
                        bundle1.putBoolean("IsTeachingBefore", false);
                        ActivityUtils.goActivity(MultiplyOnlineTutorActivity.this, ClassRoomDetailActivity.class, bundle1);

                        break;

                }

            }

            @Override
            public void onPicClick(int type) {

                switch (type) {
                    case 0:
                        // The camera writes its photo to fileUri, which onActivityResult later
                        // hands to the cropper.
                        fileUri = createCoverUri("", false);
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(cameraIntent, CAPTURE_IMAGE_CAMERA);
                        break;
                    case 1:
                        fileUri = createCoverUri("_select", false);
                        // The picker's chosen image comes back in the result Intent's data and is
                        // resolved to a file path in onActivityResult.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, IMAGE_STORE);
                        break;
                }

            }
        });
        // Drawing stays off until onMeetingStart. getCanDraw doubles as the joined-and-teaching
        // flag checked by joinVoiceMeet and tealeft.
        hvDraw.setCanDraw(false);
    }

    @Override
    public void addBoardView() {
        // Hands the base class's board controller to the widget so the widget can host the board
        // view.
        hvDraw.setTEduBoardController(mBoard);
    }

    /**
     * 初始化选择弹框
     */
    private void initAnswerSelectPopup() {
        mSelectPopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.multiply_answer_select_popup_layout, null);
        choiceTv = mSelectPopupView.findViewById(R.id.mul_popup_choice_tv);
        judgeTv = mSelectPopupView.findViewById(R.id.mul_popup_judge_tv);
        choiceTv.setOnClickListener(mOnClickListener);
        judgeTv.setOnClickListener(mOnClickListener);
        mSelectPopup = new PopupWindow(mSelectPopupView);
        mSelectPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSelectPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a tap outside the popup
        // dismisses it.
        mSelectPopup.setFocusable(true);
        mSelectPopup.setOutsideTouchable(true);
        mSelectPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * 初始化答题框
     */
    private void initAnswerDialog() {
        ArrayList<String> list = new ArrayList<>();
        View answerDialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.multiply_answer_dialog_layout, null);
        answerTitleTv = answerDialogView.findViewById(R.id.mul_answer_dialog_title_tv);
        final ImageView closeIv = answerDialogView.findViewById(R.id.mul_answer_dialog_close_iv);
        choiceRgp = answerDialogView.findViewById(R.id.answer_choice_radiogroup);
        judgeRgp = answerDialogView.findViewById(R.id.answer_judge_radiogroup);
        mAnswerSubmitTv = answerDialogView.findViewById(R.id.answer_test_submit_tv);
        mAnswerSubmitTv.setOnClickListener(mOnClickListener);
        NoScrollRecyclerView multiplyAnswerImgRv = answerDialogView.findViewById(R.id.multiply_answer_img_rv);
        multiplyAnswerImgRv.setLayoutManager(new LinearLayoutManager(this));
        // The image list adapter starts with an empty list, and nothing in this class adds to it.
        MultiplyAnswerImgAdapter answerImgAdapter = new MultiplyAnswerImgAdapter(R.layout.adapter_multiply_answer_img_layout, list);
        multiplyAnswerImgRv.setAdapter(answerImgAdapter);
        choiceRgp.setOnCheckedChangeListener(mOnCheckedChangeListener);
        judgeRgp.setOnCheckedChangeListener(mOnCheckedChangeListener);
        answerDialog = new Dialog(context, com.tencent.tic.R.style.dialog);
        answerDialog.setContentView(answerDialogView);
        // Clearing both groups on dismiss makes the next question open with no option preselected.
        answerDialog.setOnDismissListener(dialogInterface -> {
            choiceRgp.clearCheck();
            judgeRgp.clearCheck();
        });
        closeIv.setOnClickListener(view -> answerDialog.dismiss());

    }

    /**
     * 课堂签到dialog
     */
    private void initRollCallDialog() {
        View rollCallDialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.multiply_roll_call_dialog_layout, null);
        TextView rollCallSubmitTv = rollCallDialogView.findViewById(R.id.mul_roll_call_dialog_submit_tv);
        rollCallSubmitTv.setOnClickListener(mOnClickListener);
        rollCallDialog = new Dialog(context, com.tencent.tic.R.style.dialog);
        rollCallDialog.setContentView(rollCallDialogView);
        // Roll-call submission goes through mOnClickListener; the close icon only dismisses the
        // dialog without submitting.
        rollCallDialogView.findViewById(R.id.mul_roll_call_dialog_close_iv).setOnClickListener(view -> rollCallDialog.dismiss());
    }


    protected void joinVoiceMeet() {
        // A drawable board means the classroom join already completed, so repeated triggers
        // (status check and 411) do not join twice.
        if (hvDraw.getCanDraw()) {
            System.out.println(">>>画板可操作  已经连接语音");
            return;
        }
        // Audition classes use their own join flow, which fetches the allowed listening time
        // first.
        if (mGoToClassModel.getClassType() == 3) {//试听
            joinAudition();
        } else {
            // Joining first registers with the server meeting; only on success is the real-time
            // classroom joined, using meetingNo as the numeric room id.
            MeetUtils.joinMeetingRoom(meetingNo, ClassID, ClassLessonID, mGoToClassModel.getClassType() == 3, new MeetUtils.onJoinMeetingListener() {
                @Override
                public void onSuccess() {
                    if (!TextUtils.isEmpty(meetingNo)) {
                        joinClassroom(Integer.valueOf(meetingNo));
                    }
                }

                @Override
                public void onNeedBuy(String message) {
                    // When the server says the lesson must be bought, the purchase flow runs and
                    // the classroom is joined after a successful buy; a failed buy leaves the
                    // class.
                    MeetUtils.requestBuy(MultiplyOnlineTutorActivity.this, message, mGoToClassModel.getClassLessonID(), new JoinClassUtils.onBuyListener() {
                        @Override
                        public void onSuccess() {
                            joinClassroom(Integer.valueOf(meetingNo));
                        }

                        @Override
                        public void onFailure(String msg) {
                            quitMeet();

                        }
                    });
                }

                @Override
                public void onFailure() {

                    quitMeet();

                }
            });
        }


    }


    private void joinClassroom(int classId) {
        joinClass(classId);

    }


    private void joinClass(int classId) {
        // The board callback must exist before joining, because it is passed in the classroom
        // option.
        mBoardCallback = new OnlineTutorBaseActivity.MyBoardCallback(this);
        TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();
        // New boards start with an opaque green brush and no stroke smoothing; onJoinRoomSucc
        // later switches the brush to blue.
        initParam.brushColor = new TEduBoardController.TEduBoardColor(0, 255, 0, 255);
        initParam.smoothLevel = 0;

        TICClassroomOption option = new TICClassroomOption();
        option.classId = classId; // classId 等于 roomId
        option.boardCallback = mBoardCallback;
        option.boardInitPara = initParam;

        // Success here only shows a toast; class setup continues in onTEBHistroyDataSyncCompleted
        // after the board's history has synced. Errors go to onJoinRoomFail.
        mTicManager.joinClassroom(option, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showToast("进入课堂成功:" + classId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                onJoinRoomFail(module, errCode, errMsg);
            }
        });
    }


    @Override
    protected void onTEBHistroyDataSyncCompleted() {
        super.onTEBHistroyDataSyncCompleted();
        // The class is treated as started only after board history sync, so existing strokes are
        // present before drawing is enabled.
        onJoinRoomSucc();
    }

    /**
     * 上课开始
     */
    private void onMeetingStart() {
        try {
            System.out.println(">>>onMeetingStart meetingNo canMic:" + meetingNo + "  " + canMic);
            // isTeaching must be set before switchCanMic(false), because switchCanMic returns
            // early while isTeaching is false and the student would otherwise not be muted.
            isTeaching = true;//上课状态
            switchCanMic(false);//默认禁言
            hvDraw.setCanDraw(true);
            // Stops the pre-class clock so it no longer writes the status label.
            cancelLesStatus();
            mLesStatusTxt.setText("上课中...");
            if (mGoToClassModel.getClassType() == 3) {//试听
                if (mClassAuditionDto != null) {
                    //试听开始计时
                    goToDownTimer(mClassAuditionDto.getAuditionLenght());
                }
            }

        } catch (Exception e) {
            LogHelper.WriteErrLog("MultiplyOnlineTutorActivity", "onMeetingStart", e);

        }


    }


    private void switchCanSpeak(boolean value) {
        this.canSpeak = value;
    }

    /**
     * Cancels both the audition countdown and the attention-dialog timer, and clears the fields so
     * later null checks skip them.
     */
    private void cancelDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (feedbackTimer != null) {
            feedbackTimer.cancel();
            feedbackTimer = null;
        }
    }

    /**
     * 试听计时
     */
    private void goToDownTimer(final long maxResTime) {
        cancelDownTimer();
        // Seconds are turned into milliseconds with one tick per second; for example 300 gives
        // 300000 ms and about 300 label updates.
        countDownTimer = new CountDownTimer(maxResTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                System.out.println(">>>CountDownTimer maxResTime-millisUntilFinished:" + millisUntilFinished / 1000);
                MultiplyOnlineTutorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String countdown = DateUtil.formatTime(millisUntilFinished / 1000);
                        //试听计时的显示
                        mLesStatusTxt.setText("剩余试听时长:" + countdown);
                        // Remaining seconds are written back into the DTO, so a restarted
                        // countdown resumes from what is left.
                        mClassAuditionDto.setAuditionLenght(millisUntilFinished / 1000);
                    }
                });

            }

            @Override
            public void onFinish() {
                System.out.println(">>>CountDownTimer onFinish");
                MultiplyOnlineTutorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLesStatusTxt.setText("试听时长已用完");
                        // When time runs out, the non-cancelable prompt is shown, and both of its
                        // buttons leave the class.
                        exsitAudition();

                    }
                });
            }
        }.start();
    }


    /**
     * 试听课堂加入
     */
    private void joinAudition() {
        MeetUtils.getClassAuditionLength(new MeetUtils.onClassAuditionListener() {
            @Override
            public void onSuccess(final long length) {
                //获取试听时长成功  进行加入操作
                MeetUtils.joinClassAudition(ClassLessonID, new MeetUtils.onJoinClassAuditionListener() {
                    @Override
                    public void onSuccess(String classAuditionID) {
                        mClassAuditionDto = new ClassAuditionDto();
                        System.out.println(">>>ClassAuditionDto AuditionLenght:" + length);
                        System.out.println(">>>ClassAuditionDto ClassAuditionID:" + classAuditionID);
                        mClassAuditionDto.setAuditionLenght(length);
                        mClassAuditionDto.setClassAuditionID(classAuditionID);
                        //试听的 加入课堂
                        joinClassroom(Integer.valueOf(meetingNo));

                    }

                    @Override
                    public void onFailure() {
                        dismissDialog();
                        quitMeet();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                dismissDialog();
                quitMeet();
            }

            @Override
            public void onTimeOut() {
                dismissDialog();
                exsitAudition();
            }
        });
    }

    /**
     * 试听时长用完提示
     */
    private void exsitAudition() {
        Dialog dialog = DialogUtil.showConfirmCancelDialog(context, "提示", "对不起，您的试听时长已使用完,请先报班后上课", "报班", "退出", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int position, Dialog dialog, int tag) {
                // Position 0 (报班) and position 2 (退出) both call quitMeet; there is no separate
                // enrol flow here.
                switch (position) {
                    case 0:
                        quitMeet();
                        break;
                    case 2:
                        quitMeet();

                        break;
                }

            }
        });
        // The dialog cannot be cancelled by the back key or an outside tap, so the user must press
        // a button, which quits.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


    }

    // 上课状态
    private void initLesStatus() {
        try {
            mLesStatusTxt = (TextView) findViewById(R.id.mul_txt_lessonStatus);
            // TimerUtils drives the label from the lesson title and begin date; getTimer swaps in
            // the Timer it actually runs, so cancelLesStatus stops the right one.
            TimerUtils.startTimer0(mTimer, mGoToClassModel.getLessonTitle(), mGoToClassModel.getBeginDate(), new TimerUtils.OnTimerLis() {
                @Override
                public void getTime(String time) {
                    // Once teaching starts, the ticks are ignored so they do not overwrite the
                    // class status text.
                    if (!isTeaching) {
                        mLesStatusTxt.setText(time);
                    }
                }

                @Override
                public void getTimer(Timer timer) {
                    mTimer = timer;
                    System.out.println(">>>mTimer getTimer对象重新获取了");
                }
            });
        } catch (Exception e) {
            LogHelper.WriteErrLog("MultiplyOnlineTutorActivity", "initLesStatus", e);
        }
    }

    private void cancelLesStatus() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            System.out.println(">>>mTimer onDestroy cancel");
        }
    }

    @Override
    protected void onDestroy() {
        // Timers are stopped before the base class tears down, so no tick touches released views.
        cancelLesStatus();
        cancelDownTimer();
        super.onDestroy();


    }


    /**
     * 显示顶部提示信息
     */
    private void updateTopMeetingBarTips(final String value) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                information_rel.setVisibility(View.VISIBLE);
                mNoticeTipsTxt.setText(value);
                // The Handler is created inside the UI runnable and so hides the banner on the
                // main thread ten seconds later; every call schedules its own hide.
                Handler mhandler = new Handler();
                mhandler.postDelayed(new Runnable() {
                    public void run() {
                        information_rel.setVisibility(View.GONE);

                    }
                }, 10000); // 延时10秒

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back does not finish the screen directly; it opens the exit confirmation so leaving
            // goes through quitMeet.
            case KeyEvent.KEYCODE_BACK:
                doTitleLeftAction();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Single slot for the lesson-test notice, the exit confirmation and the fatal error dialog;
     * each opener dismisses the previous one first.
     */
    private Dialog leftDialog;

    private void doTitleLeftAction() {
        if (leftDialog != null && leftDialog.isShowing()) {
            leftDialog.dismiss();
            leftDialog = null;
        }

        leftDialog = NatureDialogUtils.showConfirmCancleDialog(this, "退出课程", "退出后，你将不再接收课程消息", "退出", "取消", new NatureDialogUtils.OnDialogClickListener() {
            @Override
            public void onDialogResult(int position, DialogInterface dialog, int tag) {
                // Position 0 confirms the exit and position 2 only closes the dialog.
                switch (position) {
                    case 0:
                        quitMeet();
                        dialog.dismiss();
                        break;

                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });


    }

    /**
     * 提示无法上课
     *
     * @param msg 内容
     */
    private void showLoadMsg(final String msg) {
        if (leftDialog != null && leftDialog.isShowing()) {
            leftDialog.dismiss();
            leftDialog = null;
        }
        // Blocking dialog whose only button ends the whole app through CloseMe.closeAndKill; it
        // cannot be cancelled.
        leftDialog = NatureDialogUtils.showConfirmDialog(this, "提示", msg, "退出应用", new NatureDialogUtils.OnDialogClickListener() {
            @Override
            public void onDialogResult(int position, DialogInterface dialog, int tag) {
                switch (position) {
                    case 0:
                        CloseMe.closeAndKill();
                        dialog.dismiss();
                        break;

                }
            }
        });
        leftDialog.setCancelable(false);
        leftDialog.setCanceledOnTouchOutside(false);


    }

    private void quitMeet() {
        if (isQuiting) {
            return;
        }
        isQuiting = true;
        // Type 420 tells the class group that this student left, before the classroom quit begins.
        sendMeetMsg(420, nick);//420
        quitClass();
    }

    private void quitClass() {
        //退出trtc组队
        mTicManager.quitClassroom(false, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                onQuitRoomSucc();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                onQuitRoomFail(module, errCode, errMsg);
            }
        });

    }

    private void finishAct() {
        // Teardown order: flags and timers first, then the monitor, receivers, board view and
        // TRTC; the result Intent is set last before finish.
        MyApplication.ISClassing = false;
        isTeaching = false;//上课状态
        cancelLesStatus();
        cancelDownTimer();
        MyApplication.monitorEnd();
        unregisterReceiver();

        hvDraw.removeBoardView();
        //退出trtc组队
        unInitTrtc();
        Intent intent = new Intent();
        // The caller receives NeedBuyClass false and the ClassID with RESULT_OK.
        intent.putExtra("NeedBuyClass", false);
        intent.putExtra("ClassID", ClassID);
        setResult(RESULT_OK, intent);

        // Only an exit caused by the teacher leaving posts the event that moves the home page to
        // the study tab.
        if (teaLeftingLock) {
            EventBusModel homePageMyClassCourseToStudyClass = new EventBusModel("homePageMyClassCourseToStudyClass", true);
            EventBus.getDefault().post(homePageMyClassCourseToStudyClass);

        }
        teaLeftingLock = false;
        finish();
    }


    private void exitMeetingRoom() {
        // The server exit outcome is not checked: success and failure both close the screen.
        MeetUtils.exitMeetingRoom(meetingNo, ClassID, ClassLessonID, new MeetUtils.onMeetingListener() {
            @Override
            public void onSuccess(String nextclassLessonID) {
                finishAct();
            }

            @Override
            public void onFailure() {
                finishAct();
            }
        });
    }

    private void exitClassAudition() {
        // With no DTO (the audition join never completed), there is no audition id to report, so
        // the screen closes at once.
        if (mClassAuditionDto == null) {
            finishAct();
            return;
        }
        MeetUtils.exitClassAudition(mClassAuditionDto.getClassAuditionID() + "", new OnResultBackInterface() {
            @Override
            public void onSuccess() {
                finishAct();
            }

            @Override
            public void onFailure() {
                finishAct();
            }
        });
    }

    /**
     * Request codes that tell onActivityResult whether a result came from the camera (100), the
     * gallery (200) or the crop step (10).
     */
    private static final int CAPTURE_IMAGE_CAMERA = 100;
    private static final int IMAGE_STORE = 200;
    private Uri fileUri;
    private Uri cropUri;
    private static final int CROP_CHOOSE = 10;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; a successful capture or pick is cropped before use.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera capture is written to fileUri and the crop result to cropUri.
                case CAPTURE_IMAGE_CAMERA:
                    startPhotoZoom(fileUri);

                    break;

                case IMAGE_STORE:
                    // A gallery pick is turned into a file path and then into a Uri from that file
                    // before cropping; a null path skips cropping.
                    String path = UriUtils.getPath(MultiplyOnlineTutorActivity.this, data.getData());
                    if (path != null) {
                        System.out.println("startPhotoZoom->path:" + path);
                        File file = new File(path);
                        Uri source = UriUtils.getUriFromFile(this, file);
                        startPhotoZoom(source);

                    }

                    break;
                case CROP_CHOOSE:
                    // The cropped image's path becomes the board background; an empty path leaves
                    // the background unchanged.
                    String imgPath = cropUri.getPath();
                    if (!TextUtils.isEmpty(imgPath)) {
                        mBoard.setBackgroundImage(imgPath, 0);
                    }


                    break;

            }

        }


    }


    public void startPhotoZoom(Uri source) {
        // A new crop output Uri is made each time; return-data false makes the cropper write to
        // cropUri instead of returning a bitmap.
        cropUri = createCoverUri("_crop", true);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The read and write grants let the cropping app read the source and write the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_CHOOSE);
    }


    @Override
    public void onTICClassroomDestroy() {
        // Destruction of the classroom on the SDK side leaves the class the same way the user
        // would.
        quitMeet();

    }

    /**
     * Returns true if any quitting id equals the teacher account set in initBundle; a null or
     * empty list gives false.
     */
    private boolean hasTea(List<String> quitIds) {
        boolean hasTea = false;
        if (quitIds != null && quitIds.size() > 0) {
            for (int i = 0; i < quitIds.size(); i++) {
                if (quitIds.get(i).equals(MyApplication.ToTeaAccountId)) {
                    hasTea = true;
                    break;
                }

            }
        }

        return hasTea;
    }

    private void onQuitRoomSucc() {
        // Auditions report their end by audition id; normal classes leave the server meeting.
        if (mGoToClassModel.getClassType() == 3) {//试听 退出
            exitClassAudition();
        } else {
            exitMeetingRoom();
        }


    }


    private void onQuitRoomFail(String module, int errCode, String errMsg) {
        // A failed SDK quit is logged and then handled exactly like a successful one.
        MyApplication.setMulLog("Mul-" + MyApplication.getCurrentTime() + "onQuitRoomFail:" + module + '-' + errCode + '-' + errMsg + "\n");
        if (mGoToClassModel.getClassType() == 3) {//试听 退出
            exitClassAudition();
        } else {
            exitMeetingRoom();
        }
    }

    @Override
    public void onTICVideoDisconnect(int code, String msg) {
        MyApplication.setMulLog("Mul-" + MyApplication.getCurrentTime() + "onRoomDisconnect:" + code + '-' + msg + "\n");
        quitMeet();

    }

    public void onJoinRoomSucc() {
        // The answer button is hidden once joined.
        mAnswerAv.setVisibility(View.GONE);
        onMeetingStart();
        // The microphone capture starts off; it is enabled only when the teacher grants speech
        // through type 450.
        enableAudioCapture(false);//关闭
        TEduBoardController.TEduBoardColor color = new TEduBoardController.TEduBoardColor(0xff0000ff);//蓝色
        TEduBoardController.TEduBoardColor bgColor = new TEduBoardController.TEduBoardColor(0xffffffff);//白色
        mBoard.setBrushThin(3);
        mBoard.setBrushColor(color);
        mBoard.setBackgroundColor(bgColor);

        // A teaching type carried in from the launching screen is applied directly; otherwise it
        // is fetched from the server.
        if (TextUtils.isEmpty(mGoToClassModel.getTeachingType())) {
            getClassTeachingType();
        } else {
            changeTeachingType(mGoToClassModel.getTeachingType());
        }
    }

    public void onJoinRoomFail(String module, int errCode, String errMsg) {
        MyApplication.setMulLog("Mul-" + MyApplication.getCurrentTime() + "加入房间失败:" + module + '-' + errCode + '-' + errMsg + "\n");
        // These two error codes get the blocking "log in again" dialog that kills the app; any
        // other error shows a toast and leaves the class.
        if (errCode == 6013 || errCode == 8002) {
            showLoadMsg("加入房间失败!请退出后重新登录系统!");

        } else {
            ToastUtil.showToast("加入房间失败!");
            quitMeet();
        }

    }

    @Override
    public void onTICMemberQuit(List<String> openIdList) {
        // Only the teacher's departure matters here; other members quitting are ignored.
        if (hasTea(openIdList)) {
            tealeft();
        }
    }

    @Override
    protected void onMucReceive(String groupName, String packet) {
        super.onMucReceive(groupName, packet);
        // Only messages from the group named "Room" plus ClassID pass; for example ClassID "88"
        // accepts group "Room88".
        if (TextUtils.isEmpty(groupName) || !groupName.equals("Room" + ClassID)) {
            return;
        }
        onMucMessageReceive(packet);
    }


    private void sendMeetMsg(int type, String body) {
        // An empty target account means the message is for the whole group, matching how hasSelf
        // treats an empty TxAccount.
        sendMeetMsg(type, body, "");
    }

    private void sendMeetMsg(int type, String body, String txAccount) {
        MessageDto msg = new MessageDto();
        msg.setType(type);
        msg.setBody(body);
        msg.setTxAccount(txAccount);
        msg.setFrom(PreferencesUtils.getString(KeysPref.AccountID));

        // The message is sent as JSON text to the group named by ClassID; send results are only
        // logged and never retried.
        final String sampleXml = GsonHelper.toStrJson(msg);


        TIMManagerHelper.sendGroupMsg(ClassID, sampleXml, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                System.out.println(">>>sendMeetMsg ");
                System.out.println(">>>sendMeetMsg onError sampleXml:" + sampleXml + "||" + i + " " + s);

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                System.out.println(">>>sendMeetMsg onSuccess sampleXml:" + sampleXml);
            }
        });


    }


    /**
     * Decides whether a message targets this device: an empty id list means everyone; otherwise
     * the comma-separated ids must contain this account. For example, "5,9" matches account "9"
     * but not "59".
     */
    private boolean hasSelf(String ids) {
        boolean hasSelf = false;
        String myAccountId = PreferencesUtils.getString(KeysPref.AccountID);
        if (!TextUtils.isEmpty(ids)) {
            String[] accountIds = ids.split(",");
            for (int i = 0; i < accountIds.length; i++) {
                if (accountIds[i].equals(myAccountId)) {
                    hasSelf = true;
                    break;
                }

            }
        } else {
            hasSelf = true;
        }


        return hasSelf;
    }


    private void goToScreen(boolean isShowVideo) {
        if (isShowVideo) {
            // true hides the whiteboard and shows the TRTC video area; false does the reverse.
            hvDraw.setWhiteboardView(false);
            mTrtcRootView.setVisibility(View.VISIBLE);
            MyApplication.setMulLog("隐藏白板--");

        } else {
            hvDraw.setWhiteboardView(true);
            mTrtcRootView.setVisibility(View.GONE);
            MyApplication.setMulLog("显示白板--");


        }
    }

    private void onMucMessageReceive(String message) {
        try {
            MessageDto messageDto = GsonHelper.fromJson(message, MessageDto.class);
            int type = messageDto.getType();
            Log.i("messagetype", "messagetype" + type);
            MyApplication.setMulLog("messagetype消息类型--" + type);

            // Messages addressed to other accounts are dropped before the type is logged or
            // handled.
            boolean canMe = hasSelf(messageDto.getTxAccount());
            if (!canMe) {
                return;
            }
            MyApplication.setMulLog("Mul-" + MyApplication.getCurrentTime() + "收到type:" + type + "-" + messageDto.getBody() + "\n");
            if (type == 450) {//450 老师控制发言状态
                teaControlStuSpeakStatus(messageDto.getBody());

            } else if (type == 430) {// 430 老师退出课程
                tealeft();

            } else if (type == 425) {//425
                hvDraw.setRelTitleVisibility(View.VISIBLE);
                goToScreen(false);
                EventBus.getDefault().post(new LiveQuitMsg("老师已退出屏幕"));
            } else if (type == 426) {//426插播
                hvDraw.setRelTitleVisibility(View.VISIBLE);
                goToScreen(true);
            } else if (type == 429) {//429

                hvDraw.setRelTitleVisibility(View.VISIBLE);
                goToScreen(true);
            } else if (type == 427) {//427
                // Type 427 changes the layout only while the title bar is visible, which makes it
                // a one-time switch to video.
                if (hvDraw.getRelTitleVisibility()) {
                    hvDraw.setRelTitleVisibility(View.GONE);
                    goToScreen(true);
                }
            } else if (type == 428) {//428
                hvDraw.setRelTitleVisibility(View.VISIBLE);
                goToScreen(true);
            } else if (type == 410) {// 410  有人加入语音教室
                // A new member's account comes in the body; memberJoin replies with this student's
                // nick addressed to that member only.
                memberJoin(messageDto.getBody());
            } else if (type == 420) {//420 有人退出
                memberLeft(messageDto.getBody());
            } else if (type == 411) {//411   老师加入视频教室
                ClassJoinVoice classJoinVoice = GsonHelper.fromJson(messageDto.getBody(), ClassJoinVoice.class);
                String classid = classJoinVoice.getClassID();
                String classLessonId = classJoinVoice.getClassLessonID();
                String toclasstype = classJoinVoice.getToclasstype();
                // A 411 message missing either id is ignored, and one for another class or lesson
                // is too.
                if (TextUtils.isEmpty(classid) || TextUtils.isEmpty(classLessonId)) {
                    return;
                }

                if (classid.equals(ClassID) && classLessonId.equals(ClassLessonID)) {
                    // If not yet joined, the join starts now; if already in class and speaking,
                    // type 441 is sent again so the teacher's member list shows this student as a
                    // speaker.
                    if (!isTeaching) {
                        isTeaching = true;
                        joinVoiceMeet();

                    } else {
                        if (canMic) {//自己有发言权限就重新发送讯息
                            MeetingMemberInfoDto memberInfoDto = getMySelfMember(canMic);
                            String myselfInfo = GsonHelper.toStrJson(memberInfoDto);
                            sendMeetMsg(441, myselfInfo);
                        }
                    }

                }

            } else if (type == 461) {//461 注意力反馈
                AttentionFeedbackBean attentionBean = GsonHelper.fromJson(messageDto.body, AttentionFeedbackBean.class);
                showAttentionDialog(attentionBean);
            } else if (type == 462) {//462
                // A new quiz resets the answer and question id and closes any open quiz dialog
                // before the new one is shown.
                testReceiveTime = System.currentTimeMillis();
                //检测弹框
                //题目类型TestType 1:选择题 5:判断题
                mAnswerStr = "";
                TestingQuestionID = "";
                if (answerDialog != null && answerDialog.isShowing()) {
                    answerDialog.dismiss();
                }
                ClassTestDto classTestDto = GsonHelper.fromJson(messageDto.body, ClassTestDto.class);
                TestingQuestionID = classTestDto.getInfoID();
                // TestType 1 shows the A to D group and 5 shows the true/false group; any other
                // type opens no dialog.
                if (classTestDto.getTestType() == 1) {
                    choiceRgp.setVisibility(View.VISIBLE);
                    judgeRgp.setVisibility(View.GONE);
                    showAnswerDialog();
                } else if (classTestDto.getTestType() == 5) {
                    choiceRgp.setVisibility(View.GONE);
                    judgeRgp.setVisibility(View.VISIBLE);
                    showAnswerDialog();
                }
            } else if (type == 463) {//463 签到
                rollCallReceiveTime = System.currentTimeMillis();
                // The previous roll-call id is cleared before the new one is parsed, so a failed
                // parse does not leave the old id in place.
                RollCallID = "";
                RollCallDto rollCallDto = GsonHelper.fromJson(messageDto.body, RollCallDto.class);
                RollCallID = rollCallDto.getInfoID();
                showRollCallDialog();
            }
        } catch (Exception e) {
            LogHelper.WriteErrLog("MultiplyOnlineTutorActivity", "onMucMessageReceive", e);
        }
    }


    private void teaControlStuSpeakStatus(final String speakStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Body "0" removes speech: if already muted, it is the answer to a refused request
                // and only shows a toast; otherwise audio is muted and capture stopped. Any other
                // body grants speech.
                if (speakStatus.equals("0")) {
                    if (!canMic) {//已经是禁言状态
                        ToastUtil.showToast("老师拒绝了你的发言");
                    } else {//被禁言
                        switchCanMic(false);
                        enableAudioCapture(false);
                    }

                } else {//可以讲话
                    switchCanMic(true);
                    enableAudioCapture(true);
                }
            }
        });

    }


    //老师控制学生摄像头
    private void switchCamera(boolean isOpenCamera) {
        // Camera commands before class starts are logged and dropped.
        if (!isTeaching) {
            System.out.println(">>>未上课不能打开");
            MyApplication.setMulLog("Mul-" + MyApplication.getCurrentTime() + "未上课不能打开" + "canMic:" + canMic + "\n");
            return;
        }

        startLocalVideo(isOpenCamera);

    }

    private void switchCanMic(boolean value) {
        if (!isTeaching) {
            System.out.println(">>>未上课不能打开");
            MyApplication.setMulLog("Mul-" + MyApplication.getCurrentTime() + "未上课不能打开" + "canMic:" + canMic + "\n");
            return;
        }
        // Whiteboard access and local audio follow the speak permission.
        this.canMic = value;
        //可以发言
        hvDraw.setWhiteboardEnable(value);

        if (value) {
            muteLocalAudio(false);
        } else {
            muteLocalAudio(true);
        }

        // The teacher is told the new state: 441 after speech is granted, 442 after it is removed,
        // both carrying this student's member info.
        if (value)//真
        {
            MeetingMemberInfoDto memberInfoDto = getMySelfMember(canMic);
            String myselfInfo = GsonHelper.toStrJson(memberInfoDto);
            sendMeetMsg(441, myselfInfo);
            hvDraw.changeSpreakStatus(value);
        } else {
            MeetingMemberInfoDto memberInfoDto = getMySelfMember(canMic);
            String myselfInfo = GsonHelper.toStrJson(memberInfoDto);

            sendMeetMsg(442, myselfInfo);

            hvDraw.changeSpreakStatus(value);

        }
    }

    private void memberJoin(String txAccount) {
        MeetingMemberInfoDto info = new MeetingMemberInfoDto();
        // The body string is parsed by the DTO setter; a body that yields no account id is
        // ignored.
        info.setNameVoipAccount(txAccount);
        if (TextUtils.isEmpty(info.getAccountID())) {
            return;
        }
        sendMeetMsg(415, nick, info.getAccountID());
    }

    private void memberLeft(String txAccount) {
        MeetingMemberInfoDto info = new MeetingMemberInfoDto();
        info.setNameVoipAccount(txAccount);
        if (TextUtils.isEmpty(info.getAccountID())) {
            return;
        }
    }

    private void tealeft() {
        // Runs once per exit: later teacher-left signals (group 430 or SDK member quit) return
        // early.
        if (teaLeftingLock == true) {
            return;
        }
        teaLeftingLock = true;
        MyApplication.monitorEnd();
        // Only a student already in class is taken out; before class starts the lock is released
        // so a later departure can still be handled.
        if (hvDraw.getCanDraw()) {
            ToastUtil.showToast("老师已离开,已为你退出课程");
            quitMeet();
        } else {//没有上课
            teaLeftingLock = false;
        }


    }

    private void monitorStart() {
        BroadCastUtils.startClassRoomMonitorStart();
    }


    /**
     * 检测老师是否在上课,在上课则加入课堂
     */
    private void checkTeaClassStatus() {
        // On success the isTeaching check prevents a second join if a 411 message already started
        // one.
        MeetUtils.checkTeaClassStatus(ClassLessonID, new MeetUtils.onClassStatusListener() {
            @Override
            public void onSuccess() {//已开始上课
                if (!isTeaching) {
                    isTeaching = true;
                    joinVoiceMeet();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
                // For auditions, a failed status check closes the screen without going through
                // quitMeet, since no classroom was joined.
                if (mGoToClassModel.getClassType() == 3) {
                    finishAct();
                }
            }
        });

    }


    private void showAttentionDialog(final AttentionFeedbackBean feedBackBean) {
        final long startTime = System.currentTimeMillis();
        final Dialog dialog = DialogUtil.showConfirmCancelDialog(context, "提示", feedBackBean.getTitle(), "是", "否", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int position, Dialog dialog, int tag) {
                switch (position) {
                    case 0:
                        // Feedback key 1 means yes and 2 means no. The reaction time is whole
                        // seconds, because the elapsed milliseconds are cast to int and then
                        // divided; for example 4700 ms gives 4.
                        attentionFeedback(1, (int) (System.currentTimeMillis() - startTime) / 1000, ClassLessonID, feedBackBean.getFeedBackSort());
                        dialog.dismiss();
                        break;
                    case 2:
                        attentionFeedback(2, (int) (System.currentTimeMillis() - startTime) / 1000, ClassLessonID, feedBackBean.getFeedBackSort());
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // If the dialog is still open after ten seconds, it is closed and feedback key 0 is sent
        // for no answer.
        feedbackTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    attentionFeedback(0, (int) (System.currentTimeMillis() - startTime) / 1000, ClassLessonID, feedBackBean.getFeedBackSort());
                }
            }
        }.start();


    }

    /**
     * 显示答题框
     */
    private void showAnswerDialog() {
        // The quiz dialog opens only if it is not already showing and the activity is not
        // finishing; the type popup is closed first so they do not overlap.
        if (answerDialog != null && !answerDialog.isShowing() && !((Activity) context).isFinishing()) {
            if (mSelectPopup.isShowing()) {
                mSelectPopup.dismiss();
            }
            DialogUtil.show(context, answerDialog);
        }
    }

    /**
     * 显示签到弹框
     */
    private void showRollCallDialog() {
        // A roll call that arrives while the dialog is already open reuses that dialog; only
        // RollCallID and the receive time change.
        if (rollCallDialog != null && !isFinishing() && !rollCallDialog.isShowing()) {
            DialogUtil.show(context, rollCallDialog);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.mul_answer_tv:
                    int[] pos = PopupWindowUtil.calculatePopWindowPos(mAnswerAv, mSelectPopupView);
                    // The computed position is shifted 40 pixels left before the popup is shown at
                    // an absolute top-start position.
                    pos[0] -= 40;
                    mSelectPopup.showAtLocation(mAnswerAv, Gravity.START | Gravity.TOP,
                            pos[0], pos[1]);
                    break;
                case R.id.mul_popup_choice_tv:
                    //选择题
                    answerTitleTv.setText("选择题");
                    choiceRgp.setVisibility(View.VISIBLE);
                    judgeRgp.setVisibility(View.GONE);
                    showAnswerDialog();
                    break;
                case R.id.mul_popup_judge_tv:
                    //判断题
                    answerTitleTv.setText("判断题");
                    choiceRgp.setVisibility(View.GONE);
                    judgeRgp.setVisibility(View.VISIBLE);
                    showAnswerDialog();
                    break;
                case R.id.mul_roll_call_dialog_submit_tv:
                    rollCallSubmitTime = System.currentTimeMillis();
                    // Sign-in is submitted with status "1" and the seconds since the roll call
                    // arrived; the dialog closes whether or not the server accepts it.
                    MeetUtils.submitRollCall(RollCallID, ClassLessonID, "1", (int) ((rollCallSubmitTime - rollCallReceiveTime) / 1000), new MeetUtils.onRollCallListener() {
                        @Override
                        public void onSuccess() {
                            if (rollCallDialog != null && rollCallDialog.isShowing()) {
                                rollCallDialog.dismiss();
                            }
                            ToastUtil.showToast("提交成功");
                        }

                        @Override
                        public void onFailure(String message) {
                            if (rollCallDialog != null && rollCallDialog.isShowing()) {
                                rollCallDialog.dismiss();
                            }
                            ToastUtil.showToast(message);
                        }
                    });
                    break;
                case R.id.answer_test_submit_tv:
                    // The progress dialog is shown before the empty check, so the empty branch
                    // must dismiss it before returning.
                    showDialog("正在提交答案...");
                    if (TextUtils.isEmpty(mAnswerStr)) {
                        dismissDialog();
                        ToastUtil.showToast("请先作答");
                        return;
                    }
                    testSubmitTime = System.currentTimeMillis();
                    // The answer code, the question id and the seconds taken are posted; the quiz
                    // dialog closes only on success, so a failed submit can be retried.
                    MeetUtils.submitClassTest(TestingQuestionID, ClassLessonID, mAnswerStr, (int) ((testSubmitTime - testReceiveTime) / 1000), new MeetUtils.onAttentionTestingQuestionListener() {
                        @Override
                        public void onSuccess() {
                            dismissDialog();
                            answerDialog.dismiss();
                            ToastUtil.showToast("提交成功");
                        }

                        @Override
                        public void onFailure(String message) {
                            dismissDialog();
                            ToastUtil.showToast(message);
                        }
                    });
                    break;
            }

        }
    };

    /**
     * 答案选择
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Choice options A to D map to "1" to "4", and true/false map to "1" and "2"; any
            // other id, including the -1 reported by clearCheck, leaves mAnswerStr unchanged.
            switch (checkedId) {
                case R.id.answer_rbt_a:
                    mAnswerStr = "1";
                    break;
                case R.id.answer_rbt_b:
                    mAnswerStr = "2";
                    break;
                case R.id.answer_rbt_c:
                    mAnswerStr = "3";
                    break;
                case R.id.answer_rbt_d:
                    mAnswerStr = "4";
                    break;
                case R.id.answer_rbt_true:
                    mAnswerStr = "1";
                    break;
                case R.id.answer_rbt_false:
                    mAnswerStr = "2";
                    break;
            }
        }
    };

    /**
     * 提交注意力反馈
     */
    private void attentionFeedback(final int feedBackKey, final int reactionTime, final String CLID, final String FeedBackID) {
        JSONObject object = new JSONObject();
        try {
            object.put("FeedBackKey", feedBackKey);
            object.put("ReactionTime", reactionTime);
            object.put("ClassLessonID", CLID);
            object.put("FeedBackSort", FeedBackID);
            // The same value is sent as both FeedBackSort and FeedBackID.
            object.put("FeedBackID", FeedBackID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server response is ignored both on success and on failure; nothing is retried or
        // shown.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.AttentionFeedback, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject object) {
            }

            @Override
            public void onFailure(String result) {


            }
        });
    }

}
