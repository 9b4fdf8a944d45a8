/*
 * Plays two live video streams side by side in one screen, with a button to reconnect them and a
 * menu that opens lesson material or check pages. On creation it reads the lesson id and two
 * stream addresses from the launch extras, builds one player, view and config for each stream,
 * then starts both. Each player's event callback drives a shared loading dialog and the reconnect
 * button, and can stop its own stream. Tapping either video swaps which one fills the screen, and
 * only the full-screen player keeps its sound. Both players and views are stopped and released
 * when the screen is destroyed.
 */
package com.melsatix.remotetutor.xmpp.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DeviceUtil;
import com.miratra.util.DialogUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomDetailActivity;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomMaterialActivity;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each field set ending in 2 mirrors the unsuffixed one for the second stream; the two sets are
 * kept apart so one stream can be stopped or reset while the other plays.
 */
public class LivePlayerActivity extends BaseActivity {
    /**
     * Public extra keys that callers use to pass the lesson id and the two stream addresses; a
     * missing key is read as an empty string, which later counts as "not playing".
     */
    public static String ClassLessonId = "ClassLessonId";
    public static String RtmpUrl1 = "RtmpUrl1";
    public static String RtmpUrl2 = "RtmpUrl2";
    private static final String TAG = "LivePlayerActivity";

    /**
     * Cache times in seconds fed to the player config: the fast strategy pins both bounds to 1.0,
     * the smooth one pins both to 5.0, and auto lets the player adjust between 1.0 and 5.0.
     */
    private static final float CACHE_TIME_FAST = 1.0f;

    private static final float CACHE_TIME_SMOOTH = 5.0f;
    private static final int CACHE_STRATEGY_FAST = 1;//极速
    private static final int CACHE_STRATEGY_SMOOTH = 2;//流畅
    private static final int CACHE_STRATEGY_AUTO = 3;//自动

    /***************************************视频播放参数******************************************/
    private TXCloudVideoView mPlayerView;
    private TXCloudVideoView mPlayerView2;
    /**
     * Both players are created once in initView and reused across reconnects; they are nulled only
     * in onDestroy.
     */
    private TXLivePlayer mLivePlayer = null;
    private TXLivePlayer mLivePlayer2 = null;
    /**
     * Set by startPlay_re from whether the start call succeeded and cleared by stopCurPlay; only
     * the pair decides whether the reconnect button is shown.
     */
    private boolean mIsPlaying;                  //palyer1流播放状态
    private boolean mIsPlaying2;                  //palyer2流播放状态
    private TXLivePlayConfig mPlayConfig;
    private TXLivePlayConfig mPlayConfig2;
    /**
     * 0 matches no strategy constant, so the first setCacheStrategy call always gets past the
     * "same as before" check and applies its settings.
     */
    private int mCacheStrategy = 0;
    private int mCacheStrategy2 = 0;
    /****************************************视频设置参数*****************************************/
    private boolean mHWDecode = false;           //是否硬件解码，默认不开启
    private int mCurrentRenderMode = 1;          //渲染模式
    private int mCurrentRenderRotation = 0;      //画面渲染角度
    /**
     * Shared by both streams: checkPlayUrl writes it and the following startPlay call reads it at
     * once, so the second URL check overwrites what the first set.
     */
    private int mPlayType = 0;
    /**
     * Set when a start attempt begins so the first-render event can log how many milliseconds it
     * took.
     */
    private long mStartPlayTS = 0;
    /****************************************重新连接*****************************************/
    private AppCompatImageView reconncetion;

    private AppCompatImageView homework;
    private LinearLayout mRootView;
    /**
     * Passed on to the material and check screens; empty when the launch extras lack the key.
     */
    private String mClassLessonId = "";
    private String mRtmpUrl1 = "";
    private String mRtmpUrl2 = "";

    /**
     * The layout must be set before init, since init looks up every view by id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_play1);
        // Asks for storage and camera access on Android 6.0 and later; the result is ignored, so
        // setup and playback go on whether or not access is granted.
        checkPublishPermission();
        // Keeps the display awake while the streams play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();

    }

    /**
     * initView must run first, because the cache strategy setters write into the configs and
     * players that it creates.
     */
    private void init() {
        initView();
        initListener();

        // Both streams use the auto strategy, so each player can adjust its cache between 1 and 5
        // seconds.
        setCacheStrategy(CACHE_STRATEGY_AUTO);
        setCacheStrategy2(CACHE_STRATEGY_AUTO);
        startPlay_re();
    }

