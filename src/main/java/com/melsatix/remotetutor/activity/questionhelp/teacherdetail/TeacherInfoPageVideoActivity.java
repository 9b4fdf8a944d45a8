/*
 * Plays a teacher's introduction video full screen and hands the playback position back to the
 * teacher detail page. onCreate reads the URL, start position, play flag and teacher data from the
 * intent extras. initVideo then starts playback at once if the flag was set; otherwise the play
 * button starts it. The player callback keeps currentTime updated, and onPause posts it over
 * EventBus. The back key, the player's back action and its page switch all reopen
 * QHTeacherDetailActivity_re with that position and then finish.
 */
package com.melsatix.remotetutor.activity.questionhelp.teacherdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.tencent.views.SuperVideoPlayer;
import com.melsatix.remotetutor.tencent.views.VodRspData;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.utils.AppDisplayHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherInfoPageVideoActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.video_player_teacher)
    SuperVideoPlayer superVideoPlayer;
    @BindView(R.id.play_btn)
    ImageView mPlayBtnView;
    /**
     * Set from the extras, by the play button, or by an "isPlaying" event, and passed back to the
     * detail page unchanged.
     */
    private boolean isPlaying = false;
    private String videoUrl;
    private int playTime;
    /**
     * Latest position reported by the player. It starts at 0, so leaving before any report sends
     * back 0.
     */
    private int currentTime;
    /**
     * 老师页面传递过来的账号id
     */
    private String TeacherAccountID;
    /**
     * 老师基本信息实体
     * 老师页需要显示
     */
    private TeacherBasicInfoDto model;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //去除状态栏
        setContentView(R.layout.activity_teacherinfo_page_video);
        EventBus.getDefault().register(this);
        // Binding must follow setContentView because the views are looked up in the window's decor
        // view.
        ButterKnife.bind(this);

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initData must run first, since initVideo reads isPlaying and playVideo reads videoUrl
        // and playTime.
        initData();
        initVideo();
    }

    private void initVideo() {
        superVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        superVideoPlayer.setToolbarPaddingTop(AppDisplayHelper.getStatusBarHeight(TeacherInfoPageVideoActivity.this));
        superVideoPlayer.setAutoHideController(false);
        mPlayBtnView = findViewById(R.id.play_btn);
        mPlayBtnView.setOnClickListener(this);
        if (isPlaying) {
            playVideo();
        }
    }


    private void playVideo() {
        mPlayBtnView.setVisibility(View.GONE);
        if (superVideoPlayer != null) {
            superVideoPlayer.setVisibility(View.VISIBLE);
            superVideoPlayer.setPlayUrl(videoUrl);
            // runOnUiThread runs the Runnable immediately when already on the UI thread, as it is
            // from onCreate and onClick. The video is therefore loaded before the seek below.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    superVideoPlayer.loadVideo();
                }
            });
            Log.i("playTime", "playTime" + playTime);
            // Example: extras with playTime 42 make playback start from position 42 instead of 0.
            superVideoPlayer.setSeekBarProgress(playTime);
        }
    }

    private void initData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            isPlaying = bundle.getBoolean("isPlaying");
            // A missing account id becomes an empty string. The teacher info and the URL stay null
            // if they are missing.
            TeacherAccountID = bundle.getString("TeacherAccountID","");
            model = (TeacherBasicInfoDto) bundle.getSerializable("GetTeacherBasicInformationInfoDto");
            videoUrl = bundle.getString("videoUrl");
            playTime = bundle.getInt("playTime", 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_btn) {
            isPlaying = true;
            playVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
        if (superVideoPlayer != null) {
            System.out.print(">>>TeaInfoPageVideo ondes");
            superVideoPlayer.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (superVideoPlayer != null)
            superVideoPlayer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (superVideoPlayer != null)
            superVideoPlayer.onPause();
        // Posted on every pause. This activity receives its own event too, but getMessageBean
        // ignores the "playTime" type.
        EventBusModel model = new EventBusModel("playTime", currentTime);
        EventBus.getDefault().post(model);
    }

    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {


        @Override
        public void onCloseVideo() {
            superVideoPlayer.onDestroy();
            // Shows the play button again, so a later tap reloads the video from playTime.
            mPlayBtnView.setVisibility(View.VISIBLE);
            superVideoPlayer.setVisibility(View.GONE);
        }


        @Override
        public void onSwitchPageType() {
            // Releases the player before handing off to the detail page; onBack below does the
            // same.
            superVideoPlayer.onDestroy();
            startTeacherPage();
        }


        @Override
        public void onPlayFinish() {
            mPlayBtnView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBack() {
            superVideoPlayer.onDestroy();
            startTeacherPage();

        }

        @Override
        public void onPlayTime(int currentTime) {
            TeacherInfoPageVideoActivity.this.currentTime = currentTime;

        }

        @Override
        public void onLoadVideoInfo(VodRspData vodRspData) {

        }
    };

    /**
     * 返回至老师页
     */
    private void startTeacherPage() {
        // The extras use the keys that initData reads, plus isFromVideoPage. The playTime key now
        // carries currentTime instead of the starting position.
        Intent intent = new Intent(this, QHTeacherDetailActivity_re.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPlaying", isPlaying);
        bundle.putBoolean("isFromVideoPage",true);
        bundle.putInt("playTime", currentTime);
        bundle.putString("TeacherAccountID",TeacherAccountID);
        bundle.putSerializable("GetTeacherBasicInformationInfoDto", model);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                startTeacherPage();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageBean(EventBusModel eventBusModel) {
        // Only "isPlaying" events are handled. Their payload is unboxed to boolean, so it must be
        // a non-null Boolean.
        if (TextUtils.equals(eventBusModel.getType(), "isPlaying")) {
            isPlaying = (boolean) eventBusModel.getObject();
        }
    }


}
