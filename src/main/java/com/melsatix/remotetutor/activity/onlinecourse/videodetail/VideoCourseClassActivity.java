/*
 * Shows the lessons of one video tutoring course as a pull-to-refresh list and lets a student buy,
 * enter, replay, rate or complain about each lesson. The course ID comes from the launching
 * intent, and the list listener sends it to the course-lessons endpoint and turns the returned
 * array into VideoLessonInfoDto rows. Each row is bound by a chain of helpers keyed on the
 * lesson's numeric status, which decides which buttons show and what their clicks do. Clicks lead
 * to network calls here (permission to watch, buying a recording, buying a lesson) and then to
 * player or classroom screens. When a started class returns its result, the list is set up again.
 */
package com.melsatix.remotetutor.activity.onlinecourse.videodetail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassLessonRecordInfoDto;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.bean.VideoLessonInfoDto;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomDetailActivity;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomMaterialActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.BaseClassActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseLessonFragment;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.eva.ClassToCom;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.eva.ClassToEva;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.JoinClassUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VideoUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * 视频辅导班，可以点击“去上课”
 *
 */
public class VideoCourseClassActivity extends BaseClassActivity {

    /**
     * Pull-to-refresh list that owns the adapter; goToBuyLesson reaches that adapter through it to
     * redraw rows after a purchase.
     */
    private MyPullToRefresh listView;

    /**
     * Course whose lessons are listed; set in initView before the list is set up, because getData
     * sends it as the request body.
     */
    private String CourseID;

    /**
     * Every result, whatever its request code, ends monitoring and clears
     * MyApplication.ISClassing, the flag startClass checks before entering a class. Only a
     * successful result from the class-lesson request code rebuilds the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the request-code switch, so it applies to results from any screen this
        // activity started.
        MyApplication.monitorEnd();
        MyApplication.ISClassing = false;
        switch (requestCode) {
            case ClassCourseLessonFragment.ClassCourseLessonReqCode:
                if (resultCode == RESULT_OK) {
                    //上课后，刷新该界面数据
                    initListview();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones get the compact layout ending in _s, and other devices get the full one; the row
        // layouts in getItemView make the same choice.
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_video_course_class_lessons_s);
        } else {
            setContentView(R.layout.activity_video_course_class_lessons);
        }
        initView();
    }

    private void initView() {
        // Read before initListview runs, so the first getData call already has the course ID to
        // send.
        CourseID = getIntent().getStringExtra("CourseID");
        TitleUtils.initTitle(this, "视频辅导班");
        listView = (MyPullToRefresh) findViewById(R.id.videocourse_classlessons_list);

        initListview();
    }

    /**
     * Gives the list a new listener that both fetches data and builds rows. It runs once from
     * initView and again after a class returns successfully, so each run replaces the previous
     * listener.
     */
    public void initListview() {
        listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
            // One holder shared by the whole listener. getItemView points it at the current row
            // before any helper runs, and every helper writes through it. Click handlers run
            // later, when it may point at another row, so they use only values captured when the
            // row was bound.
            ViewHolder holder = null;

            /***
             * 设置Item的显示
             *
             * @param position
             * @param convertView
             * @param parent
             * @param model
             * @return
             */
            @Override
            public View getItemView(int position, View convertView,
                                    ViewGroup parent, final Object model) {
                // A new row inflates its layout and caches every child view in a ViewHolder
                // through setTag. A recycled row gets its holder back from the tag, which skips
                // the findViewById calls.
                if (convertView == null) {
                    holder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.activity_video_course_lesson_item_s,
                                null);
                    } else {
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.activity_video_course_lesson_item,
                                null);
                    }

