/*
 * Shows one class course: reads the launching intent's extras, fetches the course detail through
 * MeetUtils.getClassDetail when none was passed, then fills the header views and builds four tab
 * fragments in a ViewPager that all share one argument Bundle. initData registers a receiver for
 * the "MESSAGEBROADCAST" action, and onIMReceive routes each message by its "Type" extra. Some
 * types refetch the detail when the message's ClassID matches this screen's; others hand a lesson
 * ID to the lesson fragment. The fields info and lessonFragment are shared by the setup path and
 * the broadcast path, and lesson messages are dropped until init has created the fragment.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miratra.util.DateConverterUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.willpower.touch.image.AppRoundImageButton;
import com.melsatix.remotetutor.activity.adapter.ClassCourseDetailAdapterNew;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.GetSysRulesInfoDto;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailFragment;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseEvaFragment;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseLessonFragment;
import com.melsatix.remotetutor.activity.widget.QMUIRadiusImageView;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.base.activity.BaseMvpActivity;
import com.melsatix.remotetutorapp.presenter.ClassCourseDetailNewPresenter;
import com.melsatix.remotetutorapp.ui.fragment.onlineCourse.ClassCourseAnswer.ClassCourseAnswerFragment;
import com.melsatix.remotetutorapp.view.ClassCourseDetailNewView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ClassCourseDetailNewActivity extends BaseMvpActivity<ClassCourseDetailNewPresenter> implements ClassCourseDetailNewView {
    /**
     * Used only as a prefix in the console log line of onIMReceive.
     */
    private String TAG = "ClassCourseDetailNewActivity";

    @BindView(R.id.ActionBarLeft)
    AppRoundImageButton ActionBarLeft;
    @BindView(R.id.txtCaption)
    TextView txtCaption;
    @BindView(R.id.tv_per_price)
    TextView tv_per_price;
    @BindView(R.id.tv_course_title)
    TextView tv_course_title;
    @BindView(R.id.tv_course_suit)
    TextView tv_course_suit;
    @BindView(R.id.tv_course_starttime)
    TextView tv_course_starttime;
    @BindView(R.id.tv_course_count)
    TextView tv_course_count;
    @BindView(R.id.iv_course_page)
    ImageView iv_course_page;
    @BindView(R.id.image_tea_cover)
    QMUIRadiusImageView image_tea_cover;
    @BindView(R.id.tv_teacher_name)
    TextView tv_teacher_name;
    @BindView(R.id.tv_teacher_rank)
    TextView tv_teacher_rank;
    @BindView(R.id.mrb_video_detail)
    MaterialRatingBar mrb_video_detail;
    @BindView(R.id.tv_teach_time)
    TextView tv_teach_time;
    @BindView(R.id.tv_teach_count)
    TextView tv_teach_count;
    @BindView(R.id.tv_course_describe)
    TextView tv_course_describe;
    @BindView(R.id.tabLayout_classcourse)
    TabLayout tabLayout_classcourse;
    @BindView(R.id.vp_classcourse_new)
    ViewPager vp_classcourse_new;

    /**
     * Compared with the ClassID extra of incoming broadcasts to decide whether a message concerns
     * this screen.
     */
    private String ClassID;
    /**
     * Defaults to -1 when the extra is absent and is passed to every tab fragment through the
     * shared Bundle.
     */
    private int ClassType;
    /**
     * Null until it comes from the intent or from a fetch; init dereferences it, so init may run
     * only after it is set.
     */
    private ClassDetailDto info;
    private String RefererCode;
    /**
     * When true, init calls setIsFromLMCourse on the lesson fragment before giving it its
     * arguments.
     */
    private boolean isFromLMCourse = false;

    /**
     * Stays null until init runs, and every broadcast path checks for null, so messages that
     * arrive before setup are ignored.
     */
    private ClassCourseLessonFragment lessonFragment;
    private ClassCourseDetailFragment detailFragment;
    private ClassCourseEvaFragment evaFragment;
    private ClassCourseAnswerFragment answerFragment;

    /**
     * Titles are applied by index after setupWithViewPager, so their order must match the order of
     * fragmentList.
     */
    private String[] tabs = {"课程大纲", "课程详情", "课程评论", "课程答疑"};
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Registered in initData and unregistered in onDestroy, so it only hears broadcasts while the
     * activity is alive.
     */
    BroadcastReceiver receiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println(">>>onReceive:" + intent.getAction());
            if (intent.getAction().equals("MESSAGEBROADCAST")) {
                onIMReceive(intent.getExtras());
            }
        }
    };


    /**
     * A missing Type reads as -1, which matches no case, so the message is ignored. For example,
     * Type 207 with a ClassID equal to this screen's triggers refreshLesson, while any other
     * ClassID does nothing.
     */
    private void onIMReceive(Bundle extras) {
        int type = extras.getInt("Type", -1);
        String classID;
        System.out.println(TAG + ":onIMReceive type-ClassID:" + type + "-" + ClassID);
        switch (type) {
            case 204:
            case 207:
            case 210:
            case 209:
            case 211:
                // An empty or missing ClassID returns at once rather than being compared.
                classID = extras.getString("ClassID", "");
                if (TextUtils.isEmpty(classID)) {
                    return;
                }
                if (classID.equals(ClassID)) {
                    //当前的班级课程
                    refreshLesson();
                }
                break;
            // Unlike the other cases, this type does not check the ClassID; any non-empty lesson
            // ID goes to tedIsReadyTo.
            case 106:
                String ClassLessonID = extras.getString("ClassLessonID", "");
                if (TextUtils.isEmpty(ClassLessonID)) {
                    //不处理
                    return;
                }
                if (lessonFragment != null) {
                    lessonFragment.tedIsReadyTo(ClassLessonID);
                }
                break;
            // Acts only when both the ClassID matches and a lesson ID is present, then calls
            // tedIsReady.
            case 411:
                classID = extras.getString("ClassID", "");
                if (TextUtils.isEmpty(classID)) {
                    return;
                }
                if (!classID.equals(ClassID)) {
                    //不处理
                    return;
                }
                String classLessonID = extras.getString("ClassLessonID", "");
                if (TextUtils.isEmpty(classLessonID)) {
                    return;
                }
                if (lessonFragment != null) {
                    lessonFragment.tedIsReady(classLessonID);
                }
                break;
        }
    }


    /**
     * 刷新课程
     */
    private void refreshLesson() {
        // The new detail replaces info only while the lesson fragment exists, and only that
        // fragment is refreshed. The other tabs keep the copy in their original Bundle, and a
        // failure shows the message as a toast.
        MeetUtils.getClassDetail(ClassID, new MeetUtils.onClassDetailListener() {
            @Override
            public void onSuccess(ClassDetailDto info) {
                if (lessonFragment != null){
                    ClassCourseDetailNewActivity.this.info = info;
                    lessonFragment.refreshClass(ClassCourseDetailNewActivity.this.info);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }


    @Override
    protected ClassCourseDetailNewPresenter createPresenter() {
        return new ClassCourseDetailNewPresenter();
    }

    @Override
    public void initView() {
        initBundle();
        if (info == null) {
            initViewData(true);
        } else {
            initViewData(false);
        }
    }

    /**
     * With isRefresh true, init runs only in the success callback, so a failed fetch leaves the
     * header unfilled and the pager without tabs.
     */
    private void initViewData(boolean isRefresh) {
        if (isRefresh) {
            //刷新当前的课程信息
            MeetUtils.getClassDetail(ClassID, new MeetUtils.onClassDetailListener() {
                @Override
                public void onSuccess(ClassDetailDto info) {
                    ClassCourseDetailNewActivity.this.info = info;
                    init();
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtil.showToast(msg);
                }
            });
        } else {
            init();
        }
    }

    private void init() {
        txtCaption.setText("课程详情");
        tv_per_price.setText(StringUtil.isNull0(info.getLessonPrice()));
        if (TextUtils.isEmpty(info.getName())) {
            tv_course_title.setText("课程名称:");
        } else {
            tv_course_title.setText("课程名称:" + StringUtil.isNull(info.getName()));
        }
        tv_course_suit.setText(info.getKnowledge());
        // The start date is formatted only when present; otherwise the field is cleared.
        if (StringUtil.isNotNullOrEmpty(info.getBeginDate())) {
            tv_course_starttime.setText("" + DateConverterUtils.getStrDateByType2(info.getBeginDate()));
        } else {
            tv_course_starttime.setText("");
        }
        tv_course_count.setText("共" + StringUtil.isNull0(info.getLessonNumber()) + "节");
        GlideUtils.load(this, info.getCoverPath(), iv_course_page, R.drawable.ic_logo);
        tv_teacher_name.setText("视频来源: " + StringUtil.getPointStr(info.getTeacher()));
        tv_teacher_rank.setText(TextUtils.isEmpty(info.getTeacherRankCode()) ? "职称:" + "暂无" : "职称:" + info.getTeacherRankCode());
        tv_teach_time.setText("授课时间: " + info.getWorkAge() + "年");
        tv_course_describe.setText(info.getDescribe());

        // The same Bundle object is set as arguments on all four fragments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ClassDetailDto", info);
        bundle.putInt("ClassType", ClassType);

        lessonFragment = new ClassCourseLessonFragment();
        // The flag is set before setArguments, so the fragment has it before it is attached.
        if (isFromLMCourse) {
            lessonFragment.setIsFromLMCourse();
        }
        lessonFragment.setArguments(bundle);
        detailFragment = new ClassCourseDetailFragment();
        detailFragment.setArguments(bundle);
        evaFragment = new ClassCourseEvaFragment();
        evaFragment.setArguments(bundle);
        answerFragment = new ClassCourseAnswerFragment();
        answerFragment.setArguments(bundle);

        // This order decides the page order and must line up with tabs.
        fragmentList.add(lessonFragment);
        fragmentList.add(detailFragment);
        fragmentList.add(evaFragment);
        fragmentList.add(answerFragment);
        vp_classcourse_new.setAdapter(new ClassCourseDetailAdapterNew(getSupportFragmentManager(), fragmentList));

        // With four pages and a limit of 4, no page is destroyed while swiping, so lessonFragment
        // stays alive to receive broadcast updates.
        vp_classcourse_new.setOffscreenPageLimit(4);
        // setupWithViewPager creates one tab per adapter page. The loop then overwrites the
        // titles, and getTabAt(i) relies on the adapter having at least tabs.length pages.
        tabLayout_classcourse.setupWithViewPager(vp_classcourse_new);
        for (int i = 0; i < tabs.length; i++) {
            tabLayout_classcourse.getTabAt(i).setText(tabs[i]);
        }
    }


    /**
     * Runs before any view data is set. RefererCode defaults to an empty string and isFromLMCourse
     * to false when the extras lack them.
     */
    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        ClassID = extras.getString("ClassID");
        ClassType = extras.getInt("ClassType", -1);
        info = (ClassDetailDto) extras.getSerializable("ClassDetailDto");
        RefererCode = extras.getString("RefererCode", "");
        isFromLMCourse = extras.getBoolean("isFromLMCourse");
    }

    @Override
    public void initData() {
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("MESSAGEBROADCAST");
        // From API 33 a receiver registered at runtime must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver2, filter2, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver2, filter2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the receiver does not outlive the activity.
        unregisterReceiver(receiver2);
    }

    @Override
    public void initRule(GetSysRulesInfoDto rulesInfoDto) {
        //规则加载 暂无
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classcourse_detail_new_s_re;
    }


}
