/*
 * Builds the player's bottom bar in code and converts between seconds and its widgets. setProgress
 * fills the seek bar and time labels from the player. Button clicks and the end of a seek-bar drag
 * are passed to the ControlListener. The tracking flag is set while the user holds the thumb, and
 * setProgress then ignores player updates so the thumb is not moved under the finger.
 */
package com.melsatix.remotetutor.tencent.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Bottom control bar of SuperVideoPlayer: play/pause, elapsed time, seek bar, total time and the
 * full-screen switch. Built in code; the player listens through ControlListener.
 */
public class MediaController extends LinearLayout {

    /** EXPAND is full screen (landscape), SHRINK the embedded size. */
    public enum PageType {
        EXPAND, SHRINK
    }

    /**
     * Callbacks to the player; the seek target is the seek bar progress, which setProgress keeps
     * in seconds.
     */
    interface ControlListener {
        void onPlayPauseClick();

        void onSeekTo(int seconds);

        void onPageTypeClick();
    }

    private TextView playBtn;
    private TextView timeText;
    private TextView totalText;
    private TextView pageTypeBtn;
    private SeekBar seekBar;
    private ControlListener listener;
    /**
     * True from the start to the end of a seek-bar touch.
     */
    private boolean tracking;

    public MediaController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        int pad = dp(8);
        setPadding(pad, 0, pad, 0);

        playBtn = newText(18);
        playBtn.setPadding(pad, pad, pad, pad);
        addView(playBtn);
        timeText = newText(12);
        addView(timeText);
        seekBar = new SeekBar(context);
        // Zero width with weight 1 gives the seek bar all the space left after the labels and
        // buttons.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalText = newText(12);
        addView(totalText);
        pageTypeBtn = newText(18);
        pageTypeBtn.setPadding(pad, pad, pad, pad);
        addView(pageTypeBtn);

        // Sets the initial glyphs and the 00:00 labels; tracking is still false, so setProgress
        // applies.
        setPlaying(false);
        setPageType(PageType.SHRINK);
        setProgress(0, 0);

        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayPauseClick();
                }
            }
        });
        pageTypeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPageTypeClick();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the elapsed label here; for programmatic changes
                // setProgress sets the label itself.
                if (fromUser) {
                    timeText.setText(format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Cleared before notifying so that the player's next setProgress is applied again.
                tracking = false;
                if (listener != null) {
                    listener.onSeekTo(bar.getProgress());
                }
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces it, and null makes the clicks do nothing.
     */
    void setControlListener(ControlListener listener) {
        this.listener = listener;
    }

    void setPlaying(boolean playing) {
        playBtn.setText(playing ? "❚❚" : "▶");
    }

    void setPageType(PageType pageType) {
        pageTypeBtn.setText(pageType == PageType.EXPAND ? "⇲" : "⛶");
    }

    /**
     * Both values in seconds. Ignored while the user drags the seek bar.
     */
    void setProgress(int position, int duration) {
        if (tracking) {
            return;
        }
        // A negative duration becomes a zero maximum. setMax comes first so the progress is kept
        // in the new range.
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(position);
        timeText.setText(format(position));
        totalText.setText(format(duration));
    }

    void setSeekEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
    }

    private static String format(int seconds) {
        // Minutes are not wrapped into hours: 3725 seconds shows as 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private TextView newText(int sp) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private int dp(int value) {
        // Adds 0.5 to round: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
