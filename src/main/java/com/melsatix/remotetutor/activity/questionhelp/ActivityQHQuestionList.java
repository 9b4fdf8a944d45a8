/*
 * Shows the user's help requests as a paged pull-to-refresh list that four header selectors
 * filter: subject, online or offline category, resolved and evaluated. init resets every filter
 * string to "", which means no restriction. It then builds the four popups and binds the list.
 * Picking an option stores its id in a filter field, updates that header label and calls
 * initListview again, so getData sends a new request with the filters. Rows use an online or an
 * offline layout chosen by TutorCategory, and the status code decides which action buttons show.
 * Screens opened from a row return through QHListRefreshRequestCode, and RESULT_OK rebuilds the
 * whole screen.
 */
package com.melsatix.remotetutor.activity.questionhelp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.MyPullToRefresh.IExiuPullToRefreshListener;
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
 * Implements OnClickListener only for the four header labels. Rows and row buttons get their own
 * anonymous listeners.
 */
public class ActivityQHQuestionList extends BaseActivity implements OnClickListener{
	
	/**跳转后返回时刷新列表的请求码*/
	public static final int QHListRefreshRequestCode = 12;
	
	/**
	 * Anchor view for all four filter popups in onClick, so each menu opens below the title bar.
	 */
	private LinearLayout common_ll_title;//title
	/**
	 * Pull-to-refresh list control. It owns paging and the adapter, and calls back into the
	 * listener set in initListview for row views and data.
	 */
	private MyPullToRefresh mptrlv;

	/**
	 * The four filter popups are recreated in initHeadView on every init and filled by the
	 * matching get*List method.
	 */
	private CascadingMenuPopWindow optionsPop_subject;
	private CascadingMenuPopWindow optionsPop_line_status;
	private CascadingMenuPopWindow optionsPop_isEvaluate;
	private CascadingMenuPopWindow optionsPop_isSolved;
	
	/**科目*/
	private String mSubjectId = "";//科目:课程ID为空表示不限
	/**
	 * Header label that opens the subject popup. Its text is replaced with the chosen option's
	 * name.
	 */
	private TextView tv_subject;
	
	/**状态*/
	private TextView tv_line_status;
	/**
	 * Sent as TutorCategory in getData: "" for no filter, "1" or "2" from the status popup.
	 */
	private String mIsLine;
	
	/**是否解决*/
	private TextView tv_is_solve;
	/**
	 * Sent as IsResolved: "", "0" or "1" from the resolved popup.
	 */
	private String mIsSolve;
	
	/**是否评价*/
	private TextView tv_is_evaluate;
	/**
	 * Sent as IsEvaluate: "", "0" or "1" from the evaluated popup.
	 */
	private String mIsEvaluate;
	
	private View view;
	
	/**
	 * Option lists kept as fields because the selection callbacks look up the chosen entry in them
	 * by position.
	 */
	List<ChildItem> infos_is_Evaluate;
	List<ChildItem> infos_is_Solved;
	List<ChildItem> infos_line_status;

	/**
	 * Handles returns from every screen this list opens, since goToQHAct always uses
	 * QHListRefreshRequestCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clears the duplicate-click flag for any result from a row screen, including a cancelled
		// one, so rows can be tapped again.
		if(requestCode==QHListRefreshRequestCode){
			isClickItem = false;
		}
		// Only a RESULT_OK return reloads. init resets all filters to "" and the labels to their
		// defaults, so any filter the user had chosen is dropped.
		if(requestCode==QHListRefreshRequestCode && resultCode == RESULT_OK){
			this.init();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The phone and tablet layouts must both contain every view id that init looks up.
		super.onCreate(savedInstanceState);
		if(MyApplication.IsPhone){
			setContentView(R.layout.activity_qh_question_list_s);
		} else {
			setContentView(R.layout.activity_qh_question_list);
		}
		this.init();
	}
	
	/**
	 * Order matters: initHeadView looks up mptrlv, which initListview then uses.
	 */
	private void init(){
		TitleUtils.initTitle(this, "求助记录");
		initBundle();
		initHeadView();
		initListview();
	}
	
	/**
	 * An empty string in each filter means no restriction. These values go into getData unchanged.
	 */
	private void initBundle(){
		mSubjectId = "";//"" 是全部
		mIsLine = "";
		mIsSolve = "";
		mIsEvaluate = "";
	}
	
