/*
 * Shows one video course: a teacher header, a video player and a two-tab pager with details and
 * evaluations. initData reads the "Info" extra, fills the header and asks the presenter for the
 * course list. getCourseList picks the first course and requests its video info, and getVideoInfo
 * builds the tabs once and stores the path, trial minutes, price and purchase status. Playback
 * starts from the play button, or automatically after a "changeVideo" event, and onPlayTime pauses
 * an unpurchased video when its trial runs out and offers buyVideo. beginDate links
 * playVideoWithUrl to savePlayTime, which reports the watched span to PlayTimeService on close,
 * switch or back.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.timepicker.lib.DensityUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.BuyCourseBean;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetail;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutor.activity.bean.VideoDetailInfo;
import com.melsatix.remotetutor.activity.onlinecourse.videodetail.PlayTimeService;
import com.melsatix.remotetutor.activity.onlinecourse.videodetail.VideoDetEvaNewFragment;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.QMUIRadiusImageView;
import com.melsatix.remotetutor.tencent.views.MediaController;
import com.melsatix.remotetutor.tencent.views.SuperVideoPlayer;
import com.melsatix.remotetutor.tencent.views.VodRspData;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.VideoCourseDetailAdapterNew;
import com.melsatix.remotetutorapp.base.activity.BaseMvpActivity;
import com.melsatix.remotetutorapp.presenter.VideoCourseDetailNewPresenter;
import com.melsatix.remotetutorapp.ui.fragment.VideoCommentFragment;
import com.melsatix.remotetutorapp.ui.fragment.VideoDetailFragmentNew;
import com.melsatix.remotetutorapp.utils.AppDisplayHelper;
import com.melsatix.remotetutorapp.view.VideoCourseDetailNewView;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for VideoCourseDetailNewPresenter, whose results come back through
 * getCourseList and getVideoInfo, and also handles EventBus messages in getMessageBean.
 */
public class VideoCourseDetailNewActivity extends BaseMvpActivity<VideoCourseDetailNewPresenter> implements VideoCourseDetailNewView, View.OnClickListener {
    @BindView(R.id.tab_videocourse_detail_new)
    TabLayout tab_videocourse_detail_new;
    @BindView(R.id.vp_videocourse_detail_new)
    ViewPager vp_videocourse_detail_new;
    @BindView(R.id.mrb_video_detail)
    MaterialRatingBar mrb_video_detail;
    @BindView(R.id.tv_teach_time)
    TextView tv_teach_time;
    @BindView(R.id.tv_stage)
    TextView tv_stage;
    @BindView(R.id.image_tea_cover)
    QMUIRadiusImageView image_tea_cover;
    @BindView(R.id.tv_teacher_name)
    TextView tv_teacher_name;
    @BindView(R.id.tv_teacher_rank)
    TextView tv_teacher_rank;
    @BindView(R.id.tv_teach_count)
    TextView tv_teach_count;
    @BindView(R.id.play_btn)
    ImageView play_btn;
    @BindView(R.id.video_player_item_1)
    SuperVideoPlayer mSuperVideoPlayer;
    @BindView(R.id.iv_in)
    ImageView iv_in;

