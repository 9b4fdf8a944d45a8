/*
 * Abstract Fragment form of the inline video player: it shows the cover and length, plays through
 * VideoSuperPlayer on tap, stops a trial for courses not bought, and opens FullVideoActivity for
 * full screen. Views are looked up in the View given to initNetUrlVideo rather than in an
 * Activity. Full screen is started from the Fragment, so its result comes to this Fragment's
 * onActivityResult, which seeks MediaHelp. Its close differs from the Activity's: it releases
 * MediaHelp even when the views were never bound.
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
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutorapp.R;

/**
 * 视频播放
 */
public abstract class VideoPlayerFragment extends BaseFragment {

    private FrameLayout player_fra;    //用于 存放视频 图片
    private VideoSuperPlayer video;

    private String mPath = ""; // 传参过来的 视频 url
    private TextView player_errorText;

    private boolean hasBuyVideo = true; // 是否购买课程
    private int tryDuration; //试听时长

    /**
     * view must be the root that holds every player ID, so this can run only once the layout is
     * inflated.
     */
    protected void initNetUrlVideo(View view, String videoUrl, String videoTime,
                                   String imageUrl, boolean hasBuyVideo, int tryDuration) {
        this.tryDuration = tryDuration;
        this.hasBuyVideo = hasBuyVideo;

        video = view.findViewById(R.id.video_player_mediaplayer);
        player_fra = view.findViewById(R.id.video_player_mediaplayer0);
        player_errorText = view.findViewById(R.id.video_player_errorText);
        ImageView pauseButton = view.findViewById(R.id.video_player_pause);

        final ImageView player_fraimg = view.findViewById(R.id.video_player_fraimg);
        TextView player_tiem = view.findViewById(R.id.video_player_time); // 视频播放时长

        player_fra.setVisibility(View.VISIBLE);
        video.setVisibility(View.GONE);
        player_errorText.setVisibility(View.GONE);

        // videoTime is whole seconds as text. "90" becomes 90000 ms for fomateDuration, an empty
        // or null value leaves the time unset, and non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(videoTime)) {
            player_tiem.setText(VideoUtils.fomateDuration("" + Long.parseLong(videoTime) * 1000));
        }

        // A null videoUrl becomes the text "null" here, which is why the click handler checks
        // videoUrl itself.
        mPath = "" + videoUrl;

        if (AppUtils.legalPicAddress(imageUrl)) // 是否为合法的 图片地址
        {
            // Before layout both sizes are 0, which Volley treats as no size limit. A failed load
            // is ignored because no error listener is given.
            int go_w = player_fraimg.getWidth(); //宽
            int go_h = player_fraimg.getHeight();//高

            ImageRequest imageRequest = new ImageRequest("" + imageUrl,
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
                // A null or empty URL shows a toast and the player is never opened.
                if (TextUtils.isEmpty(videoUrl)) {
                    ToastUtil.showToast("暂无视频");
                    return;
                } else {
                    play();
                }
            }
        });
    }

    /**
     * 控制播放
     */
    private void play() {
        player_fra.setVisibility(View.GONE);
        video.setVisibility(View.VISIBLE);
        // Starts at 0 every time; a position from full screen is applied afterwards by seekTo in
        // onActivityResult.
        video.loadAndPlay(MediaHelp.getInstance(), mPath, 0, false);

        video.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onSwitchPageType() {
                // The last argument is true only for a course not bought. The full-screen reply
                // returns to this Fragment under VideoFullCode.
                VideoBean videoBean = new VideoBean(mPath, video.getCurrentPosition(), tryDuration, !hasBuyVideo);
                Intent intent = new Intent(new Intent(getActivity(), FullVideoActivity.class));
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

                // With a 10-minute trial the cutoff is 600. The first reported time above it hides
                // the player, shows the message and releases MediaHelp.
                if (time > tryDuration * 60) {
                    player_fra.setVisibility(View.GONE);
                    video.setVisibility(View.GONE);
                    player_errorText.setVisibility(View.VISIBLE);
                    player_errorText.setText("本课程可试听" + tryDuration + "分钟,购买后方可观看...");
                    if (video != null) {
                        video.close();
                    }
                    MediaHelp.release();
                }
            }
        });
    }

    private static final int VideoFullCode = 0x13;

    private void close() {
        // Only player_fra is checked, because initNetUrlVideo binds all three views together.
        // MediaHelp is released whether or not they were bound.
        if (null != player_fra) {
            player_fra.setVisibility(View.VISIBLE);

            video.setVisibility(View.GONE);
            player_errorText.setVisibility(View.GONE);
            if (video != null) {
                video.close();
            }
        }
        MediaHelp.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (requestCode == VideoFullCode) {
            // A missing position extra seeks to 0; a null Intent skips the seek entirely.
            int position = data.getIntExtra("position", 0);
            MediaHelp.getInstance().seekTo(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes this Fragment's player to MediaHelp so playback follows the Fragment lifecycle.
        MediaHelp.resume(video);
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaHelp.pause(video);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        close();
    }
}
