/*
 * Full-screen player for a list of lesson recordings. onCreate reads the list, builds the layout
 * in code, sends the start report and calls play(0). play loads one entry and records its position
 * in index, and onCompletion moves on to index + 1 until the list runs out. onPause and onResume
 * save and restore the playback position through positionWhenPaused and wasPlaying. onDestroy
 * stops playback and sends the matching exit report, and both reports go through report, which
 * does nothing without a lesson ID.
 */
package com.melsatix.remotetutor.xmpp.utils;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.tencent.views.VodRspData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays lesson recordings one after another. Extras: "video_url", a List of VodRspData, and
 * optionally "classLessonID"; with a lesson ID the start and the end of watching are reported to
 * the server (ClassLessonRecordStudy / ExitClassLessonRecordStudy).
 */
public class NewVodPlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * Set only in onCreate from the extras; onCreate finishes early when it is null or empty, so
     * play and onCompletion can index it without checks.
     */
    private List<VodRspData> videoList;
    private String classLessonID;
    /**
     * Position of the entry that play loaded last; onCompletion reads it to choose the next entry.
     */
    private int index;
    private VideoView mVideoView;
    private TextView titleText;
    /**
     * Whether the video was running when onPause ran, so onResume restarts only playback that was
     * already going.
     */
    private boolean wasPlaying;
    /**
     * Playback position in milliseconds saved by onPause; -1 means there is nothing to restore,
     * and onResume sets it back to -1 after seeking so a later resume without a pause does not
     * seek again.
     */
    private int positionWhenPaused = -1;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from turning off for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoList = (List<VodRspData>) bundle.getSerializable("video_url");
            classLessonID = bundle.getString("classLessonID");
        }
        initView();
        // With no recordings the activity closes before the start report; onDestroy tests the same
        // condition, so no exit report is sent either.
        if (videoList == null || videoList.isEmpty()) {
            ToastUtil.showToast("暂无视频");
            finish();
            return;
        }
        report(NetUrls.ClassLessonRecordStudy);
        play(0);
    }

    private void initView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        root.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleText = new TextView(this);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 12 dp to pixels: at density 2.0 this gives 24, and the cast drops any fraction.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        titleText.setPadding(pad, pad, pad, pad);
        root.addView(titleText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
    }

    private void play(int position) {
        index = position;
        VodRspData vod = videoList.get(position);
        String title = TextUtils.isEmpty(vod.title) ? "正在播放" : "正在播放:" + vod.title;
        // The counter is shown only when there is more than one entry and uses the 1-based
        // position over the size; the second of three entries gets " (2/3)" appended.
        if (videoList.size() > 1) {
            title += " (" + (position + 1) + "/" + videoList.size() + ")";
        }
        titleText.setText(title);
        // An entry without a URL is skipped by calling onCompletion directly, which plays the next
        // entry or, for the last one, pauses and rewinds; a run of empty entries nests one play
        // call per entry.
        if (TextUtils.isEmpty(vod.url)) {
            ToastUtil.showToast("暂无视频");
            onCompletion(null);
            return;
        }
        mVideoView.setVideoPath(vod.url);
        mVideoView.requestFocus();
        mVideoView.start();
    }

    /**
     * Goes on with the next recording; after the last one it stops at the start of it.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // With 3 entries, finishing index 1 plays index 2, and finishing index 2 stops.
        if (index + 1 < videoList.size()) {
            play(index + 1);
        } else {
            ToastUtil.showToast("视频播放完成");
            mVideoView.pause();
            mVideoView.seekTo(0);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.showToast("视频播放错误");
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion and
        // playback does not move on to the next entry.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            positionWhenPaused = mVideoView.getCurrentPosition();
            wasPlaying = mVideoView.isPlaying();
            if (wasPlaying) {
                mVideoView.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null && positionWhenPaused >= 0) {
            mVideoView.seekTo(positionWhenPaused);
            if (wasPlaying) {
                mVideoView.start();
            }
            positionWhenPaused = -1;
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (videoList != null && !videoList.isEmpty()) {
            report(NetUrls.ExitClassLessonRecordStudy);
        }
        super.onDestroy();
    }

    /**
     * Tells the server that watching the lesson's recording started or ended; the reply is not
     * needed.
     */
    private void report(String url) {
        // Without a lesson ID neither the start report nor the exit report is sent.
        if (TextUtils.isEmpty(classLessonID)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("ClassLessonID", classLessonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks are empty, so a failed report is neither retried nor shown to the user.
        VolleyClient.getInstance().sendHttpRequestWithToken(url, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }
}
