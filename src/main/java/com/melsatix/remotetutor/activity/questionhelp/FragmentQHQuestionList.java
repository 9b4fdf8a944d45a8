/*
 * Shows the user's question-help requests as a paged pull-to-refresh list, with four filter popups
 * (subject, online/offline, solved, evaluated) and per-row actions. init clears the filter fields
 * and their labels, builds the popups and then binds the list. Each filter selection writes one
 * filter field and re-runs initListview, whose getData sends those fields to the question-list
 * endpoint along with the page index and size. getItemView renders online rows (category 1) and
 * offline rows (category 2) by status code, and rebinds click handlers that either open detail,
 * evaluate or complaint screens under one shared request code or ask to delete a question. Loading
 * is lazy: it happens once the fragment is both prepared and visible, and again when a launched
 * screen returns RESULT_OK through setActivityResult.
 */
package com.melsatix.remotetutor.activity.questionhelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DateUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.cache.CityInfoBean;
import com.miratra.util.cache.CityUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.miratra.widget.timepicker.selector.CascadingMenuPopWindow;
import com.miratra.widget.timepicker.selector.CascadingMenuViewOnSelectListener;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.QuestionListInfoDto;
import com.melsatix.remotetutor.activity.questionhelp.qh.QHComplaintActivity;
import com.melsatix.remotetutor.activity.questionhelp.qh.QHEvaluateActivity;
import com.melsatix.remotetutor.activity.questionhelp.qh.QuestionDetail;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.xmpp.QHDetailActivity;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the filter state and the MyPullToRefresh list; it is also the click listener
 * for the four filter labels in the header.
 */
public class FragmentQHQuestionList extends BaseFragment implements View.OnClickListener {

    /**
     * Request code that goToQHAct passes for every screen it launches, and the only code
     * setActivityResult acts on, so any of those screens can trigger a full reload by finishing
     * with RESULT_OK.
     */
    public static final int QHListRefreshRequestCode = 12;


    /**
     * Pull-to-refresh list view; it is looked up in initHeadView, so initListview and delete rely
     * on initHeadView having run first.
     */
    private MyPullToRefresh mptrlv;

    /**
     * Filter values are sent as-is in getData; an empty string is what each popup's 不限 entry
     * carries and means no restriction. initBundle resets all four to empty before the list is
     * bound.
     */
    private String mSubjectId = "";// 科目id
    /**
     * Sent as TutorCategory: 1 selects online questions and 2 offline ones, matching the row
     * category checked in getItemView.
     */
    private String mIsLine;// 是否在线 1在线
    private String mIsSolve;// 0未解决1解决
    private String mIsEvaluate;// 0未评价1已评价

    /**
     * Root view inflated in onCreateView; every findViewById in initHeadView runs against it, so
     * init must not run before onCreateView.
     */
    private View view;

    /**
     * One cascading popup per filter; all four are recreated on each init, so a reload starts from
     * fresh popups.
     */
    private CascadingMenuPopWindow optionsPop_subject;
    private CascadingMenuPopWindow optionsPop_isEvaluate;
    private CascadingMenuPopWindow optionsPop_line_status;
    private CascadingMenuPopWindow optionsPop_isSolved;

    private TextView tv_subject;// 科目
    private TextView tv_is_evaluate;//是否评价
    private TextView tv_is_solve;//是否解决
    private TextView tv_line_status;//是否在线
    /**
     * Header bar that onClick anchors each popup to.
     */
    private LinearLayout common_ll_title;


    /**
     * Reloads the page when a screen opened through goToQHAct returns RESULT_OK under
     * QHListRefreshRequestCode. Because init clears all filters and resets their labels, the
     * reload starts unfiltered. Other request codes and result codes are ignored.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case QHListRefreshRequestCode://问答列表刷新
                if (resultCode == Activity.RESULT_OK){
                    init();
                }
                break;
        }
    }

    /**
     * Runs init at most once per view creation: it needs the view inflated (isPrepared), the
     * fragment visible (isVisible) and no load done yet (isHasLoad). onCreateView clears
     * isHasLoad, so a recreated view loads again.
     */
    @Override
    protected void LazyLoad() {
        if (isPrepared && isVisible && !isHasLoad) {
            System.out.println("FragmentQHQuestionList LazyLoad进入在刷新");
            init();
            isHasLoad = true;
        }
    }

