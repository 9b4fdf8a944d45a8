/*
 * Shows one video on the MediaPlayer held by MediaHelp and drives it from a bottom control bar,
 * with a centered message for load and play errors. loadAndPlay stores the url and calls start,
 * which takes the player over, sets its listeners and prepares it asynchronously. onPrepared
 * seeks, sizes the seek bar and, unless the host is paused, starts playback and a one-second tick
 * that updates the bar and reports seconds. Losing the player through close, onReleased or an
 * error clears prepared, which stops the tick and makes play/pause and seeking do nothing. All of
 * this runs on the main thread, where the handler posts the tick.
 */
package com.mediaplayer.full;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Video view on the shared MediaPlayer of MediaHelp, with a control bar (play/pause, time,
 * seek bar, full-screen switch, close). Tapping the picture shows or hides the bar.
 */
public class VideoSuperPlayer extends FrameLayout {

    /**
     * Events for the page hosting the view; nothing is sent while no callback is set.
     */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        /** The full-screen button (or, in full-screen mode, its exit button) was tapped. */
        void onSwitchPageType();

        void onPlayFinish();

        /** Every second while playing, with the position in seconds. */
        void onPlayTime(int time);
    }

    private static final int TICK_MS = 1000;

    private final SurfaceView surfaceView;
    private final LinearLayout controlBar;
    private final ImageButton playButton;
    private final TextView timeText;
    private final SeekBar seekBar;
    private final TextView switchButton;
    private final TextView messageText;
    /**
     * Bound to the main looper, so the tick can update views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The shared player while this view owns it, else null.
     */
    private MediaPlayer player;
    private VideoPlayCallbackImpl callback;
    private String url;
    /**
     * True only between onPrepared and close, onReleased or an error. Every call that needs a
     * prepared player (position, duration, seek, start) checks it.
     */
    private boolean prepared;
    /**
     * start attaches the display only when a surface exists; otherwise surfaceCreated attaches it
     * later.
     */
    private boolean surfaceReady;
    /**
     * Whether resume should restart playback. It is set on prepare, follows the user's play/pause
     * taps, and is cleared on completion or close.
     */
    private boolean playWhenResumed;
    /**
     * Set by the host's pause, so an onPrepared that arrives meanwhile prepares without starting.
     */
    private boolean paused;
    /**
     * In ms; kept so the position outlives the player when the view loses it.
     */
    private int lastPosition;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reschedules only while prepared, so the loop ends by itself after close, release or
            // an error. The bar still updates while paused, but onPlayTime fires only while
            // playing.
            if (player != null && prepared) {
                int position = player.getCurrentPosition();
                updateProgress(position, player.getDuration());
                if (callback != null && player.isPlaying()) {
                    // Integer division truncates; for example, 61500 ms reports 61.
                    callback.onPlayTime(position / 1000);
                }
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public VideoSuperPlayer(Context context) {
        this(context, null);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                if (player != null) {
                    // A surface created after start still gets the player.
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
                if (player != null) {
                    // Keeps the player from drawing to a dead surface; it gets the next surface in
                    // surfaceCreated.
                    player.setDisplay(null);
                }
            }
        });
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlBar.setVisibility(controlBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        messageText.setVisibility(GONE);
        addView(messageText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        // ARGB colour: alpha 0x99 makes the bar a see-through black.
        controlBar.setBackgroundColor(0x99000000);

        playButton = new ImageButton(context);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        controlBar.addView(playButton);

        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeText.setText("00:00/00:00");
        controlBar.addView(timeText);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Ignores the progress set by updateProgress, which would otherwise seek the
                // player back on every tick.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Zero width with weight 1 gives the seek bar whatever width the buttons leave.
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        switchButton = barText(context, "全屏");
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSwitchPageType();
                }
            }
        });
        controlBar.addView(switchButton);

        TextView closeButton = barText(context, "关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the player back before the host reacts, so a host that loads elsewhere
                // finds it free.
                close();
                if (callback != null) {
                    callback.onCloseVideo();
                }
            }
        });
        controlBar.addView(closeButton);

        addView(controlBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // 8 dp of padding on each side, converted to pixels for this screen.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    /**
     * Plays url on the shared player from seekTime (ms).
     *
     * @param fullScreen true in the full-screen page: the switch button then reads "退出"
     */
    public void loadAndPlay(MediaHelp mediaHelp, String url, int seekTime, boolean fullScreen) {
        this.url = url;
        switchButton.setText(fullScreen ? "退出" : "全屏");
        start(mediaHelp, seekTime);
    }

    /** Full-screen playback from the start. */
    public void loadAndPlayFullVideo(MediaHelp mediaHelp, String url) {
        loadAndPlay(mediaHelp, url, 0, true);
    }

    /** Position in ms (the last known one when this view does not hold the player). */
    public int getCurrentPosition() {
        if (player != null && prepared) {
            // Refreshed only while prepared; otherwise the value saved last is returned.
            lastPosition = player.getCurrentPosition();
        }
        return lastPosition;
    }

    /** Stops playback and gives the player back; the view stays blank until loaded again. */
    public void close() {
        // Saves the position before the player is dropped, so getCurrentPosition still answers
        // after close.
        getCurrentPosition();
        handler.removeCallbacks(tick);
        if (player != null) {
            // detach resets the player only if this view still owns it, so closing a view that
            // lost it leaves the new owner alone.
            MediaHelp.getInstance().detach(this);
        }
        player = null;
        prepared = false;
        // A null url makes resume do nothing until the next loadAndPlay.
        url = null;
        playWhenResumed = false;
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    void pause() {
        // Set even before prepare, so a pending onPrepared will not start playback.
        paused = true;
        if (player != null && prepared) {
            // Remembers whether it was playing, so a video the user paused stays paused after
            // resume.
            playWhenResumed = player.isPlaying();
            if (playWhenResumed) {
                player.pause();
                playButton.setImageResource(android.R.drawable.ic_media_play);
            }
        }
    }

    void resume() {
        paused = false;
        if (url == null) {
            return;
        }
        MediaHelp help = MediaHelp.getInstance();
        if (player == null || !help.isOwner(this)) {
            // Another view (e.g. the full-screen page) had the player: load again where asked.
            int seek = help.takePendingSeek();
            // A pending seek from MediaHelp.seekTo wins; -1 means none, so playback restarts at
            // the saved position.
            start(help, seek >= 0 ? seek : lastPosition);
        } else if (prepared && playWhenResumed) {
            player.start();
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            // Removing the tick first keeps a single loop running.
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    boolean isPrepared() {
        return player != null && prepared;
    }

    void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
            // Moves the bar right away instead of waiting for the next tick; before prepare, a
            // seek is ignored.
            updateProgress(msec, player.getDuration());
        }
    }

    /** MediaHelp took the player away (released, or another view took over). */
    void onReleased() {
        // Keeps url, so a later resume reloads from this saved position.
        getCurrentPosition();
        handler.removeCallbacks(tick);
        player = null;
        prepared = false;
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    private void start(MediaHelp mediaHelp, final int seekTime) {
        handler.removeCallbacks(tick);
        prepared = false;
        messageText.setVisibility(GONE);
        // takeOver resets the player and makes any previous owner drop it through onReleased.
        final MediaPlayer mp = mediaHelp.takeOver(this);
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                // Ignores events that arrive after this view dropped the player, because close and
                // onReleased set player to null.
                if (player != p) {
                    return;
                }
                prepared = true;
                // A seek time of 0 or less plays from the start.
                if (seekTime > 0) {
                    p.seekTo(seekTime);
                }
                // getDuration can be -1 when no duration is known; the clamp keeps the bar's max
                // at 0 then.
                seekBar.setMax(Math.max(0, p.getDuration()));
                // Set before the paused check, so a resume after a paused prepare starts playback.
                playWhenResumed = true;
                if (paused) {
                    return;
                }
                p.start();
                playButton.setImageResource(android.R.drawable.ic_media_pause);
                handler.post(tick);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (player != p) {
                    return;
                }
                handler.removeCallbacks(tick);
                playWhenResumed = false;
                playButton.setImageResource(android.R.drawable.ic_media_play);
                if (callback != null) {
                    callback.onPlayFinish();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                showMessage("视频播放失败");
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener; showMessage clears prepared, which ends the tick.
                return true;
            }
        });
        try {
            // setDataSource can throw for a bad url or player state, and any such failure shows
            // the load error.
            mp.setDataSource(url);
            if (surfaceReady) {
                mp.setDisplay(surfaceView.getHolder());
            }
            mp.setScreenOnWhilePlaying(true);
            // Returns at once; playback begins in onPrepared.
            mp.prepareAsync();
        } catch (Exception e) {
            showMessage("视频加载失败");
        }
    }

    private void togglePlay() {
        // Taps before prepare, or after an error, are ignored.
        if (player == null || !prepared) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            // A user pause clears playWhenResumed, so a host pause and resume does not restart
            // playback.
            playWhenResumed = false;
            playButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            player.start();
            playWhenResumed = true;
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    private void showMessage(String text) {
        handler.removeCallbacks(tick);
        // Clearing prepared stops the tick and the controls, but the view keeps the player until
        // close or onReleased.
        prepared = false;
        messageText.setText(text);
        messageText.setVisibility(VISIBLE);
    }

    private void updateProgress(int position, int duration) {
        // A duration of 0 or -1 leaves the max as set in onPrepared.
        if (duration > 0 && seekBar.getMax() != duration) {
            seekBar.setMax(duration);
        }
        seekBar.setProgress(position);
        timeText.setText(format(position) + "/" + format(Math.max(0, duration)));
    }

    private static String format(int ms) {
        // For example, 125400 ms is 125 s, which gives "02:05". Minutes are not wrapped at 60, so
        // 3725 s gives "62:05".
        int seconds = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the progress loop once the view leaves the window; the player itself is left as it
        // is.
        handler.removeCallbacks(tick);
    }
}
