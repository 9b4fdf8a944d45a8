/*
 * Stacks a VideoView, a cover ImageView, a top bar and the MediaController in one frame and drives
 * them from a main-thread Handler. Loading a URL starts playback and a once-a-second ticker that
 * pushes the position to the controller and the callback. Seeks requested before the video is
 * prepared are held in pendingSeek and applied in onPrepared. Taps on the frame toggle the bars,
 * which hide HIDE_DELAY milliseconds after being shown while autoHideController is set. onPause
 * and onResume save and restore playback, and onDestroy stops it.
 */
package com.melsatix.remotetutor.tencent.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

/**
 * Embedded video player built on the platform VideoView: an optional cover image, a top bar with
 * back and close, and the MediaController bar at the bottom. Positions given to and reported by
 * it are in seconds.
 */
public class SuperVideoPlayer extends FrameLayout {

    /**
     * Milliseconds the bars stay visible before they hide.
     */
    private static final int HIDE_DELAY = 3000;

    private VideoView videoView;
    private ImageView coverView;
    private LinearLayout toolbar;
    private MediaController controller;
    private VideoPlayCallbackImpl callback;
    /**
     * A main-looper handler, so the ticker and the hide runnable run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String videoUrl;
    private String coverUrl;
    /**
     * When true, loadVideo shows the cover until onPrepared hides it.
     */
    private boolean showCover;
    /**
     * Set in onPrepared; until then seeks are stored in pendingSeek.
     */
    private boolean prepared;
    /** Seconds to seek to once the video is prepared, -1 for none. */
    private int pendingSeek = -1;
    /**
     * Set by onPause only when the video was playing, so onResume resumes only in that case.
     */
    private boolean resumeOnResume;
    /**
     * Milliseconds, as returned by getCurrentPosition, unlike the second-based positions
     * elsewhere.
     */
    private int pausedPosition;
    private boolean autoHideController = true;
    /**
     * Remembered so that showControls and pausePlay keep a hidden toolbar hidden.
     */
    private boolean toolbarHidden;
    /** True from a play request until pause, end, error or release; the ticker runs meanwhile. */
    private boolean playRequested;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Positions are reported only while the video is actually playing, e.g. not while it
            // is still preparing. The ticker keeps rescheduling itself until playRequested is
            // cleared.
            if (videoView.isPlaying()) {
                // Milliseconds are truncated to whole seconds: 61999 ms reports 61.
                int seconds = videoView.getCurrentPosition() / 1000;
                controller.setProgress(seconds, videoView.getDuration() / 1000);
                if (callback != null) {
                    callback.onPlayTime(seconds);
                }
            }
            if (playRequested) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            controller.setVisibility(GONE);
            toolbar.setVisibility(GONE);
        }
    };

    public SuperVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        // The order of addView sets the drawing order: the cover over the video, then the toolbar
        // and controller over both.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setVisibility(GONE);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        toolbar = new LinearLayout(context);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = newButton("‹");
        toolbar.addView(back);
        View space = new View(context);
        // The weighted spacer pushes the close button to the right end.
        toolbar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        TextView close = newButton("✕");
        toolbar.addView(close);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        controller = new MediaController(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBack();
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCloseVideo();
                }
            }
        });
        controller.setControlListener(new MediaController.ControlListener() {
            @Override
            public void onPlayPauseClick() {
                if (videoView.isPlaying()) {
                    // Pausing from the bar keeps the controls visible.
                    pausePlay(true);
                } else {
                    goOnPlay();
                }
            }

            @Override
            public void onSeekTo(int seconds) {
                setSeekBarProgress(seconds);
                // Restarts the hide timer, so the bars stay for the full delay after a seek.
                scheduleHide();
            }

            @Override
            public void onPageTypeClick() {
                if (callback != null) {
                    callback.onSwitchPageType();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller.getVisibility() == VISIBLE) {
                    // Frame taps toggle both bars; showing them restarts the hide timer.
                    hideControls.run();
                } else {
                    showControls();
                }
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                coverView.setVisibility(GONE);
                // Applies a seek requested before preparation, converting seconds to milliseconds.
                if (pendingSeek >= 0) {
                    videoView.seekTo(pendingSeek * 1000);
                    pendingSeek = -1;
                }
                int duration = videoView.getDuration() / 1000;
                controller.setProgress(videoView.getCurrentPosition() / 1000, duration);
                if (callback != null) {
                    // Reports the URLs, the duration in whole seconds and an empty title.
                    VodRspData info = new VodRspData();
                    info.url = videoUrl;
                    info.cover = coverUrl;
                    info.duration = duration;
                    info.title = "";
                    callback.onLoadVideoInfo(info);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playRequested = false;
                handler.removeCallbacks(ticker);
                controller.setPlaying(false);
                // The bars come back at the end; with auto-hide on they still hide after the
                // delay.
                showControls();
                if (callback != null) {
                    callback.onPlayFinish();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playRequested = false;
                handler.removeCallbacks(ticker);
                controller.setPlaying(false);
                Toast.makeText(getContext(), "视频播放错误", Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so the platform shows no error dialog
                // of its own and the completion listener is not called.
                return true;
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    /**
     * Sets the video and its cover image. With showCover the cover stays up until the video is
     * ready. Playback starts with loadVideo.
     */
    public void setCover(String videoUrl, String coverUrl, boolean showCover) {
        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;
        this.showCover = showCover;
        // The cover is loaded into its view even when showCover is false; only loadVideo makes it
        // visible.
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(getContext().getApplicationContext()).load(coverUrl).into(coverView);
        }
    }

    public void setPlayUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        // A plain URL has no cover, so loadVideo keeps the cover hidden.
        this.showCover = false;
    }

    /**
     * Opens the current video and starts playing it. Does nothing without a video URL.
     */
    public void loadVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Clearing prepared makes seeks before the new onPrepared wait in pendingSeek.
        prepared = false;
        coverView.setVisibility(showCover && !TextUtils.isEmpty(coverUrl) ? VISIBLE : GONE);
        videoView.setVideoPath(videoUrl);
        // VideoView begins playing once prepared; until then isPlaying is false, so the ticker
        // reports nothing.
        videoView.start();
        controller.setPlaying(true);
        startTicker();
        showControls();
    }

    public void goOnPlay() {
        videoView.start();
        controller.setPlaying(true);
        startTicker();
        scheduleHide();
    }

    /**
     * Pauses; with showController the controls stay visible.
     */
    public void pausePlay(boolean showController) {
        // Stopping the ticker first leaves no pending tick that would report a position after the
        // pause.
        playRequested = false;
        handler.removeCallbacks(ticker);
        videoView.pause();
        controller.setPlaying(false);
        if (showController) {
            // Cancels the pending hide so the paused controls stay until a tap hides them.
            handler.removeCallbacks(hideControls);
            controller.setVisibility(VISIBLE);
            toolbar.setVisibility(toolbarHidden ? GONE : VISIBLE);
        }
    }

    /**
     * Allows or blocks seeking with the seek bar.
     */
    public void setSeekBar(boolean enabled) {
        controller.setSeekEnabled(enabled);
    }

    /**
     * Jumps to the position in seconds, or remembers it until the video is ready.
     */
    public void setSeekBarProgress(int seconds) {
        // Example: 90 seconds seeks to 90000 ms once prepared. Before that the value waits for
        // onPrepared, and a later call overwrites an earlier one.
        if (prepared) {
            videoView.seekTo(seconds * 1000);
            controller.setProgress(seconds, videoView.getDuration() / 1000);
        } else {
            pendingSeek = seconds;
        }
    }

    public void setPageType(MediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    /**
     * Turns the hosting activity back to portrait and shows the embedded size.
     */
    public void forcePortraitMode() {
        // Orientation can only be requested when the context is an Activity; the bar glyph
        // switches in either case.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setPageType(MediaController.PageType.SHRINK);
    }

    public void setToolbarPaddingTop(int paddingTop) {
        toolbar.setPadding(toolbar.getPaddingLeft(), paddingTop, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }

    public void hideToolbar(boolean hide) {
        toolbarHidden = hide;
        toolbar.setVisibility(hide ? GONE : VISIBLE);
    }

    /**
     * With true the controls hide 3 s after they were shown; with false they stay.
     */
    public void setAutoHideController(boolean autoHide) {
        autoHideController = autoHide;
        // Turning auto-hide on starts the timer now; turning it off cancels it and shows the bars.
        if (autoHide) {
            scheduleHide();
        } else {
            handler.removeCallbacks(hideControls);
            showControls();
        }
    }

    public void onResume() {
        if (resumeOnResume) {
            resumeOnResume = false;
            // pausedPosition is already in milliseconds, so it is passed to seekTo unchanged.
            videoView.seekTo(pausedPosition);
            goOnPlay();
        }
    }

    public void onPause() {
        // Only active playback is remembered, so a video the user paused stays paused after
        // onResume.
        if (videoView.isPlaying()) {
            resumeOnResume = true;
            pausedPosition = videoView.getCurrentPosition();
            pausePlay(true);
        }
    }

    /**
     * Releases the video. The player can be used again with setPlayUrl/setCover and loadVideo.
     */
    public void onDestroy() {
        playRequested = false;
        handler.removeCallbacks(ticker);
        handler.removeCallbacks(hideControls);
        // Unlike pausePlay, stopPlayback releases the player, so the next playback needs
        // loadVideo.
        videoView.stopPlayback();
        prepared = false;
        resumeOnResume = false;
        controller.setPlaying(false);
        // Resets the bar to 00:00 of 00:00.
        controller.setProgress(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending ticks and hides when the view leaves the window.
        handler.removeCallbacks(ticker);
        handler.removeCallbacks(hideControls);
    }

    private void startTicker() {
        playRequested = true;
        // Removing first keeps a single ticker chain when playback is started repeatedly.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    private void showControls() {
        controller.setVisibility(VISIBLE);
        toolbar.setVisibility(toolbarHidden ? GONE : VISIBLE);
        scheduleHide();
    }

    private void scheduleHide() {
        // Each call restarts the countdown; with auto-hide off any pending hide is only cancelled.
        handler.removeCallbacks(hideControls);
        if (autoHideController) {
            handler.postDelayed(hideControls, HIDE_DELAY);
        }
    }

    private TextView newButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // 10 dp truncated to pixels; the vertical padding is half of it.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        return button;
    }

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();

        void onBack();

        /** Current position in seconds, about once a second while playing. */
        void onPlayTime(int seconds);

        /**
         * Called from onPrepared each time a video becomes ready.
         */
        void onLoadVideoInfo(VodRspData videoInfo);
    }
}
