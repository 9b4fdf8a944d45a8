package com.melsatix.remotetutor.activity.customhomewordk.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.SeekBar;

import java.io.File;
import java.util.Locale;

/**
 * Records voice answers (AMR files, MediaRecorder) and plays them back (MediaPlayer), reporting
 * progress to the callbacks on the main thread. One shared instance.
 */
public class VoiceManager {
    private static final String TAG = "VoiceManager";
    private static final long TICK_MS = 200;

    public static VoiceManager voiceManager;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaRecorder recorder;
    private String recordPath;
    private boolean recording;
    private boolean recordPaused;
    private long recordedMs;      // time recorded before the current run
    private long runStartedAt;    // uptime when the current run started
    private VoiceRecordCallBack recordCallBack;

    private MediaPlayer player;
    private boolean playPaused;
    private SeekBar seekBar;
    private VoicePlayCallBack playCallBack;

    public interface VoiceRecordCallBack {
        /** Volume of the recording, 0..100. */
        void recVoiceGrade(int grade);

        /** Recording started (true) or resumed after a pause (false). */
        void recStart(boolean isStart);

        void recPause(String showLengthStr);

        /** Recording finished: length in seconds, "mm:ss", and the file. */
        void recFinish(long audioLength, String showLengthStr, String path);

        /** Recording goes on: seconds so far and "mm:ss". */
        void recDoing(long length, String lengthStr);
    }

    public interface VoicePlayCallBack {
        /** Total length in milliseconds and as "mm:ss". */
        void voiceTotalLength(long totalLength, String length);

        /** Position in milliseconds and as "mm:ss". */
        void playDoing(long playCurrentTime, String length);

        void playPause();

        void playStart();

        void playFinish();
    }

    private VoiceManager() {
    }

    public static synchronized VoiceManager getInstance(Context context) {
        if (voiceManager == null) {
            voiceManager = new VoiceManager();
        }
        return voiceManager;
    }

    public void setVoiceRecordListener(VoiceRecordCallBack callBack) {
        this.recordCallBack = callBack;
    }

    public void setVoicePlayListener(VoicePlayCallBack callBack) {
        this.playCallBack = callBack;
    }

    /* ---------------- recording ---------------- */

    /**
     * Starts a new recording in the given folder (an earlier one is cancelled).
     */
    public void startVoiceRecord(String dirPath) {
        stopPlay();
        if (recording) {
            stopVoiceRecord(true);
        }
        File dir = new File(dirPath);
        dir.mkdirs();
        recordPath = new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startVoiceRecord", e);
            releaseRecorder();
            new File(recordPath).delete();
            return;
        }
        recording = true;
        recordPaused = false;
        recordedMs = 0;
        runStartedAt = SystemClock.uptimeMillis();
        if (recordCallBack != null) {
            recordCallBack.recStart(true);
        }
        handler.post(recordTick);
    }

    /**
     * Pauses a running recording or resumes a paused one (pausing needs Android 7).
     */
    public void pauseOrStartVoiceRecord() {
        if (!recording || recorder == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            if (recordPaused) {
                recorder.resume();
                recordPaused = false;
                runStartedAt = SystemClock.uptimeMillis();
                if (recordCallBack != null) {
                    recordCallBack.recStart(false);
                }
                handler.post(recordTick);
            } else {
                recorder.pause();
                recordPaused = true;
                recordedMs += SystemClock.uptimeMillis() - runStartedAt;
                handler.removeCallbacks(recordTick);
                if (recordCallBack != null) {
                    recordCallBack.recPause(format(recordedMs));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "pauseOrStartVoiceRecord", e);
        }
    }

    /**
     * Ends the recording: cancel drops the file, otherwise recFinish gets it.
     */
    public void stopVoiceRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        handler.removeCallbacks(recordTick);
        long total = recordedMs + (recordPaused ? 0 : SystemClock.uptimeMillis() - runStartedAt);
        boolean ok = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            // stop() throws when nothing usable was recorded
            ok = false;
        }
        releaseRecorder();
        recording = false;
        recordPaused = false;
        if (cancel || !ok) {
            new File(recordPath).delete();
            return;
        }
        if (recordCallBack != null) {
            recordCallBack.recFinish(total / 1000, format(total), recordPath);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            if (!recording || recordPaused || recorder == null) {
                return;
            }
            long elapsed = recordedMs + SystemClock.uptimeMillis() - runStartedAt;
            if (recordCallBack != null) {
                recordCallBack.recDoing(elapsed / 1000, format(elapsed));
                recordCallBack.recVoiceGrade(grade());
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    /** Current amplitude as 0..100 (on a dB scale). */
    private int grade() {
        int amplitude;
        try {
            amplitude = recorder.getMaxAmplitude();
        } catch (Exception e) {
            return 0;
        }
        if (amplitude <= 1) {
            return 0;
        }
        double db = 20 * Math.log10(amplitude);
        return (int) Math.max(0, Math.min(100, db * 100 / 90));
    }

    /* ---------------- playback ---------------- */

    public void setSeekBarListener(SeekBar bar) {
        this.seekBar = bar;
        if (bar == null) {
            return;
        }
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Plays a local file or URL from the start.
     */
    public void startPlay(String path) {
        stopPlay();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            Log.e(TAG, "startPlay " + path, e);
            releasePlayer();
            if (playCallBack != null) {
                playCallBack.playFinish();
            }
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int duration = mp.getDuration();
                if (seekBar != null) {
                    seekBar.setMax(Math.max(duration, 0));
                    seekBar.setProgress(0);
                }
                if (playCallBack != null) {
                    playCallBack.voiceTotalLength(duration, format(duration));
                }
                mp.start();
                if (playCallBack != null) {
                    playCallBack.playStart();
                }
                handler.post(playTick);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishPlay();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + "/" + extra);
                finishPlay();
                return true;
            }
        });
        player.prepareAsync();
    }

    /**
     * Pauses the playback or resumes a paused one.
     */
    public void continueOrPausePlay() {
        if (player == null) {
            return;
        }
        if (playPaused) {
            player.start();
            playPaused = false;
            if (playCallBack != null) {
                playCallBack.playStart();
            }
            handler.post(playTick);
        } else if (player.isPlaying()) {
            player.pause();
            playPaused = true;
            handler.removeCallbacks(playTick);
            if (playCallBack != null) {
                playCallBack.playPause();
            }
        }
    }

    public boolean isPlaying() {
        return player != null && !playPaused;
    }

    public boolean isPause() {
        return player != null && playPaused;
    }

    public void stopPlay() {
        handler.removeCallbacks(playTick);
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ignored) {
                // not started yet
            }
        }
        releasePlayer();
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
    }

    /**
     * Cancels a running recording and stops the playback.
     */
    public void stopRecordAndPlay() {
        stopVoiceRecord(true);
        stopPlay();
    }

    private void finishPlay() {
        handler.removeCallbacks(playTick);
        releasePlayer();
        if (seekBar != null) {
            seekBar.setProgress(seekBar.getMax());
        }
        if (playCallBack != null) {
            playCallBack.playFinish();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        playPaused = false;
    }

    private final Runnable playTick = new Runnable() {
        @Override
        public void run() {
            if (player == null || playPaused) {
                return;
            }
            int position = player.getCurrentPosition();
            if (seekBar != null) {
                seekBar.setProgress(position);
            }
            if (playCallBack != null) {
                playCallBack.playDoing(position, format(position));
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    private static String format(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
