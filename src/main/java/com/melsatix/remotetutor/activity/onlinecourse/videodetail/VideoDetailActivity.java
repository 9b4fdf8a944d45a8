/*
 * Shows one video course: a player with a trial time limit, buttons for collecting, buying,
 * homework and class, and tabs whose set depends on whether the course is bought and whether a
 * complaint was filed. onCreate binds views first, then reads the course from the intent, then
 * builds the tabs from the status fields that step filled, then starts playback. The player
 * callback, the click handlers and EventBus events all update one set of fields: StuStatus, type,
 * hasBuyVideo, isPlaying and BeginDate. Study time is reported from BeginDate to now by starting
 * PlayTimeService, after which BeginDate is cleared so each play session is reported once.
 */
package com.melsatix.remotetutor.activity.onlinecourse.videodetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.viewpagerindicator.TabPageIndicator;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetail;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VideoApplyUtils;
import com.melsatix.remotetutor.activity.utils.inter.OnResultBackInterface;
import com.melsatix.remotetutor.tencent.views.MediaController;
import com.melsatix.remotetutor.tencent.views.SuperVideoPlayer;
import com.melsatix.remotetutor.tencent.views.VodRspData;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.utils.AppDisplayHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDetailActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * CONTENT0 and CONTENT1 hold the same three titles. The title order must match the case
     * numbers in createFragment for the matching type.
     */
    private final String[] CONTENT0 = new String[] { "简介", "评价", "推荐" };    // 0: 未购买
    private final String[] CONTENT1 = new String[] { "简介", "评价", "推荐" };    // 1：已购买，已投诉
    /**
     * The four-tab set used when type is 2; the complaint tab sits at index 2, so the
     * recommendation tab moves to 3.
     */
    private final String[] CONTENT2 = new String[] { "简介", "评价", "投诉", "推荐" };    // 2：已购买，未投诉，可投诉
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    /**
     * Set in intitViewPager and refreshData before the adapter is created, and read by
     * createFragment, so it must be updated before any adapter asks for pages.
     */
    private int type = 0;                                               // 0: 未购买 1：已购买且已投诉 2：已购买未投诉
    private VideoCourseDetail info;
    /**
     * All of these are copied from info in initData and are replaced whenever a new
     * VideoCourseDetail event arrives.
     */
    private String CourseID, TeacherAccountID,StuStatus;
    private String AuditionTime, IsComplained;         // 课程id，教师id，购买状态，试听时间，是否投诉过此课程
    private Float Price;

    // 收藏、价格、投诉、交互视图
    private ImageView collect_img;                      // 收藏图标
    private TextView collect_txt;                       // 收藏文本
    private LinearLayout homework;                      // 作业
    private View homework_sperator;                     // 作业分隔符
    private LinearLayout homeclass;                     // 课堂
    private View homeclass_sperator;                    // 课堂分隔符
    private TextView apply;                             // 购买按钮
    private String IsColletCourse;                      // 是否收藏了这门课程 0->否 1->是
    private VideoDetEvaFragment videoDetEvaFragment;

    // 播放器相关参数
    private ImageView mPlayBtnView;
    private SuperVideoPlayer mSuperVideoPlayer;
    private String VideoPath, CoverPath;
    /**
     * Last position reported by the player. It is saved in preferences under CourseID on back and
     * restored as the seek bar start in initData.
     */
    private int currentPlayTime;
    /**
     * Non-null only between playVideoWithUrl and the next savePlayTime; the null check there keeps
     * one session from being reported twice.
     */
    private String BeginDate;                           // 开始播放时间，离开时上报学习时长
    // 试用视频信息
    private int tryUseDuration;
    // 是否已购买此课程
    private boolean hasBuyVideo = false;
    /**
     * Player events come back through this callback: closing, rotating, finishing, going back, and
     * progress ticks, which enforce the trial limit.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // Report study time before the player is destroyed, while BeginDate still marks the
            // start of this session.
            savePlayTime();
            mSuperVideoPlayer.onDestroy();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // Toggles by the requested orientation, not the current configuration, so two calls in
            // a row go landscape and then back to portrait.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            }
        }

        @Override
        public void onPlayFinish() {
            // Shows the play button again so the user can restart, which runs playVideo(false)
            // from onClick.
            mPlayBtnView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBack() {
            // In landscape, back only returns to portrait and shrinks the player; the activity
            // closes only on a back from portrait.
            if (VideoDetailActivity.this.getResources().getConfiguration().orientation == Configuration
                    .ORIENTATION_LANDSCAPE) {
                //横屏切换为竖屏显示
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                VideoDetailActivity.this.onBackPressed();
            }
        }

        @Override
        public void onPlayTime(int msec) {
            // Stored on every tick, bought or not, so onBackPressed can save the latest position.
            currentPlayTime = msec;
            if (hasBuyVideo) {            // 已购买
                return;
            } else {                    // 未购买
                // The limit is tryUseDuration * 60 - 1. With tryUseDuration 5 the limit is 299, so
                // a value of 300 or more pauses the video. This check runs again on every later
                // tick past the limit.
                if (msec > tryUseDuration * 60 - 1) {
                    // 视频超过限定长度，暂停视频
                    if (VideoDetailActivity.this.getResources().getConfiguration().orientation == Configuration
                            .ORIENTATION_LANDSCAPE) {
                        //横屏切换为竖屏显示
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
                    }
                    // The toast comes after the switch to portrait so it shows over the shrunk
                    // page.
                    ToastUtil.showToast("本课程可试听" + tryUseDuration + "分钟,购买后可观看全部内容！");
                    if (mSuperVideoPlayer != null) {
                        // Clearing isPlaying stops onResume from restarting a trial that already
                        // hit its limit; disabling the seek bar stops dragging past it.
                        isPlaying = false;
                        mSuperVideoPlayer.pausePlay(true);
                        mSuperVideoPlayer.setSeekBar(false);
                    }
                }
            }
        }

        @Override
        public void onLoadVideoInfo(VodRspData mVideoRsp) {
        }
    };

    /**
     * Set true after a purchase or by an "isPlaying" event, and false when the trial limit is hit;
     * only onResume reads it.
     */
    private boolean isPlaying = false;      // onResume是否继续播放

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        AppDisplayHelper.immersiveStateBar(this, 0);
        // The layout is chosen by device kind. Every variant must contain all the view ids looked
        // up in initViewAndListener, or findViewById returns null.
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_video_detail_s);
        } else if (JarApplication.isAllInOne) {
            setContentView(R.layout.activity_video_detail_v);
        } else {
            setContentView(R.layout.activity_video_detail);
        }

        // Registered here and unregistered in onDestroy, so refreshData gets events for the whole
        // life of the activity.
        EventBus.getDefault().register(this);

        // Views must be bound first, because initData in the next step writes to apply, the
        // collect views, the homework and class buttons and the player.
        initViewAndListener();
        initBundle();
        // Must follow initBundle, because it branches on StuStatus and IsComplained, which
        // initData sets.
        intitViewPager();
        // Runs last so that VideoPath and CoverPath are already set; init is true for this first
        // load.
        initVideo();
    }

    // 初始化视图和按钮
    private void initViewAndListener() {
        // 控件相关
        collect_img = (ImageView) findViewById(R.id.video_course_collect_img);
        collect_txt = (TextView) findViewById(R.id.video_course_collect_txt);
        homework = (LinearLayout) findViewById(R.id.video_course_homework);
        homework_sperator = findViewById(R.id.video_course_homework_sperator);
        homework.setOnClickListener(this);
        homeclass = (LinearLayout) findViewById(R.id.video_course_homeclass);
        homeclass_sperator = findViewById(R.id.video_course_homeclass_sperator);
        homeclass.setOnClickListener(this);
        LinearLayout collect_line = (LinearLayout) findViewById(R.id.video_course_collect_line);
        apply = (TextView) findViewById(R.id.video_course_apply);
        collect_line.setOnClickListener(this);
        apply.setOnClickListener(this);

        // ViewPager相关
        viewPager = (ViewPager) findViewById(R.id.video_course_viewPager);

        // Indicator相关
        indicator = (TabPageIndicator) findViewById(R.id.video_course_indicator);

        //播放器相关
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        // The status bar height is passed as toolbar padding because the bar was made transparent
        // in onCreate.
        mSuperVideoPlayer.setToolbarPaddingTop(AppDisplayHelper.getStatusBarHeight(this));
        //不自动隐藏控制栏
        mSuperVideoPlayer.setAutoHideController(false);
        mPlayBtnView = (ImageView) findViewById(R.id.play_btn);
        mPlayBtnView.setOnClickListener(this);
    }

    /**
     * 配置页面为竖屏
     */
    private void resetPageToPortrait() {
        // Changes nothing unless landscape was requested, so closing the video in portrait keeps
        // the current layout.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    private void initVideo() {
        playVideo(true);
    }

    private void playVideo(boolean init) {
        // Fades the play button from fully opaque to clear over 800 ms, then the listener sets it
        // to GONE so it stops taking clicks.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mPlayBtnView, "Alpha", 1.0f, 0.0f);
        alpha.setDuration(800);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPlayBtnView.setVisibility(View.GONE);
            }
        });
        alpha.start();
        // With an empty or null path only the button fades; nothing loads and BeginDate stays
        // unset.
        if (!TextUtils.isEmpty(VideoPath))
            playVideoWithUrl(VideoPath, init);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player here as well, since onCloseVideo may never have run.
        if (mSuperVideoPlayer != null)
            mSuperVideoPlayer.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped for audio paths, and for video unless isPlaying is true, so a trial paused at
        // its limit stays paused when the user comes back.
        if (!AppUtils.isAudio(VideoPath) && mSuperVideoPlayer != null && isPlaying)
            mSuperVideoPlayer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on every pause for video, whatever isPlaying holds. For audio the player keeps
        // going.
        if (!AppUtils.isAudio(VideoPath) && mSuperVideoPlayer != null)
            mSuperVideoPlayer.onPause();
    }

    // 横竖屏切换时调整播放器尺寸
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards against a configuration change before the player is bound.
        if (mSuperVideoPlayer == null) {
            return;
        }
        // In landscape the player fills the screen and the bottom bar with the tabs and buttons is
        // hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {            // landscape
            ViewGroup.LayoutParams layoutParams = mSuperVideoPlayer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mSuperVideoPlayer.setLayoutParams(layoutParams);
            findViewById(R.id.bottomView).setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {    // portrait
            ViewGroup.LayoutParams layoutParams = mSuperVideoPlayer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = AppDisplayHelper.dp2px(this, 250);
            mSuperVideoPlayer.setLayoutParams(layoutParams);
            findViewById(R.id.bottomView).setVisibility(View.VISIBLE);
        }
    }

    // 初始化课程信息
    private void initBundle() {
        // Expects a serializable VideoCourseDetail under the key "VideoCourseDetail"; every later
        // step reads from it through initData.
        info = (VideoCourseDetail) getIntent().getExtras().getSerializable("VideoCourseDetail");
        initData();
    }

    // 初始化Viewpager
    private void intitViewPager() {

        // Sets the theme the tab indicator reads its style from, a phone variant or the default
        // one.
        if (MyApplication.IsPhone) {
            setTheme(com.miratra.R.style.TabIndicatorStyled1_s);
        } else {
            setTheme(com.miratra.R.style.TabIndicatorStyled1);
        }
        // 根据状态设置Indicator
        if (StuStatus.equals("1")) {        // 已购买
            // Bought and already complained gives type 1, bought and not complained gives type 2,
            // anything else gives type 0. Only "1" counts as bought here.
            if (IsComplained.equals("1")) {        // 已投诉，显示3页
                type = 1;       // 已购买，已投诉
                viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), CONTENT1));
            } else {
                type = 2;       // 已购买，未投诉组，显示4页
                viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), CONTENT2));
            }
        } else {
            type = 0;       // 未购买，显示3页
            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), CONTENT0));
        }
        // Binding the indicator after the adapter is set lets it read the page titles and count
        // from it.
        indicator.setViewPager(viewPager);
    }

    /**
     * Serves one of the title arrays as pages and builds each page through createFragment.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The title array for this adapter; its length is both the page count and the modulus used
         * on positions.
         */
        private String[] CONTENT;

        public MyPagerAdapter(FragmentManager fm, String[] content) {
            super(fm);
            this.CONTENT = content;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount returns CONTENT.length, so the modulo keeps positions in range; for
            // example, position 4 with four titles maps to 0.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment depends on both this position and the activity field type at the moment
            // the page is built.
            return createFragment(position % CONTENT.length);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class can hand back a fragment it already holds without calling getItem, so
            // the evaluation fragment is caught here too.
            Object item = super.instantiateItem(container, position);
            // Keeps videoDetEvaFragment pointing at the evaluation page actually shown, so
            // onActivityResult forwards results to it.
            if (item instanceof VideoDetEvaFragment) {
                videoDetEvaFragment = (VideoDetEvaFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Three pages for type 0 or 1, four for type 2.
            return CONTENT.length;
        }
    }

    // 根据状态创建Fragment
    private Fragment createFragment(int position) {
        // Builds the page for a position under the current type. Each page gets CourseID and
        // TeacherAccountID, except the detail page, which gets the whole info object.
        Fragment fragment = null;
        Bundle args = new Bundle();
        // Type 0 means not bought: detail, evaluation with ShowEva false, and recommendation.
        if (type == 0) {
            switch (position) {
                case 0:     // 视频详情页面
                    fragment = new VideoDetailFragment();
                    args.putSerializable("VideoCourseDetail", info);
                    break;
                case 1:     // 视频评价
                    // Saved in the field as well, so activity results can reach this page later.
                    videoDetEvaFragment = new VideoDetEvaFragment();
                    fragment = videoDetEvaFragment;
                    args.putString("TeacherAccountID", TeacherAccountID);
                    args.putString("CourseID", CourseID);
                    // ShowEva is false only for the not-bought case; both bought types pass true.
                    args.putBoolean("ShowEva", false);
                    break;
                case 2:     // 推荐
                    fragment = new VideoSuggestedFragment();
                    args.putString("TeacherAccountID", TeacherAccountID);
                    args.putString("CourseID", CourseID);
                    break;
            }
        } else if (type == 1) {
            // Type 1 means bought and complained: the same three pages as type 0, with ShowEva
            // true.
            switch (position) {
                case 0:     // 视频详情页面
                    fragment = new VideoDetailFragment();
                    args.putSerializable("VideoCourseDetail", info);
                    break;
                case 1:     // 视频评价
                    videoDetEvaFragment = new VideoDetEvaFragment();
                    fragment = videoDetEvaFragment;
                    args.putString("TeacherAccountID", TeacherAccountID);
                    args.putString("CourseID", CourseID);
                    args.putBoolean("ShowEva", true);
                    break;
                case 2:     // 推荐
                    fragment = new VideoSuggestedFragment();
                    args.putString("TeacherAccountID", TeacherAccountID);
                    args.putString("CourseID", CourseID);
                    break;
            }
        } else if (type == 2) {
            // Type 2 means bought and not complained: the complaint page is added at position 2
            // and recommendation moves to 3.
            switch (position) {
                case 0:     // 视频详情页面
                    fragment = new VideoDetailFragment();
                    args.putSerializable("VideoCourseDetail", info);
                    break;
                case 1:     // 视频评价
                    videoDetEvaFragment = new VideoDetEvaFragment();
                    fragment = videoDetEvaFragment;
                    args.putString("TeacherAccountID", TeacherAccountID);
                    args.putString("CourseID", CourseID);
                    args.putBoolean("ShowEva", true);
                    break;
                case 2:     // 投诉
                    fragment = new VideoDetComFragment();
                    args.putString("TeacherAccountID", TeacherAccountID);
                    args.putString("CourseID", CourseID);
                    break;
                case 3:     // 推荐
                    fragment = new VideoSuggestedFragment();
                    args.putString("TeacherAccountID", TeacherAccountID);
                    args.putString("CourseID", CourseID);
                    break;
            }
        }
        // The arguments are attached after the switch, so each case only fills args.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with no data Intent are dropped; the rest go to the evaluation page.
        super.onActivityResult(requestCode, resultCode, data);
        // 返回结果转交评价页
        if (data != null) {
            videoDetEvaFragment.setActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch depends on the view id; each id here was given this listener in
        // initViewAndListener.
        switch (v.getId()) {
            case R.id.video_course_collect_line:        // 收藏此课程
                // The flag and icon change only in the success callback, so a failed request
                // leaves the button unchanged. Values other than "0" and "1" do nothing.
                switch (IsColletCourse) {
                    case "0":       // 未收藏，点击后转成已收藏
                        // Collects the course; on success the button shows the collected state.
                        VideoApplyUtils.collect(CourseID, new OnResultBackInterface() {
                            @Override
                            public void onSuccess() {
                                switchCollect(true);        // 按钮置于“已收藏”
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                        break;
                    case "1":   // 已收藏，点击后转成收藏（取消收藏）
                        // Removes the course from the collection; on success the button goes back
                        // to the uncollected state.
                        VideoApplyUtils.disCollect(CourseID, new OnResultBackInterface() {
                            @Override
                            public void onSuccess() {
                                switchCollect(false);       // 按钮置于“收藏此课程”
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                        break;
                }
                break;

            case R.id.video_course_apply:               // 申请该课程（购买）
                // Only "0" opens the purchase dialog and only "1" shows the already-bought notice;
                // other values do nothing.
                switch (StuStatus) {
                    case "0":       // 未买，给予购买
                        // Price is a Float, so the amount shows in its float form, for example
                        // 99.0.
                        DialogUtil.showConfirmCancelDialog(this, "提示", "总金额(" + Price + "元)确认购买该视频课程吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onDialogResult(int btnType, Dialog dialog, int position) {
                                // Button type 0 confirms, 2 cancels and closes, and 1 does nothing
                                // and leaves the dialog open.
                                switch (btnType) {
                                    case 0:     // 确定
                                        // The purchase request is sent and the dialog closes right
                                        // away; the state below changes only when the request
                                        // succeeds.
                                        VideoApplyUtils.apply(CourseID, new OnResultBackInterface() {
                                            @Override
                                            public void onSuccess() {
                                                // Posts a plain String event; refreshData takes only
                                                // EventBusModel, so this activity does not handle
                                                // it.
                                                EventBus.getDefault().post("购买成功");     // 通知购买成功
                                                // Marks the course as bought locally. The tab set
                                                // stays as it is until a VideoCourseDetail event
                                                // rebuilds it.
                                                StuStatus = "1";
                                                apply.setText("已购买");
                                                ToastUtil.showToast("购买成功，您可以继续观看完整课程啦！");
                                                hasBuyVideo = true;

                                                // Resumes from the trial pause and re-enables
                                                // seeking; setting isPlaying lets onResume continue
                                                // playback later.
                                                isPlaying = true;
                                                if (mSuperVideoPlayer != null) {
                                                    mSuperVideoPlayer.goOnPlay();
                                                    mSuperVideoPlayer.setSeekBar(true);
                                                }
                                            }

                                            @Override
                                            public void onFailure() {

                                            }
                                        });
                                        dialog.dismiss();
                                        break;
                                    case 1:
                                        break;
                                    case 2:     // 取消
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });

                        break;
                    case "1":       // 已买，提示勿重复购买
                        ToastUtil.showToast("已经购买过了,请勿重复购买!");
                        break;
                }
                break;

            case R.id.video_course_homework:
                Bundle bundleHomework = new Bundle();
                bundleHomework.putString("CourseID", CourseID);
                // Homework and class get only the CourseID; their buttons are visible only when
                // bought and the course offers them.
                ActivityUtils.goActivity(this, VideoCourseHomeWorkActivity.class, bundleHomework);
                break;

            case R.id.video_course_homeclass:
                Bundle bundleHomeClass = new Bundle();
                bundleHomeClass.putString("CourseID", CourseID);
                ActivityUtils.goActivity(this, VideoCourseClassActivity.class, bundleHomeClass);
                break;
            case R.id.play_btn:
                // A replay from the play button passes init false, unlike the first load and
                // refreshes.
                playVideo(false);
                break;
        }
    }

    private void playVideoWithUrl(String url, boolean init) {
        // A new BeginDate is taken on each load, so the session being reported starts at the
        // latest play.
        if (mSuperVideoPlayer != null) {
            BeginDate = DateConverterUtils.getCurrentDate();
            // The cover is set before loading; init is passed through to the player unchanged.
            mSuperVideoPlayer.setCover(url, CoverPath, init);
            // runOnUiThread runs the load at once when already on the main thread, and posts it
            // otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSuperVideoPlayer.loadVideo();
                }
            });
        }
    }

    // 切换收藏状态
    private void switchCollect(boolean on) {
        // The button, its label and IsColletCourse change together, so the next click picks the
        // opposite request.
        if (on) {           // 已收藏，
            collect_img.setImageResource(R.drawable.ic_start_white_soild);
            collect_txt.setText("已收藏");
            IsColletCourse = "1";

        } else {            // 未收藏
            collect_img.setImageResource(R.drawable.ic_start_white_stroke);
            collect_txt.setText("收藏课程");
            // Only removal shows a toast here.
            ToastUtil.showToast("取消收藏成功");

            IsColletCourse = "0";
        }
        // RESULT_OK is set on both changes, so the caller learns that the collection changed.
        setResult(RESULT_OK);
    }

    // 初始化作业、课堂按钮
    private void initHomeButton() {
        // Each button and its separator are shown only when its flag is "1"; initData calls this
        // only for bought courses.
        if (info.getIsAssignHomework().equals("1")) {       // 有作业
            homework.setVisibility(View.VISIBLE);
            homework_sperator.setVisibility(View.VISIBLE);
        } else {                                            // 没有作业
            homework.setVisibility(View.GONE);
            homework_sperator.setVisibility(View.GONE);
        }
        if (info.getIsHaveClass().equals("1")) {
            homeclass.setVisibility(View.VISIBLE);
            homeclass_sperator.setVisibility(View.VISIBLE);
        } else {
            homeclass.setVisibility(View.GONE);
            homeclass_sperator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back forces portrait mode and the activity stays open.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mSuperVideoPlayer.forcePortraitMode();
        } else {
            //存当前进度
            PreferencesUtils.putInt(CourseID, currentPlayTime);
            // The position is saved before study time is reported and the player paused, then the
            // activity closes.
            savePlayTime();
            //暂停
            mSuperVideoPlayer.onPause();
            super.onBackPressed();
        }
    }

    // 上报本课程的学习时长（开始播放到现在），只报一次
    private void savePlayTime() {
        if (BeginDate != null) {
            // Sends the course and the start and end times to PlayTimeService, which does the
            // reporting; the end time is the current date.
            startService(new Intent(this, PlayTimeService.class).putExtra("CourseID", CourseID)
                    .putExtra("BeginDate", BeginDate).putExtra("EndDate", DateConverterUtils.getCurrentDate()));
            // Clearing BeginDate makes later calls do nothing until playVideoWithUrl starts a new
            // session.
            BeginDate = null;
        }
    }

    // 接收通知刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventBusModel event) {
        // EventBus delivers on the main thread here, so the views can be changed directly.
        if (TextUtils.equals(event.getType(), "VideoCourseDetail")) {
            // Reports the old course's time before info and CourseID are replaced.
            savePlayTime();
            // The event object must be a VideoCourseDetail, or the cast throws ClassCastException.
            info = (VideoCourseDetail) event.getObject();
            // Sets up the fields and views again; the tab rules below repeat intitViewPager but
            // skip setTheme.
            initData();

            // 根据状态设置Indicator
            if (StuStatus.equals("1")) {        // 已购买
                // A new adapter is built every time so the pages follow the new status and
                // complaint flags.
                if (IsComplained.equals("1")) {        // 已投诉，显示3页
                    type = 1;       // 已购买，已投诉
                    viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), CONTENT1));
                } else {
                    type = 2;       // 已购买，未投诉组，显示4页
                    viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), CONTENT2));
                }
            } else {
                type = 0;       // 未购买，显示3页
                viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), CONTENT0));
            }
            indicator.setViewPager(viewPager);
            // Returns to the first tab, since the old selected index may not exist in the new set.
            indicator.setCurrentItem(0);
            // Restarts playback for the new course with init true, which also opens a new
            // study-time session.
            playVideo(true);
        } else if (TextUtils.equals(event.getType(), "isPlaying")) {
            // Sets the flag that onResume checks; the object must be a Boolean.
            isPlaying = (Boolean) event.getObject();
        }
    }

    // 初始化数据
    private void initData() {
        System.out.println(">>>VideoDetailInfo:" + info.toString());

        // 课程ID、老师ID、课程状态、是否投诉、视频链接、课程封面、试听时间
        CourseID = info.getCourseID();
        // These fields are copied once here and read by the rest of the activity.
        TeacherAccountID = info.getTeacherAccountID();
        StuStatus = info.getStuStatus();
        IsComplained = info.getIsComplained();
        VideoPath = info.getVideoPath();
        CoverPath = info.getCoverPath();
        AuditionTime = info.getAuditionTime();
        // AuditionTime goes through StringUtil.isNull0 and then Integer.parseInt; a result that is
        // not an integer throws NumberFormatException.
        tryUseDuration = Integer.parseInt(StringUtil.isNull0(AuditionTime));

        // Only "0" and "1" are handled; any other status leaves the price, the buttons and
        // hasBuyVideo as they were.
        switch (StuStatus) {
            case "0":       // 未购买
                AuditionTime = info.getAuditionTime();
                // The price string must parse as a float; it is used only in the purchase dialog.
                Price = Float.parseFloat(info.getPrice());    // 购买金额
                apply.setText("购买课程");

                homework.setVisibility(View.GONE);
                homework_sperator.setVisibility(View.GONE);
                homeclass.setVisibility(View.GONE);
                homeclass_sperator.setVisibility(View.GONE);
                hasBuyVideo = false;
                break;
            case "1":   // 已购买
                // A bought course shows the homework and class buttons by its own flags and lifts
                // the trial limit in onPlayTime.
                Price = 0.0f;        // 购买金额
                apply.setText("已购买");
                initHomeButton();
                hasBuyVideo = true;
                break;
        }

        // The collect button is set from the stored flag. A value other than "0" or "1" leaves the
        // icon unchanged, but onClick will then ignore taps.
        IsColletCourse = info.getIsColletCourse();
        switch (IsColletCourse) {
            case "0":       // 未收藏
                collect_img.setImageResource(R.drawable.ic_start_white_stroke);
                collect_txt.setText("收藏课程");
                break;
            case "1":   // 已收藏
                collect_img.setImageResource(R.drawable.ic_start_white_soild);
                collect_txt.setText("已收藏");
                break;
        }

        // The position saved by onBackPressed under this CourseID is restored; a course with
        // nothing saved starts at 0.
        int progress = PreferencesUtils.getInt(CourseID, 0);
        currentPlayTime = progress;
        // This sets the player's seek bar, and currentPlayTime starts from the same value.
        mSuperVideoPlayer.setSeekBarProgress(progress);
    }

}
