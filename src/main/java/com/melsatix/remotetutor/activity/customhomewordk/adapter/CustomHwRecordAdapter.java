/*
 * Binds a list of Voice recordings to rows with a number, length text, seek bar, play/pause button
 * and optional delete button, and drives playback through the one VoiceManager obtained in the
 * constructor. Each play click points that manager's seek bar at the clicked row, registers
 * callbacks that update that row's views, and then resumes a paused track or starts the row's
 * file. Only the most recently started row animation is remembered, and any play click first stops
 * it. Deletes go to an OnDeleteClickListener by position, and stopPlay releases the manager when
 * the list is done.
 */
package com.melsatix.remotetutor.activity.customhomewordk.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsatix.remotetutor.activity.customhomewordk.bean.Voice;
import com.melsatix.remotetutor.activity.customhomewordk.util.VoiceManager;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutorapp.R;

import java.util.List;

/**
 * 录音的适配器
 */
public class CustomHwRecordAdapter extends BaseAdapter {

    private BaseWorkActivity activity;
    private List<Voice> voice_list;
    private VoiceManager voiceManager;
    /**
     * Animation of the row that last started playing; one field for the whole list, so any play
     * click or finished playback stops it and rewinds it to frame 0.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Only the value 1 shows the delete buttons; any other value hides them in every row.
     */
    private int statusInfo;

    public CustomHwRecordAdapter(BaseWorkActivity activity, List<Voice> voice_list, int statusInfo) {
        this.activity = activity;
        this.voice_list = voice_list;
        this.statusInfo = statusInfo;
        voiceManager = VoiceManager.getInstance(activity);
    }

    @Override
    public int getCount() {
        return voice_list.size();
    }

    @Override
    public Object getItem(int position) {
        return voice_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Reuses the holder stored as the tag of a recycled row; a new row is inflated once and
        // its views are looked up and cached.
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_custom_hw_record, parent, false);
            holder.voic_iv = (ImageView) convertView.findViewById(R.id.iv_voice);
            holder.pb_sk = (SeekBar) convertView.findViewById(R.id.sk);
            holder.start_tv = (TextView) convertView.findViewById(R.id.tv_start);
            holder.length_tv = (TextView) convertView.findViewById(R.id.tv_length);
            holder.play_iv = (ImageView) convertView.findViewById(R.id.play_iv);
            holder.item_tv = (TextView) convertView.findViewById(R.id.tv_item);
            holder.delete_iv = (ImageView) convertView.findViewById(R.id.delete_iv);
            convertView.setTag(holder);
        }
        final Voice voice = voice_list.get(position);
        // Rows are numbered from 1, e.g. position 0 shows "1.".
        holder.item_tv.setText(position + 1 + ".");
        holder.length_tv.setText(voice.getStrLength());
        // Every bind resets the icon to play, since a recycled row may still show the pause icon
        // of another recording.
        holder.play_iv.setImageResource(R.drawable.play);

        if (statusInfo != 1) {
            holder.delete_iv.setVisibility(View.GONE);
        } else {
            holder.delete_iv.setVisibility(View.VISIBLE);
        }
        holder.play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The seek bar is handed to the manager before anything else, so progress for this
                // playback moves this row's bar.
                voiceManager.setSeekBarListener(holder.pb_sk);
                if (voiceAnimation != null) {
                    voiceAnimation.stop();
                    voiceAnimation.selectDrawable(0);
                }
                // Works as a toggle: while anything is playing, a click only stops it and shows
                // play, without starting this row.
                if (voiceManager.isPlaying()) {
                    voiceManager.stopPlay();
                    holder.play_iv.setImageResource(R.drawable.play);
                } else {
                    holder.play_iv.setImageResource(R.drawable.pause);
                    // Requires the voice image's background to be an AnimationDrawable; any other
                    // drawable type makes this cast throw.
                    voiceAnimation = (AnimationDrawable) holder.voic_iv.getBackground();
                    voiceAnimation.start();
                    /**
                     * 注册语音播放监听
                     */
                    voiceManager.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {
                        @Override
                        public void playStart() {
                            holder.play_iv.setImageResource(R.drawable.pause);
                        }

                        @Override
                        public void playFinish() {
                            // When playback ends the row returns to the play icon and the shared
                            // animation is rewound to its first frame.
                            holder.play_iv.setImageResource(R.drawable.play);
                            if (voiceAnimation != null) {
                                voiceAnimation.stop();
                                voiceAnimation.selectDrawable(0);
                            }
                        }

                        @Override
                        public void playDoing(long playCurrentTime, String length) {
                            // Progress text goes into the start label, while the length label
                            // keeps the value set at bind time.
                            holder.start_tv.setText(length);
                            holder.play_iv.setImageResource(R.drawable.pause);
                        }

                        // Pause and total-length events are ignored; this row's icon changes only
                        // through clicks, playStart, playDoing and playFinish.
                        @Override
                        public void playPause() {

                        }

                        @Override
                        public void voiceTotalLength(long totalLength, String length) {

                        }
                    });
                    // If the manager reports a paused track, the click resumes that track instead
                    // of starting this row's file; otherwise playback starts from the row's file
                    // path.
                    if (voiceManager.isPause()) {
                        voiceManager.continueOrPausePlay();
                    } else {
                        System.out.println("---- 播放路径 = " + voice.getFilePath());
                        voiceManager.startPlay(voice.getFilePath());
                    }

                }
            }
        });
        holder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless a listener is set; the position is the one captured when
                // the row was bound, so the owner must refresh the list after removing an item for
                // later clicks to get current positions.
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDelete(position);
                    // Playback is stopped after the delete callback; any exception from stopping
                    // is printed and swallowed, so the delete still goes through.
                    try {
                        voiceManager.stopPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 停止录音与停止播放
     */
    public void stopPlay() {
        // Stops recording and playback, then clears both the static instance and this adapter's
        // reference; afterwards the play buttons have no manager, so call this only when the list
        // is no longer used.
        try {
            voiceManager.stopRecordAndPlay();
            VoiceManager.voiceManager = null;
            voiceManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * Null until setOnDeleteClickListener is called, which leaves delete clicks doing nothing.
     */
    private OnDeleteClickListener onDeleteClickListener;

    public interface OnDeleteClickListener {
        void onDelete(int pos);
    }

    /**
     * Cached views of one row, stored as the row view's tag and filled once at inflation.
     */
    private class ViewHolder {
        private TextView item_tv;
        private TextView length_tv;
        private TextView start_tv;
        private SeekBar pb_sk;
        private ImageView voic_iv;
        private ImageView play_iv;
        private ImageView delete_iv;
    }

}
