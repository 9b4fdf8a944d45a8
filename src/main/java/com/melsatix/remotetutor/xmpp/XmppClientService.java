/*
 * Runs as a started Android service that logs the stored account into the TIC/TIM messaging layer,
 * then turns incoming custom messages into local notifications and in-app broadcasts.
 * onStartCommand registers a receiver for logout requests and calls logInPush; the message
 * listener is added before login and the status listener only after login succeeds. onNewMessages
 * decodes each custom element into a MessageDto: one-to-one messages go to goToC2CMsg, while group
 * messages are first broadcast raw and then passed to goToCustomMsg. Both handlers switch on the
 * numeric type and notify, broadcast, or do both. Forced offline, an expired signature and login
 * error 6208 all end in reLogin, which closes open screens and shows the login activity.
 */
package com.melsatix.remotetutor.xmpp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.android.apps.brushes.JarApplication;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.tic.core.TICManager;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DateUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.LogUtil;
import com.miratra.util.ToastUtil;
import com.welvelix.bean.JoinOrgDto;
import com.welvelix.bean.PublicityDto;
import com.welvelix.push.CharHomeWorkAssign;
import com.welvelix.push.ClassJoinTeaF;
import com.welvelix.push.ClassJoinVoice;
import com.welvelix.push.ClassLearningClass;
import com.welvelix.push.ClassLeaveTeaF;
import com.welvelix.push.ClassLessonCallHomeWork;
import com.welvelix.push.ClassLessonChange;
import com.welvelix.push.ClassLessonPractice;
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
import com.welvelix.push.XmppStatusTeaF;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.account.LoginActivity;
import com.melsatix.remotetutor.activity.account.LoginActivity_re;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.xmpp.utils.SDKCoreHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XmppClientService extends Service implements TICManager.TICIMStatusListener,TIMMessageListener, TIMConnListener {
    /**
     * Instance tag built from the runtime class name, used both as the log tag and as a prefix in
     * log text.
     */
    private String TAG = this.getClass().getSimpleName().toString();
    /**
     * Action name that registBro filters on and the receiver compares against; a sender must also
     * put LoginStatus 2 in the intent to trigger a logout.
     */
    public static String GoToLoginXmpp = "GoToLoginXmpp";
    /**
     * The login activity class is picked once, when the service object is built, from
     * JarApplication.IsNew; a later change to that flag does not affect a running instance.
     */
    Class loginClz=JarApplication.IsNew? LoginActivity_re.class: LoginActivity.class;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The receiver is registered before login starts, so a logout request can arrive while
        // login is still in progress.
        registBro();
        // Missing preferences give empty strings, and these are passed to login as they are.
        String userId= PreferencesUtils.getString(KeysPref.AccountID,"");
        String userSig=PreferencesUtils.getString("UserSig","");
        logInPush(userId, userSig);
        // With START_NOT_STICKY the system does not recreate the service after killing it, so
        // login happens again only when something starts the service again.
        return Service.START_NOT_STICKY;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing extra reads as 0. Only an explicit 2 logs out; any other value is only
            // logged.
            int status = intent.getIntExtra("LoginStatus", 0);
            LogUtil.e(TAG + "action status", action + ":" + status);
            if (action.equals(GoToLoginXmpp)) {
                //退出登录
                if (status == 2) {
                    logout();
                }
            }
        }
    };

    private void logInPush(String userId, String userSig) {
        // Adding the message listener before login means messages delivered right after the login
        // completes are not missed.
        initChatListener();
        TICManager.getInstance().login(userId, userSig, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                // The status listener is attached only after a successful login, so forced-offline
                // and signature-expired callbacks apply only to a live session.
                TICManager.getInstance().addIMStatusListener(XmppClientService.this);
                String log=MyApplication.getCurrentTime()+">>>logInPush 登录成功 \n";
                MyApplication.setAppLog(log);
                Log.e(TAG,log);
                // Tells the rest of the app through SDKCoreHelper, with code 7, that login
                // succeeded; loginError uses -5 for the failure path.
                SDKCoreHelper.sendBorad(7,"");
                // The SDK is initialised only when getTRTCClound returns null, so a repeated
                // successful login does not initialise it twice.
                if (TICManager.getInstance().getTRTCClound() == null) {
                    TICManager.getInstance().init(getApplicationContext(), 1400269549);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                MyApplication.setAppLog(MyApplication.getCurrentTime()+module+"-"+errCode+"-"+errMsg+">>>logInPush 登录失败 \n");
                // Error 6208 takes the same route as a forced offline: the user is sent to the
                // login screen with the other-device message instead of getting a toast and a
                // failure broadcast.
                if(errCode==6208){
                    signInAnotherDevice("你的账号在另一台设备上登录了。如果这不是你的操作，你的密码可能已泄漏，请重新登录后尽快修改密码。");
                }else {
                    ToastUtil.showToast("登录失败,请重试"+errCode);
                    loginError();
                }
            }
        });
    }

    /**
     * Wrapped in try so that a failure while logging or broadcasting does not escape into the SDK
     * error callback.
     */
    private void loginError(){
        try {
            String log=MyApplication.getCurrentTime()+">>>logInPush 登录失败 \n";
            MyApplication.setAppLog(log);
            Log.e(TAG,log);
            SDKCoreHelper.sendBorad(-5,"");
        }catch (Exception ex){
            LogHelper.WriteErrLog("XmppClientService","loginError", ex);
        }
    }

    private void initChatListener() {
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Handles one-to-one messages. The type picks the payload class; goToNotif parses the body and
     * shows a notification, and some types also go to MESSAGEBROADCAST with a few IDs copied into
     * the bundle.
     */
    private void goToC2CMsg(MessageDto msg, boolean isNotify) {
        try {
            Log.e(">>>goToMsg:", "--" + msg.toString());
            // Echoes of this account's own messages are dropped by comparing the sender with the
            // stored account ID; an empty sender skips the check.
            if (!TextUtils.isEmpty(msg.getFrom())) {
                if (msg.getFrom().equals(PreferencesUtils.getString(KeysPref.AccountID))) {
                    System.out.println(">>>goToMsg:当前为自己发送的消息");
                    return;
                }
            }
            // Type is always put in the bundle because receivers of the broadcasts tell message
            // kinds apart by it.
            Bundle bundle = new Bundle();
            bundle.putInt("Type", msg.getType());
            System.out.println("--" + msg.getBody());
            switch (msg.getType()) {
                case 100:
                    goToNotif(msg, PushMsg.class, isNotify);
                    break;
                case 103:
                    // Stale upgrade pushes are dropped before any notification. For example, a
                    // sendTime 8 days before now gives daysBetween 8, which is at least 7, so the
                    // method returns; one sent 6 days ago goes on.
                    if (DateConverterUtils.daysBetween(DateUtil.parseDate(msg.getSendTime(), "yyyy-MM-dd HH:mm"), new Date()) >= 7)
                        return;
                    PushUpgradeMsg upgradeMsg = (PushUpgradeMsg) goToNotif(msg, PushUpgradeMsg.class, isNotify);
                    // Only upgrade type "4" is also sent to the main broadcast; other upgrade
                    // types only notify. Putting the constant first also handles a null type
                    // without throwing.
                    if ("4".equals(upgradeMsg.getType())) {
                        bundle.putParcelable("PushUpgradeMsg", upgradeMsg);
                        goToMainBroadCast(bundle);
                    }
                    break;
                case 105:
                    ClassLearningClass classLearningClass = (ClassLearningClass) goToNotif(msg, ClassLearningClass.class, isNotify);
                    bundle.putString("ClassLessonID", classLearningClass.getClassLessonID());
                    bundle.putString("Title", classLearningClass.getTitle());
                    goToMainBroadCast(bundle);
                    break;
                case 109:
                    goToNotif(msg, QuestionOutOfDate.class, isNotify);
                    break;
                case 110:
                    // Type 110 shows no notification; the parsed status object is only broadcast,
                    // as a Serializable extra.
                    XmppStatusTeaF xmppStatusTeaF = JSON.parseObject(msg.getBody(), XmppStatusTeaF.class);
                    bundle.putSerializable("XmppStatusTeaF", xmppStatusTeaF);
                    goToMainBroadCast(bundle);
                    break;
                case 113:
                    goToNotif(msg, RefundMsg.class, isNotify);
                    break;
                case 191:
                case 196:
                case 197:
                // These question-call types skip parsing and notification: the raw body goes to
                // MESSAGE_ONLINE_CALL_QUESTION under MessageContent.
                case 430:
                    bundle.putString("MessageContent", msg.getBody());
                    goToOnlineQH(bundle);
                    break;
                case 201:
                    goToNotif(msg, QuestionPublishTeaF.class, isNotify);
                    break;
                case 204:
                    ClassJoinTeaF classJoinTeaF = (ClassJoinTeaF) goToNotif(msg, ClassJoinTeaF.class, isNotify);
                    bundle.putString("ClassID", classJoinTeaF.getClassID());
                    goToMainBroadCast(bundle);
                    break;
                case 207:
                    ClassQuitTeaF classQuitTeaF = (ClassQuitTeaF) goToNotif(msg, ClassQuitTeaF.class, isNotify);
                    bundle.putString("ClassID", classQuitTeaF.getClassID());
                    goToMainBroadCast(bundle);
                    break;
                case 209:
                    ClassRemoveTeaF classRemoveTeaF = (ClassRemoveTeaF) goToNotif(msg, ClassRemoveTeaF.class, isNotify);
                    bundle.putString("ClassID", classRemoveTeaF.getClassID());
                    goToMainBroadCast(bundle);
                    break;
                case 210:
                    ClassLeaveTeaF classDisbandTeaF = (ClassLeaveTeaF) goToNotif(msg, ClassLeaveTeaF.class, isNotify);
                    bundle.putString("ClassID", classDisbandTeaF.getClassID());
                    goToMainBroadCast(bundle);
                    break;
                case 411:
                    ClassJoinVoice joinVoice = (ClassJoinVoice) goToNotif(msg, ClassJoinVoice.class, isNotify);
                    bundle.putString("ClassID", joinVoice.getClassID());
                    bundle.putString("ClassLessonID", joinVoice.getClassLessonID());
                    goToMainBroadCast(bundle);
                    break;
                case 470:
                case 480:
                case 490:
                case 491:
                case 496:
                case 497:
                    // For these types the message body itself is the class lesson ID.
                    bundle.putString("ClassLessonID", msg.getBody());
                    goToMainBroadCast(bundle);
                    break;
                case 501:
                    goToNotif(msg, ClassLessonCallHomeWork.class, isNotify);
                    break;
                case 510:
                    ClassLessonPractice practice = (ClassLessonPractice) goToNotif(msg, ClassLessonPractice.class, isNotify);
                    bundle.putString("ClassLessonID", practice.getClassLessonID());
                    bundle.putString("Title", practice.getTitle());
                    goToMainBroadCast(bundle);
                    break;
                case 511:
                    goToNotif(msg, ClassLessonPreview.class, isNotify);
                    break;
                case 512:
                    goToNotif(msg, CharHomeWorkAssign.class, isNotify);
                    break;
                case 911:
                    goToNotif(msg, JoinOrgDto.class, isNotify);
                    break;
                case 925:
                    goToNotif(msg, PublicityDto.class, isNotify);
                    break;
            }
        } catch (Exception ex) {
            // Any parse, cast or null error inside the switch ends handling of this message here;
            // it is only written to the error log.
            LogHelper.WriteErrLog("XmppClientService", "goToMsg", ex);
        }
    }

    //判断消息内是否包含当前自己用户
    private boolean hasSelf(String ids) {
        // Returns true when the comma-separated ID list is empty or null, meaning no target list,
        // or when one entry exactly equals the stored account ID. For example, with account "b",
        // the list "a,b" gives true but "a, b" gives false, because entries are not trimmed.
        String userID = PreferencesUtils.getString(KeysPref.AccountID);
        if (!TextUtils.isEmpty(ids)) {
            String[] str = ids.split(",");
            for (int i = 0; i < str.length; i++) {
                if (str[i].equals(userID)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Handles group-conversation payloads. The own-sender filter is the same as for one-to-one
     * messages, and a TxAccount target list is also applied.
     */
    private void goToCustomMsg(MessageDto msg, boolean isNotify) {
        try {
            Log.e(">>>goToCustomMsg:", "--" + msg.toString());
            if (!TextUtils.isEmpty(msg.getFrom())) {
                if (msg.getFrom().equals(PreferencesUtils.getString(KeysPref.AccountID))) {
                    System.out.println(">>>goToCustomMsg:当前为自己发送的消息");
                    return;
                }
            }
            // Group messages addressed to a list of accounts that does not include this user are
            // ignored.
            if (!hasSelf(msg.getTxAccount())) return;
            Bundle bundle = new Bundle();
            bundle.putInt("Type", msg.getType());
            System.out.println("--" + msg.getBody());
            switch (msg.getType()) {
                case 102:
                    // Type 102 skips goToNotif: it parses the body itself and notifies only when
                    // SendToMemberType is "1", passing the raw body rather than the whole
                    // serialised message.
                    ClassLessonRemind classLessonRemind = JSON.parseObject(msg.getBody(), ClassLessonRemind.class);
                    if (classLessonRemind.getSendToMemberType().equals("1")) {
                        new NotificationUtils(this).notificateIDMsg(classLessonRemind, isNotify, msg.getBody());
                    }
                    break;
                case 501:
                    goToNotif(msg, ClassLessonCallHomeWork.class, isNotify);
                    break;
                case 510:
                    ClassLessonPractice classLessonPractice1 = (ClassLessonPractice) goToNotif(msg, ClassLessonPractice.class, isNotify);
                    bundle.putString("ClassLessonID", classLessonPractice1.getClassLessonID());
                    bundle.putString("Title", classLessonPractice1.getTitle());
                    goToMainBroadCast(bundle);
                    break;
                case 411:
                    // A join-voice call is ignored entirely while the user is already in a class.
                    // Otherwise an EventBus event is posted before the notification and the
                    // broadcast.
                    if (MyApplication.ISClassing) return;
                    EventBusModel eventBusModel = new EventBusModel("homePageMyClassCourseToStudyClass", true);
                    EventBus.getDefault().post(eventBusModel);
                    ClassJoinVoice classJoinVoice = (ClassJoinVoice) goToNotif(msg, ClassJoinVoice.class, isNotify);
                    bundle.putString("ClassID", classJoinVoice.getClassID());
                    bundle.putString("ClassLessonID", classJoinVoice.getClassLessonID());
                    goToMainBroadCast(bundle);
                    break;
                case 211:
                    ClassLessonChange classLessonChange = (ClassLessonChange) goToNotif(msg, ClassLessonChange.class, isNotify);
                    bundle.putString("ClassID", classLessonChange.getClassID());
                    goToMainBroadCast(bundle);
                    break;
                case 106:
                    ClassToReady classToReady = (ClassToReady) goToNotif(msg, ClassToReady.class, isNotify);
                    bundle.putString("ClassLessonID", classToReady.getClassLessonID());
                    bundle.putString("Title", classToReady.getTitle());
                    goToMainBroadCast(bundle);
                    break;
                case 209:
                    ClassRemoveTeaF classRemoveTeaF = (ClassRemoveTeaF) goToNotif(msg, ClassRemoveTeaF.class, isNotify);
                    bundle.putString("ClassID", classRemoveTeaF.getClassID());
                    goToMainBroadCast(bundle);
                    break;

                case 512:
                    goToNotif(msg, CharHomeWorkAssign.class, isNotify);
                    break;
                case 511:
                    goToNotif(msg, ClassLessonPreview.class, isNotify);
                    break;
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("XmppClientService", "goToMsg", ex);
        }
    }

    /**
     * Parses the body into the given class with fastjson, always shows a notification, and returns
     * the parsed object. Each caller must cast the result to the same class it passed in, or the
     * cast fails and the caller's catch takes over.
     */
    private Object goToNotif(MessageDto msg, Class<?> cls, boolean isNotify) {
        System.out.println("---- dto = " + msg.getBody());
        Object obj = JSON.parseObject(msg.getBody(), cls);
        NotificationUtils notificationUtils = new NotificationUtils(this);
        // NotificationUtils reads the whole message (it takes the body out itself).
        notificationUtils.notificateIDMsg(obj, isNotify, JSON.toJSONString(msg));
        return obj;
    }

    /**
     * setPackage limits delivery to receivers inside this app. A null bundle sends the action with
     * no extras.
     */
    private void goToMainBroadCast(Bundle bundle) {
        Intent in = new Intent();
        in.setAction("MESSAGEBROADCAST");
        in.setPackage(getPackageName());
        if (bundle != null) in.putExtras(bundle);
        sendBroadcast(in);
    }

    /**
     * Carries the raw group payload under ClassId and Data for group-chat screens, whatever the
     * message type is.
     */
    private void goToMessageGroupCast(Bundle bundle) {
        Intent in = new Intent();
        in.setAction("MessageGroup");
        in.setPackage(getPackageName());
        if (bundle != null) in.putExtras(bundle);
        sendBroadcast(in);
    }

    /**
     * SelfStatus is 1 on connect and -1 on disconnect; on disconnect Msg holds the SDK code and
     * text.
     */
    private void goToMessageOnlineStatus(int status, String Msg) {
        Bundle bundle = new Bundle();
        bundle.putInt("SelfStatus", status);
        bundle.putString("Msg", Msg);
        Intent ix = new Intent();
        ix.setAction("MESSAGEONLINESTATUS");
        ix.setPackage(getPackageName());
        ix.putExtras(bundle);
        sendBroadcast(ix);
    }

    /**
     * Target of the question-call message types; a null bundle sends the bare action.
     */
    private void goToOnlineQH(Bundle bundle) {
        Intent ix = new Intent();
        ix.setAction("MESSAGE_ONLINE_CALL_QUESTION");
        ix.setPackage(getPackageName());
        if (bundle != null) ix.putExtras(bundle);
        sendBroadcast(ix);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both SDK listeners are removed so the SDK no longer calls back into this destroyed
        // service.
        TIMManager.getInstance().removeMessageListener(this);
        TICManager.getInstance().removeIMStatusListener(this);
        try {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered; the catch turns that into an error-log entry.
            unregisterReceiver(receiver);
            String log=TAG +"-"+MyApplication.getCurrentTime()+"-" + "onDestroy: \n";
            MyApplication.setAppLog(log);
            Log.e(TAG,log);
        } catch (Exception e) {
            LogHelper.WriteErrLog("XmppClientService", "onDestroy", e);
        }
    }

    /**
     * The message listener is removed at once. Whether the SDK logout succeeds or fails, the
     * status listener is removed, the SDK is uninitialised and the service stops itself.
     */
    private void logout() {
        TIMManager.getInstance().removeMessageListener(this);
        TICManager.getInstance().logout(new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                TICManager.getInstance().removeIMStatusListener(com.melsatix.remotetutor.xmpp.XmppClientService.this);
                TICManager.getInstance().unInit();
                stopSelf();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                TICManager.getInstance().removeIMStatusListener(com.melsatix.remotetutor.xmpp.XmppClientService.this);
                TICManager.getInstance().unInit();
                stopSelf();
            }
        });
    }

    private void registBro() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GoToLoginXmpp);
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onTICForceOffline() {
        // The SDK pushed this session offline; the message shown includes the current date.
        signInAnotherDevice("你的账号于" + DateConverterUtils.getCurrentDate() + "在另一台设备上登录。如果这不是你的操作，你的密码可能已泄漏，请重新登录后尽快修改密码。");
    }

    @Override
    public void onTICUserSigExpired() {
        // An expired signature gets the same date-stamped other-device message as a forced
        // offline.
        signInAnotherDevice("你的账号于" + DateConverterUtils.getCurrentDate() + "在另一台设备上登录。如果这不是你的操作，你的密码可能已泄漏，请重新登录后尽快修改密码。");
    }

    private void signInAnotherDevice(String msg) {
        // While in a class, the classroom is quit first. reLogin runs on both success and error,
        // so the user always reaches the login screen.
        if (MyApplication.ISClassing) {
            TICManager.getInstance().quitClassroom(false, new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object o) {
                    reLogin(msg);
                }

                @Override
                public void onError(String s, int i, String s1) {
                    reLogin(msg);
                }
            });
            return;
        }
        reLogin(msg);
    }

    private void reLogin(String msg) {
        // Posting to the main looper makes CloseMe.close and startActivity run on the main thread,
        // whichever thread the SDK callback used.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                CloseMe.close();
                Intent intent = new Intent(XmppClientService.this, loginClz);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The login screen receives the explanation text under errorMsg.
                intent.putExtra("errorMsg", msg);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // A TIMMessage can hold several elements. Only Custom elements are handled; text and other
        // element types are skipped.
        for (TIMMessage msg : msgs) {
            for (int j = 0; j < msg.getElementCount(); j++) {
                // 获取一个元素  TIMMessage 也可能由多个 TIMElem 元素构成
                TIMElem elem = msg.getElement(j);
                // 根据不同元素类型进行处理
                TIMElemType type = elem.getType();
                if (type == TIMElemType.Custom) {
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    try {
                        // The custom bytes are decoded with the platform default charset and then
                        // read as JSON into MessageDto with Gson.
                        String data = new String(customElem.getData());
                        if (msg.getConversation().getType() == TIMConversationType.C2C) {
                            goToC2CMsg(GsonHelper.fromJson(data, MessageDto.class), true);
                        } else if (msg.getConversation().getType() == TIMConversationType.Group) {
                            // For a group conversation the peer is the group ID, which is
                            // forwarded as the class ID.
                            String classID = msg.getConversation().getPeer();
                            Bundle bundle = new Bundle();
                            bundle.putString("ClassId", classID);
                            bundle.putString("Data", data);
                            // The raw group broadcast goes out before goToCustomMsg, so group
                            // screens receive the data even when the filters in goToCustomMsg drop
                            // the message.
                            goToMessageGroupCast(bundle);
                            goToCustomMsg(GsonHelper.fromJson(data, MessageDto.class), true);
                        }

                    } catch (Exception e) {
                        // The catch sits around each element, so one bad payload shows a toast and
                        // is logged while the remaining elements and messages are still processed.
                        ToastUtil.showToast("接收消息错误  注意查看");
                        LogHelper.WriteErrLog("XmppClientSerVice", "onNewMessages", e);
                    }
                }
            }
        }
        // Returning false lets the SDK pass these messages on to any other registered message
        // listeners as well.
        return false;
    }

    @Override
    public void onConnected() {
        // Connection state reaches the app only through the MESSAGEONLINESTATUS broadcast.
        goToMessageOnlineStatus(1, "");
    }

    @Override
    public void onDisconnected(int i, String s) {
        goToMessageOnlineStatus(-1, i + " " + s);
    }

    @Override
    public void onWifiNeedAuth(String s) {
        // Only a toast is shown; connection state and login are left unchanged.
        ToastUtil.showToast("onWifiNeedAuth");
    }
}
