/*
 * Shows a tutor's profile page with an embedded intro video player. Header fields come from a
 * teacher object passed in the launching Intent. Two token-authenticated requests (teacher details
 * and recommended lessons) then fill the remaining views; the details response also supplies the
 * video URL and the honor images. The player callback tracks the playback position and can hand
 * playback to a separate full-page video screen, passing position, play state, URL and teacher
 * object in extras that initView reads back when this page is opened again. The collect button
 * toggles the server state and the local isCollect flag. Lifecycle methods pause, resume and
 * release the player, and every network callback first checks a bound view for null to detect a
 * page that has already been destroyed.
 */
package com.melsatix.remotetutor.activity.questionhelp.teacherdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.GetTeacherDetailsInfoDtoModel;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.FlowLayout;
import com.melsatix.remotetutor.activity.widget.flowimage.FlowImageView;
import com.melsatix.remotetutor.tencent.views.MediaController;
import com.melsatix.remotetutor.tencent.views.SuperVideoPlayer;
import com.melsatix.remotetutor.tencent.views.VodRspData;
import com.melsatix.remotetutor.xmpp.QHSendActivity;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.utils.AppDisplayHelper;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乙方老师详情
 */

public class QHTeacherDetailActivity_re extends BaseActivity {

    /**
     * Read from the "TeacherAccountID" extra, defaulting to an empty string; sent in every request
     * body and forwarded to the lesson, comment, call and video screens.
     */
    private String TeacherAccountID;
    /**
     * Replaced by an empty instance when the extra is absent, so later getter calls have an object
     * to work on; its isCollect flag decides what the collect button does and is rewritten after
     * each successful collect or uncollect.
     */
    private TeacherBasicInfoDto model;
    /**
     * Released in onDestroy; ButterKnife's unbind sets the bound view fields to null, which is
     * what the network callbacks test before touching any view.
     */
    private Unbinder unbinder;