    /**
     * Titles are applied by position to the tabs that setupWithViewPager creates, so their count
     * must match the two fragments added to fragmentList.
     */
    private String[] tabs = {"视频详情", "评论"};
    /**
     * Filled only by initTablayoutData, which the isFirstInitTab flag lets run once.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private VideoDetailFragmentNew videoDetailFragmentNew;
    private VideoDetEvaNewFragment videoDetEvaNewFragment;
    private VideoCommentFragment videoCommentFragment;
    private VideoCourseDetailInfo videoCourseDetailInfo;
    /**
     * Starts as the first course of the list and is replaced by each "changeVideo" event; it is
     * the key for the purchase request, the saved resume position and the play-time report.
     */
    private String courseID;
    private String VideoPath;
    private String CoverPath;
    private String AuditionTime;
    private String TeacherAccountID;
    /**
     * Kept as the server's text and inserted unchanged into the purchase dialog message.
     */
    private String price; //视频价格
    /**
     * Set from StuStatus in getVideoInfo, by a successful purchase or by a "hasBuy" event; while
     * true, onPlayTime skips the trial check.
     */
    private boolean hasBuyVideo = false;
    private List<VideoDetailInfo> videoCourseList = new ArrayList<>();
    /**
     * Minutes, parsed from AuditionTime; compared against play time in seconds as tryUseDuration *
     * 60 - 1.
     */
    private int tryUseDuration; //试看时间
    /**
     * Latest position from onPlayTime; stored under courseID on back and reloaded on
     * "changeVideo".
     */
    private int currentPlayTime; //当前播放时间
    /**
     * Set when a video is loaded and cleared by savePlayTime, so each watched span is reported
     * once.
     */
    private String beginDate; //开始播放时间
    /**
     * Decides in onResume whether the player is resumed; onPause recomputes it.
     */
    private boolean isPlaying = false;
    /**
     * Stays true until the user presses play or an event arrives; getVideoInfo auto-plays only
     * once it is false, so the first video info load does not start playback.
     */
    private boolean isFirstPlay = true;
    @Override
    public int getLayoutId() {
        return MyApplication.IsPhone ? R.layout.activity_videocourse_detail_new_s : R.layout.activity_videocourse_detail_new;
    }

    @Override
    public void initView() {
        // Registered first so that close, back, finish and play-time events from the player reach
        // this activity.
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer.setToolbarPaddingTop(AppDisplayHelper.getStatusBarHeight(this));
        mSuperVideoPlayer.setAutoHideController(false);
        play_btn.setOnClickListener(this);
        // initData reads the same extra again, so both methods see the same object.
        videoCourseDetailInfo = (VideoCourseDetailInfo) getIntent().getSerializableExtra("Info");
    }

