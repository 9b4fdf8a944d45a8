/*
 * Plays a recorded question-help session through the inherited video player and fills the text
 * fields around it from the QuestionListInfoDto passed in the launching intent under "info".
 * onCreate inflates the layout and then runs initBundle, which reads the DTO and sets the title
 * bar. initV then fills the labels, and only after that is playback started with the DTO's voice
 * path, video duration and cover path. The order matters: initV and the player call both
 * dereference classModel, so initBundle must run first.
 */
package com.melsatix.remotetutor.activity.questionhelp.qh;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.miratra.util.DateConverterUtils;
import com.miratra.util.DateUtil;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.bean.QuestionListInfoDto;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VideoPlayerActivity;
import com.melsatix.remotetutorapp.R;

/**
 * 
 * 类名称：OnlineQHPlayActivity
 * 类描述：视频播放页面
 *
 */
public class OnlineQHPlayActivity extends VideoPlayerActivity
{
    /**
     * Set once in initBundle from the intent extras; every label and the player call read from it.
     */
    private QuestionListInfoDto classModel;
    private TextView qh_video_begin_end_time;
    private TextView qh_video_content;
    private TextView qh_video_createtime;
    private TextView qh_video_online_time;
    private TextView qh_video_online_total;
    private TextView qh_video_teacher_name;
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_qh_video_play );
        // Keeps the screen from timing out while this window is showing, so a long playback is not
        // cut off by the display sleeping.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ); //保持屏幕常亮
        initBundle();
        initV();
        // Starts playback only after the labels are bound, using the voice path, video duration
        // and cover path from the same DTO.
        initNetUrlVideo(classModel.getTutorVoicePath(), classModel.getVideoDuration(), classModel.getCoverPath(),true, 0);
    }
    
    private void initV()
    {
        qh_video_begin_end_time = (TextView) findViewById(R.id.qh_video_begin_end_time);
        qh_video_content = (TextView) findViewById(R.id.qh_video_content);
        qh_video_createtime = (TextView) findViewById(R.id.qh_video_createtime);
        qh_video_online_time = (TextView) findViewById(R.id.qh_video_online_time);
        qh_video_online_total = (TextView) findViewById(R.id.qh_video_online_total);
        qh_video_teacher_name = (TextView) findViewById(R.id.qh_video_teacher_name);
        
        qh_video_begin_end_time.setText("通话起始时间:"+StringUtil.isNull1(classModel.getTutorBeginDate())+" 至 "+StringUtil.isNull1(classModel.getTutorEndDate()));
        qh_video_content.setText("问题描述:"+StringUtil.isNull1(classModel.getTutorTitle()));
        String strDateByType0 = DateConverterUtils.getStrDateByType0(classModel.getCreateDate());
        qh_video_createtime.setText("呼叫时间:"+strDateByType0);
        // getDuration() is parsed with Long.parseLong, so for this page it must hold a decimal
        // integer string; the parsed value is then formatted by DateUtil.formatAllDate.
        qh_video_online_time.setText("通话"+DateUtil.formatAllDate(Long.parseLong(classModel.getDuration())));
        qh_video_online_total.setText("花费"+StringUtil.isNull1(classModel.getTutorCost())+"鱼丸");
        qh_video_teacher_name.setText(StringUtil.isNull1(classModel.getStage())+StringUtil.isNull1(classModel.getCourseInfoName())+"-"+ StringUtil.isNull1(classModel.getTeacherName())+"老师");
        
    }
    private void initBundle()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Callers must put a Serializable QuestionListInfoDto under the key "info". Everything
        // after this line dereferences it without a check.
        classModel = (QuestionListInfoDto) bundle.getSerializable("info");
        //播放：标题
        TitleUtils.initTitle( OnlineQHPlayActivity.this, "正在播放:"+StringUtil.isNull(classModel.getTutorDescription()) );
    }
    
}
