package com.melsatix.remotetutor.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.apps.brushes.JarApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tic.core.TICManager;
import com.tencent.tic.core.impl.utils.SdkUtil;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DateUtil;
import com.miratra.util.DeviceUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.LogUtil;
import com.welvelix.push.ClassLessonStuScreenResult;
import com.welvelix.push.MessageDto;
import com.melsatix.remotetutor.activity.account.AppStartActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.xmpp.XmppClientService;
import com.melsatix.remotetutor.xmpp.utils.CaptureService;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.Date;

public class MyApplication extends JarApplication {
    public static String ApkPath = "";
    public static int mResultCode;
    public static Intent mResultIntent;
    public static String WorkType; // 行课工作模式
    public static String WorkClassLessonID; // 正在工作的ClassLessonID
    public static final long DelayRealseCameraTime = 15 * 1000; // 在跳转界面时对摄像头的资源延时释放
    public static final int REQUEST_MEDIA_PROJECTION = 1002;// 录屏
    public static int[] notiNumArr = new int[]{100, 101, 102, 103, 104,};
    public static int notiNum = 0;
    public static int xmppNum = 0;
    public static boolean apkDownload = false; // 标记是否在下载着app
    public static boolean tokenLock = false; // 标记token是否在锁定中
    private RequestQueue mRequestQueue;
    private static MyApplication mInstance;
    private static final String TAG = "MyApplication";
    private static String mAPPLogTxt = DateUtil.formatDate(new Date(), "yyy-MM-dd");
    public static boolean ISUploading = false; // 是否正在上传文件
    public static boolean ISClassing = false;// 是否正在上课

    public static int PicMaxSize = 100;// 图片分辨率插值,PC拖动白板，如果图片分辨率大于该插值则不传

    public static float FrameRate = 1f;// 屏幕推送帧率，即录屏用户看见的不一定是视频中播放的，最低1帧或者0.5帧。

    public static boolean hasStartPush = false;// 是否正在推送学生屏幕
    public static int MAXCANSPEAKNUMBER = 2;// 最大可上台数量
    public static String StageID = "";// 当前上台的标注Id
    public static String ToTeaAccountId = "";// 去向老师Id,如果需要在其他行课界面发屏幕推送则需要赋值
    public static String ToClassLessonID = "";// 去向课程Id

    // 登录TISC SDK
    public void goLoginTICSDK() {
        startService(new Intent(this, XmppClientService.class));
    }

    // 退出TISC SDK
    public void unLoginTICSDK() {
        Intent i = new Intent(XmppClientService.GoToLoginXmpp);
        i.putExtra("LoginStatus", 2);
        MyApplication.this.sendBroadcast(i);

    }

    public TICManager getTICManager() {
        return mTIC;
    }

    private TICManager mTIC;