    /**
     * Order matters: filters are cleared before the header is rebuilt and the list bound, so the
     * first getData sees empty filters and the labels show their default captions.
     */
    private void init(){
        initBundle();
        initHeadView();
        initListview();
    }
    /**
     * Chooses the phone or tablet layout by MyApplication.IsPhone, marks the view prepared and
     * resets isHasLoad before calling LazyLoad; if the fragment is not yet visible, nothing loads
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (MyApplication.IsPhone) {
            view = inflater.inflate(R.layout.fragment_qh_question_list_s, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_qh_question_list, container, false);
        }
        System.out.println("FragmentQHQuestionList  onCreateView");
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("FragmentQHQuestionList  onResume");
        // A row tap blocks further taps until the opened screen is left and this page is back.
        isClickItem = false;
    }

    @Override
    public void onDestroy() {
        System.out.println("FragmentQHQuestionList  onDestroy");
        super.onDestroy();

    }


    // 重置筛选条件
    private void initBundle() {
        // Empty strings match the id of each popup's 不限 entry, so a reset is equivalent to picking
        // 不限 in all four menus.
        mSubjectId = "";
        mIsLine = "";
        mIsSolve = "";
        mIsEvaluate = "";
    }

    /**
     * Finds the header views, sets each label back to its default caption, creates the four popups
     * and fills them. The subject popup is filled from FiltNetUtils through a callback using the
     * stored StageID; the other three get fixed lists synchronously.
     */
    private void initHeadView() {
        common_ll_title = (LinearLayout) view.findViewById(R.id.common_ll_title_questionlist);

        optionsPop_subject = new CascadingMenuPopWindow(getActivity(), false);
        optionsPop_line_status = new CascadingMenuPopWindow(getActivity(), false);
        optionsPop_isSolved = new CascadingMenuPopWindow(getActivity(), false);
        optionsPop_isEvaluate = new CascadingMenuPopWindow(getActivity(), false);

        tv_subject = (TextView) view.findViewById(R.id.tv_question_help_question_list_course);
        tv_subject.setText("科目");
        tv_line_status = (TextView) view.findViewById(R.id.tv_question_help_question_list_line_status);
        tv_line_status.setText("状态");
        tv_is_solve = (TextView) view.findViewById(R.id.tv_question_help_question_list_solved_or);
        tv_is_solve.setText("是否解决");
        tv_is_evaluate = (TextView) view.findViewById(R.id.tv_question_help_question_list_evaluated_or);
        tv_is_evaluate.setText("是否评价");

        mptrlv = (MyPullToRefresh) view.findViewById(R.id.mptrlv_fragment_question_help_question_list);

        tv_subject.setOnClickListener(this);
        tv_line_status.setOnClickListener(this);
        tv_is_solve.setOnClickListener(this);
        tv_is_evaluate.setOnClickListener(this);

        getSubjectList();
        getIsEvaluateList();
        getIsIsLineList();
        getIsSolvedList();
    }

    /**
     * Kept as fields because each popup's selection callback indexes into the same list it was
     * built from.
     */
    List<ChildItem> infos_is_Evaluate;
    List<ChildItem> infos_line_status;
    List<ChildItem> infos_is_Solved;

