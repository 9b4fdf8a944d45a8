/*
 * Plays a video full-screen with VideoSuperPlayer, driven by the MediaHelp helper, using a path
 * and title taken from the intent. The layout depends on MyApplication.IsPhone and
 * JarApplication.isAllInOne, and the title bar is set only in all-in-one mode. Playback starts in
 * initV. The activity closes when playback finishes or when back is pressed. onResume, onPause and
 * onDestroy forward to MediaHelp.resume, pause and release.
 */
package com.melsatix.remotetutor.activity.questionhelp.qh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.google.android.apps.brushes.JarApplication;
import com.mediaplayer.full.MediaHelp;
import com.mediaplayer.full.VideoSuperPlayer;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

/**
 * 
 * 类名称：OnlineQHPlayActivity1
 * 类描述：视频播放页面
 *
 */
public class OnlineQHPlayActivity1 extends BaseActivity
{
    private String TAG = "OnlineQHPlayActivity1";
    private String path = "";
    private String title = "";
    private VideoSuperPlayer mVideo;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ); //保持屏幕常亮
        // A phone always gets the _s layout whatever isAllInOne says; otherwise isAllInOne chooses
        // between the _v layout and the plain one.
        if (MyApplication.IsPhone)
        {
            setContentView( R.layout.activity_qh_video_play1_s );
        }
        else
        {
            if (JarApplication.isAllInOne)
            {
                setContentView( R.layout.activity_qh_video_play1_v );
            }
            else
            {
                setContentView( R.layout.activity_qh_video_play1 );
            };
        }
        System.out.println( ">>>onCreate" );
        initBundle();
        initV();
    }

    private void initBundle()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        title = bundle.getString( "title" );
        // Appended to an empty string, so a missing "path" extra becomes the text "null".
        path += bundle.getString( "path" );
        System.out.println( ">>>initBundle path:" + path );
        // The title bar is initialised only in all-in-one mode; in the other modes the title extra
        // is read but not shown.
        if (JarApplication.isAllInOne)
        {
            if (TextUtils.isEmpty( title ))
            {
                TitleUtils.initTitle( OnlineQHPlayActivity1.this, "正在播放" );
            }
            else
            {
                // Titles longer than 10 characters keep their first 10 followed by "...".
                if (title.length() > 10)
                {
                    title = title.substring( 0, 10 ) + "...";
                }
                TitleUtils.initTitle( OnlineQHPlayActivity1.this, "正在播放:" + title );
            }
        }
    }

    private void initV()
    {
        // The view id comes from com.tencent.tic.R, and initV runs after any of the three layouts,
        // so each of them must contain full_video.
        mVideo = (VideoSuperPlayer)findViewById( com.tencent.tic.R.id.full_video );
        // Loads and starts playback at once; the lifecycle methods below act on this same mVideo
        // through the static MediaHelp calls.
        mVideo.loadAndPlayFullVideo( MediaHelp.getInstance(), path);
        mVideo.setVideoPlayCallback( new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo()
            {
            }

            @Override
            public void onSwitchPageType()
            {
            }

            @Override
            public void onPlayFinish()
            {
                // A finished playback closes the activity without setting a result, whereas the
                // back key sets RESULT_OK.
                finish();
            }

            @Override
            public void onPlayTime( int time )
            {
            }
        } );
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {// 物理返回键
                // The caller receives RESULT_OK when the user leaves with the back key.
                setResult( Activity.RESULT_OK );
                finish();
                return true;
            }
            default:
                return super.onKeyDown( keyCode, event );
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        System.out.println( TAG + ":onResume" );
        // onResume also runs right after onCreate, so resume is called on the video that
        // loadAndPlayFullVideo has just started.
        MediaHelp.resume( mVideo );
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        System.out.println( TAG + ":onPause" );
        MediaHelp.pause( mVideo );

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        System.out.println( TAG + ":onDestroy" );
        // Releases the player through MediaHelp once the activity is destroyed.
        MediaHelp.release();
    }
}
