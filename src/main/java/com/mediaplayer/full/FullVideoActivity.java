/*
 * Plays one video full screen in landscape, on a layout built in code: the player fills a black
 * frame, and a hidden centered text appears when the trial ends. The VideoBean extra supplies the
 * url, the start position and the trial rule; without a bean or url, the activity finishes at
 * once. The close, switch and finish callbacks all leave through finishWithPosition, and so does
 * Back. That method sends RESULT_OK with the reached position and gives the shared player back.
 * onPause and onResume pause or resume the player through MediaHelp.
 */
package com.mediaplayer.full;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Full-screen, landscape playback of a VideoBean (intent extra "video"). On leaving it returns
 * the position reached as int extra "position" (ms). A not-bought course stops after the trial.
 */
public class FullVideoActivity extends Activity {

    private VideoSuperPlayer video;
    private TextView trialText;
    private VideoBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        video = new VideoSuperPlayer(this);
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        trialText = new TextView(this);
        trialText.setTextColor(Color.WHITE);
        trialText.setVisibility(View.GONE);
        root.addView(trialText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        bean = (VideoBean) getIntent().getSerializableExtra("video");
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no position.
        if (bean == null || bean.getUrl() == null) {
            finish();
            return;
        }
        video.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {
                finishWithPosition();
            }

            @Override
            public void onSwitchPageType() {
                finishWithPosition();
            }

            @Override
            public void onPlayFinish() {
                finishWithPosition();
            }

            @Override
            public void onPlayTime(int time) {
                // time in seconds, trial length in minutes.
                if (bean.isTryLimited() && time > bean.getTryDuration() * 60) {
                    // For example, a 5-minute trial allows 300 s, so the first tick reporting 301
                    // lands here. close drops the player, so the next tick neither reports nor
                    // reschedules, and this branch runs once.
                    video.close();
                    video.setVisibility(View.GONE);
                    trialText.setText("本课程可试听" + bean.getTryDuration() + "分钟,购买后方可观看...");
                    trialText.setVisibility(View.VISIBLE);
                }
            }
        });
        // The position is in ms, and true labels the switch button as the exit button for this
        // page.
        video.loadAndPlay(MediaHelp.getInstance(), bean.getUrl(), bean.getPosition(), true);
    }

    @Override
    public void onBackPressed() {
        finishWithPosition();
    }

    private void finishWithPosition() {
        Intent data = new Intent();
        // Read before close, which drops the player; the value is the same either way, because
        // close keeps it as the last position.
        data.putExtra("position", video.getCurrentPosition());
        setResult(RESULT_OK, data);
        // Gives the shared player back so the small view can pick it up again.
        video.close();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If another view took the player meanwhile, resume loads the url again from the last
        // position.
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
        // close can run again after finishWithPosition: with no player left, it only resets the
        // view's fields.
        if (video != null) {
            video.close();
        }
    }
}
