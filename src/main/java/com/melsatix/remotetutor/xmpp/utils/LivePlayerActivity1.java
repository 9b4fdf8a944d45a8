/*
 * Plays two live video streams for one lesson. One stream fills a frame layout and the other sits
 * in a 200dp box at its bottom-right corner; tapping either view swaps them and moves the audio to
 * the large one. onCreate reads the lesson id, both stream URLs and the remaining lesson time from
 * the intent extras, builds and configures two TXLivePlayer instances and starts them, then runs a
 * countdown that stops playback and closes the screen when the time is used up. Each player's
 * listener feeds events back into shared state: a disconnect stops that player and shows a
 * reconnect button that restarts both streams. A modal loading dialog dims the window while
 * streams start or buffer, and a homework button opens lesson material or test screens for the
 * lesson id.
 */
package com.melsatix.remotetutor.xmpp.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DeviceUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomDetailActivity;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomMaterialActivity;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each stream has its own player, view, config, cache strategy and playing flag, with a "2" suffix
 * on the second; the loading dialog, reconnect button, play type and start timestamp are shared by
 * both.
 */
public class LivePlayerActivity1 extends BaseActivity {
    private static final String TAG = LivePlayerActivity1.class.getSimpleName();
    /**
     * Keys of the intent extras that initView reads; callers launching this screen put the lesson
     * id, the remaining time in milliseconds and the two stream URLs under these names.
     */
    public static String ClassLessonId="ClassLessonId";
    public static String MillisUntil="MillisUntil";
    public static String RtmpUrl1="RtmpUrl1";
    public static String RtmpUrl2="RtmpUrl2";
    /**
     * Values accepted by setCacheStrategy and setCacheStrategy2; 0, the constructor's starting
     * value, matches none of them, so the first call with any of these always applies a
     * configuration.
     */
    private static final int CACHE_STRATEGY_FAST   = 1;         //极速
    private static final int CACHE_STRATEGY_SMOOTH = 2;         //流畅
    private static final int CACHE_STRATEGY_AUTO   = 3;         //自动

    /**
     * Bounds passed to the player config's auto-adjust cache time: FAST pins both bounds to 1.0,
     * SMOOTH pins both to 5.0, and AUTO lets the time range from 1.0 to 5.0.
     */
    private static final float  CACHE_TIME_FAST         = 1.0f;
    private static final float  CACHE_TIME_SMOOTH       = 5.0f;

    /**
     * Set from the return value of startPlay and cleared by stopCurPlay; mIsPlaying2 does the same
     * for the second stream.
     */
    private boolean mIsPlaying;
    private TXLivePlayer        mLivePlayer;
    private boolean             mIsPlaying2;
    private TXLivePlayer        mLivePlayer2;
    /**
     * Lesson countdown; null when none is running, so cancelCutDown can be called more than once.
     */
    private CountDownTimer countDownTimer;
    /**
     * Last strategy applied to mPlayConfig; setCacheStrategy compares against it and skips the
     * work when asked for the same value again.
     */
    private int                 mCacheStrategy;
    private int                 mCacheStrategy2;
    private boolean             mHWDecode;
    /**
     * Render mode and rotation are passed unchanged to both players each time a stream starts.
     */
    private int                 mCurrentRenderMode;
    private int                 mCurrentRenderRotation;
    /**
     * Written by checkPlayUrl as a side effect and read straight after by startPlay or startPlay2,
     * so the URL check must run before each startPlay call on the player.
     */
    private int                 mPlayType;
    /**
     * Time a restart began; both listeners subtract it from the time of their first-frame event to
     * log how long rendering took.
     */
    private long                mStartPlayTS;
    private String              mClassLessonId;
    private String              mRtmpUrl1;
    private String              mRtmpUrl2;
    /**
     * Remaining lesson time in milliseconds, truncated to whole seconds in initView and used once
     * as the countdown length.
     */
    private long                millisUntilFinished;

    private LinearLayout        mRootView;
    private TXCloudVideoView    mPlayerView;
    private TXCloudVideoView    mPlayerView2;
    private AppCompatImageView reconncetion;
    private AppCompatImageView homework;
    private TXLivePlayConfig mPlayConfig;
    private TXLivePlayConfig mPlayConfig2;
    /**
     * Loading dialog, created once and reused by every startLoadingAnimation call.
     */
    private AlertDialog dialog;