	/**
	 * Runs again on each RESULT_OK reload. It replaces the popups and puts the header labels back
	 * to their default texts.
	 */
	private void initHeadView(){
		common_ll_title = (LinearLayout) findViewById(R.id.common_ll_title_questionlist);
		
		optionsPop_subject = new CascadingMenuPopWindow(context,false);
		optionsPop_line_status = new CascadingMenuPopWindow(context,false);
		optionsPop_isSolved = new CascadingMenuPopWindow(context,false);
		optionsPop_isEvaluate = new CascadingMenuPopWindow(context,false);
		
		/**科目*/
		tv_subject = (TextView) findViewById(R.id.tv_question_help_question_list_course);
		tv_subject.setText("科目");
		/**状态(1在线，2离线)*/
		tv_line_status = (TextView) findViewById(R.id.tv_question_help_question_list_line_status);
		tv_line_status.setText("状态");
		/**是否解决*/
		tv_is_solve = (TextView) findViewById(R.id.tv_question_help_question_list_solved_or);
		tv_is_solve.setText("是否解决");
		/**是否评价*/
		tv_is_evaluate = (TextView) findViewById(R.id.tv_question_help_question_list_evaluated_or);
		tv_is_evaluate.setText("是否评价");
		
		mptrlv = (MyPullToRefresh) findViewById(R.id.mptrlv_fragment_question_help_question_list);
		
		tv_subject.setOnClickListener(this);
		tv_line_status.setOnClickListener(this);
		tv_is_solve.setOnClickListener(this);
		tv_is_evaluate.setOnClickListener(this);
		
		// The subject options come from a callback of FiltNetUtils. The other three menus are
		// built here from fixed lists.
		getSubjectList();
		getIsEvaluateList();
		getIsIsLineList();
		getIsSolvedList();
		
	}
	
