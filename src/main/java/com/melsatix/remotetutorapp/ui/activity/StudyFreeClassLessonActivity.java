/*
 * Plays a free trial lesson video full-screen in landscape, taking the video URL and the trial
 * length in seconds from the launching Intent's extras. onCreate binds the player and registers
 * mVideoPlayCallback, then starts loading at once; the activity's resume, pause and destroy events
 * are passed on to the player. The callback's onPlayTime compares elapsed seconds with the trial
 * length and, while isFirst is true, offers a dialog to replay from the start or leave. When the
 * player is closed it is hidden and the play button is shown, and a click on that button reloads
 * the same URL.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.miratra.widget.timepicker.lib.DensityUtil;
import com.melsatix.remotetutor.tencent.views.MediaController;
import com.melsatix.remotetutor.tencent.views.SuperVideoPlayer;
import com.melsatix.remotetutor.tencent.views.VodRspData;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.utils.AppDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * StudyFreeClassLesson 免费课程试听界面
 */
public class StudyFreeClassLessonActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as the raw "AuditionDuration" string; onPlayTime parses it with Integer.parseInt on
     * every progress callback.
     */
    private String auditionDuration;
    private String videoUrl;
    private SuperVideoPlayer mSuperVideoPlayer;
    private ImageView mPlayBtnView;
    /**
     * Gates the trial-over dialog; it is cleared only by the "返回" choice, which also finishes the
     * activity, and the replay choice sets it back to true.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studyfree_classlesson);
        videoUrl = getIntent().getExtras().getString("VideoUrl");
        auditionDuration = getIntent().getExtras().getString("AuditionDuration");
        // initView already calls playVideo, so videoUrl has to be assigned before this call or
        // nothing gets loaded.
        initView();
        checkPermission();
        // Landscape is requested after loading has started, and the EXPAND page type matches that
        // full-screen layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
    }

    private void initView() {
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        // The callback is registered before playVideo runs, so the first onPlayTime ticks already
        // reach the trial check.
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer.setToolbarPaddingTop(AppDisplayHelper.getStatusBarHeight(this));
        // 是否自动隐藏控制栏
        mSuperVideoPlayer.setAutoHideController(false);
        mPlayBtnView = (ImageView) findViewById(R.id.play_btn);
        mPlayBtnView.setOnClickListener(this);
        // Playback starts right away, and the play button stays hidden until onCloseVideo or
        // onPlayFinish shows it again.
        playVideo();
    }

    /**
     * On API 23 and above, collects only the permissions not yet granted (for example only
     * WRITE_EXTERNAL_STORAGE when CAMERA is already allowed) and asks for them in one request with
     * code 100.
     */
    private void checkPermission() {
        //Android6.0需要动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // A request is made only when at least one permission is missing.
            if (permissionList.size() != 0) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[]{}), 100);
            }
        }
    }

    private void playVideoWithUrl(String videoUrl) {
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.setPlayUrl(videoUrl);
            // loadVideo is posted through runOnUiThread, which runs it at once when the caller is
            // already on the UI thread, as every caller here is.
            runOnUiThread(() -> mSuperVideoPlayer.loadVideo());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                // Replays the URL from the Intent; a null or empty URL makes the click do nothing.
                if (!TextUtils.isEmpty(videoUrl)) {
                    playVideoWithUrl(videoUrl);
                }
                break;
        }
    }

    private void playVideo() {
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setAutoHideController(false);
        // With no URL the player is still made visible, but nothing is loaded.
        if (videoUrl != null && !TextUtils.isEmpty(videoUrl)) {
            playVideoWithUrl(videoUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onDestroy();
        }
    }

    /**
     * 播放器回调接口实现,播放器的一些点击处理事件在该类中实现
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {

        @Override
        public void onCloseVideo() {
            // Tears the player down and swaps the play button back in, so a later click goes
            // through playVideoWithUrl again.
            mSuperVideoPlayer.onDestroy();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);

        }

        @Override
        public void onSwitchPageType() {
        }

        @Override
        public void onPlayFinish() {
            // The player stays visible here; only the play button is laid over it.
            mPlayBtnView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBack() {
            // Goes through onBackPressed so the player is destroyed before the activity closes.
            onBackPressed();
        }

        @Override
        public void onPlayTime(int secends) {
            // For whole seconds this fires once secends reaches the trial length, e.g. "30"
            // triggers at 30, and it is checked again on every tick while isFirst is true.
            if (secends > Integer.parseInt(auditionDuration) - 1 && isFirst) {
                new AlertDialog.Builder(StudyFreeClassLessonActivity.this).setMessage("试听已结束,欢迎报名!").setPositiveButton("重新播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Restarts from the beginning by pausing, moving the seek bar to 0 and
                        // resuming, and keeps isFirst true so the check is armed for the next run.
                        mSuperVideoPlayer.pausePlay(true);
                        mSuperVideoPlayer.setSeekBarProgress(0);
                        mSuperVideoPlayer.goOnPlay();
                        isFirst = true;
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clearing isFirst stops further dialogs before the activity finishes.
                        isFirst = false;
                        finish();
                    }
                }).create().show();
            }
        }

        @Override
        public void onLoadVideoInfo(VodRspData vodRspData) {
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //切换横竖屏，调用播放器的适配大小方法
        if (mSuperVideoPlayer == null) {
            return;
        }
        // Reads the orientation from the current resources rather than newConfig; in landscape it
        // goes full-screen and sizes the player to the width and height DensityUtil reports, and
        // in portrait nothing is changed.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            float a = DensityUtil.getWidthInPx(this);
            float b = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer.getLayoutParams().height = (int) b;
            mSuperVideoPlayer.getLayoutParams().width = (int) a;
        }
    }

    private void resetPageToPortrait() {
        // Acts only while landscape is the requested orientation, switching to portrait and the
        // SHRINK page type together.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the player before the default back handling finishes the activity; onDestroy also
        // passes the event on to the player.
        mSuperVideoPlayer.onDestroy();
        super.onBackPressed();
    }
}