    //返回键停止直播
    @Override
    public void onBackPressed() {
        // -1 stops both streams before the screen closes.
        stopCurPlay(-1);
        super.onBackPressed();
    }

    //android6.0以上需要用户手动授权运行时权限
    private boolean checkPublishPermission() {
        // Collects only the permissions not yet granted; if any remain it requests them with code
        // 100 and returns false, otherwise true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        100);
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the launch extras and builds a new config for each stream; players are built only when
     * still null.
     */
    private void initView() {
        mRootView = findViewById(com.tencent.tic.R.id.root);
        reconncetion = findViewById(R.id.reconncetion);
        homework = findViewById(R.id.homework);
        mPlayerView = findViewById(com.tencent.tic.R.id.video_view);
        mPlayerView.setLogMargin(12, 12, 110, 60);
        mPlayerView.showLog(false);

        mPlayerView2 = findViewById(R.id.video_view2);
        mPlayerView2.setLogMargin(12, 12, 110, 60);
        mPlayerView2.showLog(false);

        // Any key that is absent falls back to "", and checkPlayUrl rejects an empty address.
        mClassLessonId = getIntent().getExtras().getString(ClassLessonId, "");
        mRtmpUrl1 = getIntent().getExtras().getString(RtmpUrl1, "");
        mRtmpUrl2 = getIntent().getExtras().getString(RtmpUrl2, "");

        mPlayConfig = new TXLivePlayConfig();
        mPlayConfig2 = new TXLivePlayConfig();

        // The null checks let a second call keep the existing players rather than replace them.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(this);
        }
        if (mLivePlayer2 == null) {
            mLivePlayer2 = new TXLivePlayer(this);
        }
    }