	/**
	 * Rebinds the list with a fresh listener. It is called after every filter change, and getData
	 * reads the filter fields when each request is built.
	 */
	public void initListview() {

		mptrlv.initView(new IExiuPullToRefreshListener() {
			// Shared by getItemView and the set*Click helpers. getItemView assigns it before
			// calling them, so the helpers attach listeners to the current row's widgets.
			ViewHolder holder = null;

			@Override
			public View getItemView(int position, View convertView,ViewGroup parent, final Object object) {
				
				final QuestionListInfoDto info = (QuestionListInfoDto) object;
				
				// A new row inflates the layout for the device type, finds every widget once and
				// stores them in the tag. A recycled row reuses the tagged holder.
				if (convertView == null) {
					holder = new ViewHolder();
					if(MyApplication.IsPhone){
						convertView = View.inflate(context,R.layout.adapter_item_question_help_question_list_s, null);
					} else {
						convertView = View.inflate(context,R.layout.adapter_item_question_help_question_list, null);
					}
					
					holder.ll_offline = (RelativeLayout) convertView.findViewById(R.id.fql_line_offline);//离线
					holder.ll_online = (RelativeLayout) convertView.findViewById(R.id.fql_line_online);//在线
					
					holder.offline_img = (ImageView) convertView.findViewById(R.id.offline_fql_img);//offline题目图片
					holder.offline_question_name0 = (TextView) convertView.findViewById(R.id.offline_fql_question_name0);//无标题:
					holder.offline_question_name = (TextView) convertView.findViewById(R.id.offline_fql_question_name);//题目名称
					holder.offline_line_status = (TextView) convertView.findViewById(R.id.offline_fql_line_status);//离线问题
					holder.offline_subject = (TextView) convertView.findViewById(R.id.offline_fql_subject);//科目
					holder.offline_knowledge = (ExpandableTextView) convertView.findViewById(R.id.offline_fql_knowledge);//知识点
					holder.offline_fql_knowledge0 = (LinearLayout) convertView.findViewById(R.id.offline_fql_knowledge0);//知识点(Linear)
					holder.offline_createtime = (TextView) convertView.findViewById(R.id.offline_fql_createtime);//提问时间
					holder.offline_deadtime = (TextView) convertView.findViewById(R.id.offline_fql_deadtime);//结束时间
					holder.offline_price = (TextView) convertView.findViewById(R.id.offline_fql_price);//价格
					holder.offline_evaluate = (TextView) convertView.findViewById(R.id.offline_fql_is_evaluate);
					holder.offline_complain = (TextView) convertView.findViewById(R.id.offline_fql_is_complain);
					holder.offline_solved = (TextView) convertView.findViewById(R.id.offline_fql_is_solved);//状态
					holder.offline_detele_offline = (ImageView) convertView.findViewById(R.id.offline_fql_detele);//offline删除
					holder.offline_line_refusereason0 = (LinearLayout) convertView.findViewById(R.id.offline_fql_line_refusereason0);//拒绝理由
					holder.offline_refusereason = (ExpandableTextView) convertView.findViewById(R.id.offline_fql_refusereason);//拒绝理由
					holder.online_detele = (ImageView) convertView.findViewById(R.id.online_fql_detele);//online删除
					holder.online_teacher_name = (TextView) convertView.findViewById(R.id.online_fql_teacher_name);//老师/科目
					holder.online_total = (TextView) convertView.findViewById(R.id.online_fql_total);//总金额
					holder.online_duration = (TextView) convertView.findViewById(R.id.online_fql_time);//时长
					holder.online_createtime = (TextView) convertView.findViewById(R.id.online_fql_createtime);//创建时间
					holder.online_evaluate = (TextView) convertView.findViewById(R.id.online_fql_evaluate);//评价
					holder.online_complain = (TextView) convertView.findViewById(R.id.online_fql_complain);//投诉
					holder.online_paly = (TextView) convertView.findViewById(R.id.online_fql_player);//录音
					holder.online_solved = (TextView) convertView.findViewById(R.id.online_fql_solve);//状态
					holder.online_content = (TextView) convertView.findViewById(R.id.online_fql_content);//内容
					holder.online_fql_content0 = (TextView) convertView.findViewById(R.id.online_fql_content0);
					holder.online_qhline = (LinearLayout) convertView.findViewById(R.id.online_fql_qhline);
					holder.online_img = (ImageView) convertView.findViewById(R.id.online_fql_img);
					holder.online_line_refusereason = (LinearLayout) convertView.findViewById(R.id.online_fql_line_refusereason);//拒绝理由
					holder.online_refusereason = (ExpandableTextView) convertView.findViewById(R.id.online_fql_refusereason);//拒绝理由
					convertView.setTag(holder); 
				} else {
					holder = (ViewHolder)convertView.getTag();
				}
				
				// "1" binds the online layout and "2" the offline one. Any other category runs
				// neither branch, and a recycled row keeps whatever it last showed.
				if("1".equals(info.getTutorCategory())){//在线求助
					
					setOnlineImg(info, holder.online_img);//题目图片
					holder.ll_offline.setVisibility(View.GONE);
					holder.ll_online.setVisibility(View.VISIBLE);
					
					// Builds the label from the course name, "-" and the teacher name passed
					// through getPointStr, with isNull1 applied to each part.
					String teaName = StringUtil.isNull1(info.getCourseInfoName())+ "-"+StringUtil.getPointStr(StringUtil.isNull1(info.getTeacherName()));
					holder.online_teacher_name.setText(teaName);
					
					holder.online_createtime.setText("呼叫时间:" + DateConverterUtils.getStrDateByType0(info.getCreateDate()));
					// Duration is parsed as a long, so a non-numeric value throws
					// NumberFormatException while the row is bound.
					holder.online_duration.setText("通话"+DateUtil.formatAllDate(Long.parseLong(info.getDuration())));
					holder.online_total.setText(StringUtil.isNull1(info.getTutorCost())+"鱼丸");
					
					/**没有问题描述*/
					String isNullDes = info.getTutorDescription();
					// With no description the content view is hidden and the label line shows a
					// placeholder text instead of a heading.
					if(TextUtils.isEmpty(isNullDes)){
						holder.online_content.setVisibility(View.GONE);
						holder.online_fql_content0.setText("无问题描述");
					}else{
						holder.online_fql_content0.setText("问题描述:");
						holder.online_content.setVisibility(View.VISIBLE);
						holder.online_content.setText(StringUtil.getPointStr(isNullDes));
					}
					/**
					 * 状态
					 * -1:已删除，1:求助中，2:已回答，3:已采纳，4:已投诉，5:已拒绝
					 */
					String status = info.getStatus();
					// Because a recycled row keeps the visibility and text of its previous item,
					// each status case sets the widgets it depends on. A null status throws
					// NullPointerException, as any switch on a String does.
					switch (status) {
					// Deleted item: every action is hidden and only the status text shows.
					case "-1"://已删除
						holder.online_solved.setText("(已删除)");
						holder.online_evaluate.setVisibility(View.INVISIBLE);
						holder.online_paly.setVisibility(View.INVISIBLE);
						holder.online_qhline.setVisibility(View.INVISIBLE);
						holder.online_detele.setVisibility(View.INVISIBLE);
						holder.online_complain.setVisibility(View.INVISIBLE);
						holder.online_line_refusereason.setVisibility(View.GONE);
						break;
					// Still waiting for help: delete is the only action shown.
					case "1"://求助中
						holder.online_solved.setText("(求助中)");
						holder.online_evaluate.setVisibility(View.INVISIBLE);
						holder.online_paly.setVisibility(View.INVISIBLE);
						holder.online_qhline.setVisibility(View.INVISIBLE);
						holder.online_detele.setVisibility(View.VISIBLE);
						holder.online_complain.setVisibility(View.INVISIBLE);
						
						holder.online_line_refusereason.setVisibility(View.GONE);
						break;
					// Answered: evaluate shows, and playback depends on whether a recording
					// exists. Complain shows only while IsComplain is not "1".
					case "2"://已回答
						holder.online_solved.setText("(已回答)");
						holder.online_evaluate.setVisibility(View.VISIBLE);
						holder.online_qhline.setVisibility(View.VISIBLE);
						holder.online_detele.setVisibility(View.INVISIBLE);
						/**录音是否可以播放*/
						if(info.getIsHaveRecord().equals("1")){
							holder.online_paly.setVisibility(View.VISIBLE);
						}else{
							holder.online_paly.setVisibility(View.INVISIBLE);
						}
						/**IsComplain是否已投诉:1 投诉  0 未投诉*/
						if(info.getIsComplain().equals("1")){
							holder.online_complain.setVisibility(View.INVISIBLE);
						}else{
							holder.online_complain.setVisibility(View.VISIBLE);
						}
						holder.online_line_refusereason.setVisibility(View.GONE);
						break;
					// Adopted: like answered, except complain is always hidden.
					case "3"://已采纳
						holder.online_solved.setText("(已采纳)");
						holder.online_evaluate.setVisibility(View.VISIBLE);
						holder.online_qhline.setVisibility(View.VISIBLE);
						holder.online_detele.setVisibility(View.INVISIBLE);
						
						if(info.getIsHaveRecord().equals("1")){
							holder.online_paly.setVisibility(View.VISIBLE);
						}else{
							holder.online_paly.setVisibility(View.INVISIBLE);
						}
						holder.online_complain.setVisibility(View.INVISIBLE);
						holder.online_line_refusereason.setVisibility(View.GONE);
						break;
					// Complained: evaluate and playback as when answered, and complain is hidden
					// because it has already been used.
					case "4"://已投诉
						holder.online_solved.setText("(已投诉)");
						holder.online_evaluate.setVisibility(View.VISIBLE);
						holder.online_qhline.setVisibility(View.VISIBLE);
						holder.online_detele.setVisibility(View.INVISIBLE);
						
						/**录音是否可以播放*/
						if(info.getIsHaveRecord().equals("1")){
							holder.online_paly.setVisibility(View.VISIBLE);
						}else{
							holder.online_paly.setVisibility(View.INVISIBLE);
						}
						holder.online_complain.setVisibility(View.INVISIBLE);
						holder.online_line_refusereason.setVisibility(View.GONE);
						break;
					// Refused: delete shows, and the refusal reason row appears only when a reason
					// is present.
					case "5"://已拒绝
						holder.online_solved.setText("(已拒绝)");
						holder.online_evaluate.setVisibility(View.INVISIBLE);
						holder.online_paly.setVisibility(View.INVISIBLE);
						holder.online_qhline.setVisibility(View.INVISIBLE);
						holder.online_detele.setVisibility(View.VISIBLE);
						holder.online_complain.setVisibility(View.INVISIBLE);
						
						/**拒绝理由*/
						if(TextUtils.isEmpty(info.getRefuseReason())){
							holder.online_line_refusereason.setVisibility(View.GONE);
						}else{
							holder.online_line_refusereason.setVisibility(View.VISIBLE);
							holder.online_refusereason.setText(info.getRefuseReason());
						}
						break;
					// Unknown status codes change nothing, so the recycled widget states stay as
					// they were.
					default:
						break;
					}
					
					// Rebinds the click handlers on every bind so they capture this row's info and
					// position instead of those of an earlier item in the recycled view.
					setOnlineClick(position, convertView, info);
					
				} else if("2".equals(info.getTutorCategory())){//离线(文本)求助
					
					setOfflineImg(info, holder.offline_img);//题目图片(offline)
					holder.ll_online.setVisibility(View.GONE);
					holder.ll_offline.setVisibility(View.VISIBLE);
					
					/**题目标题*/
					String questionName = info.getTutorTitle();
					if(TextUtils.isEmpty(questionName)){
						holder.offline_question_name0.setText("无标题");
						holder.offline_question_name.setVisibility(View.GONE);
					}else{
						holder.offline_question_name0.setText("问题标题:");
						holder.offline_question_name.setVisibility(View.VISIBLE);
						holder.offline_question_name.setText(StringUtil.getPointStr(questionName));
					}
					
					holder.offline_line_status.setText("离线问题");
					
					// Without a teacher name only the course name shows. Otherwise the label has
					// the same course-teacher form as online rows.
					if(TextUtils.isEmpty(info.getTeacherName())){
						String subject = StringUtil.isNull1(info.getCourseInfoName());
						holder.offline_subject.setText(subject);
					}else{
						String subject = StringUtil.isNull1(info.getCourseInfoName())+"-"+StringUtil.getPointStr(StringUtil.isNull1(info.getTeacherName()));
						holder.offline_subject.setText(subject);
					}
					
					// An empty create date clears the text so a recycled row does not show the
					// previous item's time.
					String createTime = info.getCreateDate();
					if(StringUtil.isNotNullOrEmpty(createTime)){
						holder.offline_createtime.setText("提问时间: " + DateConverterUtils.getStrDateByType0(createTime));
					}else{
						holder.offline_createtime.setText("");
					}
					
					// An exactly empty cost shows "0" without the unit suffix. Otherwise the unit
					// is appended, for example "15" becomes "15" followed by the unit text.
					String fishhookStr = "0";
					if("".equals(info.getTutorCost())){
						fishhookStr = "0";
					}else{
						fishhookStr = info.getTutorCost()+"鱼丸";
					}
					holder.offline_price.setText(fishhookStr);
					
					// An empty knowledge string hides its row and clears the text for reuse.
					String mKnowledgeNames = info.getKnowledgeNames();
					if(TextUtils.isEmpty(mKnowledgeNames)){
						holder.offline_fql_knowledge0.setVisibility(View.GONE);
						holder.offline_knowledge.setText("");
					}else{
						holder.offline_fql_knowledge0.setVisibility(View.VISIBLE);
						holder.offline_knowledge.setText(info.getKnowledgeNames());
					}
					
					/**
					 * 状态 -1:已删除，1:求助中，2:已回答，3:已采纳，4:已投诉，5:已拒绝，7:过时已撤
					 */
					String status = info.getStatus();
					// Offline rows have one extra status, "7", for requests withdrawn after
					// expiring.
					switch (status) {
					case "-1"://已删除
					    holder.offline_solved.setText("(已删除)");
					    holder.offline_deadtime.setVisibility(View.GONE);
						break;
					case "1"://求助中
						// RestTime is parsed as seconds and integer-divided to minutes before
						// formatting. For example, "3599" gives 59 and "59" gives 0. A non-numeric
						// value throws NumberFormatException.
						String fishTime = info.getRestTime();//剩余时间（秒计）
						long curtime = Long.parseLong(fishTime);
						curtime = curtime/60;//剩余时间（分钟）
						
						holder.offline_deadtime.setVisibility(View.VISIBLE);
						holder.offline_deadtime.setText("距过期:"+DateUtil.formatAllDate(curtime));
						holder.offline_solved.setText("(求助中)");
						holder.offline_detele_offline.setVisibility(View.VISIBLE);
						holder.offline_evaluate.setVisibility(View.INVISIBLE);
						holder.offline_complain.setVisibility(View.INVISIBLE);
						holder.offline_line_refusereason0.setVisibility(View.GONE);
						break;
					case "2"://已回答
						holder.offline_deadtime.setVisibility(View.GONE);
						holder.offline_solved.setText("(已回答)");
						holder.offline_detele_offline.setVisibility(View.INVISIBLE);
						holder.offline_evaluate.setVisibility(View.VISIBLE);
						/**IsComplain是否已投诉:1 投诉  0 未投诉*/
						if(info.getIsComplain().equals("1")){
							holder.offline_complain.setVisibility(View.INVISIBLE);
						}else{
							holder.offline_complain.setVisibility(View.VISIBLE);
						}
						holder.offline_line_refusereason0.setVisibility(View.GONE);
						break;
					case "3"://已采纳
						holder.offline_deadtime.setVisibility(View.GONE);
						holder.offline_solved.setText("(已采纳)");
						holder.offline_detele_offline.setVisibility(View.INVISIBLE);
						holder.offline_evaluate.setVisibility(View.VISIBLE);
						holder.offline_complain.setVisibility(View.INVISIBLE);
						holder.offline_line_refusereason0.setVisibility(View.GONE);
						break;
					case "4"://已投诉
						holder.offline_deadtime.setVisibility(View.GONE);
						holder.offline_solved.setText("(已投诉)");
						holder.offline_detele_offline.setVisibility(View.INVISIBLE);
						holder.offline_evaluate.setVisibility(View.VISIBLE);
						holder.offline_complain.setVisibility(View.INVISIBLE);
						holder.offline_line_refusereason0.setVisibility(View.GONE);
						break;
					// Refused offline request: delete shows, and the reason row shows only when a
					// reason exists.
					case "5"://已拒绝
						holder.offline_deadtime.setVisibility(View.GONE);
						holder.offline_solved.setText("(已拒绝)");
						holder.offline_detele_offline.setVisibility(View.VISIBLE);
						holder.offline_evaluate.setVisibility(View.INVISIBLE);
						holder.offline_complain.setVisibility(View.INVISIBLE);
						
						/**拒绝理由*/
						if(TextUtils.isEmpty(info.getRefuseReason())){
							holder.offline_line_refusereason0.setVisibility(View.GONE);
						}else{
							holder.offline_line_refusereason0.setVisibility(View.VISIBLE);
							holder.offline_refusereason.setText(info.getRefuseReason());
						}
						break;
					// Expired and withdrawn: handled like refused, including the optional reason
					// row.
					case "7"://过时
						holder.offline_deadtime.setVisibility(View.GONE);
						holder.offline_solved.setText("(过时已撤)");
						holder.offline_detele_offline.setVisibility(View.VISIBLE);
						holder.offline_evaluate.setVisibility(View.INVISIBLE);
						holder.offline_complain.setVisibility(View.INVISIBLE);
						
						/**拒绝理由*/
						if(TextUtils.isEmpty(info.getRefuseReason())){
							holder.offline_line_refusereason0.setVisibility(View.GONE);
						}else{
							holder.offline_line_refusereason0.setVisibility(View.VISIBLE);
							holder.offline_refusereason.setText(info.getRefuseReason());
						}
						break;
					default:
						break;
					}
					setOfflineClick(position, convertView, info);

				}
			
				return convertView;
			}
			
			// Evaluate and complain both pass the whole row object, serialized under "info".
			// Delete goes through the confirmation dialog with this row's id.
			private void setOfflineClick(final int position,View convertView,final QuestionListInfoDto info){
				/**评价*/
				holder.offline_evaluate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", info);
						goToQHAct(bundle, QHEvaluateActivity.class);
					}
				});
				/**投诉*/
				holder.offline_complain.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", info);
						goToQHAct(bundle, QHComplaintActivity.class);
					}
				});
				/**删除*/
				holder.offline_detele_offline.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						questionDetele(info.getQuestionID(),position);
					}
				});
				
				// Opens QuestionDetail with the question id, the teacher account id and the status
				// as strings. The flag blocks a second launch until onActivityResult clears it.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The flag is set before the screen is launched and cleared when that
						// screen returns its result.
						if(isClickItem){
							System.out.println(">>>重复点击Item");
							return;
						}else{
							isClickItem = true;
						}
						
						Bundle bundle = new Bundle();
						bundle.putString("QuestionID", info.getQuestionID());
						bundle.putString("TeacherAccountID",info.getTeacherAccountID());
						bundle.putString("Status",info.getStatus());
						goToQHAct(bundle, QuestionDetail.class);
					}
				});
			}
			
			// Online rows differ from offline ones by a playback button and by opening
			// QHDetailActivity with the whole serialized row object.
			private void setOnlineClick(final int position,View convertView,final QuestionListInfoDto info){
				/**播放录音*/
				holder.online_paly.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/**录音路径*/
						String playUrl = info.getTutorVoicePath();
						AppUtils.goToPlayerStu(ActivityQHQuestionList.this,playUrl);
					}
				});
				/**评价*/
				holder.online_evaluate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", info);
						goToQHAct(bundle, QHEvaluateActivity.class);
					}
				});
				/**投诉*/
				holder.online_complain.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", info);
						goToQHAct(bundle, QHComplaintActivity.class);
					}
				});
				/**删除*/
				holder.online_detele.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						questionDetele(info.getQuestionID(),position);
					}
				});
				// Uses the same duplicate-launch flag as offline rows, which onActivityResult
				// resets.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if(isClickItem){
							System.out.println(">>>重复点击Item");
							return;
						}else{
							isClickItem = true;
						}
						
						Bundle bundle = new Bundle();
						bundle.putSerializable("QuestionListInfoDto", info);
						goToQHAct(bundle, QHDetailActivity.class);
					}
				});
			}
			
			// Builds the request from the current filter fields, the StageID stored in
			// preferences, and the page index and size supplied by the control. KnowledgeID is
			// always sent empty.
			@Override
			public void getData(Page page, final PullToRefreshInterf pullInterf) {
				JSONObject requestObject = new JSONObject();
				try {
					requestObject.put("StageID",PreferencesUtils.getString(KeysPref.StageID));
					requestObject.put("CourseInfoID",mSubjectId);//科目(分类ID)
					requestObject.put("TutorCategory", mIsLine);//状态
					requestObject.put("IsResolved", mIsSolve);//是否解决
					requestObject.put("IsEvaluate", mIsEvaluate);//是否评价
					requestObject.put("KnowledgeID","");//知识点ID
					requestObject.put("PageIndex", page.getPageNo());
					requestObject.put("PageSize", page.getPageSize());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Every outcome calls pullInterf.onSuccess, so the control always leaves its
				// loading state. An error Code, a parse error or a network failure all report 0
				// pages and an empty list.
				VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpQuestionList,requestObject, new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {

							int code = jsonObject.getInt("Code");
							// Message and RowsCount are read but not used. If either key is
							// missing, the JSONException path reports an empty page.
							jsonObject.getString("Message");
							if (code == 1) {
								int pageCount = jsonObject.getInt("PageCount");// 页面数量
								jsonObject.getInt("RowsCount");// 数据库中数据条数
								JSONArray jsonArrayDto = jsonObject.getJSONArray("QuestionListInfoDto");
								// The QuestionListInfoDto array is passed back as JSON text and
								// converted by GsonHelper into the row objects that getItemView
								// casts.
								pullInterf.onSuccess(pageCount, GsonHelper.fromJsonList(jsonArrayDto.toString(), QuestionListInfoDto.class));
							}else{
								pullInterf.onSuccess(0, new ArrayList<>());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							pullInterf.onSuccess(0, new ArrayList<>());
						}
					}
					@Override
					public void onFailure(String msg) {
						ToastUtil.showToast("网络错误");
						pullInterf.onSuccess(0, new ArrayList<>());
					}
				});
				
			}
			
			// Holds the widgets of both layouts, because one row view contains both sections and
			// shows one of them depending on category.
			class ViewHolder {
				/**公共****/
				RelativeLayout ll_offline;//offline
				RelativeLayout ll_online;//online
				
				/**OnlineQA*******************/
				TextView online_paly;//播放录音
				TextView online_complain;//投诉
				TextView online_evaluate;//评价
				TextView online_solved;//状态
				TextView online_total;//总计金额
				TextView online_duration;//通话时长
				TextView online_createtime;//创建时间
				TextView online_teacher_name;//老师名称
				ImageView online_detele;//左侧图标,删除
				TextView online_content;//内容
				TextView online_fql_content0;
				ImageView online_img;
				LinearLayout online_qhline;
				LinearLayout online_line_refusereason;
				ExpandableTextView online_refusereason;
				
				/**OfflineQA********************/
				ImageView offline_img;
				TextView offline_question_name;//问题标题
				TextView offline_question_name0;
				TextView offline_line_status;//求助类型
				TextView offline_subject;//题目科目
				LinearLayout offline_fql_knowledge0;
				ExpandableTextView offline_knowledge;//知识点
				TextView offline_createtime;//提问时间
				TextView offline_deadtime;
				TextView offline_price;//价格
				TextView offline_evaluate;//评价
				TextView offline_complain;//投诉
				TextView offline_solved;
				ImageView offline_detele_offline;
				LinearLayout offline_line_refusereason0;
				ExpandableTextView offline_refusereason;
			}
		});
	}
	
    /**
     * 科目
     */
    private void getSubjectList(){
    	// Requests the subjects for the current StageID. It prepends an entry with id "" at index
    	// 0, so the first menu item clears the subject filter. The list passed to the callback is
    	// modified in place.
    	FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
			@Override
			public void commonResult(final List<ChildItem> childList) {
				
				ChildItem childItem = new ChildItem();
				childItem.setId("");
				childItem.setName("不限");
				childList.add(0, childItem);
				
				// getExchangeInfo turns the three selected positions into a name and a
				// getProvinceIDs value. That value becomes the filter id, and the list is rebound
				// so the new filter takes effect.
				optionsPop_subject.initCascadingMenuPop(childList, new String[]{"","",""}, new CascadingMenuViewOnSelectListener() {
					@Override
					public void isAll() {	
					}
					@Override
					public void getSelectionPositon(int one, int two, int three) {
						CityInfoBean info = CityUtil.getInstance(context).getExchangeInfo(childList, one, two, three);
						mSubjectId = info.getProvinceIDs();//科目ID
						tv_subject.setText(StringUtil.isNull1(info.getName()));
						initListview();
					}
				});
				
			}
			// On error the subject popup is never filled, and the subject filter stays "".
			@Override
			public void commonError() {
			}
		},PreferencesUtils.getString(KeysPref.StageID));
    }
    
    /**
     * 是否评价
     */
    private void getIsEvaluateList(){
    	
    	// Ids map to IsEvaluate: "" means all, "0" not evaluated and "1" evaluated.
    	infos_is_Evaluate = new ArrayList<ChildItem>();
    	
    	ChildItem c1 = new ChildItem();
		c1.setId("");
		c1.setName("不限");
		
		ChildItem c2 = new ChildItem();
		c2.setId("0");
		c2.setName("未评价");
		
		ChildItem c3 = new ChildItem();
		c3.setId("1");
		c3.setName("已评价");
		
		infos_is_Evaluate.add(c1);
		infos_is_Evaluate.add(c2);
		infos_is_Evaluate.add(c3);
		
		optionsPop_isEvaluate.initCascadingMenuPop(infos_is_Evaluate, new String[]{"","",""}, new CascadingMenuViewOnSelectListener() {
			@Override
			public void isAll() {	
			}
			@Override
			public void getSelectionPositon(int one, int two, int three) {
				CityInfoBean info = CityUtil.getInstance(context).getExchangeInfo(infos_is_Evaluate, one, two, three);
				mIsEvaluate = info.getProvinceIDs();
				tv_is_evaluate.setText(StringUtil.isNull1(info.getName()));
				initListview();
			}
		});
    }
    
    /**
     * 是否在线求助状态
     */
    private void getIsIsLineList(){
    	
    	// The ids match TutorCategory in getItemView: "1" online and "2" offline.
    	infos_line_status = new ArrayList<ChildItem>();
    	
    	ChildItem c1 = new ChildItem();
		c1.setId("");
		c1.setName("不限");
		
		ChildItem c2 = new ChildItem();
		c2.setId("1");
		c2.setName("在线");
		
		ChildItem c3 = new ChildItem();
		c3.setId("2");
		c3.setName("离线");
		
		infos_line_status.add(c1);
		// Entries are added in the order no filter, offline, online, so the menu shows offline
		// before online and positions follow that order.
		infos_line_status.add(c3);
		infos_line_status.add(c2);
		
		optionsPop_line_status.initCascadingMenuPop(infos_line_status, new String[]{"","",""}, new CascadingMenuViewOnSelectListener() {
			@Override
			public void isAll() {	
			}
			@Override
			public void getSelectionPositon(int one, int two, int three) {
				CityInfoBean info = CityUtil.getInstance(context).getExchangeInfo(infos_line_status, one, two, three);
				mIsLine = info.getProvinceIDs();
				tv_line_status.setText(StringUtil.isNull1(info.getName()));
				initListview();
			}
		});
    }
    
    /**
     * 是否解决
     */
    private void getIsSolvedList(){
    	
    	// Ids map to IsResolved: "" means all, "0" unresolved and "1" resolved.
    	infos_is_Solved = new ArrayList<ChildItem>();
    	
    	ChildItem c1 = new ChildItem();
		c1.setId("");
		c1.setName("不限");
		
		ChildItem c2 = new ChildItem();
		c2.setId("0");
		c2.setName("未解决");
		
		ChildItem c3 = new ChildItem();
		c3.setId("1");
		c3.setName("已解决");
		
		infos_is_Solved.add(c1);
		infos_is_Solved.add(c2);
		infos_is_Solved.add(c3);
		
		optionsPop_isSolved.initCascadingMenuPop(infos_is_Solved, new String[]{"","",""}, new CascadingMenuViewOnSelectListener() {
			@Override
			public void isAll() {	
			}
			@Override
			public void getSelectionPositon(int one, int two, int three) {
				CityInfoBean info = CityUtil.getInstance(context).getExchangeInfo(infos_is_Solved, one, two, three);
				mIsSolve = info.getProvinceIDs();
				tv_is_solve.setText(StringUtil.isNull1(info.getName()));
				initListview();
			}
		});
    }
    
	/**
	 * 删除题目
	 */
	private void questionDetele(final String QuestionID,final int position){
		
		// Button 0 confirms, runs the delete and then dismisses. Button 2 only dismisses. Any
		// other value leaves the dialog open.
		DialogUtil.showConfirmCancelDialog(context, "提示", "确定删除该提问吗(删除后将不可恢复)？", "确认", "取消",new DialogUtil.OnDialogClickListener() {
			@Override
			public void onDialogResult(int whichButton, Dialog dialog, int qqGroupPosition) {
				switch (whichButton) {
				case 0://确认
					delete(QuestionID,position);
					dialog.dismiss();
					break;
				case 2://取消
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Posts the QuestionID to the delete endpoint. On Code 1 the row is removed locally without
	 * reloading the page. Any other code shows the server's message, and a network failure shows a
	 * toast.
	 */
	private void delete(final String id,final int position){
		
		JSONObject object = new JSONObject();
		try {
			object.put("QuestionID", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QHDeleteQuestion,object, new VolleyClient.IProcessHttpResult() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				
				try {
					int code = jsonObject.getInt("Code");
					String message = jsonObject.getString("Message");
					if (code == 1) {
						
						// Edits the list returned by getItems directly and then notifies the
						// adapter, so the removal appears immediately.
						List<Object> items = mptrlv.getItems();
						// The list can shrink or be reloaded before the reply arrives, so the row
						// is found by its question id rather than its bound position.
						for(int i = 0; i < items.size(); i++){
							Object item = items.get(i);
							if(item instanceof QuestionListInfoDto && TextUtils.equals(id, ((QuestionListInfoDto) item).getQuestionID())){
								items.remove(i);
								mptrlv.getMyAdapter().notifyDataSetChanged();
								// Stops after the first match, so at most one row is removed for
								// each delete.
								break;
							}
						}
						
					}else{
						ToastUtil.showToast(""+message);
					}
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String msg) {
				ToastUtil.showToast("网络错误");
			}
		});

	}
    
	/**
	 * Each header label opens its own popup under the title bar. Clicks from any other id are
	 * ignored.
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
	 * ContentImage is split into a list and only the first image is loaded, with the default
	 * drawable as placeholder. An empty list sets the default bitmap directly, so a recycled row
	 * does not keep the previous image.
	 */
	private void setOfflineImg(QuestionListInfoDto info,ImageView tutorImg) {
		List<String> strToList = ListUtils.strToList(info.getContentImage());//问题图片
		if (strToList.size()>0) {
			GlideUtils.load(this, strToList.get(0), tutorImg,R.drawable.teadet_introduction_defaultimg1);
		}else{
			tutorImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.teadet_introduction_defaultimg1));
		}
	}
	
	/**
	 * Online rows use the same image rule as offline rows: the first image if there is one, the
	 * default drawable if not.
	 */
	private void setOnlineImg(QuestionListInfoDto info,ImageView tutorImg) {
		List<String> strToList = ListUtils.strToList(info.getContentImage());//问题图片
		if (strToList.size()>0) {
			GlideUtils.load(this, strToList.get(0), tutorImg,R.drawable.teadet_introduction_defaultimg1);
		}else{
			tutorImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.teadet_introduction_defaultimg1));
		}
	}
	
	/**
	 * All row navigation passes through here with QHListRefreshRequestCode, so every return
	 * reaches onActivityResult to clear the click flag and reload if needed.
	 */
	private void goToQHAct(Bundle bundle,Class mClass){
		ActivityUtils.goActivityForResult(this, mClass, bundle, QHListRefreshRequestCode);
	}
	
}
