/*
 * Fetches one teacher's details by account id and shows them: name, stage and subject, teaching
 * style, introduction, a classic course with video, a head photo, up to six GPA images and an
 * audio message. LazyLoad runs once per view while the page is visible: initView binds the views
 * and creates a MediaPlayer, then initData posts the request. A response with Code 1 is mapped to
 * a model; handleRespon fills the views, prepares the audio and sets tap handlers, then the
 * inherited initNetUrlVideo sets up the video. The tap handler and the player listeners share the
 * player, audioPath and currentPosition, and onDestroy releases the player.
 */
package com.melsatix.remotetutor.activity.questionhelp.teacherdetail;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.GetTeacherDetailsInfoDtoModel;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.EvaulateUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VideoPlayerFragment;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师详情-老师课程介绍Fragment段
 */
public class FragmentTeaDetIntroduction extends VideoPlayerFragment{

    private View view;
    private String TeacherAccountID;

    /**
     * View references bound by initView; the six GPA views match the six entries initTeacherGPA
     * can show.
     */
    TextView ClassicCourseDescribe;
    TextView ClassicCourseName;   
    TextView Stage_Subject;
    ImageView TeacherGPA1;
    ImageView TeacherGPA2;
    ImageView TeacherGPA3;
    ImageView TeacherGPA4;
    ImageView TeacherGPA5;
    ImageView TeacherGPA6;
    ImageView TeacherHeadImg;    
    TextView TeacherIntroduced;
    TextView TeacherName;  
    TextView TeachingStyle;
    /**
     * Last parsed response; handleRespon also receives it as a parameter.
     */
    GetTeacherDetailsInfoDtoModel model;
    TextView TeacherSay;// 老师说
    Animation  animation;
    ImageView iv_listener;//播放动画