    /**
     * Starting values: no players, not playing, no cache strategy chosen, empty lesson id and
     * URLs, and no remaining time until initView reads the extras.
     */
    public LivePlayerActivity1() {
        mLivePlayer = null;
        mLivePlayer2 = null;
        mIsPlaying = false;
        mCacheStrategy = 0;
        mCacheStrategy2 = 0;
        mHWDecode = false;
        mCurrentRenderMode = 1;
        mCurrentRenderRotation = 0;
        mPlayType = 0;
        mStartPlayTS = 0;
        mClassLessonId="";
        mRtmpUrl1="";
        mRtmpUrl2="";
        millisUntilFinished=0;
    }

    /**
     * Order matters: init reads millisUntilFinished from the extras, and only then does setCutDown
     * build the countdown from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_play1);
        // On Android 6.0 and later this may show the system permission prompt while the streams
        // continue to set up; onCreate does not wait for the answer.
        checkPublishPermission();
        // Keeps the screen awake for as long as this window is shown, so the display does not turn
        // off during the lesson.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
        setCutDown();
    }
    /**
     * Stops the countdown and drops it, so onTick and onFinish are no longer called; does nothing
     * when no timer exists.
     */
    private void cancelCutDown(){
        if(countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer=null;
            System.out.println(">>>cancelCutDown ==null");
        }

    }
    /**
     * Counts down millisUntilFinished in one-second ticks; the ticks only print the seconds left.
     * For example, 65000 ms gives about 65 ticks before onFinish. With 0, because no MillisUntil
     * extra was given, the timer ends almost at once and closes the screen.
     */
    private void setCutDown(){

        countDownTimer= new CountDownTimer(millisUntilFinished, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                //每隔1s执行一次
                System.out.println(">>>onTick 还剩:" + millisUntilFinished/1000+"s");
            }
            // When time runs out: drop the timer, show a "live lesson has ended" toast, stop both
            // players and close the activity.
            @Override
            public void onFinish() {
                //倒计时结束执行
                System.out.println(">>>onFinish");
                cancelCutDown();
                ToastUtil.showToast("直播课程已结束!");
                stopCurPlay(-1);
                finish();
            }
        }.start();
    }
    /**
     * initView must run first: it creates the play configs and players that setCacheStrategy
     * dereferences and that startPlay_re starts.
     */
    private void init(){
        initView();
        initListener();
        // Both streams start with the AUTO strategy; the configs set here are the same objects
        // startPlay later hands to the players, so the cache bounds stay in force.
        setCacheStrategy(CACHE_STRATEGY_AUTO);
        setCacheStrategy2(CACHE_STRATEGY_AUTO);
        startPlay_re();
    }
    /**
     * Stops both streams before the default back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        stopCurPlay(-1);
        super.onBackPressed();
    }


    /**
     * Collects whichever of storage-write and camera permissions are not yet granted and asks for
     * them in one request with code 100. Returns false when a request was sent and true when
     * nothing was missing or on versions before Android 6.0, where permissions are granted at
     * install.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<String>();

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // Only asks when at least one permission is missing; an empty list means both are
            // already held.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        100);
                return false;
            }
        }
        return  true;
    }
    /**
     * Looks up the views, reads the launch extras and creates the two players and configs. The
     * launching intent must carry an extras bundle; a missing key falls back to an empty string or
     * 0.
     */
    private void initView(){
        mRootView = (LinearLayout)findViewById(com.tencent.tic.R.id.root);
        reconncetion=(AppCompatImageView)findViewById(R.id.reconncetion);
        homework=(AppCompatImageView)findViewById(R.id.homework);
        // Both video views get the same log margins and have their on-screen log hidden.
        mPlayerView = (TXCloudVideoView)findViewById(com.tencent.tic.R.id.video_view);
        mPlayerView.setLogMargin(12, 12, 110, 60);
        mPlayerView.showLog(false);
        mPlayerView2 = (TXCloudVideoView)findViewById(R.id.video_view2);
        mPlayerView2.setLogMargin(12, 12, 110, 60);
        mPlayerView2.showLog(false);
        mClassLessonId=getIntent().getExtras().getString(ClassLessonId,"");
        mRtmpUrl1=getIntent().getExtras().getString(RtmpUrl1,"");
        mRtmpUrl2=getIntent().getExtras().getString(RtmpUrl2,"");
        millisUntilFinished=getIntent().getExtras().getLong(MillisUntil,0);
        // Integer division drops the leftover milliseconds: 65432 / 1000 * 1000 gives 65000.
        millisUntilFinished=millisUntilFinished/1000*1000;//取整到秒
        System.out.println(">>>millisUntilFinished:"+millisUntilFinished);
        mPlayConfig = new TXLivePlayConfig();
        mPlayConfig2 = new TXLivePlayConfig();
        // The players are created only when absent, so a second call would reuse the existing
        // instances rather than replace them.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(this);
        }
        if (mLivePlayer2 == null) {
            mLivePlayer2 = new TXLivePlayer(this);
        }
    }

    /**
     * Wires taps: either video view swaps the large and small views, the reconnect button restarts
     * both streams, and the homework button opens a four-item picker.
     */
    private void initListener(){
        mPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchWidthAndHeight();
            }
        });
        mPlayerView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchWidthAndHeight();
            }
        });
        // Restart stops both players first, so each stream is started from a stopped state and
        // gets a fresh listener.
        reconncetion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCurPlay(-1);
                startPlay_re();
            }
        });

        homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The items are preview material, preview test, class material and class test, in
                // the order onExerciseClick expects for indexes 0 to 3.
                String []listItems = {"预习素材","预习检测","课堂素材","课堂检测"};
                DialogUtil.showSingleListDialog(LivePlayerActivity1.this, "请选择检测题或素材", listItems, "确认", "取消", 0, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int position, Dialog dialog, int which) {

                        // Only a callback with position 0 forwards the chosen item index; any
                        // other position just closes the dialog. An index outside 0 to 3 leaves
                        // the dialog open.
                        if(position==0) {
                            switch (which) {

                                case 0:
                                    dialog.dismiss();
                                    onExerciseClick(0);

                                    break;
                                case 1:
                                    dialog.dismiss();
                                    onExerciseClick(1);

                                    break;

                                case 2:
                                    dialog.dismiss();
                                    onExerciseClick(2);

                                    break;

                                case 3:
                                    dialog.dismiss();
                                    onExerciseClick(3);

                                    break;
                            }
                        }
                        else{
                            dialog.dismiss();
                        }
                    }
                });
            }
        });



    }


    /**
     * Starts or restarts both streams with the loading dialog shown. The reconnect button stays
     * visible unless both starts succeed, and audio goes to whichever view fills the frame.
     * Starting is asynchronous, so the dialog is dismissed here at once, and a later loading event
     * from either player can show it again.
     */
    private void startPlay_re(){
        startLoadingAnimation();
        mIsPlaying = false;
        mIsPlaying2 = false;
        // Recorded before either start so both listeners measure first-frame time from the same
        // moment.
        mStartPlayTS = System.currentTimeMillis();
        mIsPlaying=startPlay();
        mIsPlaying2=startPlay2();
        if(mIsPlaying&&mIsPlaying2){
            reconncetion.setVisibility(View.GONE);
        }else{
            reconncetion.setVisibility(View.VISIBLE);
        }
        // -1 equals MATCH_PARENT, so this tests whether the first view is the full-size one; the
        // unmuted player is the one whose view is large.
        if(mPlayerView.getLayoutParams().width==-1){
            mLivePlayer.setMute(false);
            mLivePlayer2.setMute(true);
        }else{
            mLivePlayer.setMute(true);
            mLivePlayer2.setMute(false);
        }
        stopLoadingAnimation();
    }

    /**
     * Swaps which view fills the frame and which sits in the 200dp corner box, then unmutes the
     * player of the new large view. The test on width -1 is true when the first view is full size,
     * so the first branch makes the second view the large one.
     */
    private void switchWidthAndHeight(){
        if(mPlayerView.getLayoutParams().width==-1){
            //设置2为mainView
            //移除所有view
            FrameLayout frameLayout= (FrameLayout) findViewById(R.id.txCloudVideoView);
            // Both views are removed and re-added so their order is reset: the full-size view is
            // added first and the small one last, which draws it on top in the bottom-right
            // corner.
            frameLayout.removeAllViews();
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(DeviceUtil.dip2px(200),DeviceUtil.dip2px(200));
            layoutParams.gravity=Gravity.RIGHT|Gravity.BOTTOM;
            mPlayerView.setLayoutParams(layoutParams);
            // The same variable is reused for a new MATCH_PARENT params object, so the two views
            // never share a params instance.
            layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            mPlayerView2.setLayoutParams(layoutParams);
            frameLayout.addView(mPlayerView2);
            frameLayout.addView(mPlayerView);
            mLivePlayer.setMute(true);
            mLivePlayer2.setMute(false);

        }else{
            //设置1为mainView
            //移除所有view
            FrameLayout frameLayout= (FrameLayout) findViewById(R.id.txCloudVideoView);
            frameLayout.removeAllViews();
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(DeviceUtil.dip2px(200),DeviceUtil.dip2px(200));
            layoutParams.gravity=Gravity.RIGHT|Gravity.BOTTOM;
            mPlayerView2.setLayoutParams(layoutParams);
            layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            mPlayerView.setLayoutParams(layoutParams);
            frameLayout.addView(mPlayerView);
            frameLayout.addView(mPlayerView2);
            mLivePlayer.setMute(false);
            mLivePlayer2.setMute(true);

        }
    }

    /**
     * Releases everything in order: the loading dialog, the countdown (so onFinish cannot fire
     * after destruction), both players, both video views and the configs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println(">>>onDestroy");
        stopLoadingAnimation();
        cancelCutDown();
        // Fields are nulled after stopping, so the null checks in stopCurPlay skip these players
        // if it is called later.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }
        if (mLivePlayer2 != null) {
            mLivePlayer2.stopPlay(true);
            mLivePlayer2 = null;
        }

        if (mPlayerView != null) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
        if (mPlayerView2 != null) {
            mPlayerView2.onDestroy();
            mPlayerView2 = null;
        }
        mPlayConfig=null;
        mPlayConfig2=null;
        Log.d(TAG, "vrender onDestroy");
    }

    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return false;
        }
        // First filter on the scheme: anything not starting with http, https, rtmp or a slash is
        // rejected here with a toast.
        if (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://") && !playUrl.startsWith("/")) {
            Toast.makeText(getApplicationContext(), "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (playUrl.startsWith("rtmp://")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        } else {
            Toast.makeText(getApplicationContext(), "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Starts the first stream from mRtmpUrl1 in mPlayerView. Returns false when the URL is
     * rejected or the player's startPlay returns non-zero; true means only that starting was
     * accepted, and later outcomes arrive through the listener.
     */
    private boolean startPlay() {
        String playUrl = mRtmpUrl1;
        if (!checkPlayUrl(playUrl)) {
            return false;
        }
        // The root view turns black only when the first URL passes the check.
        mRootView.setBackgroundColor(Color.BLACK);
        mLivePlayer.setPlayerView(mPlayerView);
        // A new listener replaces any earlier one on each start; stopCurPlay clears it so a
        // stopped player sends no further events here.
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                String msg = "receive event: " + event + ", " + param.getString("EVT_MSG");
                Log.d(TAG, msg);
                // A disconnect shows the reconnect button, then falls into the branch below that
                // stops this player, so the user must tap reconnect to resume.
                if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                    reconncetion.setVisibility(View.VISIBLE);
                }

                // The first-frame event closes the loading dialog and logs the time since
                // mStartPlayTS, for example 1200 ms.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    stopLoadingAnimation();
                    long playElapsed = (System.currentTimeMillis() - mStartPlayTS);
                    Log.d("AutoMonitor", "PlayFirstRender,cost=" + (playElapsed));
                } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    // Stops only the first player; the second stream keeps playing.
                    stopCurPlay(0);
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                    startLoadingAnimation();
                } else if (event == 2003) {
                    stopLoadingAnimation();
                } else if (event == 2011) {
                    return;
                }
                // Negative events are errors: each shows its EVT_MSG as a toast, except a
                // disconnect, which the reconnect button already signals.
                if (event < 0 && event != TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                    Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetStatus(Bundle status) {
                String str = getNetStatusString(status);
                Log.d(TAG, str);
            }
        });

        mLivePlayer.enableHardwareDecode(mHWDecode);

        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        // Each start puts a fixed Referer header on the config before the config is handed to the
        // player.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", "qcloud.com");
        mPlayConfig.setHeaders(headers);
        mLivePlayer.setConfig(mPlayConfig);
        // mPlayType was set by the checkPlayUrl call above for this URL.
        if (mLivePlayer.startPlay(playUrl, mPlayType) != 0) {
            return false;
        }
        Log.w("video render", "timetrack start play");

        return true;
    }


    /**
     * Same flow as startPlay for the second stream, from mRtmpUrl2 in mPlayerView2, but without
     * changing the root background, and logging the player's return code when the start fails.
     */
    private boolean startPlay2() {
        String playUrl = mRtmpUrl2;
        if (!checkPlayUrl(playUrl)) {
            return false;
        }
        mLivePlayer2.setPlayerView(mPlayerView2);
        mLivePlayer2.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                String msg = "receive event: " + event + ", " + param.getString("EVT_MSG");
                Log.d(TAG, msg);
                if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                    reconncetion.setVisibility(View.VISIBLE);
                }

                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    stopLoadingAnimation();
                    long playElapsed = (System.currentTimeMillis() - mStartPlayTS);
                    Log.d("AutoMonitor", "PlayFirstRender,cost=" + (playElapsed));
                } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    // A disconnect or end on the second stream stops only the second player.
                    stopCurPlay(1);
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                    startLoadingAnimation();
                } else if (event == 2003) {
                    stopLoadingAnimation();
                } else if (event == 2011) {
                    return;
                }
                if (event < 0 && event != TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                    Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetStatus(Bundle status) {
                String str = getNetStatusString(status);
                Log.d(TAG, str);
            }
        });

        mLivePlayer2.enableHardwareDecode(mHWDecode);

        mLivePlayer2.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer2.setRenderMode(mCurrentRenderMode);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", "qcloud.com");
        mPlayConfig2.setHeaders(headers);
        mLivePlayer2.setConfig(mPlayConfig2);
        // mPlayType now holds the type of mRtmpUrl2, since checkPlayUrl ran again for it just
        // above.
        int ret=mLivePlayer2.startPlay(playUrl, mPlayType);
        if (ret!= 0) {
            Log.w("mLivePlayer2 result:", ret+"");
            return false;
        }
        Log.w("video render", "timetrack start play");

        return true;
    }

    /**
     * Stops players by type: -1 stops both, 0 the first, 1 the second; any other value only closes
     * the loading dialog. Each stop clears the listener first so no more events arrive, and resets
     * that stream's playing flag.
     */
    private void stopCurPlay(int mType) {
        // Closed for every type, including unknown ones.
        stopLoadingAnimation();
        switch (mType) {
            case -1:
                if (mLivePlayer != null) {
                    mLivePlayer.stopRecord();
                    mLivePlayer.setPlayListener(null);
                    mLivePlayer.stopPlay(true);
                }
                mIsPlaying = false;
                if (mLivePlayer2 != null) {
                    mLivePlayer2.stopRecord();
                    mLivePlayer2.setPlayListener(null);
                    mLivePlayer2.stopPlay(true);
                }
                mIsPlaying2 = false;
                // 无break，继续执行case 0
            case 0:
                if (mLivePlayer != null) {
                    mLivePlayer.stopRecord();
                    mLivePlayer.setPlayListener(null);
                    mLivePlayer.stopPlay(true);
                }
                mIsPlaying = false;
                break;
            // Leaves the first stream running.
            case 1:
                if (mLivePlayer2 != null) {
                    mLivePlayer2.stopRecord();
                    mLivePlayer2.setPlayListener(null);
                    mLivePlayer2.stopPlay(true);
                }
                mIsPlaying2 = false;
                break;
            default:
                break;
        }

    }


    /**
     * Builds one log line from the player's status bundle. Bundle.getInt gives 0 for a missing key
     * and a missing CPU entry prints as "null", e.g. "Current status, CPU:null, RES:0*0,
     * SPD:0Kbps, FPS:0, ARA:0Kbps, VRA:0Kbps".
     */
    protected String getNetStatusString(Bundle status) {
        String str = "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps";
        return str;
    }

    /**
     * Applies one of the three cache strategies to the first stream's config and pushes the config
     * to the player. A value equal to the current one, or outside 1 to 3, changes no config; an
     * unknown value is still recorded.
     */
    public void setCacheStrategy(int nCacheStrategy) {
        if (mCacheStrategy == nCacheStrategy) {
            return;
        }
        mCacheStrategy = nCacheStrategy;
        switch (mCacheStrategy) {
            case CACHE_STRATEGY_FAST:
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            case CACHE_STRATEGY_SMOOTH:
                // SMOOTH turns auto-adjust off and still sets both bounds to the same 5.0 value.
                mPlayConfig.setAutoAdjustCacheTime(false);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            case CACHE_STRATEGY_AUTO:
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer.setConfig(mPlayConfig);
                break;
        }
    }

    /**
     * Same as setCacheStrategy, but for mPlayConfig2 and mLivePlayer2, with its own remembered
     * value so the two streams can differ.
     */
    public void setCacheStrategy2(int nCacheStrategy2) {
        if (mCacheStrategy2 == nCacheStrategy2) {
            return;
        }
        mCacheStrategy2 = nCacheStrategy2;
        switch (mCacheStrategy2) {
            case CACHE_STRATEGY_FAST:
                mPlayConfig2.setAutoAdjustCacheTime(true);
                mPlayConfig2.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                mPlayConfig2.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer2.setConfig(mPlayConfig2);
                break;
            case CACHE_STRATEGY_SMOOTH:
                mPlayConfig2.setAutoAdjustCacheTime(false);
                mPlayConfig2.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mPlayConfig2.setMinAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mLivePlayer2.setConfig(mPlayConfig2);
                break;
            case CACHE_STRATEGY_AUTO:
                mPlayConfig2.setAutoAdjustCacheTime(true);
                mPlayConfig2.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mPlayConfig2.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer2.setConfig(mPlayConfig2);
                break;
        }
    }


    /**
     * Shows the loading dialog, creating it on the first call with listeners that dim the activity
     * window to 0.3 alpha while it shows and restore full alpha when it closes. Every call
     * inflates a fresh spinner view with its text hidden and shows it; touching outside does not
     * close it, only stopLoadingAnimation does.
     */
    private void startLoadingAnimation() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    backgroundAlpha(0.3f);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    backgroundAlpha(1f);
                }
            });
        }
        View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_rotate_loading, null);
        TextView tvMsg = (TextView) view1.findViewById(R.id.tv_msg);
        tvMsg.setText("正在加载...");
        tvMsg.setVisibility(View.INVISIBLE);
        dialog.setView(view1);
        // A transparent window background leaves only the inflated spinner visible over the dimmed
        // activity.
        dialog.getWindow().setBackgroundDrawableResource(com.miratra.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Safe to call when no dialog exists or it is already hidden; both players' listeners and
     * restarts call it often.
     */
    private void stopLoadingAnimation() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Sets the activity window's alpha; exactly 1 clears the dim-behind flag and any other value
     * sets it. Called with 0.3 when the loading dialog shows and 1 when it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * 检测预习素材
     * 0    预习素材
     * 1    预习检测
     * 2    课堂素材
     * 3    课堂检测
     *
     * @param type 选择的类型
     */
    private void onExerciseClick(int type) {
        // Every type passes the lesson id under "ClassLessonID"; types 0 and 1 set
        // IsTeachingBefore to true, 2 and 3 to false.
        Bundle bundle = new Bundle();
        // Even types open the material screen and odd types the detail screen; any value other
        // than 0 to 3 opens nothing.
        switch (type) {
            case 0://预习素材
                bundle.putString("ClassLessonID", mClassLessonId);
                bundle.putBoolean("IsTeachingBefore", true);
                ActivityUtils.goActivity(this, ClassRoomMaterialActivity.class, bundle);
                break;
            case 1://预习检测
                bundle.putString("ClassLessonID", mClassLessonId);
                bundle.putBoolean("IsTeachingBefore", true);
                ActivityUtils.goActivity(this, ClassRoomDetailActivity.class, bundle);
                break;
            case 2://课堂素材
                bundle.putString("ClassLessonID", mClassLessonId);
                bundle.putBoolean("IsTeachingBefore", false);
                ActivityUtils.goActivity(this, ClassRoomMaterialActivity.class, bundle);
                break;
            case 3://课堂检测
                bundle.putString("ClassLessonID", mClassLessonId);
                bundle.putBoolean("IsTeachingBefore", false);
                ActivityUtils.goActivity(this, ClassRoomDetailActivity.class, bundle);
                break;
        }
    }

}
