/*
 * Plays a video from a path in the intent using the platform VideoView with a MediaController, and
 * shows a loading overlay while the video buffers. After onPrepared, a Handler polls the playback
 * position, first after 2 s and then every second. An unchanged position while the player reports
 * playing marks a stall and shows the overlay; a changed position hides it and restarts playback
 * if it had stalled. Reaching the last whole second of the media ends the poll and rewinds the
 * video. onPause saves the position and the playing flag, onRestart restores them, and onDestroy
 * removes any pending poll.
 */
package com.melsatix.remotetutor.activity.questionhelp.qh;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

/**
 * 
 * 类名称：OnlineQHPlayActivity0
 * 类描述：视频播放页面
 *
 */
public class OnlineQHPlayActivity0 extends BaseActivity implements MediaPlayer.OnPreparedListener,
                MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    /**
     * Starts empty so that the += in initBundle appends the extra; by Java string concatenation, a
     * missing "path" extra is appended as the text "null".
     */
    private String path = "";
    private String title = "";
    /**
     * Captured in onPause and read in onRestart to decide between start and pause.
     */
    private boolean isPlaying = false;//暂停前是否正在播放
    /**
     * Playback position in milliseconds, saved in onPause and restored with seekTo in onRestart;
     * it is 0 until the first pause.
     */
    private int mPositionWhenPaused;;//暂停前播放的位置
    private LoadingUtils loadingUtils;
    private VideoView mVideoView;
    private MediaController mMediaController;
    /**
     * Created while the activity is being constructed, so it posts to the main thread's looper,
     * where touching mVideoView is allowed.
     */
    final Handler handler = new Handler();
    /**
     * Despite its name, this holds the last sampled playback position in milliseconds, and the
     * next poll one second later compares against it.
     */
    int old_duration = 0;
    /**
     * Set when a poll sees no progress while playing; it is cleared when progress resumes and in
     * onPause, so a user pause is not later treated as a stall to recover from.
     */
    private boolean stalled = false;//上次检查时进度停滞

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ); //保持屏幕常亮
        setContentView( R.layout.activity_qh_video_play0 );
        System.out.println( ">>>onCreate" );
        initBundle();
        initV();
    }

    private void initBundle()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        title = bundle.getString( "title" );
        path += bundle.getString( "path" );
        System.out.println( ">>>initBundle path:" + path );
        if (TextUtils.isEmpty( title ))
        {
            TitleUtils.initTitle( OnlineQHPlayActivity0.this, "正在播放" );
        }
        else
        {
            // Long titles are cut to their first 10 characters plus "..."; a 12-character title
            // becomes 13 characters, and one of 10 or fewer is shown whole.
            if (title.length() > 10)
            {
                title = title.substring( 0, 10 ) + "...";
            }
            TitleUtils.initTitle( OnlineQHPlayActivity0.this, "正在播放:" + title );
        }
        // Must exist before initV, which shows the overlay right after requesting playback.
        loadingUtils = new LoadingUtils( this );
    }

    private void initV()
    {
        mVideoView = (VideoView)findViewById( R.id.videoview );
        mMediaController = new MediaController( this );
        mVideoView.setMediaController( mMediaController );
        mVideoView.setVideoPath( path );
        try
        {
            mVideoView.requestFocus();
            // start() is requested before the media is prepared, and the overlay stays up until
            // onPrepared dismisses it.
            mVideoView.start();
            loadingUtils.show( false );
            loadingUtils.setHint( "正在加载..." );
        }
        catch (Exception e)
        {
        }
        mVideoView.setOnPreparedListener( this );
        mVideoView.setOnCompletionListener( this );
        mVideoView.setOnErrorListener( this );

    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        System.out.println( ">>>onRestart:" );
        // onRestart runs only after the activity was stopped, so a pause without a stop does not
        // pass through here.
        if (isPlaying)
        {
            mVideoView.start();
        }
        else
        {
            mVideoView.pause();
        }
        System.out.println( ">>>onRestart mPositionWhenPaused Duration:" + mPositionWhenPaused + "  "
                        + mVideoView.getDuration() );
        // Moves back to the position saved in onPause, for example 42000 ms, whether or not
        // playback was resumed just above.
        if (mPositionWhenPaused >= 0)
        {
            mVideoView.seekTo( mPositionWhenPaused );
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Position and playing state are read before pause() is called, because isPlaying() would
        // report false afterwards.
        mPositionWhenPaused = mVideoView.getCurrentPosition();
        isPlaying = mVideoView.isPlaying();
        stalled = false;
        if (isPlaying)
        {
            mVideoView.pause();
        }
        System.out.println( ">>>onPause mPositionWhenPaused Duration:" + mPositionWhenPaused + "  "
                        + mVideoView.getDuration() );
    }

    // 处理事件分发
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        switch (keyCode)
        {
            // The back key finishes the activity directly and consumes the event; all other keys
            // get the default handling.
            case KeyEvent.KEYCODE_BACK:
            {// 物理返回键

                finish();
                return true;
            }
            default:
                return super.onKeyDown( keyCode, event );
        }
    }

    @Override
    public boolean onError( MediaPlayer mp, int what, int extra )
    {
        System.out.println( ">>>onError" );
        ToastUtil.showToast( "视频播放错误" );
        // Hides the overlay so it does not stay over a video that failed.
        loadingUtils.dismiss();
        return false;
    }

    @Override
    public void onCompletion( MediaPlayer mp )
    {
        System.out.println( ">>>onCompletion" );
        // A completion reported before the last whole second of the media is treated as an
        // interruption, and playback is restarted instead of rewound.
        if (isEndPos())
        {
            hasCompletion();
            return;
        }
        else
        {
            mVideoView.start();
        }
    }

    private boolean isEndPos()
    {
        // Compares whole seconds by integer division. With a duration of 125400 ms (125 s),
        // positions from 124000 to 125999 ms give 124 or 125 and count as the end, while 123999 ms
        // gives 123 and does not.
        return mVideoView.getCurrentPosition() / 1000 == mVideoView.getDuration() / 1000 - 1
                        || mVideoView.getCurrentPosition() / 1000 == mVideoView.getDuration() / 1000;
    }

    private void hasCompletion()
    {
        ToastUtil.showToast( "视频播放完成" );
        loadingUtils.dismiss();
        try
        {
            // Pausing and rewinding to 0 means a later press of play starts from the beginning.
            mVideoView.pause();
            mVideoView.seekTo( 0 );
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onPrepared( MediaPlayer mp )
    {
        System.out.println( ">>>onPrepared" );
        loadingUtils.dismiss();
        // Starts the progress poll 2 s after preparation; runnable then reposts itself every
        // second until it detects the end.
        handler.postDelayed( runnable, 2000 );//2秒延迟
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run()
        {
            System.out.println( ">>>Handler CurrentPosition Duration:" + mVideoView.getCurrentPosition() + "  "
                            + mVideoView.getDuration() );
            if (isEndPos())
            {
                //CurrentPosition == Duration 或者 CurrentPosition == Duration -1 完成播放
                hasCompletion();
            }
            else
            {
                int new_duration = mVideoView.getCurrentPosition();
                // A stall needs all three conditions: the same position as one second earlier, the
                // player reporting playing, and the position not yet equal to the duration.
                if (old_duration == new_duration && mVideoView.isPlaying()
                                && new_duration != mVideoView.getDuration())
                {
                    //进度没有变化显示加载
                    stalled = true;
                    loadingUtils.show( false );
                    loadingUtils.setHint( "正在加载..." );
                }
                else
                {
                    //进度有变化，取消加载显示
                    loadingUtils.dismiss();
                    // Playback is restarted only when the previous poll saw a stall and the player
                    // has since stopped; a paused, non-stalled video is left alone.
                    if (stalled && !mVideoView.isPlaying())
                    {
                        mVideoView.start();
                    }
                    stalled = false;
                }
                // Saved for the comparison made by the next poll.
                old_duration = new_duration;
                // 1秒后再次检查进度
                handler.postDelayed( runnable, 1000 );
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (handler != null)
        {
            // Removes any poll still queued, so runnable does not touch mVideoView after the
            // activity is gone.
            handler.removeCallbacks( runnable );
        }
    }
}