    /**
     * All player events pass through this callback; it moves between portrait (SHRINK) and
     * landscape (EXPAND) and enforces the trial limit.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // The span is reported before the player is destroyed; afterwards the play button is
            // shown again and the page returns to portrait.
            savePlayTime();
            mSuperVideoPlayer.onDestroy();
            play_btn.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);

            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // Toggles on the requested orientation, not the current configuration, and keeps the
            // player page type in step with it.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
            play_btn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBack() {
            // In landscape, back leaves full screen only; the activity is left only from portrait.
            if (VideoCourseDetailNewActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                VideoCourseDetailNewActivity.this.onBackPressed();
            }
        }

        @Override
        public void onLoadVideoInfo(VodRspData vodRspData) {
        }

        @Override
        public void onPlayTime(int time) {
            // Stored before the purchase check so bought videos also keep a position for onPause
            // and onBackPressed.
            currentPlayTime = time;
            // Purchased videos play without any limit.
            if (hasBuyVideo) {
                return;
            }
            // trial time is over: stop playback and offer to buy the video
            if (time > tryUseDuration * 60 - 1) {
                // Example: a 2 minute trial gives a cutoff of 119, so the callback with time 120
                // stops playback; a trial of 0 gives -1, so the first callback already stops it.
                // Full screen is left before the dialog appears.
                if (VideoCourseDetailNewActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
                }
                if (mSuperVideoPlayer != null) {
                    isPlaying = false;
                    // The seek bar stays off until a purchase or a "hasBuy" event turns it back
                    // on.
                    mSuperVideoPlayer.pausePlay(true);
                    mSuperVideoPlayer.setSeekBar(false);
                }
                showBuyVideoDialog();

            }
        }
    };

    private void showBuyVideoDialog() {
        // Result 0 (confirm) starts buyVideo and closes the dialog, 2 (cancel) only closes it, and
        // any other value leaves it open.
        DialogUtil.showConfirmCancelDialog(this, "提示", "您已经试听" + tryUseDuration + "分钟，该视频为收费视频，总金额(" + price + "元)确认购买该视频吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int which, Dialog dialog, int extra) {
                switch (which) {
                    case 0:
                        buyVideo();
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Sends the current courseID with the user's token; if putting it into the JSON fails, the
     * error is printed and the request is still sent.
     */
    private void buyVideo() {
        JSONObject object = new JSONObject();
        try {
            object.put("CourseID", courseID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ExcStuBuyCourse, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // getInt and getString throw JSONException when a key is missing; that is
                    // caught below, printed, and nothing changes on screen.
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    String Data = result.getString("Data");
                    if (Code == 1) {
                        ToastUtil.showToast("购买成功");
                        // Same steps as the "hasBuy" event: mark as bought, resume playback and
                        // re-enable seeking.
                        hasBuyVideo = true;
                        isPlaying = true;
                        if (mSuperVideoPlayer != null) {
                            mSuperVideoPlayer.goOnPlay();
                            mSuperVideoPlayer.setSeekBar(true);
                        }
                        // Posted to the default EventBus so any subscriber of this type can
                        // refresh the video list.
                        EventBusModel model = new EventBusModel("update_videodetail_list", "");
                        EventBus.getDefault().post(model);

                    } else if (Code == -1) {
                        // Code -1 carries the balance and the course price in Data; the price is
                        // handed to RechargeActivity as "buyvideoprice".
                        BuyCourseBean bean = JSON.parseObject(Data, BuyCourseBean.class);
                        ToastUtil.showToast("您的账户余额为" + bean.getBalance() + "鱼丸,该视频需要花费" + bean.getCoursePrice() + "鱼丸,请立即充值!");
                        Bundle bundle = new Bundle();
                        bundle.putString("buyvideoprice", bean.getCoursePrice());
                        ActivityUtils.goActivity(VideoCourseDetailNewActivity.this, RechargeActivity.class, bundle);
                    } else {
                        ToastUtil.showToast(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // Network errors are only shown as a toast; nothing is retried.
                ToastUtil.showToast(error);
            }
        });
    }


    private void resetPageToPortrait() {
        // Checks the requested orientation, so it has no effect when portrait is already
        // requested.
        if (VideoCourseDetailNewActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    @Override
    public void initData() {
        // When the extra is missing, nothing is shown in the header and no course data is
        // requested.
        videoCourseDetailInfo = (VideoCourseDetailInfo) getIntent().getSerializableExtra("Info");
        if (videoCourseDetailInfo != null) {
            // The "" + concatenation turns a null image path into the text "null" before it is
            // passed on.
            GlideUtils.loadHeadImg(context, "" + videoCourseDetailInfo.getTeacherHeadImg(), image_tea_cover);
            tv_teacher_name.setText("视频来源: " + videoCourseDetailInfo.getTeacherName());
            tv_teacher_rank.setText(TextUtils.isEmpty(videoCourseDetailInfo.getTeacherRankCode()) ? "职称:暂无" : "职称:" + videoCourseDetailInfo.getTeacherRankCode());
            // An empty average shows 0 stars; otherwise the text is parsed as a float.
            mrb_video_detail.setRating(TextUtils.isEmpty(videoCourseDetailInfo.getEvaluateAvgCent()) ? 0 : Float.parseFloat(videoCourseDetailInfo.getEvaluateAvgCent()));
            tv_teach_time.setText("授课时间: " + videoCourseDetailInfo.getTeacherWorkAge() + "年");
            tv_stage.setText(videoCourseDetailInfo.getStage() + "视频");
            // Starts the chain: course list, then video info for its first course, then tabs and
            // player data.
            getCourseData();

        }
    }

    /**
     * The details fragment receives the Info object, the course list and the first video detail;
     * the evaluation fragment receives the teacher id, the course id and ShowEva true.
     */
    private void initTablayoutData(VideoCourseDetail videoCourseDetail) {
        videoDetailFragmentNew = new VideoDetailFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Info", videoCourseDetailInfo);
        // The list is put into the bundle as the same object the presenter delivered.
        bundle.putSerializable("videoCourseList", (Serializable) videoCourseList);
        bundle.putSerializable("videoCourseDetail", videoCourseDetail);
        videoDetailFragmentNew.setArguments(bundle);
        videoDetEvaNewFragment = new VideoDetEvaNewFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("TeacherAccountID", TeacherAccountID);
        bundle1.putString("CourseID", courseID);
        bundle1.putBoolean("ShowEva", true);
        videoDetEvaNewFragment.setArguments(bundle1);
        fragmentList.add(videoDetailFragmentNew);
        fragmentList.add(videoDetEvaNewFragment);
        vp_videocourse_detail_new.setAdapter(new VideoCourseDetailAdapterNew(getSupportFragmentManager(), fragmentList));
        // setupWithViewPager creates one tab per adapter page; the loop below then replaces their
        // titles from tabs.
        tab_videocourse_detail_new.setupWithViewPager(vp_videocourse_detail_new);
        for (int i = 0; i < tabs.length; i++) {
            tab_videocourse_detail_new.getTabAt(i).setText(tabs[i]);
        }
        tab_videocourse_detail_new.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first selection of tab 1 only clears isFirstTabchange; each later selection
                // reloads evaluations for the current courseID and teacher, which may have changed
                // through "changeVideo".
                if (!isFirstTabchange && tab.getPosition() == 1) {
                    videoDetEvaNewFragment.setData(courseID, TeacherAccountID, true);
                }
                if (tab.getPosition() == 1) {
                    isFirstTabchange = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void getCourseData() {
        // Without a CourseTitleID no request is made and the page stays without tabs or video.
        if (!TextUtils.isEmpty(videoCourseDetailInfo.getCourseTitleID())) {
            mPresenter.getCourseList(videoCourseDetailInfo.getCourseTitleID());
        }
    }

    @Override
    protected VideoCourseDetailNewPresenter createPresenter() {
        return new VideoCourseDetailNewPresenter();
    }

    @Override
    public void getCourseList(List<VideoDetailInfo> courseList) {
        videoCourseList = courseList;
        // An empty list stops the chain: courseID stays unset and no video info is requested.
        if (videoCourseList.size() > 0) {
            courseID = videoCourseList.get(0).getCourseID();
            mPresenter.getVideoInfo(courseID);
        }
    }

    private boolean isFirstTabchange = true;

    @Override
    public void getVideoInfo(VideoCourseDetail videoCourseDetail) {
        TeacherAccountID = videoCourseDetail.getTeacherAccountID();
        // Tabs are built only from the first response; later videos reuse the existing fragments.
        if (isFirstInitTab) {
            initTablayoutData(videoCourseDetail);
        }
        isFirstInitTab = false;
        // With no video path, the previous path, trial length, price and purchase state stay in
        // effect.
        if (!TextUtils.isEmpty(videoCourseDetail.getVideoPath())) {
            VideoPath = videoCourseDetail.getVideoPath();
            CoverPath = videoCourseDetail.getCoverPath();
            AuditionTime = videoCourseDetail.getAuditionTime();
            // Example: AuditionTime "3" gives 3 minutes, so playback stops once time passes 179
            // seconds.
            tryUseDuration = Integer.parseInt(StringUtil.isNull0(AuditionTime));
            price = videoCourseDetail.getPrice();
            // Only StuStatus "1" counts as bought; any other value, null included, clears the
            // flag.
            if (TextUtils.equals(videoCourseDetail.getStuStatus(), "1")) {
                hasBuyVideo = true;
            } else {
                hasBuyVideo = false;
            }
            if (mSuperVideoPlayer != null) {
                // Each loaded video starts with seeking enabled, undoing the lock left by an
                // earlier trial stop.
                mSuperVideoPlayer.setSeekBar(true);
            }
            // After a "changeVideo" event isFirstPlay is false, so the new video starts playing by
            // itself.
            if (!isFirstPlay) {
                playVideo(true);
            }
        }
    }


    private boolean isFirstInitTab = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageBean(EventBusModel messageBean) {
        if (TextUtils.equals(messageBean.getType(), "changeVideo")) {
            isFirstPlay = false;
            // Reported before courseID changes, so the span is credited to the course that was
            // playing.
            savePlayTime();
            courseID = (String) messageBean.getObject();
            // Resumes from the position saved by onBackPressed under the new course id, or 0 if
            // none was saved.
            currentPlayTime = PreferencesUtils.getInt(courseID, 0);
            mPresenter.getVideoInfo(courseID);
        } else if (TextUtils.equals(messageBean.getType(), "hasBuy")) {
            hasBuyVideo = true;
            isPlaying = true;
            if (mSuperVideoPlayer != null) {
                mSuperVideoPlayer.goOnPlay();
                mSuperVideoPlayer.setSeekBar(true);
            }
        } else if (TextUtils.equals(messageBean.getType(), "isPlaying")) {
            isFirstPlay = false;
            // The event object must be a Boolean; a non-null value of another type throws
            // ClassCastException, and null fails when unboxed.
            isPlaying = (Boolean) messageBean.getObject();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean useEvent() {
        return true;
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                // A manual press clears isFirstPlay, so later video switches also start playing
                // automatically.
                isFirstPlay = false;
                playVideo(false);
                break;
        }
    }

    private void playVideo(boolean isAutoPlay) {
        // The button fades out over 800 ms and is then removed from layout; this happens even when
        // there is no video path, and then nothing is loaded.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(play_btn, "Alpha", 1f, 0f);
        alpha.setDuration(800);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                play_btn.setVisibility(View.GONE);
            }
        });
        alpha.start();
        if (!TextUtils.isEmpty(VideoPath)){
            playVideoWithUrl(VideoPath, isAutoPlay);
        }
    }

    private void playVideoWithUrl(String VideoPath, boolean isAutoPlay) {
        if (mSuperVideoPlayer != null) {
            // The start time is taken when the video is loaded, not when frames start to play, and
            // savePlayTime reports from this moment.
            beginDate = DateConverterUtils.getCurrentDate();
            mSuperVideoPlayer.setCover(VideoPath, CoverPath, isAutoPlay);
            // Called from the main thread, runOnUiThread runs loadVideo at once, after setCover
            // has given it the path, cover and auto-play flag.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSuperVideoPlayer.loadVideo();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSuperVideoPlayer != null) {
            // Releases the player when the activity is destroyed.
            mSuperVideoPlayer.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle pause and resume are skipped for paths that AppUtils.isAudio reports as audio.
        if (!AppUtils.isAudio(VideoPath)) {
            // Resumes only when onPause left isPlaying true.
            if (mSuperVideoPlayer != null && isPlaying) {
                mSuperVideoPlayer.onResume();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (!AppUtils.isAudio(VideoPath)) {
            if (mSuperVideoPlayer != null) {
                mSuperVideoPlayer.onPause();
                // Reads as (inside trial && playing) || (bought && playing). Example: a 2 minute
                // trial, position 130 and not bought gives 130 < 119 false, so isPlaying becomes
                // false and onResume does not restart the video.
                if (currentPlayTime < tryUseDuration * 60 - 1 && isPlaying || hasBuyVideo && isPlaying) {
                    isPlaying = true;
                } else {
                    isPlaying = false;
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSuperVideoPlayer == null) {
            return;
        }
        // Landscape makes the window full screen and sizes the player to the whole screen: the
        // swapped local names still give layout height equal to screen height and layout width
        // equal to screen width.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            float height = DensityUtil.getWidthInPx(this);
            float width = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer.getLayoutParams().height = (int) width;
            mSuperVideoPlayer.getLayoutParams().width = (int) height;

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Portrait clears the full-screen and no-limits flags and gives the player the screen
            // width and a height of 250 dp.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float width = DensityUtil.getWidthInPx(this);
            float height = DensityUtil.dip2px(this, 250);
            mSuperVideoPlayer.getLayoutParams().height = (int) height;
            mSuperVideoPlayer.getLayoutParams().width = (int) width;

        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only forces portrait mode.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mSuperVideoPlayer.forcePortraitMode();
        } else {
            // The position is stored under courseID before the span is reported and the player is
            // paused, so a later "changeVideo" to this course can resume from it.
            PreferencesUtils.putInt(courseID, currentPlayTime);
            savePlayTime();
            mSuperVideoPlayer.onPause();
            super.onBackPressed();
        }
    }

    /** Reports the span the current course played (from its begin time to now), once. */
    private void savePlayTime() {
        // A null beginDate means no video was loaded since the last report, so nothing is sent;
        // clearing it keeps close, switch and back from reporting the same span twice.
        if (beginDate != null) {
            // The service receives the course id, the load time and the current time as the end of
            // the span.
            startService(new Intent(this, PlayTimeService.class).putExtra("CourseID", courseID)
                    .putExtra("BeginDate", beginDate).putExtra("EndDate", DateConverterUtils.getCurrentDate()));
            beginDate = null;
        }
    }

}