    /**
     * Both video views share one tap handler that swaps their sizes; the reconnect button restarts
     * both streams; the exercise button opens a four-item choice.
     */
    private void initListener() {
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
        //重新连接播放
        reconncetion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops both streams and detaches their listeners first, so the restart begins
                // from a stopped state.
                stopCurPlay(-1);
                startPlay_re();
            }
        });
        //练习
        homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrDialogMsg = new String[4];
                arrDialogMsg[0] = "预习素材";
                arrDialogMsg[1] = "预习检测";
                arrDialogMsg[2] = "课堂素材";
                arrDialogMsg[3] = "课堂检测";

                // The four labels map by index to onExerciseClick: 0 and 2 open the material
                // screen, 1 and 3 open the check screen.
                DialogUtil.showSingleListDialog(LivePlayerActivity.this, "请选择检测题或素材", arrDialogMsg, "确认", "取消", 0,
                        new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onDialogResult(int result, Dialog dialog, int Message) {
                                // Only a result of 0 acts on the chosen index; any other result
                                // just closes the dialog.
                                if (result == 0) {
                                    switch (Message) {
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
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
            }
        });
    }

    /****************************************启动或停止流*****************************************/
    private void startPlay_re() {
        // The loading dialog is shown for the whole start sequence and dismissed at its end;
        // player events may show or dismiss it again later.
        startLoadingAnimation();
        mIsPlaying = false;
        mIsPlaying2 = false;
        // Both flags are cleared first, so an address that fails the check leaves its stream
        // marked as not playing.
        mStartPlayTS = System.currentTimeMillis();

        //开启1号机直播
        boolean ret = startPlay(); //mRtmpUrl1
        if (ret) {
            mIsPlaying = true;
        } else {
            mIsPlaying = false;
        }
        //开启2号机直播
        boolean ret2 = startPlay2();//mRtmpUrl2
        if (ret2) {
            mIsPlaying2 = true;
        } else {
            mIsPlaying2 = false;
        }
        //两台机都在播放时隐藏重连按钮，任意一台没有则显示
        if (mIsPlaying && mIsPlaying2) {
            // The reconnect button stays hidden only when both start calls returned success; for
            // example, if the second address is empty, startPlay2 returns false and the button
            // stays visible.
            reconncetion.setVisibility(View.GONE);
        } else {
            reconncetion.setVisibility(View.VISIBLE);
        }

        //只播放主屏的声音
        if (mPlayerView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Sound follows the layout: whichever player owns the view whose width is MATCH_PARENT
            // is unmuted, and the other is muted.
            mLivePlayer.setMute(false);
            mLivePlayer2.setMute(true);
        } else {
            mLivePlayer.setMute(true);
            mLivePlayer2.setMute(false);
        }
        stopLoadingAnimation();
    }

    /**
     * Swaps which view fills the container and which sits as a 200 dp square in the bottom-right
     * corner, then moves sound to the new full-screen player.
     */
    private void switchWidthAndHeight() {
        if (mPlayerView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.txCloudVideoView);
            // Both views are removed and added back so their drawing order can be set anew.
            frameLayout.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    DeviceUtil.dip2px(200.0f),
                    DeviceUtil.dip2px(200.0f));
            // The view being shrunk is the one that was full-screen; the other gets MATCH_PARENT
            // width, so the next tap takes the opposite branch.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            mPlayerView.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mPlayerView2.setLayoutParams(layoutParams2);
            // The full-screen view is added first and the small one second, so the small view is
            // drawn on top of it.
            frameLayout.addView(mPlayerView2);
            frameLayout.addView(mPlayerView);
            mLivePlayer.setMute(true);
            mLivePlayer2.setMute(false);
        } else {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.txCloudVideoView);
            frameLayout.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    DeviceUtil.dip2px(200.0f),
                    DeviceUtil.dip2px(200.0f));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            mPlayerView2.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mPlayerView.setLayoutParams(layoutParams2);
            frameLayout.addView(mPlayerView);
            frameLayout.addView(mPlayerView2);
            mLivePlayer.setMute(false);
            mLivePlayer2.setMute(true);
        }
    }

    /****************************************释放资源*****************************************/
    @Override
    public void onDestroy() {
        // Dismisses the loading dialog, then stops and drops both players and releases both video
        // views; the configs are dropped last.
        super.onDestroy();
        System.out.println(">>>onDestroy");
        stopLoadingAnimation();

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

        mPlayConfig = null;
        mPlayConfig2 = null;

        Log.d(TAG, "vrender onDestroy");
    }

    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return false;
        }
        if (!playUrl.startsWith("http://")
                && !playUrl.startsWith("https://")
                && !playUrl.startsWith("rtmp://")
                && !playUrl.startsWith("/")) {
            Toast.makeText(getApplicationContext(),
                    "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (playUrl.startsWith("rtmp://")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                && playUrl.contains(".flv")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        } else {
            Toast.makeText(getApplicationContext(),
                    "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Starts the first stream into mPlayerView: checks the address, attaches a new event listener,
     * applies the decode and render settings plus a Referer header, then calls the player; it
     * returns false if the address check fails or the player returns a nonzero code.
     */
    private boolean startPlay() {
        String playUrl = mRtmpUrl1;

        if (!checkPlayUrl(playUrl)) {
            return false;
        }
        // The root view is turned black only when the first address passes its check.
        mRootView.setBackgroundColor(0xff000000);

        mLivePlayer.setPlayerView(mPlayerView);
        // Listener for the first stream; it shares the loading dialog and reconnect button with
        // the second stream's listener.
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                String playEventLog = "receive event: " + event + ", " + param.getString("EVT_MSG");
                Log.d(TAG, playEventLog);
                // Event -2301 shows the reconnect button and then reaches the stop branch below,
                // which stops only this stream.
                if (event == -2301) {
                    reconncetion.setVisibility(View.VISIBLE);
                }
                // On event 2004 the loading dialog is dismissed and the time since the start
                // attempt is logged.
                if (event == 2004) {
                    stopLoadingAnimation();
                    long playCost = (System.currentTimeMillis() - mStartPlayTS);
                    Log.d("AutoMonitor", "PlayFirstRender,cost=" + playCost);
                } else if (event == -2301 || event == 2006) {
                    // Stopping through tag 0 also detaches this listener, so this player sends no
                    // further events until it is restarted.
                    stopCurPlay(0);
                } else if (event == 2007) {
                    startLoadingAnimation();
                } else if (event == 2003) {
                    stopLoadingAnimation();
                } else if (event == 2011) {
                    return;
                }

                // Other negative events show the player's message as a toast; -2301 is left out
                // because the reconnect button already signals it.
                if (event < 0 && event != -2301) {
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
        // A new header map is set on each start, so repeated restarts replace the header rather
        // than add to it.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", "qcloud.com");
        mPlayConfig.setHeaders(headers);

        mLivePlayer.setConfig(mPlayConfig);
        // mPlayType is read right after checkPlayUrl set it for this same address.
        int result = mLivePlayer.startPlay(playUrl, mPlayType);
        if (result != 0) {
            return false;
        }
        Log.w("video render", "timetrack start play");
        return true;
    }

    /**
     * Same steps as startPlay but for the second player, its view and config; it leaves the root
     * background alone and logs the nonzero result code on failure.
     */
    private boolean startPlay2() {
        String playUrl = mRtmpUrl2;
        if (!checkPlayUrl(playUrl)) {
            return false;
        }

        // This listener stops the stream through tag 1, so a -2301 or 2006 event here leaves the
        // first stream playing.
        mLivePlayer2.setPlayerView(mPlayerView2);
        mLivePlayer2.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                String playEventLog = "receive event: " + event + ", " + param.getString("EVT_MSG");
                Log.d(TAG, playEventLog);
                if (event == -2301) {
                    reconncetion.setVisibility(View.VISIBLE);
                }
                if (event == 2004) {
                    stopLoadingAnimation();
                    long playCost = (System.currentTimeMillis() - mStartPlayTS);
                    Log.d("AutoMonitor", "PlayFirstRender,cost=" + playCost);
                } else if (event == -2301 || event == 2006) {
                    stopCurPlay(1);
                } else if (event == 2007) {
                    startLoadingAnimation();
                } else if (event == 2003) {
                    stopLoadingAnimation();
                } else if (event == 2011) {
                    return;
                }

                if (event < 0 && event != -2301) {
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
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Referer", "qcloud.com");
        mPlayConfig2.setHeaders(headers);

        mLivePlayer2.setConfig(mPlayConfig2);
        // The second address has just passed checkPlayUrl, so mPlayType now holds its type.
        int result = mLivePlayer2.startPlay(playUrl, mPlayType);
        if (result != 0) {
            Log.w("mLivePlayer2 result:", result + "");
            return false;
        }
        Log.w("video render", "timetrack start play");

        return true;

    }

    /**
     * Tag 0 stops the first player, 1 the second and -1 both; each stop also stops recording,
     * detaches the listener and clears the stream's playing flag. Null players are skipped, and
     * any other tag only dismisses the loading dialog.
     */
    private void stopCurPlay(int playertag) {
        stopLoadingAnimation();
        switch (playertag) {
            case -1:
                if (mLivePlayer != null) {
                    mLivePlayer.stopRecord();
                    mLivePlayer.setPlayListener(null);
                    mLivePlayer.stopPlay(true);
                }
                mIsPlaying = false;//播放停止
                if (mLivePlayer2 != null) {
                    mLivePlayer2.stopRecord();
                    mLivePlayer2.setPlayListener(null);
                    mLivePlayer2.stopPlay(true);
                }
                mIsPlaying2 = false;//播放停止

            case 0:
                if (mLivePlayer != null) {
                    mLivePlayer.stopRecord();
                    mLivePlayer.setPlayListener(null);
                    mLivePlayer.stopPlay(true);
                }
                mIsPlaying = false;//播放停止
                break;

            case 1:
                if (mLivePlayer2 != null) {
                    mLivePlayer2.stopRecord();
                    mLivePlayer2.setPlayListener(null);
                    mLivePlayer2.stopPlay(true);
                }
                mIsPlaying2 = false;//播放停止
                break;
        }
    }

    /**
     * Builds one log line from the player's network status bundle: CPU usage, resolution as
     * width*height, network speed, frame rate, and audio and video bitrates in Kbps.
     */
    protected String getNetStatusString(Bundle status) {
        String str = "Current status, CPU:" + status.getString("CPU_USAGE")
                + ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT")
                + ", SPD:" + status.getInt("NET_SPEED") + "Kbps, FPS:" + status.getInt("VIDEO_FPS")
                + ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps, VRA:" + status.getInt("VIDEO_BITRATE")
                + "Kbps";
        return str;
    }

    /****************************************设置流缓存*****************************************/
    public void setCacheStrategy(int nCacheStrategy) {

        // Repeating the current strategy returns at once without touching the config or the
        // player.
        if (mCacheStrategy == nCacheStrategy) {
            return;
        }

        mCacheStrategy = nCacheStrategy;
        switch (nCacheStrategy) {
            // Fast: auto adjust on, with both bounds at 1 second, so the cache stays near 1
            // second.
            case CACHE_STRATEGY_FAST:
                // 极速
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer.setConfig(mPlayConfig);
                break;

            // Smooth: auto adjust off, with both bounds at 5 seconds.
            case CACHE_STRATEGY_SMOOTH:
                // 流畅
                mPlayConfig.setAutoAdjustCacheTime(false);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            // Auto: the player may vary its cache between 1 and 5 seconds. Unknown values are
            // still stored in mCacheStrategy but change no setting.
            case CACHE_STRATEGY_AUTO:
                // 自动
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            default:
                break;
        }
    }

    /**
     * Same rules as setCacheStrategy, applied to the second stream's config and player.
     */
    public void setCacheStrategy2(int nCacheStrategy) {

        if (mCacheStrategy2 == nCacheStrategy) {
            return;
        }

        mCacheStrategy2 = nCacheStrategy;
        switch (nCacheStrategy) {
            case CACHE_STRATEGY_FAST:
                // 极速
                mPlayConfig2.setAutoAdjustCacheTime(true);
                mPlayConfig2.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                mPlayConfig2.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer2.setConfig(mPlayConfig2);
                break;

            case CACHE_STRATEGY_SMOOTH:
                // 流畅
                mPlayConfig2.setAutoAdjustCacheTime(false);
                mPlayConfig2.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mPlayConfig2.setMinAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mLivePlayer2.setConfig(mPlayConfig2);
                break;
            case CACHE_STRATEGY_AUTO:
                // 自动
                mPlayConfig2.setAutoAdjustCacheTime(true);
                mPlayConfig2.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mPlayConfig2.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer2.setConfig(mPlayConfig2);
                break;
            default:
                break;
        }
    }

    /*****************************************等待提示*****************************************/
    // 加载loading动画

    private AlertDialog dialog;

    /**
     * Creates the dialog once and reuses it; each call inflates a fresh spinner view with its text
     * hidden, sets a transparent window background and shows it.
     */
    private void startLoadingAnimation() {

        // The show listener dims the activity window to 0.3 alpha, and the dismiss listener brings
        // it back to 1, so the dim lasts exactly as long as the dialog.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    backgroundAlpha(0.3f);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    backgroundAlpha(1f);
                }
            });
        }
        // A new view is inflated and set on each call, replacing the one from the previous show.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rotate_loading, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        tvMsg.setText("正在加载...");
        tvMsg.setVisibility(View.INVISIBLE);
        dialog.setView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(com.miratra.R.color.transparent);
        // Touching outside does not close the dialog; only stopLoadingAnimation or a play event
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 停止loading动画
    private void stopLoadingAnimation() {
        // Safe to call when no dialog exists yet or it is already hidden, which happens often
        // because both players' events call it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sets the activity window's alpha and toggles the dim flag: exactly 1 clears it, and any
     * other value, such as 0.3, sets it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The float is compared to exactly 1, which matches the 1f passed from the dismiss
        // listener.
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Opens a lesson screen for the current lesson id. Index 0 and 1 pass IsTeachingBefore true, 2
     * and 3 pass false; even indexes go to the material screen and odd ones to the check screen.
     */
    private void onExerciseClick(int resID) {
        Bundle bundle = new Bundle();
        // Any index outside 0 to 3 opens nothing.
        switch (resID) {
            case 0:
                bundle.putString("ClassLessonID", mClassLessonId);
                bundle.putBoolean("IsTeachingBefore", true);
                ActivityUtils.goActivity(this, ClassRoomMaterialActivity.class, bundle);
                break;
            case 1:
                bundle.putString("ClassLessonID", mClassLessonId);
                bundle.putBoolean("IsTeachingBefore", true);
                ActivityUtils.goActivity(this, ClassRoomDetailActivity.class, bundle);
                break;
            case 2:
                bundle.putString("ClassLessonID", mClassLessonId);
                bundle.putBoolean("IsTeachingBefore", false);
                ActivityUtils.goActivity(this, ClassRoomMaterialActivity.class, bundle);
                break;
            case 3:
                bundle.putString("ClassLessonID", mClassLessonId);
                bundle.putBoolean("IsTeachingBefore", false);
                ActivityUtils.goActivity(this, ClassRoomDetailActivity.class, bundle);
                break;
        }
    }
}
