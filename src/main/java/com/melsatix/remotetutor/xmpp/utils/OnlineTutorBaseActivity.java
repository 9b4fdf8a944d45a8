/*
 * Base screen for an online tutoring session built on the TICManager held by MyApplication.
 * onCreate takes the manager's board controller and registers the activity for classroom events;
 * subclasses then call initTrtc before the camera and audio helpers, which do nothing while the
 * TRTC cloud is null. A call timer counts elapsed seconds on a background Timer, passes a
 * formatted string to onTimering on the UI thread, and on stop reports start time, end time and a
 * minute count through onStopCallBack. Whiteboard events reach the activity through
 * MyBoardCallback, and remote camera and screen-share views are shown or hidden as TIC reports
 * those streams.
 */
package com.melsatix.remotetutor.xmpp.utils;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.tic.core.TICManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.miratra.util.DateUtil;
import com.miratra.util.UriUtils;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.tencent.views.TICVideoRootView;
import com.melsatix.remotetutor.wrongnew.utils.ScreenUtils;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 在线辅导界面类
 */

public class OnlineTutorBaseActivity extends OnSdkReceiverActivity implements TICManager.TICEventListener{

    private static final String TAG = "OnlineTutorBaseActivity";

    protected TICManager mTicManager;
    protected TEduBoardController mBoard;
    protected MyBoardCallback  mBoardCallback;
    /**
     * Set once the board finishes replaying history; nothing in this class clears it.
     */
    boolean mHistroyDataSyncCompleted = false;
    /**
     * Undo and redo availability, written by MyBoardCallback whenever the board reports a change.
     */
    boolean mCanRedo = false;
    boolean mCanUndo = false;
    protected TRTCCloud mTrtcCloud;
    /**
     * Looked up in initTrtc and only used after mTrtcCloud is non-null, which means initTrtc got
     * past its early return and did the lookup.
     */
    protected TICVideoRootView mTrtcRootView;
    /**
     * May stay null; getTeachingType turns null into an empty string.
     */
    private String teachingType;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 不休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The board controller comes from the same manager, so board calls and classroom events
        // belong to one session.
        mTicManager = ((MyApplication)getApplication()).getTICManager();
        mBoard = mTicManager.getBoardController();