    /**
     * Binds the list with a listener in which getItemView renders a row and getData fetches a
     * page. It is called again after every filter change, replacing the listener; getData reads
     * the filter fields each time it builds a request, so the newest values are sent.
     */
    public void initListview() {

        mptrlv.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {

            // Holder of the row currently being bound. getItemView assigns it before calling
            // setOnlineClick or setOfflineClick, which read this field instead of taking a
            // parameter, so those calls must stay after the assignment.
            ViewHolder holder = null;

            @Override
            public View getItemView(final int position, View convertView, ViewGroup parent, Object item) {

                final QuestionListInfoDto info = (QuestionListInfoDto) item;


                // A new row inflates the phone or tablet item layout and caches every child view
                // in a ViewHolder on its tag. A recycled row reuses the tag, so each branch below
                // has to reset every view it touches.
                if (convertView == null) {
                    holder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        convertView = View.inflate(getActivity(), R.layout.adapter_item_question_help_question_list_s, null);
                    } else {
                        convertView = View.inflate(getActivity(), R.layout.adapter_item_question_help_question_list, null);
                    }
                    holder.ll_offline = (RelativeLayout) convertView.findViewById(R.id.fql_line_offline);
                    holder.ll_online = (RelativeLayout) convertView.findViewById(R.id.fql_line_online);
                    //离线
                    holder.offline_img = (ImageView) convertView.findViewById(R.id.offline_fql_img);
                    holder.offline_question_name0 = (TextView) convertView.findViewById(R.id.offline_fql_question_name0);
                    holder.offline_question_name = (TextView) convertView.findViewById(R.id.offline_fql_question_name);
                    holder.offline_line_status = (TextView) convertView.findViewById(R.id.offline_fql_line_status);
                    holder.offline_subject = (TextView) convertView.findViewById(R.id.offline_fql_subject);
                    holder.offline_knowledge = (ExpandableTextView) convertView.findViewById(R.id.offline_fql_knowledge);
                    holder.offline_fql_knowledge0 = (LinearLayout) convertView.findViewById(R.id.offline_fql_knowledge0);
                    holder.offline_createtime = (TextView) convertView.findViewById(R.id.offline_fql_createtime);
                    holder.offline_deadtime = (TextView) convertView.findViewById(R.id.offline_fql_deadtime);
                    holder.offline_price = (TextView) convertView.findViewById(R.id.offline_fql_price);
                    holder.offline_evaluate = (TextView) convertView.findViewById(R.id.offline_fql_is_evaluate);
                    holder.offline_complain = (TextView) convertView.findViewById(R.id.offline_fql_is_complain);
                    holder.offline_solved = (TextView) convertView.findViewById(R.id.offline_fql_is_solved);
                    holder.offline_detele_offline = (ImageView) convertView.findViewById(R.id.offline_fql_detele);//删除
                    holder.offline_line_refusereason0 = (LinearLayout) convertView.findViewById(R.id.offline_fql_line_refusereason0);//拒绝原因
                    holder.offline_refusereason = (ExpandableTextView) convertView.findViewById(R.id.offline_fql_refusereason);


                    //在线
                    holder.online_detele = (ImageView) convertView.findViewById(R.id.online_fql_detele);
                    holder.online_teacher_name = (TextView) convertView.findViewById(R.id.online_fql_teacher_name);
                    holder.online_total = (TextView) convertView.findViewById(R.id.online_fql_total);
                    holder.online_duration = (TextView) convertView.findViewById(R.id.online_fql_time);
                    holder.online_createtime = (TextView) convertView.findViewById(R.id.online_fql_createtime);
                    holder.online_evaluate = (TextView) convertView.findViewById(R.id.online_fql_evaluate);
                    holder.online_complain = (TextView) convertView.findViewById(R.id.online_fql_complain);
                    holder.online_paly = (TextView) convertView.findViewById(R.id.online_fql_player);
                    holder.online_solved = (TextView) convertView.findViewById(R.id.online_fql_solve);
                    holder.online_content = (TextView) convertView.findViewById(R.id.online_fql_content);
                    holder.online_fql_content0 = (TextView) convertView.findViewById(R.id.online_fql_content0);
                    holder.online_qhline = (LinearLayout) convertView.findViewById(R.id.online_fql_qhline);
                    holder.online_img = (ImageView) convertView.findViewById(R.id.online_fql_img);
                    holder.online_line_refusereason = (LinearLayout) convertView.findViewById(R.id.online_fql_line_refusereason);//拒绝原因
                    holder.online_refusereason = (ExpandableTextView) convertView.findViewById(R.id.online_fql_refusereason);

                    convertView.setTag(holder);//设置标记
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }


                // Category 1 fills the online section and category 2 the offline one, hiding the
                // other section; any other value returns the row without changing either section's
                // visibility or click handlers.
                String tutorCategory = info.getTutorCategory();//1在线，2离线
                if ("1".equals(tutorCategory)) {//在线问题
                    setOnlineImg(info, holder.online_img);
                    holder.ll_offline.setVisibility(View.GONE);
                    holder.ll_online.setVisibility(View.VISIBLE);

                    // Online rows always join subject and teacher with a dash, whereas offline
                    // rows drop the dash when the teacher name is empty.
                    String teacherName = StringUtil.isNull1(info.getCourseInfoName()) + "-" +
                            StringUtil.getPointStr(StringUtil.isNull1(info.getTeacherName()));
                    holder.online_teacher_name.setText(teacherName);//科目-老师

                    String createDate = DateConverterUtils.getStrDateByType0(info.getCreateDate());//创建时间
                    holder.online_createtime.setText("呼叫时间:" + createDate);

                    //通话时长
                    String duration = DateUtil.formatAllDate(Long.parseLong(info.getDuration()));

                    // getDuration must hold a decimal integer string for Long.parseLong above;
                    // unlike the offline rest time, it goes to DateUtil.formatAllDate without
                    // being divided by 60.
                    holder.online_duration.setText("通话" + duration);
                    // The cost passes through StringUtil.isNull0 and gets the 鱼丸 unit suffix.
                    holder.online_total.setText(StringUtil.isNull0(info.getTutorCost())+"鱼丸");


                    // With no description, the value view is hidden and the label itself reads
                    // 无问题描述; otherwise the label becomes a prefix and the text is shown.
                    String TutorDescription = info.getTutorDescription();
                    //问答内容
                    if (TextUtils.isEmpty(TutorDescription)) {
                        holder.online_content.setVisibility(View.GONE);
                        holder.online_fql_content0.setText("无问题描述");
                    } else {
                        holder.online_fql_content0.setText("问题描述:");
                        holder.online_content.setVisibility(View.VISIBLE);
                        holder.online_content.setText(StringUtil.getPointStr(StringUtil.isNull1(TutorDescription)));
                    }

                    // Status drives the online row's actions. Every case sets the status text and
                    // all six action views (evaluate, play, button bar, delete, complain, refuse
                    // reason), so a recycled row never keeps another row's buttons. Delete appears
                    // only for 1 (求助中) and 5 (已拒绝); evaluate and the bar appear only for 2, 3 and
                    // 4. The status must be non-null, because a string switch dereferences it.
                    String status = info.getStatus();
                    switch (status) {
                        case "-1":
                            //已删除
                            holder.online_solved.setText("(已删除)");
                            holder.online_evaluate.setVisibility(View.INVISIBLE);
                            holder.online_paly.setVisibility(View.INVISIBLE);
                            holder.online_qhline.setVisibility(View.INVISIBLE);
                            holder.online_detele.setVisibility(View.INVISIBLE);
                            holder.online_complain.setVisibility(View.INVISIBLE);
                            holder.online_line_refusereason.setVisibility(View.GONE);
                            break;
                        case "1":
                            //求助中
                            holder.online_solved.setText("(求助中)");
                            holder.online_evaluate.setVisibility(View.INVISIBLE);
                            holder.online_paly.setVisibility(View.INVISIBLE);
                            holder.online_qhline.setVisibility(View.INVISIBLE);
                            holder.online_detele.setVisibility(View.VISIBLE);
                            holder.online_complain.setVisibility(View.INVISIBLE);

                            holder.online_line_refusereason.setVisibility(View.GONE);

                            break;
                        case "2":
                            //已回答
                            holder.online_solved.setText("(已回答)");
                            holder.online_evaluate.setVisibility(View.VISIBLE);
                            holder.online_qhline.setVisibility(View.VISIBLE);
                            holder.online_detele.setVisibility(View.INVISIBLE);

                            // In the answered states, play is offered only when a recording exists
                            // (IsHaveRecord 1).
                            if (info.getIsHaveRecord().equals("1")) {
                                holder.online_paly.setVisibility(View.VISIBLE);
                            } else {
                                holder.online_paly.setVisibility(View.INVISIBLE);
                            }
                            // A complaint can be filed once: IsComplain 1 means one was already
                            // filed, so the button is hidden.
                            if (info.getIsComplain().equals("1")) {
                                holder.online_complain.setVisibility(View.INVISIBLE);
                            } else {
                                holder.online_complain.setVisibility(View.VISIBLE);
                            }
                            holder.online_line_refusereason.setVisibility(View.GONE);
                            break;
                        case "3":
                            //已采纳
                            holder.online_solved.setText("(已采纳)");
                            holder.online_evaluate.setVisibility(View.VISIBLE);
                            holder.online_qhline.setVisibility(View.VISIBLE);
                            holder.online_detele.setVisibility(View.INVISIBLE);

                            if (info.getIsHaveRecord().equals("1")) {
                                holder.online_paly.setVisibility(View.VISIBLE);
                            } else {
                                holder.online_paly.setVisibility(View.INVISIBLE);
                            }
                            holder.online_complain.setVisibility(View.INVISIBLE);
                            holder.online_line_refusereason.setVisibility(View.GONE);
                            break;
                        case "4":
                            //已投诉
                            holder.online_solved.setText("(已投诉)");
                            holder.online_evaluate.setVisibility(View.VISIBLE);
                            holder.online_qhline.setVisibility(View.VISIBLE);
                            holder.online_detele.setVisibility(View.INVISIBLE);
                            if (info.getIsHaveRecord().equals("1")) {
                                holder.online_paly.setVisibility(View.VISIBLE);
                            } else {
                                holder.online_paly.setVisibility(View.INVISIBLE);
                            }
                            holder.online_complain.setVisibility(View.INVISIBLE);
                            holder.online_line_refusereason.setVisibility(View.GONE);
                            break;
                        case "5":
                            //已拒绝
                            holder.online_solved.setText("(已拒绝)");
                            holder.online_evaluate.setVisibility(View.INVISIBLE);
                            holder.online_paly.setVisibility(View.INVISIBLE);
                            holder.online_qhline.setVisibility(View.INVISIBLE);
                            holder.online_detele.setVisibility(View.VISIBLE);
                            holder.online_complain.setVisibility(View.INVISIBLE);

                            // The refuse-reason block appears only when the server sent a
                            // non-empty reason.
                            if (TextUtils.isEmpty(info.getRefuseReason())) {
                                holder.online_line_refusereason.setVisibility(View.GONE);
                            } else {
                                holder.online_line_refusereason.setVisibility(View.VISIBLE);
                                holder.online_refusereason.setText(info.getRefuseReason());
                            }
                            break;
                    }
                    // Handlers are rebound on every bind so that the recycled buttons act on this
                    // row's info.
                    setOnlineClick(position, convertView, info);
                } else if ("2".equals(tutorCategory)) {//离线问题
                    setOfflineImg(info, holder.offline_img);
                    holder.ll_online.setVisibility(View.GONE);
                    holder.ll_offline.setVisibility(View.VISIBLE);
                    // Same label/value pattern as the online description: an empty title turns the
                    // label into 无标题 and hides the value.
                    String tutorTitle = info.getTutorTitle();
                    //问答标题
                    if (TextUtils.isEmpty(tutorTitle)) {
                        holder.offline_question_name0.setText("无标题");
                        holder.offline_question_name.setVisibility(View.GONE);
                    } else {
                        holder.offline_question_name0.setText("问题标题:");
                        holder.offline_question_name.setVisibility(View.VISIBLE);
                        holder.offline_question_name.setText(StringUtil.getPointStr(tutorTitle));
                    }

                    holder.offline_line_status.setText("离线问题");

                    //科目-老师
                    if (TextUtils.isEmpty(info.getTeacherName())) {
                        // Without a teacher name, only the subject is shown, with no trailing
                        // dash.
                        holder.offline_subject.setText(StringUtil.isNull1(info.getCourseInfoName()));
                    } else {
                        holder.offline_subject.setText(StringUtil.isNull1(info.getCourseInfoName()) + "-" +
                                StringUtil.getPointStr(StringUtil.isNull1(info.getTeacherName())));
                    }

                    String createDate = info.getCreateDate();//创建时间
                    // When the create date is empty the text is cleared, so a recycled row does
                    // not keep the previous row's time.
                    if (StringUtil.isNotNullOrEmpty(createDate)) {
                        holder.offline_createtime.setText("提问时间: " + DateConverterUtils.getStrDateByType0(createDate));
                    } else {
                        holder.offline_createtime.setText("");
                    }
                    //现价
                    holder.offline_price.setText("".equals(info.getTutorCost()) ? "0" : info.getTutorCost()+"鱼丸");
                    // When empty, the knowledge text is cleared as well as hidden, so the
                    // expandable text keeps nothing from a previous row.
                    if (!TextUtils.isEmpty(info.getKnowledgeNames())) {
                        holder.offline_fql_knowledge0.setVisibility(View.VISIBLE);
                        holder.offline_knowledge.setText(info.getKnowledgeNames());
                    } else {
                        holder.offline_fql_knowledge0.setVisibility(View.GONE);
                        holder.offline_knowledge.setText("");
                    }

                    // Offline statuses include 7 (过时已撤) besides the online set. Except for -1,
                    // which only sets the status text and hides the deadline, each case sets the
                    // deadline, delete, evaluate, complain and refuse-reason views. Delete shows
                    // for 1, 5 and 7, evaluate for 2, 3 and 4, and the deadline only for 1.
                    String status = info.getStatus();
                    switch (status) {
                        case "-1":
                            //已删除
                            holder.offline_solved.setText("(已删除)");
                            holder.offline_deadtime.setVisibility(View.GONE);
                            break;
                        case "1":
                            //求助中
                            //剩余时间
                            String restTime = info.getRestTime();
                            // The rest time is converted to whole minutes by integer division
                            // before formatting; for example, "3725" gives 3725 / 60 = 62. The
                            // value must parse as a long.
                            restTime = Long.parseLong(restTime) / 60 + "";

                            String min = DateUtil.formatAllDate(Long.parseLong(restTime));
                            holder.offline_deadtime.setVisibility(View.VISIBLE);
                            holder.offline_deadtime.setText("距过期:" + min);

                            holder.offline_solved.setText("(求助中)");
                            holder.offline_detele_offline.setVisibility(View.VISIBLE);
                            holder.offline_evaluate.setVisibility(View.INVISIBLE);
                            holder.offline_complain.setVisibility(View.INVISIBLE);

                            holder.offline_line_refusereason0.setVisibility(View.GONE);
                            break;
                        case "2":
                            //已回答
                            holder.offline_deadtime.setVisibility(View.GONE);

                            holder.offline_solved.setText("(已回答)");
                            holder.offline_detele_offline.setVisibility(View.INVISIBLE);
                            holder.offline_evaluate.setVisibility(View.VISIBLE);

                            // As with online rows, the complain button disappears once IsComplain
                            // is 1.
                            if (info.getIsComplain().equals("1")) {
                                //已投诉
                                holder.offline_complain.setVisibility(View.INVISIBLE);
                            } else {
                                holder.offline_complain.setVisibility(View.VISIBLE);
                            }

                            holder.offline_line_refusereason0.setVisibility(View.GONE);
                            break;
                        case "3":
                            //已采纳
                            holder.offline_deadtime.setVisibility(View.GONE);

                            holder.offline_solved.setText("(已采纳)");
                            holder.offline_detele_offline.setVisibility(View.INVISIBLE);
                            holder.offline_evaluate.setVisibility(View.VISIBLE);
                            holder.offline_complain.setVisibility(View.INVISIBLE);
                            holder.offline_line_refusereason0.setVisibility(View.GONE);
                            break;
                        case "4":
                            //已投诉
                            holder.offline_deadtime.setVisibility(View.GONE);
                            holder.offline_solved.setText("(已投诉)");
                            holder.offline_detele_offline.setVisibility(View.INVISIBLE);
                            holder.offline_evaluate.setVisibility(View.VISIBLE);
                            holder.offline_complain.setVisibility(View.INVISIBLE);
                            holder.offline_line_refusereason0.setVisibility(View.GONE);
                            break;
                        case "5":
                            //已拒绝
                            holder.offline_deadtime.setVisibility(View.GONE);
                            holder.offline_solved.setText("(已拒绝)");
                            holder.offline_detele_offline.setVisibility(View.VISIBLE);
                            holder.offline_evaluate.setVisibility(View.INVISIBLE);
                            holder.offline_complain.setVisibility(View.INVISIBLE);

                            if (TextUtils.isEmpty(info.getRefuseReason())) {
                                holder.offline_line_refusereason0.setVisibility(View.GONE);
                            } else {
                                holder.offline_line_refusereason0.setVisibility(View.VISIBLE);
                                holder.offline_refusereason.setText(info.getRefuseReason());
                            }
                            break;
                        case "7":
                            //过时已撤
                            holder.offline_deadtime.setVisibility(View.GONE);
                            holder.offline_solved.setText("(过时已撤)");
                            holder.offline_detele_offline.setVisibility(View.VISIBLE);
                            holder.offline_evaluate.setVisibility(View.INVISIBLE);
                            holder.offline_complain.setVisibility(View.INVISIBLE);
                            // A withdrawn question can still carry a reason, which is shown only
                            // when non-empty.
                            if (TextUtils.isEmpty(info.getRefuseReason())) {
                                holder.offline_line_refusereason0.setVisibility(View.GONE);
                            } else {
                                holder.offline_line_refusereason0.setVisibility(View.VISIBLE);
                                holder.offline_refusereason.setText(info.getRefuseReason());
                            }
                            break;
                    }
                    // Binding the offline handlers last means they use the holder assigned at the
                    // top of this call.
                    setOfflineClick(position, convertView, info);
                }
                return convertView;
            }

            // Caches the child views of both sections; there is one holder per inflated row,
            // stored on its tag.
            class ViewHolder {

                RelativeLayout ll_offline, ll_online;//离线，在线
                //离线
                ImageView offline_img;
                TextView offline_question_name0, offline_question_name, offline_line_status, offline_subject, offline_createtime, offline_deadtime,
                        offline_price, offline_evaluate, offline_complain, offline_solved;
                ExpandableTextView offline_knowledge;
                ImageView offline_detele_offline;
                LinearLayout offline_line_refusereason0, offline_fql_knowledge0;
                ExpandableTextView offline_refusereason;

                ///在线
                TextView online_solved, online_paly, online_complain, online_evaluate, online_content, online_fql_content0, online_teacher_name, online_total, online_createtime, online_duration;
                ImageView online_detele, online_img;
                LinearLayout online_qhline, online_line_refusereason;
                ExpandableTextView online_refusereason;
            }

            /**
             * 离线item
             *
             * @param position
             * @param convertView
             */
            private void setOfflineClick(int position, View convertView, final QuestionListInfoDto info) {

                // Evaluate and complaint receive the whole DTO as the Serializable extra "info";
                // both go through goToQHAct, so returning RESULT_OK reloads the list.
                holder.offline_evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//待评价按钮
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", info);
                        goToQHAct(bundle, QHEvaluateActivity.class);
                    }
                });


                holder.offline_complain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//投诉按钮
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", info);
                        goToQHAct(bundle, QHComplaintActivity.class);
                    }
                });

                // Delete passes the question id; the position is carried along, but delete locates
                // the row by id.
                holder.offline_detele_offline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//删除问题按钮
                        questionDetele(info.getQuestionID(), position);
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isClickItem blocks a second row tap while a detail screen is opening,
                        // and onResume clears it; the action buttons above do not check it.
                        if (isClickItem) {
                            System.out.println(">>>重复点击Item");
                            return;
                        }
                        isClickItem = true;
                        Bundle bundle = new Bundle();
                        // The offline detail screen receives plain strings (question id, teacher
                        // account id, status) rather than the DTO.
                        bundle.putString("QuestionID", info.getQuestionID());
                        bundle.putString("TeacherAccountID", info.getTeacherAccountID());
                        bundle.putString("Status", info.getStatus());
                        goToQHAct(bundle, QuestionDetail.class);
                    }
                });
            }

            /**
             * 在线item
             *
             * @param position
             * @param convertView
             */
            private void setOnlineClick(final int position, View convertView, final QuestionListInfoDto info) {
                // Play hands the recording path to AppUtils.goToPlayerStu; it is the only row
                // action that does not use goToQHAct, so closing the player does not reach
                // setActivityResult.
                holder.online_paly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//播放录音
                        AppUtils.goToPlayerStu(getActivity(), info.getTutorVoicePath());
                    }
                });

                holder.online_evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//待评价按钮
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", info);
                        goToQHAct(bundle, QHEvaluateActivity.class);
                    }
                });


                holder.online_complain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//投诉按钮
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", info);
                        goToQHAct(bundle, QHComplaintActivity.class);
                    }
                });

                holder.online_detele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//删除按钮
                        questionDetele(info.getQuestionID(), position);
                    }
                });


                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Online rows open QHDetailActivity with the whole DTO under the key
                        // QuestionListInfoDto, guarded by the same isClickItem flag.
                        if (isClickItem) {
                            System.out.println(">>>重复点击Item");
                            return;
                        }
                        isClickItem = true;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("QuestionListInfoDto", info);
                        goToQHAct(bundle, QHDetailActivity.class);
                    }
                });
            }

            // Builds the list request from the stored StageID, the four filter fields and the
            // page's index and size; KnowledgeID is always sent empty.
            @Override
            public void getData(final Page page, final PullToRefreshInterf pullInterf) {

                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
                    jsonObject.put("CourseInfoID", mSubjectId);
                    jsonObject.put("TutorCategory", mIsLine);
                    jsonObject.put("IsResolved", mIsSolve);
                    jsonObject.put("IsEvaluate", mIsEvaluate);
                    jsonObject.put("KnowledgeID", "");
                    jsonObject.put("PageIndex", page.getPageNo());
                    jsonObject.put("PageSize", page.getPageSize());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posts through VolleyClient's token-carrying request to the question-list
                // endpoint.
                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpQuestionList, jsonObject, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            int code = json.getInt("Code");
                            json.getString("Message");
                            // Only Code 1 counts as success: PageCount and the QuestionListInfoDto
                            // array, parsed by Gson into DTOs, go to pullInterf. Any other code is
                            // reported as zero pages and an empty list.
                            if (code == 1) {
                                int pageCount = json.getInt("PageCount");
                                json.getInt("RowsCount");

                                JSONArray data = json.getJSONArray("QuestionListInfoDto");
                                String entity = data.toString();
                                List<QuestionListInfoDto> list = GsonHelper.fromJsonList(entity, QuestionListInfoDto.class);
                                pullInterf.onSuccess(pageCount, list);
                            } else {
                                ArrayList list = new ArrayList();
                                pullInterf.onSuccess(0, list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A network failure shows a toast and also reports zero pages with an empty
                    // list.
                    @Override
                    public void onFailure(String error) {
                        ToastUtil.showToast("网络错误");
                        ArrayList list = new ArrayList();
                        pullInterf.onSuccess(0, list);
                    }
                });
            }

        });
    }

    /**
     * Loads subjects for the stored StageID through FiltNetUtils. The subject popup is initialised
     * only when the callback delivers them, with a 不限 entry of empty id inserted first so the user
     * can clear the filter.
     */
    private void getSubjectList() {
        FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> infos_subject) {
                ChildItem item = new ChildItem();
                item.setId("");
                item.setName("不限");
                infos_subject.add(0, item);
                optionsPop_subject.initCascadingMenuPop(infos_subject, new String[]{"", "", ""}, new CascadingMenuViewOnSelectListener() {

                    @Override
                    public void isAll() {

                    }

                    @Override
                    public void getSelectionPositon(int proPos, int cityPos, int areaPos) {
                        // CityUtil.getExchangeInfo maps the selected positions back to an entry of
                        // infos_subject; its getProvinceIDs becomes the subject filter and its
                        // name replaces the label before the list is rebound.
                        CityInfoBean info = CityUtil.getInstance(getActivity()).getExchangeInfo(infos_subject, proPos, cityPos, areaPos);
                        mSubjectId = info.getProvinceIDs();
                        tv_subject.setText(info.getName());
                        initListview();

                    }
                });
            }

            @Override
            public void commonError() {

            }
        }, PreferencesUtils.getString(KeysPref.StageID));
    }

    /**
     * 获取评价列表
     */
    private void getIsEvaluateList() {

        // Fixed menu of 不限 (empty), 未评价 (0) and 已评价 (1); the chosen id is sent as IsEvaluate.
        infos_is_Evaluate = new ArrayList<>();
        ChildItem cdi;
        cdi = new ChildItem();
        cdi.setId("");
        cdi.setName("不限");

        ChildItem cdi1 = new ChildItem();
        cdi1.setId("0");
        cdi1.setName("未评价");

        ChildItem cdi2 = new ChildItem();
        cdi2.setId("1");
        cdi2.setName("已评价");

        infos_is_Evaluate.add(cdi);
        infos_is_Evaluate.add(cdi1);
        infos_is_Evaluate.add(cdi2);

        optionsPop_isEvaluate.initCascadingMenuPop(infos_is_Evaluate, new String[]{"", "", ""}, new CascadingMenuViewOnSelectListener() {

            @Override
            public void isAll() {

            }

            @Override
            public void getSelectionPositon(int proPos, int cityPos, int areaPos) {
                // The selection writes the IsEvaluate filter and the label, then rebinds the list;
                // the label text passes through StringUtil.isNull1.
                CityInfoBean disInfo = CityUtil.getInstance(getActivity()).getExchangeInfo(infos_is_Evaluate, proPos, cityPos, areaPos);
                mIsEvaluate = disInfo.getProvinceIDs();
                tv_is_evaluate.setText(StringUtil.isNull1(disInfo.getName()));
                initListview();
            }

        });
    }

    /**
     * 是否在线
     */
    private void getIsIsLineList() {
        // Ids 1 and 2 match the online and offline categories checked in getItemView.
        infos_line_status = new ArrayList<>();
        ChildItem cdi;
        cdi = new ChildItem();
        cdi.setId("");
        cdi.setName("不限");

        ChildItem cdi1 = new ChildItem();
        cdi1.setId("1");
        cdi1.setName("在线");

        ChildItem cdi2 = new ChildItem();
        cdi2.setId("2");
        cdi2.setName("离线");

        // The menu lists 离线 before 在线, which is not the order the items were created in; positions
        // reported by the popup refer to this list order.
        infos_line_status.add(cdi);
        infos_line_status.add(cdi2);
        infos_line_status.add(cdi1);

        optionsPop_line_status.initCascadingMenuPop(infos_line_status, new String[]{"", "", ""}, new CascadingMenuViewOnSelectListener() {

            @Override
            public void isAll() {

            }

            @Override
            public void getSelectionPositon(int proPos, int cityPos, int areaPos) {
                CityInfoBean disInfo = CityUtil.getInstance(getActivity()).getExchangeInfo(infos_line_status, proPos, cityPos, areaPos);
                // Stored in mIsLine and sent as TutorCategory on the next request.
                mIsLine = disInfo.getProvinceIDs();

                tv_line_status.setText(StringUtil.isNull1(disInfo.getName()));
                initListview();
            }

        });
    }

    /**
     * 获取是否解决
     */
    private void getIsSolvedList() {
        // Fixed menu of 不限 (empty), 未解决 (0) and 已解决 (1); the chosen id is sent as IsResolved.
        infos_is_Solved = new ArrayList<>();
        ChildItem cdi;
        cdi = new ChildItem();
        cdi.setId("");
        cdi.setName("不限");

        ChildItem cdi1 = new ChildItem();
        cdi1.setId("0");
        cdi1.setName("未解决");

        ChildItem cdi2 = new ChildItem();
        cdi2.setId("1");
        cdi2.setName("已解决");

        infos_is_Solved.add(cdi);
        infos_is_Solved.add(cdi1);
        infos_is_Solved.add(cdi2);

        optionsPop_isSolved.initCascadingMenuPop(infos_is_Solved, new String[]{"", "", ""}, new CascadingMenuViewOnSelectListener() {

            @Override
            public void isAll() {

            }

            @Override
            public void getSelectionPositon(int proPos, int cityPos, int areaPos) {
                CityInfoBean disInfo = CityUtil.getInstance(getActivity()).getExchangeInfo(infos_is_Solved, proPos, cityPos, areaPos);
                // Same flow as the other fixed filters: store the id, update the label, rebind the
                // list.
                mIsSolve = disInfo.getProvinceIDs();

                tv_is_solve.setText(StringUtil.isNull1(disInfo.getName()));
                initListview();
            }

        });
    }

    /**
     * 删除提问
     *
     * @param questionID
     * @param position
     */
    private void questionDetele(final String questionID, final int position) {
        // Asks for confirmation first: dialog result type 0 runs delete and closes the dialog,
        // type 2 only closes it, and other types leave it open.
        DialogUtil.showConfirmCancelDialog(getActivity(), "提示", "确定删除该提问吗(删除后将不可恢复)？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int type, Dialog dialog, int id) {
                switch (type) {
                    case 0:
                        delete(questionID, position);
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
     * Sends the question id to the delete endpoint. The row disappears only after the server
     * answers Code 1; otherwise the server's Message is shown as a toast.
     */
    private void delete(final String questionId, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("QuestionID", questionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QHDeleteQuestion, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int code = json.getInt("Code");
                    String msg = json.getString("Message");
                    if (code == 1) {
                        List<Object> score_list = mptrlv.getItems();
                        // The list can shrink or be reloaded before the delete response arrives,
                        // so the row is found by its question id rather than its bound position.
                        for (int i = 0; i < score_list.size(); i++) {
                            Object item = score_list.get(i);
                            if (item instanceof QuestionListInfoDto
                                    && TextUtils.equals(questionId, ((QuestionListInfoDto) item).getQuestionID())) {
                                // Only the first matching row is removed, and the adapter is then
                                // notified so the list redraws.
                                score_list.remove(i);
                                mptrlv.getMyAdapter().notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        ToastUtil.showToast("" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure, the row stays in place.
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * Opens the popup that matches the tapped header label, anchored to the title bar.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_question_help_question_list_course) {// 科目
            optionsPop_subject.show(common_ll_title);
        } else if (id == R.id.tv_question_help_question_list_line_status) {// 状态
            optionsPop_line_status.show(common_ll_title);
        } else if (id == R.id.tv_question_help_question_list_solved_or) {//是否解决
            optionsPop_isSolved.show(common_ll_title);
        } else if (id == R.id.tv_question_help_question_list_evaluated_or) {//是否评价
            optionsPop_isEvaluate.show(common_ll_title);
        }
    }

    /**
     * 设置离线问题的图片
     *
     * @param info
     * @param imageview
     */
    private void setOfflineImg(QuestionListInfoDto info, ImageView imageview) {
        // Shows the first path that ListUtils.strToList yields from the content-image string,
        // loaded by Glide with the default drawable as placeholder.
        String temp = info.getContentImage();
        List<String> imagePaths = ListUtils.strToList(temp, "");
        // With no path, the default drawable is set explicitly, so a recycled ImageView never
        // keeps the previous row's picture.
        if (imagePaths.size() > 0) {
            String imagePath = imagePaths.get(0);
            GlideUtils.load(getContext(), imagePath, imageview, R.drawable.teadet_introduction_defaultimg1);
            return;
        }
        //默认图片
        imageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.teadet_introduction_defaultimg1));
    }

    /**
     * 在线问题的图片设置
     *
     * @param info
     * @param imageview
     */
    private void setOnlineImg(QuestionListInfoDto info, ImageView imageview) {
        // Same steps as setOfflineImg, applied to the online row's image.
        String temp = info.getContentImage();
        List<String> imagePaths = ListUtils.strToList(temp, "");
        if (imagePaths.size() > 0) {
            String imagePath = imagePaths.get(0);
            GlideUtils.load(getContext(), imagePath, imageview, R.drawable.teadet_introduction_defaultimg1);
            return;
        }
        //默认图片
        imageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.teadet_introduction_defaultimg1));
    }

    /**
     * Evaluate, complaint and both detail screens are opened here with QHListRefreshRequestCode,
     * which setActivityResult matches to decide whether to reload.
     */
    private void goToQHAct(Bundle bunble, Class z) {
        ActivityUtils.goActivityForResult(getActivity(), z, bunble, QHListRefreshRequestCode);
    }
}