    //布局视图
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.line_appbar)
    View line_appbar;
    @BindView(R.id.menu_title_light)
    TextView menu_title_light;
    @BindView(R.id.toolbar_transparent)
    View toolbar_transparent;
    @BindView(R.id.toolbar_light)
    View toolbar_light;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_teacher_name)
    TextView tv_teacher_name;
    @BindView(R.id.tv_teacher_profession)
    TextView tv_teacher_profession;
    @BindView(R.id.tv_teacher_city)
    TextView tv_teacher_city;
    @BindView(R.id.tv_teacher_rank)
    TextView tv_teacher_rank;
    @BindView(R.id.tv_teacher_teach_age)
    TextView tv_teacher_teach_age;
    @BindView(R.id.tv_teach_times)
    TextView tv_teach_times;
    @BindView(R.id.tv_teach_long)
    TextView tv_teach_long;
    @BindView(R.id.tv_teacher_collect)
    TextView tv_teacher_collect;
    @BindView(R.id.iv_teacher_collect)
    ImageView iv_teacher_collect;
    @BindView(R.id.tv_collected_count)
    TextView tv_collected_count;
    @BindView(R.id.rating_score)
    MaterialRatingBar rating_score;
    @BindView(R.id.tv_rating_score)
    TextView tv_rating_score;
    @BindView(R.id.tv_comment_friendly)
    TextView tv_comment_friendly;
    @BindView(R.id.tv_comment_effect)
    TextView tv_comment_effect;
    @BindView(R.id.layout_comment_tag)
    FlowLayout layout_comment_tag;
    @BindView(R.id.layout_lesson)
    LinearLayout layout_lesson;
    @BindView(R.id.layout_recommend)
    LinearLayout layout_recommend;
    @BindView(R.id.btn_lesson_more)
    TextView btn_lesson_more;
    @BindView(R.id.btn_comment_more)
    TextView btn_comment_more;
    @BindView(R.id.tv_teacher_id)
    TextView tv_teacher_id;
    @BindView(R.id.tv_teach_special)
    TextView tv_teach_special;
    @BindView(R.id.tv_teach_career)
    TextView tv_teach_career;
    @BindView(R.id.fiv_honors)
    FlowImageView fiv_honors;

    /* 视频播放 */
    @BindView(R.id.video_course_keyLine0)
    FrameLayout videoFrameLayout;
    @BindView(R.id.video_player_item_1)
    SuperVideoPlayer mSuperVideoPlayer; //腾讯视频播放控件
    @BindView(R.id.play_btn)
    ImageView play_btn; //播放按钮

    private boolean hasBuyVideo = false;
    /**
     * Set by the play button, restored from the "isPlaying" extra or an EventBus message; onResume
     * resumes the player only when it is true, and setupTeacherInfo needs it to auto-play.
     */
    private boolean isPlaying = false; //视频播放状态
    private boolean isFirstPlay = true;

    private String VideoPath; //视频URL
    private String CoverPath; //视频封面URL
    /**
     * Kept current by onPlayTime and forwarded as "playTime" when switching to the full video
     * page.
     */
    private int currentPlayTime; //当前视频的播放进度
    /**
     * Together with isPlaying it triggers auto-play once details arrive, and it makes
     * playVideoWithUrl seek to currentPlayTime.
     */
    private boolean isFromVideoPage = false; //是否从视频详情页面恢复（实现横屏切换）

    /**
     * View binding must happen before initVideoPlayer and initView, because both use bound views;
     * the EventBus registration pairs with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // IsPhone selects the compact layout, otherwise the wide one; both layouts must contain
        // every id bound above, because ButterKnife fails on a missing required view.
        int layoutResID = JarApplication.IsPhone ? R.layout.fragment_question_help_teacher_detail_s_re
                : R.layout.fragment_question_help_teacher_detail_re;
        setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        /* 视屏播放初始化 */
        initVideoPlayer();

        //初始化控件
        initView();
        // Must follow initView, since both requests send the TeacherAccountID that initView reads
        // from the extras.
        initData();
    }

    /* 视屏播放管理 */
    private void initVideoPlayer() {

        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer.setToolbarPaddingTop(AppDisplayHelper.getStatusBarHeight(this));
        // The player starts with its toolbar hidden and with controls that hide themselves.
        mSuperVideoPlayer.hideToolbar(true);
        mSuperVideoPlayer.setAutoHideController(true);

        // A click marks playback as active, so onResume restarts it after a pause, then plays in
        // non-switch mode.
        play_btn.setOnClickListener(new View.OnClickListener() { //播放按钮
            @Override
            public void onClick(View v) {
                isFirstPlay = false;
                isPlaying = true;
                playVideo(false);
            }
        });
    }

    /**
     * Fades the play button to transparent over 800 ms and hides it at the end; the fade runs even
     * when no VideoPath is known, in which case nothing is loaded.
     */
    private void playVideo(boolean isSwitch) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(play_btn, "Alpha", 1f, 0f);
        animator.setDuration(800);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) { //播放按钮动画结束时，隐藏播放按钮
                // The fade can finish after onDestroy has unbound the views, leaving play_btn
                // null.
                if (play_btn != null) {
                    play_btn.setVisibility(View.GONE);
                }
            }
        });
        animator.start();

        if (!TextUtils.isEmpty(VideoPath)) {
            playVideoWithUrl(VideoPath, isSwitch);
        }
    }

    /**
     * Sets the cover and URL (passing isSwitch on to the player) before posting loadVideo to the
     * UI thread; when the page was restored from the video screen it also seeks to
     * currentPlayTime, for example a "playTime" extra of 42 seeks to 42.
     */
    private void playVideoWithUrl(String url, boolean isSwitch) {
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.setVisibility(View.VISIBLE); //关闭视频时已隐藏
            mSuperVideoPlayer.setCover(url, CoverPath, isSwitch); //加载视频封面
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSuperVideoPlayer.loadVideo(); //播放视频
                }
            });

            if (isFromVideoPage){ //如果是从其他页面切回到视频
                mSuperVideoPlayer.setSeekBarProgress(currentPlayTime);//跳转到上一个页面的播放处
            }
        }
    }

    /* 重载视频播放回调方法 */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {

        // Releases the player, brings back a fully opaque play button, hides the player view, then
        // drops out of any landscape mode that was requested.
        @Override
        public void onCloseVideo() {
            mSuperVideoPlayer.onDestroy();
            // Needed because playVideo's fade left the button at alpha 0.
            play_btn.setAlpha(1f);
            play_btn.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            /* 横竖屏切换的处理 */
            resetPageToPortrait();
        }

        // The keys put here are the same ones initView reads, so playback state, position, URL and
        // teacher data survive the switch; finish removes this page so only the video screen
        // remains.
        @Override
        public void onSwitchPageType() {
            Intent intent = new Intent(context, TeacherInfoPageVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPlaying", isPlaying);
            bundle.putInt("playTime", currentPlayTime);
            bundle.putString("videoUrl", VideoPath); //传递视频资源的URL
            bundle.putString("TeacherAccountID", TeacherAccountID);
            bundle.putSerializable("GetTeacherBasicInformationInfoDto", model); //传递老师基本信息
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }

        //腾讯视频播放完毕
        @Override
        public void onPlayFinish() {
            // Shows the button again so the user can restart playback.
            play_btn.setAlpha(1f);
            play_btn.setVisibility(View.VISIBLE);
        }

        // In landscape the back action only rotates to portrait and shrinks the player; in
        // portrait it goes through onBackPressed like the system back key.
        @Override
        public void onBack() {
            //返回键管理
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                onBackPressed();
            }
        }

        @Override
        public void onPlayTime(int currentTime) { //获取当前视频的正在播放的时间
            // Keeps the latest position for a later handoff to the video page.
            currentPlayTime = currentTime;
        }

        @Override
        public void onLoadVideoInfo(VodRspData vodVideoInfo) {

        }
    };

    /**
     * 重置页面为竖屏模式
     */
    private void resetPageToPortrait() {
        // Tests the requested orientation, not the current configuration, so it rotates back only
        // when landscape was explicitly requested.
        if ((getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    /**
     * Requires the launching Intent to carry an extras Bundle, since extras is read without a null
     * check.
     */
    private void initView() {
        Bundle extras = getIntent().getExtras();
        TeacherAccountID = extras.getString("TeacherAccountID", "");
        model = (TeacherBasicInfoDto) extras.getSerializable("GetTeacherBasicInformationInfoDto");

        currentPlayTime = extras.getInt("playTime", 0); //获取当前播放的进度
        isFromVideoPage = extras.getBoolean("isFromVideoPage"); //是否从其他页面恢复
        isPlaying = extras.getBoolean("isPlaying", false); //视频是否正在播放

        if (model == null) {
            model = new TeacherBasicInfoDto();
        }

        //监听appbar滚动
        appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            //滑动逻辑计算,渐变toolbar
            float headerHeight = appBarLayout.getHeight() - getResources().getDimension(R.dimen.title_h);
            // Alpha is the scrolled distance divided by the header height minus the title bar
            // height; for example an appbar 600 px tall with a 120 px title bar, scrolled to top
            // -240, gives 240/480 = 0.5, so both toolbars are half visible, and the light toolbar
            // becomes opaque at full collapse.
            float scrollY = Math.abs(appBarLayout.getTop());
            float alpha = scrollY / headerHeight;
            toolbar_transparent.setAlpha(1 - alpha); //透明状下层的appBar
            toolbar_light.setAlpha(alpha); //上层的浅蓝色渐变
            line_appbar.setAlpha(alpha); //分割线
            Log.d("Appbar", alpha + "--");
        });

        //toolbar返回
        findViewById(R.id.menu_back_light).setOnClickListener(v -> finish());
        // Both toolbar layers have their own back button because either one can be the visible
        // layer.
        findViewById(R.id.menu_back_transparent).setOnClickListener(v -> finish());

        menu_title_light.setText(StringUtil.isNull(model.getName())); //顶部滑上来的名字
        //加载老师头像
        String HeadImage = model.getHeadImage(); //老师的头像
        if (AppUtils.legalPicAddress(HeadImage)) {
            // The avatar is loaded only when AppUtils.legalPicAddress accepts the address;
            // otherwise the layout's own image stays.
            GlideUtils.load(this, "" + HeadImage, iv_avatar, com.tencent.tic.R.drawable.universal_loading_headimg);// 加载头像
        }
        tv_teacher_name.setText(StringUtil.isNull(model.getName())); //老师的名字
        tv_teacher_profession.setText(StringUtil.isNull(model.getCourseInfoName()));// 教学科目
        tv_teacher_rank.setText(StringUtil.isNull(model.getTeacherRankCode())); //老师的等级
        tv_teacher_city.setText(String.format("%s-%s-%s", model.getProvince(), model.getCity(), model.getDistrict())); //老师所处的城市
        tv_teacher_teach_age.setText(String.format("教龄: %s年", model.getWorkAge())); //老师的教龄
        tv_teach_long.setText(String.format("%s小时", model.getTutorTimeLength())); //教学时长
        tv_collected_count.setText(String.format("%s人", StringUtil.isNull0(model.getCollectCount()))); //被用户收藏次数
        tv_teach_times.setText(String.format("%s次", StringUtil.isNull0(model.getTutorTimes())));
        // "0" means not collected; any other value shows the collected label and icon.
        if (StringUtil.isNull0(model.getIsCollect()).equals("0")) { //该答疑老师是否已被收藏
            tv_teacher_collect.setText("收藏");
            iv_teacher_collect.setImageResource(R.drawable.re_person_mycollect_teachet_uncollect);
        } else {
            tv_teacher_collect.setText("已收藏");
            iv_teacher_collect.setImageResource(R.drawable.re_person_mycollect_teachet_collected);
        }

        String evaluateAvg = model.getEvaluateAvgCent();
        if (StringUtil.isEmpty(evaluateAvg)) {
            // A missing average counts as 5; for example "4.5" shows 4.5 both as text and as the
            // star rating.
            evaluateAvg = "5";
        }
        float AverageEvaluate = Float.parseFloat(evaluateAvg);
        tv_rating_score.setText(String.valueOf(AverageEvaluate));
        rating_score.setRating(AverageEvaluate);

        btn_lesson_more.setOnClickListener(v -> {
            //课程
            Bundle bundle = new Bundle();
            bundle.putString("TeacherAccountID", TeacherAccountID);
            // The lessons screen receives only the teacher id.
            ActivityUtils.goActivity(this, QHTeacherLessonActivity_re.class, bundle);
        });

        btn_comment_more.setOnClickListener(v -> {
            //点评
            Bundle bundle = new Bundle();
            bundle.putString("TeacherAccountID", TeacherAccountID);
            ActivityUtils.goActivity(this, QHTeacherCommentActivity_re.class, bundle);
        });

        findViewById(R.id.btn_teacher_complaint).setOnClickListener(v -> {
            //投诉
        });

        // The branch reads the model flag at click time, and collect and disCollect flip that flag
        // on success, so repeated taps alternate between the two requests.
        findViewById(R.id.btn_teacher_collect).setOnClickListener(v -> {
            //收藏或取消收藏答疑老师
            if (StringUtil.isNull0(model.getIsCollect()).equals("0")) { //该答疑老师是否已被收藏
                collect();
            } else {
                disCollect();
            }
        });

        findViewById(R.id.btn_teacher_reserve).setOnClickListener(v -> {
            //预约
        });

        // The call screen gets the teacher's VoIP account, name, id and tutoring fee.
        findViewById(R.id.btn_teacher_call).setOnClickListener(v -> {
            //呼叫
            Bundle bundle = new Bundle();
            bundle.putString("con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER", model.getVoipAccount());
            bundle.putString("Name", model.getName()); //老师的名字
            bundle.putString("TeacherAccountID", TeacherAccountID); //老师的Id
            bundle.putString("TeaPrice", model.getTutorFee()); //老师的学时费
            ActivityUtils.goActivity(this, QHSendActivity.class, bundle);
        });
    }

    /**
     * The two requests run independently and may finish in either order; each callback only
     * touches its own views.
     */
    private void initData() {
        loadTeacherInfo();
        loadLessons();
    }

    /**
     * 加载老师基本信息
     */
    private void loadTeacherInfo() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("TeacherID", TeacherAccountID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On Code 1 the "GetTeacherDetailsInfoDto" object is parsed with Gson and applied; any
        // other code, a parse error or a network failure leaves the page as it is.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpGetTeacherDetails, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A null view means ButterKnife has unbound the page, so the response is dropped.
                if (tv_teacher_id == null) { //页面已销毁，视图已解绑
                    return;
                }
                try {
                    int code = jsonObject.getInt("Code");
                    if (code == 1) {
                        JSONObject jsonObj = jsonObject.getJSONObject("GetTeacherDetailsInfoDto");
                        GetTeacherDetailsInfoDtoModel bean = GsonHelper.fromJson(jsonObj.toString(), GetTeacherDetailsInfoDtoModel.class);
                        setupTeacherInfo(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * The parameter shadows the model field; only this detail object is read here, and the header
     * data stays unchanged.
     */
    private void setupTeacherInfo(GetTeacherDetailsInfoDtoModel model) { //设置老师基本信息

        // Only absolute http or https URLs are accepted; null or any other form keeps the previous
        // VideoPath and CoverPath.
        if (model.getClassicCourseVideoPath() != null && (model.getClassicCourseVideoPath().startsWith("http://") || model.getClassicCourseVideoPath().startsWith("https://"))) { //视频URL
            VideoPath = model.getClassicCourseVideoPath();
            CoverPath = model.getClassicCourseCoverPath();
        }

        if (!TextUtils.isEmpty(VideoPath)) { //若有视频资源就显示视频控件
            videoFrameLayout.setVisibility(View.VISIBLE);
        }

        // Auto-play when returning from the video page has to wait until here, because VideoPath
        // is known only once this response arrives.
        if (isFromVideoPage && isPlaying) { //若是从视频详情页面
            playVideo(false);
        }

        tv_teach_special.setText(StringUtil.isNull(model.getTeachingStyle())); //教学特点
        tv_teach_career.setText(StringUtil.isNull(model.getTeacherIntroduced())); //老师简介
        tv_teacher_id.setText(String.format("课鱼ID: %s", StringUtil.isNull(model.getClassicCourseID()))); //显示老师唯一ID

        //图片地址
        String imageUrls = model.getFigurePhoto();

        if (!StringUtil.isNotNullOrEmpty(imageUrls)) {
            return;
        }
        // The photo field is a comma-separated list; for example "a.jpg,b.jpg" inserts two images,
        // while "," alone splits to zero elements, which the next check catches.
        String[] urls = imageUrls.split(",");
        if (urls.length == 0) {
            return;
        }
        for (String url : urls) {
            fiv_honors.insert(url);
        }
    }

    /**
     * Requests the first page of at most 4 recommended lessons.
     */
    private void loadLessons() {
        JSONObject json = new JSONObject();
        try {
            json.put("TeacherAccountID", TeacherAccountID);
            json.put("PageIndex", "0");
            json.put("PageSize", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomGetCourseRecommendListByTeacherID, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A null view means ButterKnife has unbound the page, so the response is dropped.
                if (layout_lesson == null) { //页面已销毁，视图已解绑
                    return;
                }
                try {
                    int code = jsonObject.getInt("Code");
                    if (code == 1) {
                        String classJsonArray = jsonObject.getJSONArray("ClassListInfoDto").toString();
                        List<ClassListInfoDto> list = GsonHelper.fromJsonList(classJsonArray, ClassListInfoDto.class);
                        setupLessons(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * A null or empty list leaves whatever layout_lesson already holds; otherwise it clears the
     * layout and adds one inflated row per lesson with a one-pixel divider between rows, so 3
     * lessons give 5 children.
     */
    private void setupLessons(List<ClassListInfoDto> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        layout_lesson.removeAllViews();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ClassListInfoDto model = list.get(i);
            View itemView = View.inflate(context, R.layout.item_teacher_detail_lesson_re, null);
            TextView name = (TextView) itemView.findViewById(R.id.tv_lesson_name);
            TextView date = (TextView) itemView.findViewById(R.id.tv_lesson_date);
            TextView point = (TextView) itemView.findViewById(R.id.tv_lesson_point);
            name.setText(StringUtil.isNull(model.getName()));
            point.setText(StringUtil.isNull(model.getKnowledge()));
            // The begin date is shown in the format produced by
            // DateConverterUtils.getStrDateByType2.
            date.setText(DateConverterUtils.getStrDateByType2(model.getBeginDate()));
            itemView.findViewById(R.id.btn_lesson_sign).setOnClickListener(v -> {
                //签约
            });
            layout_lesson.addView(itemView);
            if (i != size - 1) {
                layout_lesson.addView(divider());
            }
        }
    }

    /**
     * Requests page 0 of 10 evaluations with EvaluateType "0", but only AverageEvaluate is
     * applied, overwriting the score text and stars that initView set.
     */
    private void loadComment() {
        JSONObject json = new JSONObject();
        try {
            json.put("EvaluateType", "0");
            json.put("TeacherAccountID", TeacherAccountID);
            json.put("PageIndex", "0");
            json.put("PageSize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CommonGetTeacherEvaluate, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (tv_rating_score == null) { //页面已销毁，视图已解绑
                    return;
                }
                try {
                    // The value is not used, but getInt throws when Code is missing, which skips
                    // the score update through the catch.
                    jsonObject.getInt("Code");
                    //老师点评评分
                    String AverageEvaluate = jsonObject.optString("AverageEvaluate");
                    if (StringUtil.isEmpty(AverageEvaluate)) {
                        AverageEvaluate = "5";
                    }
                    float avgEvaluate = Float.parseFloat(AverageEvaluate);
                    tv_rating_score.setText(String.valueOf(avgEvaluate));
                    rating_score.setRating(avgEvaluate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * On Code 1 it switches label, icon and model flag to the uncollected state and sets RESULT_OK
     * so the calling screen can see a change; other codes show the server message, and a network
     * failure shows a generic toast.
     */
    private void disCollect() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("TeacherAccountID", TeacherAccountID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpTeacherCollectOff, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (tv_teacher_collect == null) { //页面已销毁，视图已解绑
                    return;
                }
                try {
                    int code = jsonObject.getInt("Code");
                    // getString throws when Message is absent, which skips both the update and the
                    // toast.
                    String Message = jsonObject.getString("Message");
                    if (code == 1) {
                        tv_teacher_collect.setText("收藏");
                        iv_teacher_collect.setImageResource(R.drawable.re_person_mycollect_teachet_uncollect);//老师未收藏
                        model.setIsCollect("0");
                        setResult(RESULT_OK);
                    } else {
                        ToastUtil.showToast("失败:" + Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * Mirror of disCollect: on Code 1 it sets the collected label, icon and flag "1" and sets
     * RESULT_OK; other codes and failures show a toast.
     */
    private void collect() { //老师收藏
        JSONObject json = new JSONObject();
        try {
            json.putOpt("TeacherAccountID", TeacherAccountID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpTeacherCollect, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (tv_teacher_collect == null) { //页面已销毁，视图已解绑
                    return;
                }
                try {
                    int code = jsonObject.getInt("Code");
                    String Message = jsonObject.getString("Message");
                    if (code == 1) {
                        tv_teacher_collect.setText("已收藏");
                        iv_teacher_collect.setImageResource(R.drawable.re_person_mycollect_teachet_collected);//老师已收藏
                        model.setIsCollect("1");
                        setResult(RESULT_OK);
                    } else {
                        ToastUtil.showToast("失败:" + Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * Builds a full-width, 1 px tall gray line placed between lesson rows.
     */
    private View divider() {
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundResource(R.color.line_gray);
        return view;
    }


    /**
     * Resizes the player in place on rotation: it fills the screen in landscape and becomes full
     * width and 250 dp tall in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSuperVideoPlayer == null) { //没有视频播放器就直接return
            return;
        }

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            // 横屏时播放器铺满全屏
            ViewGroup.LayoutParams params = mSuperVideoPlayer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mSuperVideoPlayer.setLayoutParams(params);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            ViewGroup.LayoutParams params = mSuperVideoPlayer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = AppDisplayHelper.dp2px(this, 250);
            mSuperVideoPlayer.setLayoutParams(params);
        }
    }

    /* 重载返回键处理 */
    @Override
    public void onBackPressed() {
        // In landscape, back only forces the player to portrait; in portrait it pauses the player
        // before leaving the page.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mSuperVideoPlayer.forcePortraitMode();
        } else {
            mSuperVideoPlayer.onPause();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when AppUtils.isAudio accepts VideoPath; otherwise the player resumes only if
        // playback was active.
        if (!AppUtils.isAudio(VideoPath)) {
            if (mSuperVideoPlayer != null) {
                if (isPlaying) {
                    mSuperVideoPlayer.onResume();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppUtils.isAudio(VideoPath)) {
            if (mSuperVideoPlayer != null) {
                mSuperVideoPlayer.onPause(); // 视频播放暂停
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The unregister pairs with the register in onCreate; the player is released before
        // unbind, while the player field is still bound.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * An "isPlaying" message must carry a Boolean and a "playTime" message an Integer, because of
     * the casts below; "playTime" looks up the player view again, reruns initVideoPlayer to
     * reattach the callback and click listener, then seeks to the received position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) /* 接收视频页面传递过来的播放进度与状态 */
    public void getMessageBean(EventBusModel eventBusModel) {
        if (TextUtils.equals(eventBusModel.getType(), "isPlaying")) { //视频播放状态
            isFirstPlay = false;
            isPlaying = (Boolean) eventBusModel.getObject();
        } else if (TextUtils.equals(eventBusModel.getType(), "playTime")) { //视频播放进度
            mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
            initVideoPlayer(); //重新获取播放器引用并初始化
            mSuperVideoPlayer.setSeekBarProgress((Integer) eventBusModel.getObject()); //跳转到上一个页面的播放处
        }
    }
}
