/*
 * Shows help-request records as a paged pull-to-refresh list that can be filtered by subject, by
 * online or offline type, by solved state and by evaluated state. Each filter is a cascading
 * pop-up menu whose chosen id is stored in a field; getData reads that field when the list asks
 * for a page, so a selection takes effect when initListview is called again. Each row is bound to
 * an online or an offline panel by its tutor category, and its status string decides which of the
 * evaluate, complain, play and delete controls are shown. Screens opened from a row go through
 * goToQHAct with one shared request code, and a RESULT_OK return rebuilds the whole screen through
 * init. Deleting asks for confirmation, calls the server, and on success drops the row from the
 * adapter's list in place.
 */
package com.melsatix.remotetutor.activity.questionhelp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.melsatix.remotetutor.activity.BaseActivity;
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
import com.melsatix.remotetutor.activity.utils.TitleUtils;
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
 * 求助列表 改版
 *
 */
public class ActivityQHQuestionList_re extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that goToQHAct uses for every screen this list opens. onActivityResult rebuilds
     * the screen only when a result comes back with this code and RESULT_OK.
     */
    public static final int QHListRefreshRequestCode = 12;
    private TextView tv_subject;
    private TextView tv_line_status;
    private TextView tv_is_evaluate;
    private TextView tv_is_solve;
    /**
     * The four filter pop-ups are created anew by initHeadView on every init, so each rebuild
     * replaces any menu built earlier, together with its listener.
     */
    private CascadingMenuPopWindow optionsPop_subject;
    private CascadingMenuPopWindow optionsPop_isSolved;
    private CascadingMenuPopWindow optionsPop_isEvaluate;
    /**
     * Fixed option lists for the solved and evaluated menus. The selection listeners look up the
     * chosen entry by position in these same lists, so their order must match the order the menus
     * were built with.
     */
    List<ChildItem> infos_is_Solved;
    List<ChildItem> infos_is_Evaluate;
    private LinearLayout common_ll_title;
    private View view;
    private MyPullToRefresh mptrlv;
    /**
     * Filter values sent with each page request. An empty string means no restriction; initBundle
     * resets all four to it, and the first menu entry of each filter maps to it.
     */
    private String mSubjectId = "";
    /**
     * Tutor category filter: empty, 1 for online questions or 2 for offline ones, taken from the
     * id of the chosen line-status menu entry.
     */
    private String mIsLine;
    /**
     * Solved and evaluated filters hold empty, 0 or 1, as set by the matching menu listeners.
     */
    private String mIsSolve;
    private String mIsEvaluate;
    List<ChildItem> infos_line_status;
    private CascadingMenuPopWindow optionsPop_line_status;

    /**
     * Reloads the screen when a child opened through goToQHAct finishes with RESULT_OK. Any other
     * request code, or a cancelled result, leaves the list as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QHListRefreshRequestCode && resultCode == RESULT_OK) {
            // init resets every filter to empty and every header label to its default before
            // reloading, so filters chosen before the child screen opened are not kept.
            init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phone and tablet use different layouts. Both must contain every view id that
        // initHeadView and the row binding look up, because findViewById returns null for an id
        // that is absent.
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_qh_question_list_log_s_re);
        } else {
            setContentView(R.layout.activity_qh_question_list_log_re);
        }
        // init runs after setContentView because it looks up views in the inflated layout.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the double-tap guard that is set when a row opens a detail screen, so rows can be
        // tapped again once this screen is back in front.
        isClickItem = false;
    }


    /**
     * Builds the whole screen in a fixed order: filter values first, then the header and its
     * menus, then the list, whose getData reads the filter fields. It is called from onCreate and
     * again from onActivityResult.
     */
    private void init() {
        TitleUtils.initTitle(this, "求助记录");
        initBundle();
        initHeadView();
        initListview();
    }

    /**
     * Despite its name it reads no extras. It only clears the four filter values, so the next
     * fetch is unrestricted.
     */
    private void initBundle() {
        mSubjectId = "";
        mIsLine = "";
        mIsSolve = "";
        mIsEvaluate = "";
    }

    /**
     * Looks up the header views, resets their labels, creates the four pop-up menus and fills them
     * with options. All four header text views use this activity as their click listener, and
     * onClick tells them apart by id.
     */
    private void initHeadView() {
        common_ll_title = (LinearLayout) findViewById(R.id.common_ll_title_questionlist);
        // The popups must exist before the get...List methods below run, since each of those calls
        // initCascadingMenuPop on its popup.
        optionsPop_subject = new CascadingMenuPopWindow(context, false);
        optionsPop_line_status = new CascadingMenuPopWindow(context, false);
        optionsPop_isSolved = new CascadingMenuPopWindow(context, false);
        optionsPop_isEvaluate = new CascadingMenuPopWindow(context, false);
        tv_subject = (TextView) findViewById(R.id.tv_question_help_question_list_course);
        tv_subject.setText("科目");
        tv_line_status = (TextView) findViewById(R.id.tv_question_help_question_list_line_status);
        tv_line_status.setText("状态");
        tv_is_solve = (TextView) findViewById(R.id.tv_question_help_question_list_solved_or);
        tv_is_solve.setText("是否解决");
        tv_is_evaluate = (TextView) findViewById(R.id.tv_question_help_question_list_evaluated_or);
        tv_is_evaluate.setText("是否评价");
        // The list view is looked up here, so initListview has to run after this method.
        mptrlv = (MyPullToRefresh) findViewById(R.id.mptrlv_fragment_question_help_question_list);
        tv_subject.setOnClickListener(this);
        tv_line_status.setOnClickListener(this);
        tv_is_solve.setOnClickListener(this);
        tv_is_evaluate.setOnClickListener(this);

        //科目、是否评价、在线状态、是否解决
        getSubjectList();
        // The evaluated, line-status and solved menus are built at once from fixed lists. The
        // subject menu is filled only from the callback passed to FiltNetUtils.
        getIsEvaluateList();
        getIsIsLineList();
        getIsSolvedList();
    }

    /**
     * Gives the pull-to-refresh view a listener that inflates and binds rows and fetches pages.
     * Each filter listener calls it again after changing its filter field, so the next getData
     * call uses the new value.
     */
    public void initListview() {

        mptrlv.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
            // One holder is shared by the whole listener. getItemView assigns it for the row being
            // bound, and setOnlineClick and setOfflineClick read it, so those two must run inside
            // that same getItemView call.
            ViewHolder holder = null;

            @Override
            public View getItemView(final int position, View convertView, ViewGroup arg2, Object obj) {
                final QuestionListInfoDto info = (QuestionListInfoDto) obj;
                View view = null;
                // A new row inflates the phone or tablet item layout and caches all of its child
                // views in a fresh holder stored as the view's tag.
                if (convertView == null) {
                    holder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        view = View.inflate(context, R.layout.adapter_item_question_help_question_list_s, null);
                    } else {
                        view = View.inflate(context, R.layout.adapter_item_question_help_question_log_list_re, null);
                    }
                    holder.ll_offline = (RelativeLayout) view.findViewById(R.id.fql_line_offline);
                    holder.ll_online = (RelativeLayout) view.findViewById(R.id.fql_line_online);
                    //offline
                    holder.offline_img = (ImageView) view.findViewById(R.id.offline_fql_img);
                    holder.offline_question_name0 = (TextView) view.findViewById(R.id.offline_fql_question_name0);
                    holder.offline_question_name = (TextView) view.findViewById(R.id.offline_fql_question_name);
                    holder.offline_line_status = (TextView) view.findViewById(R.id.offline_fql_line_status);
                    holder.offline_subject = (TextView) view.findViewById(R.id.offline_fql_subject);
                    holder.offline_knowledge = (ExpandableTextView) view.findViewById(R.id.offline_fql_knowledge);
                    holder.offline_fql_knowledge0 = (LinearLayout) view.findViewById(R.id.offline_fql_knowledge0);

                    holder.offline_createtime = (TextView) view.findViewById(R.id.offline_fql_createtime);
                    holder.offline_deadtime = (TextView) view.findViewById(R.id.offline_fql_deadtime);
                    holder.offline_price = (TextView) view.findViewById(R.id.offline_fql_price);

                    holder.offline_evaluate = (TextView) view.findViewById(R.id.offline_fql_is_evaluate);
                    holder.offline_complain = (TextView) view.findViewById(R.id.offline_fql_is_complain);
                    holder.offline_solved = (TextView) view.findViewById(R.id.offline_fql_is_solved);
                    holder.offline_detele_offline = (ImageView) view.findViewById(R.id.offline_fql_detele);
                    holder.offline_line_refusereason0 = (LinearLayout) view.findViewById(R.id.offline_fql_line_refusereason0);
                    holder.offline_refusereason = (ExpandableTextView) view.findViewById(R.id.offline_fql_refusereason);
                    //online
                    holder.online_detele = (ImageView) view.findViewById(R.id.online_fql_detele);
                    holder.online_teacher_name = (TextView) view.findViewById(R.id.online_fql_teacher_name);
                    holder.online_total = (TextView) view.findViewById(R.id.online_fql_total);
                    holder.online_duration = (TextView) view.findViewById(R.id.online_fql_time);
                    holder.online_createtime = (TextView) view.findViewById(R.id.online_fql_createtime);
                    holder.online_evaluate = (TextView) view.findViewById(R.id.online_fql_evaluate);
                    holder.online_complain = (TextView) view.findViewById(R.id.online_fql_complain);
                    holder.online_paly = (TextView) view.findViewById(R.id.online_fql_player);
                    holder.online_solved = (TextView) view.findViewById(R.id.online_fql_solve);
                    holder.online_content = (TextView) view.findViewById(R.id.online_fql_content);
                    holder.online_fql_content0 = (TextView) view.findViewById(R.id.online_fql_content0);
                    holder.online_qhline = (LinearLayout) view.findViewById(R.id.online_fql_qhline);
                    holder.online_img = (ImageView) view.findViewById(R.id.online_fql_img);
                    holder.online_line_refusereason = (LinearLayout) view.findViewById(R.id.online_fql_line_refusereason);
                    holder.online_refusereason = (ExpandableTextView) view.findViewById(R.id.online_fql_refusereason);

                    // Stored as the tag so recycled views skip every findViewById call in the else
                    // branch.
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                //type = 1在线 2离线
                if ("1".equals(info.getTutorCategory())) {
                    setOnlineImg(info, holder.online_img);
                    holder.ll_offline.setVisibility(View.GONE);
                    holder.ll_online.setVisibility(View.VISIBLE);
                    holder.online_teacher_name.setText(StringUtil.isNull1(info.getCourseInfoName())
                            + "-" + StringUtil.getPointStr(StringUtil.isNull1(info.getTeacherName())));
                    holder.online_createtime.setText("呼叫时间:" + DateConverterUtils.getStrDateByType0(info.getCreateDate()));
                    // Duration must be a decimal string. Long.parseLong throws
                    // NumberFormatException for null, empty or non-numeric text, and that
                    // exception propagates out of getItemView.
                    holder.online_duration.setText("通话" + DateUtil.formatAllDate(Long.parseLong(info.getDuration())));
                    holder.online_total.setText(StringUtil.isNull1(info.getTutorCost()) + "鱼丸");
                    final String online_content = info.getTutorDescription();
                    // With no description, the content line is hidden and the label alone shows
                    // the no-description text. Otherwise the label becomes a prefix and the
                    // content line shows the text passed through StringUtil.getPointStr.
                    if (TextUtils.isEmpty(online_content)) {
                        holder.online_content.setVisibility(View.GONE);
                        holder.online_fql_content0.setText("无问题描述");
                    } else {
                        holder.online_fql_content0.setText("问题描述:");
                        holder.online_content.setVisibility(View.VISIBLE);
                        holder.online_content.setText(StringUtil.getPointStr(online_content));
                    }

                    // Each case sets every online action control, because the view may be recycled
                    // from a row in another state. Evaluate, play and online_qhline can show only
                    // for statuses 2, 3 and 4, and delete shows only for 1 and 5.
                    switch (info.getStatus()) {
                        case "-1"://已删除
                            holder.online_solved.setText("(已删除)");
                            holder.online_evaluate.setVisibility(View.INVISIBLE);
                            holder.online_paly.setVisibility(View.INVISIBLE);
                            holder.online_qhline.setVisibility(View.INVISIBLE);
                            holder.online_detele.setVisibility(View.INVISIBLE);
                            holder.online_complain.setVisibility(View.INVISIBLE);
                            holder.online_line_refusereason.setVisibility(View.GONE);
                            break;
                        case "1"://求助中 可删除
                            holder.online_solved.setText("(求助中)");
                            holder.online_evaluate.setVisibility(View.INVISIBLE);
                            holder.online_paly.setVisibility(View.INVISIBLE);
                            holder.online_qhline.setVisibility(View.INVISIBLE);
                            holder.online_detele.setVisibility(View.VISIBLE);
                            holder.online_complain.setVisibility(View.INVISIBLE);
                            holder.online_line_refusereason.setVisibility(View.GONE);
                            break;
                        // Worked example: status 2 with IsHaveRecord 1 and IsComplain 0 shows
                        // evaluate, play and complain and hides delete. With IsComplain 1, the
                        // complain control is hidden as well.
                        case "2"://已回答 可评价 投诉
                            holder.online_solved.setText("(已回答)");
                            holder.online_evaluate.setVisibility(View.VISIBLE);
                            holder.online_qhline.setVisibility(View.VISIBLE);
                            holder.online_detele.setVisibility(View.INVISIBLE);
                            // Play is offered only when the record flag is exactly 1. The voice
                            // path is read from getTutorVoicePath when play is tapped.
                            if (info.getIsHaveRecord().equals("1")) {
                                holder.online_paly.setVisibility(View.VISIBLE);
                            } else {
                                holder.online_paly.setVisibility(View.INVISIBLE);
                            }
                            // Complain stays available for an answered question only while
                            // IsComplain is not 1. Statuses 3 and 4 always hide it.
                            if (info.getIsComplain().equals("1")) {
                                holder.online_complain.setVisibility(View.INVISIBLE);
                            } else {
                                holder.online_complain.setVisibility(View.VISIBLE);
                            }
                            holder.online_line_refusereason.setVisibility(View.GONE);
                            break;
                        // Accepted rows keep evaluate and, when there is a record, play, but hide
                        // complain and delete.
                        case "3"://已采纳  可评价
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
                        // Same visibility as status 3; only the label differs.
                        case "4"://已投诉 可评价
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
                        // Rejected online requests can be deleted. The refuse-reason row appears
                        // only when a reason was sent; an empty or null reason hides it.
                        case "5"://已拒绝 可删除
                            holder.online_solved.setText("(已拒绝)");
                            holder.online_evaluate.setVisibility(View.INVISIBLE);
                            holder.online_paly.setVisibility(View.INVISIBLE);
                            holder.online_qhline.setVisibility(View.INVISIBLE);
                            holder.online_detele.setVisibility(View.VISIBLE);
                            holder.online_complain.setVisibility(View.INVISIBLE);
                            if (TextUtils.isEmpty(info.getRefuseReason())) {
                                holder.online_line_refusereason.setVisibility(View.GONE);
                            } else {
                                holder.online_line_refusereason.setVisibility(View.VISIBLE);
                                holder.online_refusereason.setText(info.getRefuseReason());
                            }
                            break;
                    }
                    // Listeners are set on every bind, replacing those left by the row's previous
                    // item, so each tap acts on the info and position captured here.
                    setOnlineClick(position, view, info);
                } else if ("2".equals(info.getTutorCategory())) {
                    // Offline rows use the same image rule as online ones: the first content
                    // image, or else the default drawable.
                    setOfflineImg(info, holder.offline_img);
                    holder.ll_online.setVisibility(View.GONE);
                    holder.ll_offline.setVisibility(View.VISIBLE);
                    final String tutorTitle = info.getTutorTitle();
                    // Mirrors the online description rule: an empty title hides the title line,
                    // and the label shows the no-title text.
                    if (TextUtils.isEmpty(tutorTitle)) {
                        holder.offline_question_name0.setText("无标题");
                        holder.offline_question_name.setVisibility(View.GONE);
                    } else {
                        holder.offline_question_name0.setText("问题标题:");
                        holder.offline_question_name.setVisibility(View.VISIBLE);
                        holder.offline_question_name.setText(StringUtil.getPointStr(tutorTitle));
                    }

                    holder.offline_line_status.setText("离线问题");
                    // With no teacher, only the subject is shown. Otherwise the teacher name
                    // follows a dash, as in the online panel.
                    if (TextUtils.isEmpty(info.getTeacherName())) {
                        holder.offline_subject.setText(StringUtil.isNull1(info.getCourseInfoName()));
                    } else {
                        holder.offline_subject.setText(StringUtil.isNull1(info.getCourseInfoName())
                                + "-" + StringUtil.getPointStr(StringUtil.isNull1(info.getTeacherName())));
                    }
                    final String createDate = info.getCreateDate();
                    // When createDate is null or empty, the create-time text is not touched.
                    if (StringUtil.isNotNullOrEmpty(createDate)) {
                        holder.offline_createtime.setText("提问时间: " + DateConverterUtils.getStrDateByType0(createDate));
                    }
                    // Only an exactly empty cost becomes 0, and that case gets no unit suffix. Any
                    // other value, for example 20, shows as 20 followed by the unit.
                    holder.offline_price.setText("".equals(info.getTutorCost()) ? "0" : (info.getTutorCost() + "鱼丸"));
                    //知识点选择
                    if (!TextUtils.isEmpty(info.getKnowledgeNames())) {
                        holder.offline_fql_knowledge0.setVisibility(View.VISIBLE);
                        holder.offline_knowledge.setText(info.getKnowledgeNames());
                    } else {
                        holder.offline_fql_knowledge0.setVisibility(View.GONE);
                        // The text is cleared as well as hidden, so a reused row starts without an
                        // earlier item's knowledge names.
                        holder.offline_knowledge.setText("");
                    }

                    // Offline statuses add 7, shown as withdrawn after expiry. Only status 1 shows
                    // the time left, and delete shows for 1, 5 and 7.
                    switch (info.getStatus()) {
                        case "-1"://已删除
                            holder.offline_solved.setText("(已删除)");
                            holder.offline_deadtime.setVisibility(View.GONE);
                            break;
                        case "7"://已撤销（过时） 可删除
                            holder.offline_deadtime.setVisibility(View.GONE);
                            holder.offline_solved.setText("(过时已撤)");
                            holder.offline_detele_offline.setVisibility(View.VISIBLE);
                            holder.offline_evaluate.setVisibility(View.INVISIBLE);
                            holder.offline_complain.setVisibility(View.INVISIBLE);
                            // Statuses 7 and 5 both show the refuse-reason row only when a reason
                            // is present.
                            if (TextUtils.isEmpty(info.getRefuseReason())) {
                                holder.offline_line_refusereason0.setVisibility(View.GONE);
                            } else {
                                holder.offline_line_refusereason0.setVisibility(View.VISIBLE);
                                holder.offline_refusereason.setText(info.getRefuseReason());
                            }
                            break;
                        case "1"://求助中 可删除
                            // RestTime must parse as a long. It is divided by 60 with integer
                            // division before formatting, so 125 becomes 2 and any value under 60
                            // becomes 0.
                            long restTime = Long.parseLong(info.getRestTime()) / 60;
                            holder.offline_deadtime.setVisibility(View.VISIBLE);
                            holder.offline_deadtime.setText("距过期:" + DateUtil.formatAllDate(restTime));
                            holder.offline_solved.setText("(求助中)");
                            holder.offline_detele_offline.setVisibility(View.VISIBLE);
                            holder.offline_evaluate.setVisibility(View.INVISIBLE);
                            holder.offline_complain.setVisibility(View.INVISIBLE);
                            holder.offline_line_refusereason0.setVisibility(View.GONE);
                            break;
                        case "2"://已回答 可评价 投诉
                            holder.offline_deadtime.setVisibility(View.GONE);
                            holder.offline_solved.setText("(已回答)");
                            holder.offline_detele_offline.setVisibility(View.INVISIBLE);
                            holder.offline_evaluate.setVisibility(View.VISIBLE);
                            // As in the online panel, an answered offline question can be
                            // complained about only while IsComplain is not 1.
                            if (info.getIsComplain().equals("1")) {
                                holder.offline_complain.setVisibility(View.INVISIBLE);
                            } else {
                                holder.offline_complain.setVisibility(View.VISIBLE);
                            }
                            holder.offline_line_refusereason0.setVisibility(View.GONE);
                            break;
                        case "3"://已采纳  可评价
                            holder.offline_deadtime.setVisibility(View.GONE);
                            holder.offline_solved.setText("(已采纳)");
                            holder.offline_detele_offline.setVisibility(View.INVISIBLE);
                            holder.offline_evaluate.setVisibility(View.VISIBLE);
                            holder.offline_complain.setVisibility(View.INVISIBLE);
                            holder.offline_line_refusereason0.setVisibility(View.GONE);
                            break;
                        case "4"://已投诉 可评价
                            holder.offline_deadtime.setVisibility(View.GONE);
                            holder.offline_solved.setText("(已投诉)");
                            holder.offline_detele_offline.setVisibility(View.INVISIBLE);
                            holder.offline_evaluate.setVisibility(View.VISIBLE);
                            holder.offline_complain.setVisibility(View.INVISIBLE);
                            holder.offline_line_refusereason0.setVisibility(View.GONE);
                            break;
                        case "5"://已拒绝 可删除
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
                    }

                    // Registers this row's offline listeners while holder still points at it.
                    setOfflineClick(position, view, info);
                }
                // The same view is returned whether it was inflated or recycled.
                return view;
            }

            // Wires the evaluate, complain and delete controls and the row tap of an offline item.
            // Evaluate and complain pass the whole info object as a serializable extra, while the
            // detail screen gets only the question id, teacher account id and status strings.
            private void setOfflineClick(final int position, View view, final QuestionListInfoDto info) {
                holder.offline_evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", info);
                        goToQHAct(bundle, QHEvaluateActivity.class);
                    }
                });
                holder.offline_complain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", info);
                        goToQHAct(bundle, QHComplaintActivity.class);
                    }
                });
                // Delete first shows a confirmation dialog. The row to remove is later matched by
                // question id in delete, not by the position passed along.
                holder.offline_detele_offline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        questionDetele(info.getQuestionID(), position);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isClickItem is set when the detail screen is started and is cleared
                        // when this screen resumes. A second tap that arrives before then is
                        // ignored.
                        if (isClickItem) {
                            System.out.println(">>>重复点击Item");
                            return;
                        } else {
                            isClickItem = true;
                        }
                        // QuestionDetail receives three string extras instead of the serialized
                        // object that the online row sends.
                        Bundle bundle = new Bundle();
                        bundle.putString("QuestionID", info.getQuestionID());
                        bundle.putString("TeacherAccountID", info.getTeacherAccountID());
                        bundle.putString("Status", info.getStatus());
                        goToQHAct(bundle, QuestionDetail.class);
                    }
                });
            }

            // Online counterpart of setOfflineClick, with the play control added. The row tap
            // opens QHDetailActivity with the whole info object.
            private void setOnlineClick(final int position, View view, final QuestionListInfoDto info) {
                holder.online_paly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the stored voice path to the player helper. The control is visible
                        // only when the record flag is 1.
                        AppUtils.goToPlayerStu(ActivityQHQuestionList_re.this, info.getTutorVoicePath());
                    }
                });
                holder.online_evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", info);
                        goToQHAct(bundle, QHEvaluateActivity.class);
                    }
                });
                holder.online_complain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", info);
                        goToQHAct(bundle, QHComplaintActivity.class);
                    }
                });
                holder.online_detele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        questionDetele(info.getQuestionID(), position);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same single-open guard as the offline row; onResume clears it.
                        if (isClickItem) {
                            System.out.println(">>>重复点击Item");
                            return;
                        } else {
                            isClickItem = true;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("QuestionListInfoDto", info);
                        goToQHAct(bundle, QHDetailActivity.class);
                    }
                });

            }


            @Override
            public void getData(Page mPage, final PullToRefreshInterf pullInterf) {
                JSONObject params = new JSONObject();
                try {
                    // Stage id comes from preferences, so the list is limited to the stored stage
                    // as well as to the chosen filters.
                    params.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
                    params.put("CourseInfoID", mSubjectId);//	科目,可为空，表示不限
                    params.put("TutorCategory", mIsLine);// 在线和离线问题,可为空，表示不限，1表示在线问题，2表示离线问题
                    params.put("IsResolved", mIsSolve);//	是否解决,可为空，表示不限，0表示未解决，1表示已解决
                    params.put("IsEvaluate", mIsEvaluate);//	是否评价,可为空，表示不限，0表示未评价，1表示已评价
                    // Knowledge point is always sent empty, so this screen never applies that
                    // filter.
                    params.put("KnowledgeID", "");//	知识点，可为空，表示不限
                    // PageIndex and PageSize come straight from the Page object passed in by the
                    // pull-to-refresh view.
                    params.put("PageIndex", mPage.getPageNo());
                    params.put("PageSize", mPage.getPageSize());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpQuestionList, params, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            int code = result.getInt("Code");
                            String message = result.getString("Message");
                            // Code 1 means success: the page count and the parsed list go to
                            // pullInterf. Any other code reports zero pages and an empty list
                            // instead of an error.
                            if (code == 1) {
                                int pageCount = result.getInt("PageCount");//一共有多少页
                                int rowsCount = result.getInt("RowsCount"); //一共有多少条
                                JSONArray jsonArray = result.getJSONArray("QuestionListInfoDto");
                                // The array is turned back into a string and parsed by GsonHelper
                                // into typed DTOs, which getItemView later casts back from Object.
                                List<QuestionListInfoDto> infos = GsonHelper.fromJsonList(jsonArray.toString(), QuestionListInfoDto.class);
                                pullInterf.onSuccess(pageCount, infos);
                            } else {
                                pullInterf.onSuccess(0, new ArrayList<QuestionListInfoDto>());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast("网络错误");
                        // A network failure shows a toast and then reports zero pages and an empty
                        // list, the same as a non-success code.
                        pullInterf.onSuccess(0, new ArrayList<QuestionListInfoDto>());
                    }
                });
            }

            // Caches the child views of both panels. Each row layout holds an online and an
            // offline panel, and the binding makes only one of them visible.
            class ViewHolder {
                RelativeLayout ll_offline;
                RelativeLayout ll_online;

                ImageView offline_img;
                TextView offline_line_status;
                TextView offline_solved;
                TextView offline_subject;
                TextView offline_question_name0;
                TextView offline_question_name;
                ExpandableTextView offline_knowledge;
                LinearLayout offline_fql_knowledge0;
                TextView offline_createtime;
                TextView offline_deadtime;
                TextView offline_price;
                TextView offline_evaluate;
                TextView offline_complain;
                ImageView offline_detele_offline;
                //未通过原因
                LinearLayout offline_line_refusereason0;
                ExpandableTextView offline_refusereason;

                //在线
                ImageView online_detele;
                TextView online_teacher_name;
                TextView online_total;
                TextView online_duration;
                TextView online_createtime;
                TextView online_evaluate;
                TextView online_complain;
                TextView online_paly;
                TextView online_solved;
                TextView online_content;
                TextView online_fql_content0;
                LinearLayout online_qhline;
                ImageView online_img;
                //未通过原因
                LinearLayout online_line_refusereason;
                ExpandableTextView online_refusereason;
            }
        });
    }


    // 获取科目列表
    private void getSubjectList() {
        // Fetches the subject options for the stored stage and builds the subject menu once the
        // callback delivers the list. commonError does nothing, so after an error the menu is
        // never filled.
        FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> childList) {
                ChildItem temitem = new ChildItem();
                temitem.setId("");
                temitem.setName("不限");
                // An unrestricted entry with an empty id is inserted first into the received list
                // itself, so position 0 maps to no subject filter.
                childList.add(0, temitem);
                optionsPop_subject.initCascadingMenuPop(childList, new String[]{"", "", ""}, new CascadingMenuViewOnSelectListener() {
                    @Override
                    public void getSelectionPositon(int firstPosition, int secondPosition, int thirdPosition) {
                        // CityUtil turns the chosen positions back into an entry of childList. Its
                        // getProvinceIDs value becomes the subject filter, and its name becomes
                        // the header label.
                        CityInfoBean city = CityUtil.getInstance(context).getExchangeInfo(childList, firstPosition, secondPosition, thirdPosition);
                        mSubjectId = city.getProvinceIDs();
                        tv_subject.setText(StringUtil.isNull1(city.getName()));
                        // Re-initializes the list so the next fetch uses the new subject id.
                        initListview();
                    }

                    @Override
                    public void isAll() {

                    }
                });
            }

            @Override
            public void commonError() {

            }
        }, PreferencesUtils.getString(KeysPref.StageID));
    }

    // 初始化是否有评价
    private void getIsEvaluateList() {
        // Builds the evaluated menu from three fixed entries in this order: unrestricted with an
        // empty id, then 0, then 1. Choosing one stores its id in mIsEvaluate, shows its name on
        // the header and re-initializes the list.
        infos_is_Evaluate = new ArrayList<>();
        ChildItem temitem = new ChildItem();
        temitem.setId("");
        temitem.setName("不限");
        ChildItem temitem1 = new ChildItem();
        temitem1.setId("0");
        temitem1.setName("未评价");
        ChildItem temitem2 = new ChildItem();
        temitem2.setId("1");
        temitem2.setName("已评价");
        infos_is_Evaluate.add(temitem);
        infos_is_Evaluate.add(temitem1);
        infos_is_Evaluate.add(temitem2);
        optionsPop_isEvaluate.initCascadingMenuPop(infos_is_Evaluate, new String[]{"", "", ""}, new CascadingMenuViewOnSelectListener() {
            @Override
            public void getSelectionPositon(int firstPosition, int secondPosition, int thirdPosition) {
                // Positions are mapped back to an entry of infos_is_Evaluate, so that list must
                // still be the one the menu was built from.
                CityInfoBean city = CityUtil.getInstance(context).getExchangeInfo(infos_is_Evaluate, firstPosition, secondPosition, thirdPosition);
                mIsEvaluate = city.getProvinceIDs();
                tv_is_evaluate.setText(StringUtil.isNull1(city.getName()));
                initListview();
            }

            @Override
            public void isAll() {

            }
        });
    }

    // 初始化在线/离线
    private void getIsIsLineList() {
        // Builds the line-status menu. The entries are added as unrestricted, offline (2), then
        // online (1), so the menu lists offline before online even though online is created first.
        infos_line_status = new ArrayList<>();
        ChildItem temitem = new ChildItem();
        temitem.setId("");
        temitem.setName("不限");
        ChildItem temitem1 = new ChildItem();
        temitem1.setId("1");
        temitem1.setName("在线");
        ChildItem temitem2 = new ChildItem();
        temitem2.setId("2");
        temitem2.setName("离线");
        infos_line_status.add(temitem);
        infos_line_status.add(temitem2);
        infos_line_status.add(temitem1);
        optionsPop_line_status.initCascadingMenuPop(infos_line_status, new String[]{"", "", ""}, new CascadingMenuViewOnSelectListener() {
            @Override
            public void getSelectionPositon(int firstPosition, int secondPosition, int thirdPosition) {
                CityInfoBean city = CityUtil.getInstance(context).getExchangeInfo(infos_line_status, firstPosition, secondPosition, thirdPosition);
                // For example, picking the second entry stores 2, which getData sends as
                // TutorCategory to ask for offline questions only.
                mIsLine = city.getProvinceIDs();
                tv_line_status.setText(StringUtil.isNull1(city.getName()));
                initListview();
            }

            @Override
            public void isAll() {

            }
        });
    }

    // 初始化是否解决
    private void getIsSolvedList() {
        // Same pattern as the evaluated menu, with ids empty, 0 and 1 stored in mIsSolve and sent
        // as IsResolved.
        infos_is_Solved = new ArrayList<>();
        ChildItem temitem = new ChildItem();
        temitem.setId("");
        temitem.setName("不限");
        ChildItem temitem1 = new ChildItem();
        temitem1.setId("0");
        temitem1.setName("未解决");
        ChildItem temitem2 = new ChildItem();
        temitem2.setId("1");
        temitem2.setName("已解决");
        infos_is_Solved.add(temitem);
        infos_is_Solved.add(temitem1);
        infos_is_Solved.add(temitem2);
        optionsPop_isSolved.initCascadingMenuPop(infos_is_Solved, new String[]{"", "", ""}, new CascadingMenuViewOnSelectListener() {
            @Override
            public void getSelectionPositon(int firstPosition, int secondPosition, int thirdPosition) {
                CityInfoBean city = CityUtil.getInstance(context).getExchangeInfo(infos_is_Solved, firstPosition, secondPosition, thirdPosition);
                mIsSolve = city.getProvinceIDs();
                tv_is_solve.setText(StringUtil.isNull1(city.getName()));
                initListview();
            }

            @Override
            public void isAll() {

            }
        });
    }


    // 删除记录
    private void questionDetele(final String questionID, final int position) {
        // Asks for confirmation before deleting. A dialog result of 0 deletes and dismisses, 2
        // only dismisses, and any other value leaves the dialog open.
        DialogUtil.showConfirmCancelDialog(context, "提示", "确定删除该提问吗(删除后将不可恢复)？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int which, Dialog dialog, int flag) {
                switch (which) {
                    case 0:
                        //确认，删除
                        delete(questionID, position);
                        dialog.dismiss();
                        break;

                    case 2:
                        //取消
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Posts the question id to the delete endpoint with a token. Success removes the row locally,
     * a non-success code shows the server message in a toast, and a network failure shows a
     * generic error toast.
     */
    private void delete(final String questionID, final int position) {
        JSONObject params = new JSONObject();
        try {
            params.put("QuestionID", questionID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QHDeleteQuestion, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("Code");
                    String message = result.getString("Message");
                    if (code == 1) {
                        List<Object> items = mptrlv.getItems();
                        // The deleted row is removed from the adapter's own list and the adapter
                        // is notified; the list is not fetched again from the server. The row is
                        // found by its question id, since the list can shrink or be reloaded
                        // before the reply arrives.
                        for (int i = 0; i < items.size(); i++) {
                            Object item = items.get(i);
                            if (item instanceof QuestionListInfoDto
                                    && TextUtils.equals(questionID, ((QuestionListInfoDto) item).getQuestionID())) {
                                items.remove(i);
                                mptrlv.getMyAdapter().notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        // The empty-string prefix turns a null message into the text null instead
                        // of passing null to the toast.
                        ToastUtil.showToast("" + message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast("网络错误");
            }
        });
    }


    /**
     * Each header label opens its own pop-up, shown with the title bar as anchor. Clicks from any
     * other view are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_question_help_question_list_course) {
            optionsPop_subject.show(common_ll_title);

        } else if (id == R.id.tv_question_help_question_list_line_status) {
            optionsPop_line_status.show(common_ll_title);

        } else if (id == R.id.tv_question_help_question_list_solved_or) {
            optionsPop_isSolved.show(common_ll_title);

        } else if (id == R.id.tv_question_help_question_list_evaluated_or) {
            optionsPop_isEvaluate.show(common_ll_title);

        }
    }


    /**
     * Shows the first image listed in ContentImage, with the default drawable as Glide's
     * placeholder. With no images, the default drawable is decoded and set directly.
     */
    private void setOfflineImg(QuestionListInfoDto info, ImageView img) {
        // size() is called on the result at once, so strToList must return a non-null list.
        List<String> imgs = ListUtils.strToList(info.getContentImage());
        if (imgs.size() > 0) {
            GlideUtils.load(this, imgs.get(0), img, R.drawable.teadet_introduction_defaultimg1);
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.teadet_introduction_defaultimg1);
            img.setImageBitmap(bmp);
        }
    }

    /**
     * Identical to setOfflineImg, used for the online panel's image.
     */
    private void setOnlineImg(QuestionListInfoDto info, ImageView img) {
        List<String> imgs = ListUtils.strToList(info.getContentImage());
        if (imgs.size() > 0) {
            GlideUtils.load(this, imgs.get(0), img, R.drawable.teadet_introduction_defaultimg1);
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.teadet_introduction_defaultimg1);
            img.setImageBitmap(bmp);
        }
    }

    /**
     * Every screen launched from this list is started for a result with QHListRefreshRequestCode,
     * so onActivityResult reloads after any of them reports RESULT_OK.
     */
    private void goToQHAct(Bundle bundle, Class activityClass) {
        ActivityUtils.goActivityForResult(this, activityClass, bundle, QHListRefreshRequestCode);
    }

}