        // Registering the activity itself routes TIC classroom events to the onTIC methods below.
        mTicManager.addEventListener(this);
    }

    /**
     * Starts counting from zero. The first tick runs at once, so the first text shown is 00:01.
     */
    protected void startCallTimer(){
        reStartCallTimer(0,0,0);
    }

    /**
     * Creates an empty jpg in the external storage root, named from the account ID, the current
     * millisecond time and type, and returns a Uri for it.
     */
    protected Uri createCoverUri(String type, boolean isUsedFileCopy)
    {
        String coverName = PreferencesUtils.getString(KeysPref.AccountID)+"_"+ System.currentTimeMillis()+type+".jpg";
        File output = new File(Environment.getExternalStorageDirectory(),
                coverName);
        // Any file with the same name is replaced by a new empty one. An IOException is only
        // printed, and a Uri is still returned.
        try {
            if (output.exists()) {
                output.delete();
            }
            output.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // true gives a plain file Uri; false leaves the Uri to UriUtils.getUriFromFile.
        if (isUsedFileCopy){
            return Uri.fromFile(output);
        }
        return UriUtils.getUriFromFile(OnlineTutorBaseActivity.this,output);
    }
    /**
     * Elapsed-time counters, advanced by the timer task and read by stopCallTimer to compute the
     * duration.
     */
    protected int second = 0;
    protected int minute = 0;
    protected int hour = 0;
    private Timer timer= null;
    private StringBuffer timers = null;
    /**
     * Start and end times in yyyy-MM-dd HH:mm:ss, passed to onStopCallBack.
     */
    private String oldStr = "";
    private String currentStr = "";
    /**
     * Call length in minutes, computed by stopCallTimer.
     */
    private long durtion = 0;

    /**
     * Resumes counting from the given time, for example after a reconnect, and records now as the
     * call's start time.
     */
    protected void reStartCallTimer(int sec, int mins,int hours){
        second = sec;
        minute = mins;
        hour = hours;
        oldStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        // Cancelling the old timer first stops two tasks from advancing the same counters.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if(timer == null){
            timer = new Timer();
        }
        // Fixed rate with zero delay: the task runs at once and then every 1000 ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                timers = new StringBuffer();
                // Carries over at 60. For example, 0:59:59 ticks to second 60, which rolls to
                // minute 60, which rolls to 1:00:00.
                second++;
                if (second >= 60){
                    minute++;
                    second = 0;
                }
                if(minute >= 60){
                    hour++;
                    minute = 0;
                }
                // Hours appear only when non-zero and every part is padded to two digits. 5 min 7
                // s gives "05:07", and 1 h 2 min 3 s gives "01:02:03".
                if (hour !=0 ){
                    if(hour<10){
                        timers.append(0);
                    }
                    timers.append(hour);
                    timers.append(":");
                }
                if(minute<10){
                    timers.append(0);
                }
                timers.append(minute);
                timers.append(":");
                if(second < 10){
                    timers.append(0);
                }
                timers.append(second);

                // The text is built on the Timer thread, so it is posted to the UI thread before
                // onTimering can touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onTimering(timers.toString());
                    }
                });
            }
        },0,1000);
    }
    /**
     * Empty hook that subclasses override to display the running time.
     */
    protected void onTimering(String timeText) {

    }
    protected void stopCallTimer() {
        // Whole minutes plus second/60+1. For 1 h 5 min 30 s this is 60+5+(0+1) = 66.
        durtion = ((hour * 60) + minute + (second / 60 + 1));
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The counters are left as they are; clearTimePreF resets only the duration and the start
        // and end strings.
        currentStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        onStopCallBack(oldStr,currentStr,durtion);
    }
    /**
     * Clears the recorded duration and timestamps so an earlier call is not reported again. The
     * counters are reset only by the next reStartCallTimer.
     */
    protected void clearTimePreF() {
        durtion = 0;
        oldStr = "";
        currentStr = "";
    }
    /**
     * Empty hook that receives the start time, the end time and the minute count from
     * stopCallTimer.
     */
    protected void onStopCallBack(String start,String end,long time) {

    }

    protected void initTrtc(){
        mTrtcCloud = mTicManager.getTRTCClound();
        // If the manager has no TRTC cloud, mTrtcCloud stays null and every helper that checks it
        // becomes a no-op.
        if(mTrtcCloud == null) return;
        String loginId = PreferencesUtils.getString(KeysPref.AccountID);
        // The layout must contain trtc_root_view. The account ID is bound to the root view and to
        // its first video view, which holds the local camera.
        mTrtcRootView = findViewById(R.id.trtc_root_view);
        mTrtcRootView.setUserId(loginId);
        //获取本地房间VideoView，并绑定UserId(自己的VideoView)
        TXCloudVideoView localView =  mTrtcRootView.getCloudVideoViewByIndex(0);
        localView.setUserId(loginId);
    }

    /**
     * Stops local preview and audio capture, and does nothing if initTrtc found no TRTC cloud.
     */
    protected void unInitTrtc(){
        if(mTrtcCloud != null){
            mTrtcCloud.stopLocalPreview();
            enableAudioCapture(false);
        }
    }

    /**
     * true shows the local view and starts the front-camera preview in it. false stops the preview
     * and hides the view.
     */
    protected void startLocalVideo(boolean flag){
        if(mTrtcCloud != null){
            String loginId = PreferencesUtils.getString(KeysPref.AccountID);
            // The local view is found by the account ID that initTrtc bound to it.
            TXCloudVideoView localView =  mTrtcRootView.getCloudVideoViewByUseId(loginId);
            localView.setUserId(loginId);
            localView.setVisibility(View.VISIBLE);
            if (flag){
                mTrtcCloud.startLocalPreview(true, localView);
            }else {
                mTrtcCloud.stopLocalPreview();
                localView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts or stops capturing and sending microphone audio.
     */
    protected void enableAudioCapture(boolean enabled){
        if (mTrtcCloud != null){
            if (enabled){
                mTrtcCloud.startLocalAudio();
            }else {
                mTrtcCloud.stopLocalAudio();
            }
        }
    }
    /**
     * 开关麦克风
     * @param mute
     */
    protected void muteLocalAudio(boolean mute) {
        // Only toggles muting of the local audio; capture stays as enableAudioCapture set it.
        if (mTrtcCloud != null){
            mTrtcCloud.muteLocalAudio(mute);
        }
    }

    /**
     * Receives whiteboard events. A WeakReference keeps the callback from holding the activity in
     * memory, so each forwarding method checks for null before use. Most events are only logged.
     */
    public static class MyBoardCallback implements TEduBoardController.TEduBoardCallback{
        WeakReference<OnlineTutorBaseActivity> mActivityRef;
        public MyBoardCallback(OnlineTutorBaseActivity activity){
            mActivityRef = new WeakReference<>(activity);
        }
        @Override
        public void onTEBError(int code, String msg) {
            TXLog.i(TAG,"onTEBError:" + code +"|"+ msg);
        }

        @Override
        public void onTEBWarning(int code, String msg) {
            TXLog.i(TAG,"onTEBWarning:" + code +"|"+ msg);
        }

        @Override
        public void onTEBInit() {
            OnlineTutorBaseActivity activity = mActivityRef.get();
            if (activity != null) {
                // Lets the screen attach the board view once the board reports it is initialised.
                activity.addBoardView();
            }
        }

        @Override
        public void onTEBHistroyDataSyncCompleted() {
            OnlineTutorBaseActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.onTEBHistroyDataSyncCompleted();
            }
        }

        @Override
        public void onTEBAddBoard(List<String> list, String s) {
            TXLog.i(TAG,"onTEBAddBoard:" + s);
        }

        @Override
        public void onTEBGotoStep(int type, int step) {

        }

        @Override
        public void onTEBDeleteBoard(List<String> list, String s) {
            TXLog.i(TAG,"onTEBDeleteBoard:" + s);
        }

        @Override
        public void onTEBGotoBoard(String s, String s1) {
            TXLog.i(TAG,"onTEBGotoBoard:" + s1);
        }

        @Override
        public void onTEBAddTranscodeFile(String s) {
            TXLog.i(TAG,"onTEBAddTranscodeFile:" + s);
        }

        @Override
        public void onTEBDeleteFile(String s) {

        }

        @Override
        public void onTEBUndoStatusChanged(boolean b) {
            OnlineTutorBaseActivity activity = mActivityRef.get();
            if (activity != null) {
                // Stores the flag so the screen can decide whether undo is possible.
                activity.mCanUndo = b;
            }
        }

        @Override
        public void onTEBRedoStatusChanged(boolean b) {
            OnlineTutorBaseActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.mCanRedo = b;
            }
        }

        @Override
        public void onTEBSyncData(String s) {

        }

        @Override
        public void onTEBFileUploadProgress(String fileID, int totalSize, int uploadedSize, int currentSpeed, float percent) {
            TXLog.i(TAG,"onTEBFileUploadProgress:" + fileID+" percent:" + percent);
        }

        @Override
        public void onTEBFileUploadStatus(String fileID, int status, int errorCode, String errorMessage) {
            TXLog.i(TAG,"onTEBFileUploadStatus:" + fileID+" status:" + status);
        }

        @Override
        public void onTEBAddImagesFile(String fileId) {
            Log.i(TAG,"onTEBAddImagesFile:" + fileId);
            OnlineTutorBaseActivity activity = mActivityRef.get();
            if (activity != null) {
                // After image files are added, asks the board for the file's info.
                activity.mBoard.getFileInfo(fileId);
            }
        }

        @Override
        public void onTEBSwitchFile(String s) {

        }

        @Override
        public void onTEBVideoStatusChanged(String url, int status, float startTime, float endTime) {
            Log.i(TAG,"onTEBVideoStatusChanged:" + url +" | " + status + "|" + startTime);
        }

        @Override
        public void onTEBFileTranscodeProgress(String status, String url, String fileId, TEduBoardController.TEduBoardTranscodeFileResult result) {

        }

        @Override
        public void onTEBImageStatusChanged(String url, String imageUrl, int status) {
            TXLog.i(TAG,"onTEBImageStatusChanged:" + url+ "|" + imageUrl + "|" + status);
        }

        @Override
        public void onTEBSetBackgroundImage(String url) {
            Log.i(TAG,"onTEBSetBackgroundImage:" + url);
        }

        @Override
        public void onTEBAddImageElement(String url) {
            Log.i(TAG,"onTEBAddImageElement:" + url);
        }

        @Override
        public void onTEBBackgroundH5StatusChanged(String url, String imageUrl, int status) {
            Log.i(TAG,"onTEBBackgroundH5StatusChanged:" + url+ " url:" + url + " status:" + status);
        }

        @Override
        public void onTEBH5FileStatusChanged(String url, int status) {

        }
    }

    /**
     * Marks the board history as synced; the message is only logged because showToast is false.
     */
    protected void onTEBHistroyDataSyncCompleted(){
        mHistroyDataSyncCompleted = true;
        postToast("历史数据同步完成", false);

    }

    /**
     * Always logs msg; a toast is shown only when showToast is true.
     */
    protected void postToast(final String msg, final boolean showToast){
        Log.i(TAG,msg);
        // Toasts have to be created on the main thread, and callers may run on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(showToast) {
                    Toast.makeText(OnlineTutorBaseActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onTICVideoDisconnect(int errCode, String errMsg) {

    }

    @Override
    public void onTICMemberJoin(List<String> list) {

    }

    @Override
    public void onTICMemberQuit(List<String> list) {

    }

    /**
     * Shows or hides a remote user's camera in the main camera view. When teachingType is "1" the
     * view is hidden whatever the availability.
     */
    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        // Sizes the view to 16:9 at full screen width using integer division. A width of 1080
        // gives 1080/16 = 67, then 67*9 = 603 px high.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth()/16 * 9);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        TXCloudVideoView cloudView = findViewById(R.id.trtc_tc_camera_view_main);
        cloudView.setLayoutParams(rlp);
        if (getTeachingType().equals("1")){
            cloudView.setVisibility(View.GONE);
        }else {
            if (available){
                cloudView.setVisibility(View.VISIBLE);
                // The root view tracks this stream under userId+"0", which keeps it apart from the
                // same user's screen share under userId+"2". The video itself is drawn into
                // cloudView.
                TXCloudVideoView remoteView = mTrtcRootView.onMemberEnter(userId+"0");
                if (remoteView != null){
                    mTrtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                    mTrtcCloud.startRemoteView(userId, cloudView);
                    remoteView.setUserId(userId+"0");
                }
            }else {
                cloudView.setVisibility(View.GONE);
                // Stops the remote view and drops the "0" entry, so a later available=true adds it
                // again.
                mTrtcCloud.stopRemoteView(userId);
                mTrtcRootView.onMemberLeave(userId+"0");
            }
        }
    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {

    }

    //辅流画面
    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {
        // Same sizing as the camera view, but for a user's secondary stream. It is drawn into
        // trtc_tc_cloud_view_main and tracked as userId+"2".
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth()/16 * 9);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        TXCloudVideoView subView = findViewById(R.id.trtc_tc_cloud_view_main);
        subView.setLayoutParams(rlp);
        if(available){
            subView.setVisibility(View.VISIBLE);
            TXCloudVideoView remoteView = mTrtcRootView.onMemberEnter(userId+"2");
            if (remoteView != null){
                remoteView.setUserId(userId+"2");
                mTrtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                mTrtcCloud.startRemoteSubStreamView(userId, subView);
            }
        }else{
            subView.setVisibility(View.GONE);
            mTrtcCloud.stopRemoteSubStreamView(userId);
            mTrtcRootView.onMemberLeave(userId+"2");
        }
    }

    @Override
    public void onTICSendOfflineRecordInfo(int result, String msg) {

    }

    @Override
    public void onTICClassroomDestroy() {

    }

    /**
     * Turns a null type into "" so callers such as the equals("1") check never call a method on
     * null.
     */
    public String getTeachingType() {
        if (teachingType == null){
            teachingType = "";
        }
        return teachingType;
    }

    public void setTeachingType(String teachingType) {
        this.teachingType = teachingType;
    }

    /**
     * Called by MyBoardCallback when the board finishes initialising. It is empty here, so a
     * subclass has to attach the board's view.
     */
    public void addBoardView() {
    }
}