    @Override
    protected void LazyLoad() {
        // Proceeds only after onCreateView has set isPrepared, only while the page is visible, and
        // only once per view, because onCreateView clears isHasLoad.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }
        // initView must come first, because the response callback writes into the views and into
        // the player that initView creates.
        initView();
        initData();
        isHasLoad = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required; this id is sent to the server as TeacherID.
        TeacherAccountID = getArguments().getString("TeacherAccountID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Both layouts must define every id initView looks up, since those views are used without
        // null checks.
        if(JarApplication.IsPhone){
            view = inflater.inflate(R.layout.fragment_qh_teadet_introduction_s, null);
        }else {
            view = inflater.inflate(R.layout.fragment_qh_teadet_introduction, null);
        }
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player from the last initView; nulling the field lets initView skip the
        // release if the view is set up again.
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }

    private void initView() {
        ClassicCourseDescribe = (TextView)view.findViewById(R.id.qh_teadet_intro_ClassicCourseDescribe);
        ClassicCourseName = (TextView)view.findViewById(R.id.qh_teadet_intro_ClassicCourseName);;    
        Stage_Subject = (TextView)view.findViewById(R.id.qh_teadet_intro_Stage_Subject);;
        TeacherGPA1 = (ImageView)view.findViewById(R.id.qh_teadet_intro_TeacherGPA1);
        TeacherGPA2 = (ImageView)view.findViewById(R.id.qh_teadet_intro_TeacherGPA2);
        TeacherGPA3 = (ImageView)view.findViewById(R.id.qh_teadet_intro_TeacherGPA3);
        TeacherGPA4 = (ImageView)view.findViewById(R.id.qh_teadet_intro_TeacherGPA4);
        TeacherGPA5 = (ImageView)view.findViewById(R.id.qh_teadet_intro_TeacherGPA5);
        TeacherGPA6 = (ImageView)view.findViewById(R.id.qh_teadet_intro_TeacherGPA6);
        TeacherHeadImg = (ImageView) view.findViewById(R.id.qh_teadet_intro_TeacherHeadImg);
        TeacherIntroduced = (TextView)view.findViewById(R.id.qh_teadet_intro_TeacherIntroduced);
        TeacherName = (TextView)view.findViewById(R.id.qh_teadet_intro_TeacherName);
        TeachingStyle = (TextView)view.findViewById(R.id.qh_teadet_intro_TeachingStyle);
        TeacherSay = (TextView)view.findViewById(R.id.qh_teadet_introduction_listener);
        iv_listener = (ImageView) view.findViewById(R.id.iv_qh_teadet_introduction_listener);
        // A fresh player is made each time the view is initialised. Any earlier one is released
        // here, and onDestroy releases the last one.
        if(mediaPlayer!=null){
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // The scale animation runs on iv_listener while audio plays.
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_tween_scale);
    }

    /**获取服务器数据**/
    private void initData() {
        // putOpt skips the key when the id is null, so the request then carries no TeacherID.
        JSONObject params = new JSONObject();
        try {
            /** 老师编号 **/
            params.putOpt("TeacherID", TeacherAccountID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request goes through the shared VolleyClient with the token attached, and the result
        // arrives in one of the two callbacks below.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpGetTeacherDetails,params,new VolleyClient.IProcessHttpResult() {

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A missing Code or Message throws JSONException, which is printed and leaves
                    // the views as laid out; any Code other than 1 also changes nothing.
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    if (Code == 1) {
                        /**老师信息实体**/
                        JSONObject getTeacherDetailsInfoDto = result.getJSONObject("GetTeacherDetailsInfoDto");
                        // The nested object is serialised again and mapped by Gson onto the model,
                        // which is kept in a field.
                        model = GsonHelper.fromJson(getTeacherDetailsInfoDto.toString(), GetTeacherDetailsInfoDtoModel.class);
                        handleRespon(model);

                        // The video is set up after the text, from the model's video path,
                        // duration and cover path.
                        initNetUrlVideo(view,model.getClassicCourseVideoPath(),model.getClassicCourseVideoDuration(),model.getClassicCourseCoverPath(),true,0);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the page keeps its layout defaults.
            @Override
            public void onFailure(String errString) {
            }
        });
    }

    /**处理数据**/
    private void handleRespon(final GetTeacherDetailsInfoDtoModel model) {
        //获取老师说录音
        audioPath = model.getAudioPath();
        // audioPath is kept in a field so the tap handler can tell whether a clip exists; the
        // player is prepared only for a non-empty path.
        if (!TextUtils.isEmpty(audioPath)) {
            initMediaPlayer(mediaPlayer, getActivity(), Uri.parse(audioPath));
        }
        /** 经典课程名称 **/
        String classicCourseNameStr = model.getClassicCourseName();
        // An empty value shows the placeholder text; otherwise a label is added, so a course name
        // X becomes 课程名称：《X》.
        ClassicCourseName.setText(StringUtil.isEmpty(classicCourseNameStr)?"暂无数据":"课程名称：《"+classicCourseNameStr+"》");

        /** 经典课程描述 **/
        String classicCourseDescribeStr = model.getClassicCourseDescribe();
        ClassicCourseDescribe.setText(StringUtil.isEmpty(classicCourseDescribeStr)?"暂无数据":classicCourseDescribeStr);

        /** 老师名称 **/
        String teacherNameStr = model.getTeacherName();
        // Same rule with a different prefix: a teacher name X becomes 老师：X.
        TeacherName.setText(StringUtil.isEmpty(teacherNameStr)?"暂无数据":"老师："+teacherNameStr);

        /** 学段学科 **/
        String stageStr = model.getStage();
        String courseInfoNameStr = model.getCourseInfoName();

        // The placeholder appears only when both parts are empty; otherwise the non-empty parts
        // are joined with no separator, so stage 初中 with subject 数学 gives 初中数学, and a stage alone
        // gives just the stage.
        Stage_Subject.setText(StringUtil.isEmpty(stageStr) && StringUtil.isEmpty(courseInfoNameStr)?"暂无数据":(StringUtil.isEmpty(stageStr)?"":stageStr) + (StringUtil.isEmpty(courseInfoNameStr)?"":courseInfoNameStr));

        /**老师教授风格**/
        String teacherTeachingStyleStr = model.getTeachingStyle();
        // Teaching style and self-introduction show the placeholder when empty and the text as it
        // is otherwise.
        TeachingStyle.setText(StringUtil.isEmpty(teacherTeachingStyleStr)?"暂无数据":teacherTeachingStyleStr);

        /** 教师自介 **/
        String teacherTeacherIntroducedStr = model.getTeacherIntroduced();
        TeacherIntroduced.setText(StringUtil.isEmpty(teacherTeacherIntroducedStr)?"暂无数据":teacherTeacherIntroducedStr);

        // Gallery list shared by the tap handlers: the head photo sits at index 0 and the accepted
        // GPA images follow in order, so index 1 is the first GPA image that passed the address
        // check.
        final ArrayList<String> images = new ArrayList<String>();
        String figurePhoto = model.getFigurePhoto();

        // GPA images are loaded only when the head photo address passes the check; otherwise the
        // list stays empty.
        if(AppUtils.legalPicAddress(figurePhoto)){
            images.add(figurePhoto);
            initTeacherGPA(model, images); //显示Gpa

        }

        // Opens the gallery at index 0, the head photo; if the photo address was rejected, the
        // list is empty.
        TeacherHeadImg.setOnClickListener(new View.OnClickListener() {//点击头像

            @Override
            public void onClick(View v) {
                EvaulateUtils.goToGallay(getActivity(), images, 0);
            }
        });
        TeacherSay.setOnClickListener(new View.OnClickListener() {// 老师录音

            @Override
            public void onClick(View v) {
                Log.i("toast","--听老师说了什么");
                // Each tap toggles playback: a playing clip is paused, its position saved and the
                // animation stopped; otherwise the animation starts and playback resumes from
                // where the player stands. With no clip, a toast is shown instead.
                if (!TextUtils.isEmpty(audioPath)) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        // Read after pausing, so that a later preparation of the player can seek
                        // back to it.
                        currentPosition = mediaPlayer.getCurrentPosition();
                        iv_listener.clearAnimation();
                    } else {
                        iv_listener.startAnimation(animation);
                        mediaPlayer.start();
                    }
                }else{
                    ToastUtil.showToast("抱歉,老师没有留言...");
                }
            }
        });
        TeacherGPA1.setOnClickListener(new View.OnClickListener() {// GPA的图片

            @Override
            public void onClick(View v) {
                // Only the first GPA view opens the gallery, at index 1.
                EvaulateUtils.goToGallay(getActivity(), images, 1);
            }
        });
        // Loads the head photo, passing a default drawable along with the image view.
        if(AppUtils.legalPicAddress(model.getFigurePhoto())){
            GlideUtils.load(getActivity(), model.getFigurePhoto(), TeacherHeadImg, R.drawable.teadet_introduction_defaultimg2);
        }
    }
    /**
     * Shared by initView, handleRespon, the tap handler and onDestroy.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Empty until a response arrives; while it is empty, a tap shows the no-message toast.
     */
    private String audioPath = "";
    /**
     * Playback position in milliseconds, read back from the player when pausing.
     */
    private int currentPosition = 0;
    /**
     *  播放录音
     * @param mediaPlayer
     * @param context
     * @param uri2
     */
    public void initMediaPlayer(final MediaPlayer mediaPlayer, Context context, Uri uri2) {
        // Resetting returns the player to its idle state, which setDataSource requires, so a
        // player that was used before can take a new source.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Seeks to the saved position once the clip is prepared; the position is 0
                        // until a pause stores another value.
                        mediaPlayer.seekTo(currentPosition);
                    }
                });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            /**播放完毕，关闭**/
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the position goes back to 0 and the animation stops, so the next
                // tap plays from the start.
                currentPosition = 0;
                mp.seekTo(currentPosition);
                iv_listener.clearAnimation();
            }
        });
        try {
            mediaPlayer.setDataSource(context, uri2);
            mediaPlayer.setVolume(1, 1);
            // prepare is synchronous and blocks the calling thread until the source is ready; an
            // IOException leaves the player reset.
            mediaPlayer.prepare();
        } catch (IOException e) {
            // Reset, not released: the tap handler still uses this player.
            mediaPlayer.reset();
        }
    }

    /**
     * Adds the accepted GPA addresses to images, which already holds the head photo, and loads
     * them into the GPA views in order.
     */
    private void initTeacherGPA(final GetTeacherDetailsInfoDtoModel model, ArrayList<String> images) {

        String TeacherGPA = model.getTeacherGPA();
        // StringUtil.getStringArr turns the GPA string into entries, and their count picks the
        // case below.
        String[] TeacherGPAs = StringUtil.getStringArr(TeacherGPA);
        // Counts 1 to 6 are handled; 0 or more than 6 match no case, so no GPA view changes and no
        // GPA image joins the gallery.
        switch (TeacherGPAs.length) {
            // With one entry, only TeacherGPA1 is used and no other view is made visible.
            case 1:
                if(AppUtils.legalPicAddress(TeacherGPAs[0])){
                    GlideUtils.load(getActivity(), TeacherGPAs[0], TeacherGPA1, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[0]);
                }
                break;
            case 2:
                // Each case makes views 2 to n visible and loads entry i into view i; a rejected
                // address leaves its view visible without a loaded image and keeps it out of the
                // gallery, so later gallery indexes shift down by one.
                TeacherGPA2.setVisibility(View.VISIBLE);
                if(AppUtils.legalPicAddress(TeacherGPAs[0])){
                    GlideUtils.load(getActivity(), TeacherGPAs[0], TeacherGPA1, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[0]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[1])){
                    GlideUtils.load(getActivity(), TeacherGPAs[1], TeacherGPA2, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[1]);
                }
                break;
            case 3:
                TeacherGPA2.setVisibility(View.VISIBLE);
                TeacherGPA3.setVisibility(View.VISIBLE);
                if(AppUtils.legalPicAddress(TeacherGPAs[0])){
                    GlideUtils.load(getActivity(), TeacherGPAs[0], TeacherGPA1, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[0]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[1])){
                    GlideUtils.load(getActivity(), TeacherGPAs[1], TeacherGPA2, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[1]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[2])){
                    GlideUtils.load(getActivity(), TeacherGPAs[2], TeacherGPA3, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[2]);
                }
                break;
            case 4:
                TeacherGPA2.setVisibility(View.VISIBLE);
                TeacherGPA3.setVisibility(View.VISIBLE);
                TeacherGPA4.setVisibility(View.VISIBLE);
                if(AppUtils.legalPicAddress(TeacherGPAs[0])){
                    GlideUtils.load(getActivity(), TeacherGPAs[0], TeacherGPA1, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[0]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[1])){
                    GlideUtils.load(getActivity(), TeacherGPAs[1], TeacherGPA2, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[1]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[2])){
                    GlideUtils.load(getActivity(), TeacherGPAs[2], TeacherGPA3, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[2]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[3])){
                    GlideUtils.load(getActivity(), TeacherGPAs[3], TeacherGPA4, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[3]);
                }
                break;
            case 5:
                TeacherGPA2.setVisibility(View.VISIBLE);
                TeacherGPA3.setVisibility(View.VISIBLE);
                TeacherGPA4.setVisibility(View.VISIBLE);
                TeacherGPA5.setVisibility(View.VISIBLE);
                if(AppUtils.legalPicAddress(TeacherGPAs[0])){
                    GlideUtils.load(getActivity(), TeacherGPAs[0], TeacherGPA1, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[0]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[1])){
                    GlideUtils.load(getActivity(), TeacherGPAs[1], TeacherGPA2, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[1]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[2])){
                    GlideUtils.load(getActivity(), TeacherGPAs[2], TeacherGPA3, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[2]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[3])){
                    GlideUtils.load(getActivity(), TeacherGPAs[3], TeacherGPA4, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[3]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[4])){
                    GlideUtils.load(getActivity(), TeacherGPAs[4], TeacherGPA5, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[4]);
                }
                break;
            case 6:
                // Six entries fill every GPA view.
                TeacherGPA2.setVisibility(View.VISIBLE);
                TeacherGPA3.setVisibility(View.VISIBLE);
                TeacherGPA4.setVisibility(View.VISIBLE);
                TeacherGPA5.setVisibility(View.VISIBLE);
                TeacherGPA6.setVisibility(View.VISIBLE);
                if(AppUtils.legalPicAddress(TeacherGPAs[0])){
                    GlideUtils.load(getActivity(), TeacherGPAs[0], TeacherGPA1, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[0]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[1])){
                    GlideUtils.load(getActivity(), TeacherGPAs[1], TeacherGPA2, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[1]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[2])){
                    GlideUtils.load(getActivity(), TeacherGPAs[2], TeacherGPA3, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[2]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[3])){
                    GlideUtils.load(getActivity(), TeacherGPAs[3], TeacherGPA4, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[3]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[4])){
                    GlideUtils.load(getActivity(), TeacherGPAs[4], TeacherGPA5, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[4]);
                }
                if(AppUtils.legalPicAddress(TeacherGPAs[5])){
                    GlideUtils.load(getActivity(), TeacherGPAs[5], TeacherGPA6, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                    images.add(TeacherGPAs[5]);
                }
                break;
        }
    }
}