                    holder.listitem_card = (LinearLayout) convertView
                            .findViewById(R.id.course_classdetail_listitem_card);
                    holder.listitem_card0 = (LinearLayout) convertView
                            .findViewById(R.id.course_classdetail_listitem_card0);
                    holder.BeginDate = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_BeginDate);
                    holder.goclass = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_goclass);
                    holder.readyclass = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_readyclass);
                    holder.beforework = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_beforework);
                    holder.before_material = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_before_material);
                    holder.beforePreLine = (LinearLayout)convertView.findViewById(R.id.course_classdetail_listitem_PreLine);
                    holder.beforePreResourceCount = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_PreResourceCount);
                    holder.beforePreQuestionCount = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_PreQuestionCount);

                    holder.middlework = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_middlework);
                    holder.homeWork = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_homeWork);
                    holder.leave = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_leave);
                    holder.listen_number = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_listen_number);
                    holder.listitem_price = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_price);
                    holder.signName = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_SignName);
                    holder.player = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_player);
                    holder.LessonDescription0 = (LinearLayout) convertView
                            .findViewById(R.id.course_classdetail_listitem_LessonDescription0);
                    holder.LessonDescription = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_LessonDescription);
                    holder.LessonTitle = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_LessonTitle);
                    // Uses the same id as listitem_card, so line_card and listitem_card refer to
                    // one view; the status switch changes its background and the row binding
                    // changes its visibility.
                    holder.line_card = (LinearLayout) convertView
                            .findViewById(R.id.course_classdetail_listitem_card);
                    holder.line = (LinearLayout) convertView
                            .findViewById(R.id.course_classdetail_listitem_line);
                    holder.rel = (RelativeLayout) convertView
                            .findViewById(R.id.course_classdetail_listitem_rel);
                    holder.evaluation = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_evaluation);
                    holder.Serial = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_Serial);
                    holder.StatusName = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_StatusName);
                    holder.complain = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_to_complain);

                    holder.to_evaluatenum = (TextView) convertView
                            .findViewById(R.id.course_classdetail_listitem_to_evaluatenum);

                    holder.linebeforework = (LinearLayout) convertView
                            .findViewById(R.id.course_classdetail_listitem_linebeforework);
                    holder.lineclass = (LinearLayout) convertView
                            .findViewById(R.id.course_classdetail_listitem_lineclass);
                    holder.lineafterclass = (LinearLayout) convertView
                            .findViewById(R.id.course_classdetail_listitem_lineafterclass);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The list holds the DTOs that getData parsed, so this cast matches what getData
                // passes to the list.
                VideoLessonInfoDto model2 = (VideoLessonInfoDto) model;
                // A row with no class-lesson ID gets only the placeholder card0, and its status,
                // buttons and listeners are not bound.
                if (!TextUtils.isEmpty(model2.getClassLessonID())) // 显示课程列表
                {
                    holder.listitem_card.setVisibility(View.VISIBLE);
                    holder.listitem_card0.setVisibility(View.GONE);
                    // The student count gets the 人 suffix and the price the 鱼丸 suffix after going
                    // through the StringUtil helpers.
                    holder.listen_number.setText(StringUtil.isNull0(model2
                            .getStudentNumber()) + "人");
                    holder.listitem_price.setText(StringUtil.isNull0_0(model2
                            .getLessonPrice()) + "鱼丸");
                    String LessonDescription = model2.getLessonDescription();
                    if (TextUtils.isEmpty(LessonDescription)) {
                        holder.LessonDescription0.setVisibility(View.GONE);
                    } else {
                        holder.LessonDescription0.setVisibility(View.VISIBLE);
                        holder.LessonDescription.setText(StringUtil
                                .isNull1(LessonDescription));
                    }

                    holder.LessonTitle.setText(StringUtil.isNull(model2
                            .getLessonTitle()));
                    holder.to_evaluatenum.setText(StringUtil.isNull0(model2
                            .getEvaluateCount()) + "人评价");

                    // The lesson number comes from the row position, not from the DTO: position 0
                    // shows 第1次, position 4 shows 第5次. Reordering the server list renumbers the
                    // lessons.
                    holder.Serial.setText("第" + (position + 1) + "次");

                    // Binds the date line, the status section, the buttons and every click
                    // listener, all through the shared holder set above.
                    initstatus(model2); // 其他的视图控件

                } else
                {
                    holder.listitem_card.setVisibility(View.GONE);
                    holder.listitem_card0.setVisibility(View.VISIBLE);
                }
                return convertView;
            }

            private void initstatus(VideoLessonInfoDto model2) {
                // The status string becomes an int that selects every later branch: 1 not yet
                // held, 2 in progress or on break, 3 and 4 finished, 5 missed by timeout, and
                // anything else unknown.
                int status = Integer.parseInt(StringUtil.isNull0(model2
                        .getStatus()));
                //视频播放
                if(status==4)
                {
                    System.out.println(">>>model.getTurtorVoiceDuration():"+model2.getTurtorVoiceDuration());
                    // The duration field is treated as seconds and turned into milliseconds for
                    // VideoUtils: "90" becomes 90000 before formatting.
                    String fomateDuration = VideoUtils.fomateDuration("" + (Long.parseLong(model2.getTurtorVoiceDuration()) * 1000));
                    holder.BeginDate.setVisibility(View.VISIBLE);
                    holder.BeginDate.setText("视频时长:" + fomateDuration);

                }
                else if(status==1)
                {
                    String beginDate = model2.getBeginDate();
                    String endDate = model2.getEndDate();
                    holder.BeginDate.setVisibility(View.VISIBLE);
                    // The time range is shown only when both dates are present; otherwise the
                    // label is left with no value.
                    if(StringUtil.isNotNullOrEmpty(beginDate)&&StringUtil.isNotNullOrEmpty(endDate))
                    {
                        // Dates are formatted with DateConverterUtils type 0, and Duration is
                        // treated as minutes: "45" becomes 45*60*1000 = 2700000 ms before
                        // formatting.
                        holder.BeginDate.setText("上课时间:" + DateConverterUtils.getStrDateByType0(beginDate)+"至"
                                +DateConverterUtils.getStrDateByType0(endDate)
                                +"     时长："
                                +VideoUtils.fomateDuration(""+(Long.parseLong(model2.getDuration())*60*1000)));
                    }else{
                        holder.BeginDate.setText("上课时间:");
                    }
                }else {
                    // Statuses other than 1 and 4, including finished status 3, hide the date
                    // line.
                    holder.BeginDate.setVisibility(View.GONE);
                }

                // Visibility and text are bound first and listeners last; setCclfClick binds the
                // rate and complain handlers on every row, and the status only decides whether
                // they can be seen.
                initClassEvent(model2, status);
                setCclfClick(model2); // 设置评价投诉的点击事件

            }

            // Sets up the three phase sections (before, during, after class) and then the
            // per-status views. It ends with setClassClick, which has the final say on some
            // visibilities.
            private void initClassEvent(final VideoLessonInfoDto model2, int status) {
                // Reset to visible on every bind because the default branch below hides these
                // views. Without the reset, a recycled row from an unknown-status lesson would
                // keep them hidden.
                holder.line.setVisibility(View.VISIBLE);

                holder.beforePreLine.setVisibility(View.VISIBLE);
                holder.beforePreQuestionCount.setText(StringUtil.isNull0(model2.getPreQuestionCount()));
                holder.beforePreResourceCount.setText(StringUtil.isNull0(model2.getPreResourceCount()));
                // Finished lessons show the before-class and after-class sections and hide the
                // in-class one; all other statuses show before-class and in-class.
                if (status == 4 || status == 3) {
                    holder.lineafterclass.setVisibility(View.VISIBLE);
                    holder.linebeforework.setVisibility(View.VISIBLE);
                    holder.lineclass.setVisibility(View.GONE);

                } else {
                    holder.lineafterclass.setVisibility(View.GONE);
                    holder.linebeforework.setVisibility(View.VISIBLE);
                    holder.lineclass.setVisibility(View.VISIBLE);

                }

                // Each case sets the status label, the replay area (rel), the card background and
                // which action buttons are visible.
                switch (status) {
                    case 1: // 未上课
                        holder.StatusName.setText("(未上课)");
                        holder.rel.setVisibility(View.GONE);
                        holder.line_card
                                .setBackgroundResource(com.miratra.R.drawable.selector_listview_card);

                        holder.player.setVisibility(View.INVISIBLE);
                        holder.complain.setVisibility(View.INVISIBLE);
                        holder.evaluation.setVisibility(View.INVISIBLE);

                        // The enter-class button shows for statuses 1, 2 and 5; initGoClass picks
                        // its text from whether the lesson has been bought.
                        holder.goclass.setVisibility(View.VISIBLE);

                        initGoClass(model2); // 去上课的显示

                        initStuReadyStatus(model2); // 学生签到状态控件的显示

                        initTeaReadyStatus(model2); // 老师签到状态的显示

                        break;
                    case 2: // 正在上课或课间休息
                        // IsTeaching separates a break ("0") from teaching ("1") while the lesson
                        // is live.
                        if (model2.getIsTeaching().equals("0")) {
                            holder.StatusName.setText("(课间休息中)");
                        } else if (model2.getIsTeaching().equals("1")) {
                            holder.StatusName.setText("(正在上课)");
                        }

                        holder.goclass.setVisibility(View.VISIBLE);
                        initGoClass(model2);

                        holder.rel.setVisibility(View.GONE);
                        holder.line_card.
                                setBackgroundResource(com.miratra.R.drawable.selector_listview_card);

                        holder.player.setVisibility(View.INVISIBLE);
                        holder.complain.setVisibility(View.INVISIBLE);
                        holder.evaluation.setVisibility(View.INVISIBLE);
                        holder.readyclass.setVisibility(View.INVISIBLE);

                        break;
                    case 3: // 和下课的显示一样
                    case 4: // 下课
                        holder.StatusName.setText("(已上课)");
                        holder.rel.setVisibility(View.VISIBLE);
                        holder.line_card
                                .setBackgroundResource(com.miratra.R.drawable.selector_listview_card);

                        holder.player.setVisibility(View.VISIBLE);
                        // With IsHavePower "1" the button plays the recording and rating is
                        // offered. Otherwise the same button reads 购买视频, and its click runs the
                        // same watch check, which then offers the purchase.
                        if (model2.getIsHavePower().equals("1")) {

                            // 可以进入回放
                            holder.player.setText("播放");

                            // 可以投诉
                            if (model2.getIsHaveComplain().equals("0")) // 未投诉
                            {
                                holder.complain.setVisibility(View.VISIBLE);
                            } else if (model2.getIsHaveComplain().equals("1")) // 已投诉
                            {
                                holder.complain.setVisibility(View.INVISIBLE);
                            }

                            holder.evaluation.setVisibility(View.VISIBLE);
                            holder.evaluation.setText("评价");

                        } else {
                            holder.player.setText("购买视频");
                            holder.complain.setVisibility(View.INVISIBLE);
                            holder.evaluation.setVisibility(View.INVISIBLE);
                        }
                        holder.goclass.setVisibility(View.INVISIBLE);
                        holder.leave.setVisibility(View.INVISIBLE);
                        holder.readyclass.setVisibility(View.INVISIBLE);
                        holder.signName.setVisibility(View.INVISIBLE);

                        break;
                    // A missed lesson still offers the enter or buy button, and its click handler
                    // is attached in the non-finished branch of setClassClick.
                    case 5: // 超时未上课

                        holder.StatusName.setText("(超时未上课)");
                        holder.rel.setVisibility(View.VISIBLE);
                        holder.player.setVisibility(View.INVISIBLE);
                        holder.complain.setVisibility(View.INVISIBLE);
                        holder.evaluation.setVisibility(View.INVISIBLE);
                        holder.goclass.setVisibility(View.VISIBLE);
                        initGoClass(model2);

                        holder.readyclass.setVisibility(View.INVISIBLE);
                        holder.signName.setVisibility(View.INVISIBLE);
                        holder.player.setVisibility(View.INVISIBLE);
                        holder.complain.setVisibility(View.INVISIBLE);
                        holder.evaluation.setVisibility(View.INVISIBLE);
                        holder.line_card
                                .setBackgroundResource(com.miratra.R.drawable.selector_listview_card);

                        break;
                    // Unknown statuses hide the phase line, replay area and preview line, and
                    // switch to the focus card background as a visual warning.
                    default:
                        holder.StatusName.setText("(未知)");
                        holder.line.setVisibility(View.GONE);
                        holder.rel.setVisibility(View.GONE);

                        holder.beforePreLine.setVisibility(View.GONE);
                        //警报效果
                        holder.line_card
                                .setBackgroundResource(com.miratra.R.drawable.shape_listview_card_focus);
                        break;
                }

                // Runs last, so the visibilities it sets override those chosen by the switch
                // above.
                setClassClick(model2, status);
            }

            // Called only for status 1; IsStudentReady "1" shows 已签到, any other value shows 签到.
            // setClassClick later hides the label again.
            private void initStuReadyStatus(VideoLessonInfoDto model2) {
                if (model2.getIsStudentReady().equals("1")) {
                    holder.readyclass.setText("已签到");
                    holder.readyclass.setVisibility(View.VISIBLE);
                } else {

                    holder.readyclass.setVisibility(View.VISIBLE);

                    holder.readyclass.setText("签到");
                }
            }

            // Called only for status 1; IsTeacherReady "1" means the teacher has signed in, and
            // any other value shows 老师未签到.
            private void initTeaReadyStatus(VideoLessonInfoDto model2) {
                holder.signName.setVisibility(View.VISIBLE);
                if (model2.getIsTeacherReady().equals("1")) {
                    holder.signName.setText("老师已签到");
                } else {
                    holder.signName.setText("老师未签到");
                }
            }

            // Only StuCanStudyLesson "0" counts as not bought; any other value shows 上课. The
            // goclass click handler makes the same test, so the label and the action match.
            private void initGoClass(VideoLessonInfoDto model2) {
                if (model2.getStuCanStudyLesson().equals("0")) // 未购买
                {
                    holder.goclass.setText("购买课程");
                } else // 已购买
                {
                    holder.goclass.setText("上课");
                }
            }

            // Binds the click handlers for the materials or preview button, the play button and
            // the enter-class button, depending on whether the lesson is finished (3 or 4) or not.
            private void setClassClick(final VideoLessonInfoDto model2,
                                       final int status) {
                // Hidden for every status on each bind, so the sign-in and leave labels set
                // earlier in the chain end up invisible.
                holder.readyclass.setVisibility(View.INVISIBLE);
                holder.leave.setVisibility(View.INVISIBLE);

                // Finished lessons: the pre-class materials button is hidden, and beforework
                // becomes a materials link opened through AppUtils with mode 3.
                if (status == 4 || status == 3) {

                    // 进入播放界面操作
                    holder.before_material.setVisibility(View.GONE);
                    holder.beforework.setVisibility(View.VISIBLE);
                    holder.beforework
                            .setText(getResources().getString(com.miratra.R.string.class_materialclass));
                    holder.beforework.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            AppUtils.seeMaterialsOrWork(VideoCourseClassActivity.this,
                                    model2.getClassLessonID(), 3);
                        }
                    });

                    holder.homeWork.setVisibility(View.INVISIBLE);

                    // 绑定本行的播放按钮，holder 会随列表复用而变化
                    final TextView player = holder.player;
                    player.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // 判断能否观看回放
                            MeetUtils.getVideourlByClassLessonID(model2.getClassLessonID(), new MeetUtils.onVideoUrlListener() {
                                @Override
                                public void onSuccess(List<ClassLessonRecordInfoDto> list) {
                                    isCanWatchPlay(list, model2, player);
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    });
                } else {
                    //进入直播间操作

                    if (Integer.parseInt(StringUtil.isNull0(model2.getPreResourceCount())) > 0) {
                        holder.before_material.setVisibility(View.VISIBLE);
                        //上课前查看资料
                        holder.before_material.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // IsTeachingBefore true marks the materials screen as opened
                                // before class; the lesson ID tells it which lesson's resources to
                                // load.
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("IsTeachingBefore", true);
                                bundle.putString("ClassLessonID", model2.getClassLessonID());
                                ActivityUtils.goActivity(VideoCourseClassActivity.this, ClassRoomMaterialActivity.class, bundle);

                            }
                        });

                    } else {
                        holder.before_material.setVisibility(View.GONE);
                    }

                    // Only IsAssignPreview "1" shows the preview homework button; otherwise it is
                    // hidden, and the last listener set on this recycled view stays on it unseen.
                    if (model2.getIsAssignPreview().equals("1")) {
                        holder.beforework.setVisibility(View.VISIBLE);
                        //上课前预习
                        holder.beforework
                                .setText(getResources().getString(com.miratra.R.string.class_beforeclass));
                        holder.beforework.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("IsTeachingBefore", true);
                                bundle.putString("ClassLessonID", model2.getClassLessonID());
                                ActivityUtils.goActivity(VideoCourseClassActivity.this, ClassRoomDetailActivity.class, bundle);
                            }
                        });
                    } else {
                        holder.beforework.setVisibility(View.GONE);

                    }


                    // The click re-reads StuCanStudyLesson at tap time, so after goToBuyLesson
                    // sets it to "1" the same handler enters the class directly.
                    holder.goclass.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // 购买课程逻辑
                            if (model2.getStuCanStudyLesson().equals("0")) // 未购买
                            {
                                String price = model2.getLessonPrice();
                                // The price string is used as sent by the server, with no
                                // formatting, e.g. "20" gives (该课程将花费：20鱼丸),确定要购买吗？.
                                String content = "(该课程将花费：" + price + "鱼丸),确定要购买吗？";
                                DialogUtil.showConfirmCancelDialog(context, "提示", content,
                                        "确认", "取消", new DialogUtil.OnDialogClickListener() {
                                            @Override
                                            public void onDialogResult(int resultCode,
                                                                       Dialog dialog, int which) {
                                                // In this dialog callback, result 0 is the confirm
                                                // button and 2 is cancel; other codes leave the
                                                // dialog open.
                                                switch (resultCode) {
                                                    case 0:
                                                        goToBuyLesson(model2);
                                                        dialog.dismiss();
                                                        break;
                                                    case 2:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        });
                            } else // 已购买
                            {
                                // Goes straight into the class; startClass refuses if another
                                // class is already marked as running.
                                startClass(model2);
                            }
                        }
                    });
                }
            }

            private void setCclfClick(final VideoLessonInfoDto model2) {
                // 评价
                holder.evaluation.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The rating screen gets the lesson and teacher IDs with a fixed title;
                        // the complaint screen below also gets the lesson title.
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", "辅导班评价");
                        bundle.putString("ClassLessonID",model2.getClassLessonID());
                        bundle.putString("TeacherAccountID",model2.getTeacherAccountID());
                        ActivityUtils.goActivity(VideoCourseClassActivity.this, ClassToEva.class, bundle);
                    }
                });

                // 投诉
                holder.complain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ClassLessonID", model2.getClassLessonID());
                        bundle.putString("TeacherAccountID", model2.getTeacherAccountID());
                        bundle.putString("LessonTitle", model2.getLessonTitle());
                        bundle.putString("Title", "辅导班投诉");
                        ActivityUtils.goActivity(VideoCourseClassActivity.this, ClassToCom.class, bundle);

                    }
                });
            }

            /***
             * 获取网络数据
             *
             * @param page
             * @param pullInterf
             */
            @Override
            public void getData(Page page, final PullToRefreshInterf pullInterf) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt("CourseID", CourseID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                VolleyClient.getInstance().sendHttpRequestWithToken(
                        NetUrls.ExcGetCourseClassLessons, jsonObject,
                        new VolleyClient.IProcessHttpResult() {

                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    int resultCode = response.getInt("Code");
                                    String msg = response.getString("Message");
                                    if (resultCode == 1) {
                                        // The lessons come in the ClassLessonInfoDto array and are
                                        // parsed by Gson straight into VideoLessonInfoDto objects.
                                        JSONArray array = response
                                                .getJSONArray("ClassLessonInfoDto");
                                        List infoList = GsonHelper.fromJsonList(array
                                                        .toString(),
                                                VideoLessonInfoDto.class);
                                        pullInterf.onSuccess(1,
                                                infoList);
                                    } else {
                                        // A non-success code gives the list an empty result
                                        // instead of an error, so the list shows no rows.
                                        pullInterf.onSuccess(0,
                                                new ArrayList<>());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String errInfo) {
                                ToastUtil.showToast(errInfo);
                                // The error text is shown first, then the list gets an empty
                                // failure result so it can end its loading state.
                                pullInterf.onSuccess(0,
                                        new ArrayList<>());
                            }

                        });

            }

            // Caches one row's child views so recycled rows skip the lookups; the set of fields
            // matches the row layouts' ids.
            class ViewHolder {
                TextView BeginDate;
                TextView goclass;
                TextView readyclass;
                TextView beforework;
                TextView before_material;
                LinearLayout beforePreLine;
                TextView beforePreQuestionCount;
                TextView beforePreResourceCount;
                TextView middlework;
                TextView homeWork;
                TextView leave;
                TextView listen_number;
                TextView listitem_price;
                TextView signName;
                TextView player;
                TextView LessonDescription;
                TextView LessonTitle;
                TextView to_evaluatenum;
                TextView evaluation;
                TextView complain;
                TextView Serial;
                TextView StatusName;
                LinearLayout line;
                LinearLayout line_card;
                LinearLayout LessonDescription0;
                LinearLayout listitem_card;
                LinearLayout listitem_card0;
                LinearLayout linebeforework;
                LinearLayout lineclass;
                LinearLayout lineafterclass;

                RelativeLayout rel;
            }
        });
    }


    /**
     * Asks the server whether this student may watch the lesson's recording. Code 1 plays the
     * videoList fetched earlier; any other code offers to buy it, with the server message and the
     * lesson price in a confirm dialog.
     */
    private void isCanWatchPlay(List<ClassLessonRecordInfoDto> videoList, final VideoLessonInfoDto model2, final TextView player) {

        // Disabled while the request is in flight so repeated taps don't send duplicate checks;
        // each failure path enables it again, and goToPlayer does so on success.
        player.setEnabled(false);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("ClassLessonID",model2.getClassLessonID());
        } catch (JSONException e) {
            e.printStackTrace();
            player.setEnabled(true);
        }

        String url = NetUrls.CSCanWatchClasslessonRecord;
        VolleyClient.getInstance().sendHttpRequestWithToken(url, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try
                {
                    int code = response .getInt("Code");
                    String msg = response.getString("Message");
                    if(code==1)
                    {
                        goToPlayer(videoList, model2, player);
                    }else
                    {
                        // Enabled again before the dialog, so cancelling leaves the button usable;
                        // buyRecordPlay disables it again if the user confirms.
                        player.setEnabled(true);
                        StringBuilder sb=new StringBuilder();
                        sb.append(msg);
                        sb.append("(该视频费用：");
                        sb.append(model2.getLessonPrice());
                        sb.append("鱼丸),确定要购买吗？");
                        // Result 0 confirms the purchase and 2 cancels, the same codes the lesson
                        // purchase dialog uses.
                        DialogUtil.showConfirmCancelDialog(context, "提示", sb.toString(), "确认", "取消", new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onDialogResult(int resultCode, Dialog dialog, int which) {
                                switch (resultCode) {
                                    case 0:
                                        // The same videoList and button go on to the purchase, so
                                        // a successful buy can start playback without fetching the
                                        // recordings again.
                                        buyRecordPlay(videoList, model2, player);
                                        dialog.dismiss();
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    player.setEnabled(true);
                }

            }

            @Override
            public void onFailure(String errInfo) {
                ToastUtil.showToast(errInfo);
                player.setEnabled(true);
            }
        });
    }

    /**
     * Buys the recording for this lesson at CSBuyClasslessonRecord. Success shows 购买成功 and opens
     * the player; a non-success code shows the server message. As in isCanWatchPlay, the button is
     * disabled during the call and enabled again on every outcome.
     */
    private void buyRecordPlay(final List<ClassLessonRecordInfoDto> videoList, final VideoLessonInfoDto model2, final TextView player) {
        player.setEnabled(false);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("ClassLessonID",model2.getClassLessonID());
        } catch (JSONException e) {
            e.printStackTrace();
            player.setEnabled(true);
        }

        String url = NetUrls.CSBuyClasslessonRecord;
        VolleyClient.getInstance().sendHttpRequestWithToken(url, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try
                {
                    int code = response .getInt("Code");
                    String msg = response.getString("Message");
                    if(code==1)
                    {
                        ToastUtil.showToast("购买成功");
                        goToPlayer(videoList, model2, player);
                    }else
                    {
                        ToastUtil.showToast(msg);
                        player.setEnabled(true);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    player.setEnabled(true);
                }

            }

            @Override
            public void onFailure(String errInfo) {

                ToastUtil.showToast(errInfo);
                player.setEnabled(true);

            }
        });
    }

    /**
     * Shared end point of both play paths: it enables the button again, calls the base class's
     * disClsDialog and opens the student player with the recordings and the lesson ID.
     */
    private void goToPlayer(List<ClassLessonRecordInfoDto> videoList, final VideoLessonInfoDto model2, TextView player) {
        player.setEnabled(true);
        disClsDialog();
        AppUtils.goToPlayerStu(VideoCourseClassActivity.this, videoList, model2.getClassLessonID());
    }

    /**
     * Buys a not-yet-bought lesson behind a blocking loading dialog, and every outcome dismisses
     * that dialog. On success the lesson is marked bought locally and the class is entered at
     * once.
     */
    private void goToBuyLesson(final VideoLessonInfoDto model2) {

        showDialog("正在加载数据", false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("ClassLessonID", model2.getClassLessonID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(
                NetUrls.CSBuyClasslesson, jsonObject,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            int resultCode = response.getInt("Code");
                            String msg = response.getString("Message");
                            if (resultCode == 1) {
                                ToastUtil.showToast("购买成功");
                                dismissDialog();
                                // Changes the DTO the adapter holds, so after the redraw
                                // initGoClass shows 上课 and the row no longer asks to buy, with no
                                // refetch.
                                model2.setStuCanStudyLesson("1");
                                listView.getMyAdapter()
                                        .notifyDataSetChanged();
                                // Entered straight after the purchase, so the student doesn't have
                                // to tap again; startClass's running-class check still applies.
                                startClass(model2);
                            } else {
                                dismissDialog();
                                ToastUtil.showToast(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(String errInfo) {
                        dismissDialog();
                        ToastUtil.showToast(errInfo);
                    }
                });
    }

    /**
     * Enters a bought lesson as the class's lesson list does.
     */
    private void startClass(final VideoLessonInfoDto model2) {
        // ISClassing is cleared in onActivityResult, so a second entry is blocked until a started
        // class screen returns.
        if (MyApplication.ISClassing) {
            ToastUtil.showToast("已经开始上课,不能重复进入");
            return;
        }
        // Copies the lesson's fields into the model that JoinClassUtils uses to join the class;
        // the class name field is filled from the class ID.
        GoToClassModel gtcModel = new GoToClassModel();
        gtcModel.setClassID(model2.getClassID());
        gtcModel.setClassLessonID(model2.getClassLessonID());
        gtcModel.setClassName(model2.getClassID());
        gtcModel.setLessonTitle(model2.getLessonTitle());
        gtcModel.setStudentNumber(model2.getStudentNumber());
        gtcModel.setClassType(0);
        gtcModel.setTxAccount(model2.getTeacherAccountID());
        gtcModel.setTeacher(model2.getTeacherName());
        gtcModel.setBeginDate(model2.getBeginDate());
        gtcModel.setEndDate(model2.getEndDate());
        gtcModel.setLessonPrice(model2.getLessonPrice());
        // Opens the classroom with this activity as context.
        JoinClassUtils.startClass(this, gtcModel);
    }

}
