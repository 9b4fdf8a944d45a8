/*
 * Activity that shows a video's cover image and length, plays the video inline through
 * VideoSuperPlayer when the pause button is tapped, and cuts playback off after a trial period for
 * courses not bought. initNetUrlVideo binds the views and stores the trial settings. play attaches
 * the player callbacks, which can open FullVideoActivity and return through onActivityResult, stop
 * the trial, or call close. MediaHelp is the player that onResume, onPause, close and the trial
 * cutoff act on.
 */
package com.melsatix.remotetutor.activity.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.mediaplayer.full.FullVideoActivity;
import com.mediaplayer.full.MediaHelp;
import com.mediaplayer.full.VideoBean;
import com.mediaplayer.full.VideoSuperPlayer;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutorapp.R;

/**
 * 视频播放
 */
public class VideoPlayerActivity extends BaseActivity {

    private FrameLayout player_fra;    //用于 存放视频 图片
    private VideoSuperPlayer video;

    private String mPath = ""; // 传参过来的 视频 url
    private TextView player_errorText;

    /**
     * Defaults to true, so no trial limit applies until initNetUrlVideo sets it.
     */
    private boolean hasBuyVideo = true; // 是否购买课程
    /**
     * Trial length in minutes, as the cutoff check and the message in onPlayTime show.
     */
    private int tryDuration; //试听时长

    /**
     * Must run after the layout holding these view IDs is set, because every view comes from
     * findViewById and the visibility calls below need them all present.
     */
    protected void initNetUrlVideo (String videoUrl, String videoTime, String row, boolean hasBuyVideo, int tryDuration){

        this.tryDuration=tryDuration;
        this.hasBuyVideo = hasBuyVideo;

        video =  findViewById(R.id.video_player_mediaplayer);
        player_fra = findViewById(R.id.video_player_mediaplayer0);
        player_errorText = findViewById(R.id.video_player_errorText);

        ImageView pauseButton =  findViewById(R.id.video_player_pause);
        final ImageView player_fraimg =  findViewById(R.id.video_player_fraimg);
        TextView player_tiem =  findViewById(R.id.video_player_time); // 视频播放时长

        player_fra.setVisibility(View.VISIBLE);
        video.setVisibility(View.GONE);
        player_errorText.setVisibility(View.GONE);

        // videoTime must be whole seconds as text; an empty or null value leaves the time unset. For example,
        // "90" becomes 90000 ms for fomateDuration.
        if (!TextUtils.isEmpty(videoTime)) {
            // Non-numeric videoTime throws NumberFormatException here.
            player_tiem.setText(VideoUtils.fomateDuration("" + Long.parseLong(videoTime) * 1000));
        }


        // Concatenation turns a null videoUrl into the text "null", which is why the click handler
        // tests videoUrl itself rather than mPath.
        mPath = "" + videoUrl;

        if (AppUtils.legalPicAddress(row)) // 是否为合法的 图片地址
        {


            // These are the view's current sizes. Before layout they are 0, which Volley treats as
            // no size limit, and with no error listener a failed load leaves the view as it was.
            int go_w = player_fraimg.getWidth(); //宽
            int go_h = player_fraimg.getHeight();//高

            ImageRequest imageRequest = new ImageRequest("" + row,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            player_fraimg.setImageBitmap(bitmap);
                        }
                    }, go_w, go_h, Bitmap.Config.ARGB_8888,
                    null);

            MyApplication.getInstance().addToRequestQueue(imageRequest);
        }
        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(TextUtils.isEmpty(videoUrl)){
                    ToastUtil.showToast("暂无视频");
                    return;
                }else {
                    play();
                }
            }
        });
    }

    /**
     * 控制播放
     */
    private void play()
    {
        player_fra.setVisibility(View.GONE);
        video.setVisibility(View.VISIBLE);
        // Playback always starts at position 0; another start point comes only from the seek in
        // onActivityResult.
        video.loadAndPlay(MediaHelp.getInstance(),mPath, 0, false);

        video.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onSwitchPageType() {

                // Passes FullVideoActivity the current position, the trial length and a flag that
                // is true only when the course is not bought. Its reply comes back under
                // VideoFullCode.
                VideoBean videoBean = new VideoBean(mPath, video.getCurrentPosition(), tryDuration,!hasBuyVideo);
                Intent intent = new Intent(new Intent(VideoPlayerActivity.this, FullVideoActivity.class));
                intent.putExtra("video", videoBean);
                startActivityForResult(intent, VideoFullCode);
            }

            @Override
            public void onPlayFinish() {
                close();
            }

            @Override
            public void onCloseVideo() {
                close();
            }

            @Override
            public void onPlayTime(int time) {

                if (hasBuyVideo) //已购买 不处理
                    return;

                // time is measured against tryDuration times 60. With a 5-minute trial the cutoff
                // is 300, so the first report above 300 hides the player, shows the trial message
                // and releases MediaHelp.
                if (time > tryDuration * 60) {
                    player_fra.setVisibility(View.GONE);
                    video.setVisibility(View.GONE);
                    player_errorText.setVisibility(View.VISIBLE);
                    player_errorText.setText("本课程可试听"+tryDuration+"分钟,购买后方可观看...");
                    if (video != null) {
                        video.close();
                    }
                    MediaHelp.release();
                }
            }
        });
    }

    public static final int VideoFullCode = 0x13;

    private void close()
    {
        // Returns before touching MediaHelp when initNetUrlVideo has not bound the views, so
        // destroying a screen that was never set up releases nothing.
        if (null == player_fra || video == null || player_errorText ==null) {
            return;
        }
        player_fra.setVisibility(View.VISIBLE);
        video.setVisibility(View.GONE);
        player_errorText.setVisibility(View.GONE);

        if (video != null) {
            video.close();
        }
        MediaHelp.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A full-screen return without data leaves the inline position unchanged; when data comes
        // back without a position extra, it seeks to 0.
        if (data == null)
            return;
        if (requestCode == VideoFullCode) {
            int position = data.getIntExtra("position", 0);
            MediaHelp.getInstance().seekTo(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this screen's player to MediaHelp so playback follows the Activity lifecycle.
        MediaHelp.resume(video);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaHelp.pause(video);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        close();
    }
}