    public static void setSingleLog(final String status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.recordStrToCurFile(FileUtil.getVisibleDiskLog(), status, "SigLog-" + mAPPLogTxt);
            }
        }).start();
    }

    public static void setMulLog(final String status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.recordStrToCurFile(FileUtil.getVisibleDiskLog(), status, "MulLog-" + mAPPLogTxt);
            }
        }).start();
    }

    public static void setAppLog(final String status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.recordStrToCurFile(FileUtil.getVisibleDiskLog(), status, "AppLog-" + mAPPLogTxt);
            }
        }).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CaocConfig.Builder.create().backgroundMode(0)
                .enabled(true)
                .showErrorDetails(true)
                .showRestartButton(true)
                .logErrorOnRestart(true)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(3000)
                .errorDrawable(R.drawable.ic_custom_drawable)
                .restartActivity(AppStartActivity.class)
                .errorActivity(CrashActivity.class)
                .eventListener(null)
                .apply();
        mInstance = this;
        ApkPath = FileUtil.getTempCacheDir() + "/apk/kysjxs.apk";
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        initTiscSDK();
    }

    public static String getCurrentTime() {
        return "\n" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss") + ":";
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        LogUtil.myLog(TAG + tag);
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * 是否存在sd卡
     */
    public boolean isSDcardEnabled() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 初始化TISC sdk
     */
    public void initTiscSDK() {
        // 只需要在主进程初始化即可
        if (SdkUtil.isMainProcess(this)) {
            mTIC = TICManager.getInstance();
            // 第1步：初始化
            // 调用mTIC.init(...)函数初始化TIC SDK。
            mTIC.init(this, 1400269549);
        }
    }

    @Override
    public void onTerminate() {
        if (mTIC != null) {
            mTIC.unInit();
        }
        super.onTerminate();
        Log.e(">>>MyApplication:", "onTerminate");
    }

    /**
     * 开始推送屏幕流程
     */

    public static void monitorStart(FragmentActivity mActivity) {
        startDelayRealsePush();
        if (hasStartPush) return;
        Log.e("RService", "monitorStart");
        if (Build.VERSION.SDK_INT < 21) {
            SendStuScreenResult(0);// 推送失败
            return;
        }
        if (DeviceUtil.getSystemModel().trim().equals("TbooK 10 S(E6N1)")) {// 你的机型不支持
            SendStuScreenResult(0);
            return;
        }
        SendStuScreenResult(1);// 推送成功
        if (isServiceRunning()) {
            monitorEnd();
            startScreenPushIntent(mActivity);
        } else {
            startScreenPushIntent(mActivity);
        }
    }

    /**
     * 开始录屏
     */
    public static void startScreenPushIntent(FragmentActivity mActivity) {
        if (mResultIntent != null && mResultCode != 0) {
            hasStartPush = true;
            Intent intent = new Intent(mActivity, CaptureService.class);
            intent.putExtra("ClassLessonID", ToClassLessonID);
            mActivity.startService(intent);
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                boolean isXiaomi = AppUtils.specialModels();
                if (isXiaomi) {
                    MediaProjectionManager mgr = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Intent captureIntent = mgr.createScreenCaptureIntent();
                    mActivity.startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION);
                }
            }
        }
    }

    /**
     * 生成推送学生屏幕结果
     */
    private static void SendStuScreenResult(int PushResult) {
        String _FromAccountId = PreferencesUtils.getString(KeysPref.AccountID);
        String _FromAccountName = PreferencesUtils.getString(KeysPref.UserName);
        MessageDto mgs = new MessageDto();
        mgs.setFrom(_FromAccountId);// 走哪条道（账号标记）来的消息，过去后会在本机的线程中寻找相应的线程来处理它
        mgs.setSendTime(DateConverterUtils.getCurrentDate());
        mgs.setType(470);// 学生屏幕推送结果
        mgs.setBody(GsonHelper.toStrJson(new ClassLessonStuScreenResult(ToClassLessonID, _FromAccountId,
                PushResult)));
        BroadCastUtils.sendMessageToTeacher(ToTeaAccountId, mgs);
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.melsatix.remotetutor.xmpp.utils.CaptureService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static Handler handle1 = new Handler();
    private static Runnable runnable1 = null;
    private static long lastTime1 = 0;

    /**
     * 在跳转界面时对摄像头的资源延时释放
     */
    private static void startDelayRealsePush() {
        if (runnable1 != null) {
            handle1.removeCallbacks(runnable1);
            runnable1 = null;
        }
        lastTime1 = System.currentTimeMillis();
        runnable1 = new Runnable() {
            @Override
            public void run() {
                monitorEnd();
                System.out.println("已释放了推送屏幕  延时了：" + (System.currentTimeMillis() - lastTime1) + "ms");
            }
        };
        handle1.postDelayed(runnable1, DelayRealseCameraTime);
    }

    /**
     * 停止推送屏幕流程
     */
    public static void monitorEnd() {
        hasStartPush = false;
        Intent service = new Intent(mInstance, CaptureService.class);
        mInstance.stopService(service);
        if (runnable1 != null)
            handle1.removeCallbacks(runnable1);
    }

    /**
     * 生成进入与退出学生屏幕推送界面提示
     */
    public void SendStuScreenStuIntoOrLeavePractice(int StuIntoPractice) {
        String _FromAccountId = PreferencesUtils.getString(KeysPref.AccountID);
        String _FromAccountName = PreferencesUtils.getString(KeysPref.UserName);

        MessageDto mgs = new MessageDto();
        mgs.setFrom(_FromAccountId);// 走哪条道（账号标记）来的消息，过去后会在本机的线程中寻找相应的线程来处理它
        mgs.setSendTime(DateConverterUtils.getCurrentDate());
        mgs.setType(473);// 学生进入或退出屏幕推送界面
        mgs.setBody(GsonHelper.toStrJson(new ClassLessonStuScreenResult(ToClassLessonID, _FromAccountId, StuIntoPractice)));
        BroadCastUtils.sendMessageToTeacher(ToTeaAccountId, mgs);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public boolean hasJoinClassRoomWork = false;
    /**
     * 管理的ActivityLifecycleCallbacks.
     */
    private ArrayList<ActivityLifecycleCallbacks> mActivityLifecycleCallbacks = new ArrayList<ActivityLifecycleCallbacks>();

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
        synchronized (mActivityLifecycleCallbacks) {
            mActivityLifecycleCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.unregisterActivityLifecycleCallbacks(callback);
        synchronized (mActivityLifecycleCallbacks) {
            mActivityLifecycleCallbacks.remove(callback);
        }
    }
}
