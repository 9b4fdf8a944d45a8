/*
 * Shows one class's lessons in a pull-to-refresh list and wires each row's buttons for entering
 * class, checking in, materials, evaluation, complaint, study-code trials and recorded-video
 * playback. onCreate reads the class detail, class type and a lesson status filter from the
 * arguments. The first visible load runs refreshData, which binds the list and asks the server for
 * every lesson in a single large page. How each row looks and acts depends on the lesson's status
 * number and on whether the user is a member, has quit, or holds power over that lesson. Lesson
 * checkboxes for buying are published over EventBus, and the host activity pushes live teacher
 * events in through tedIsReady and tedIsReadyTo.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassCourseReadyDto;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassLessonInfoDto;
import com.melsatix.remotetutor.activity.bean.ClassLessonRecordInfoDto;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.bean.OrganizationAuditionDurationInfoDtoBean;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomDetailActivity;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomMaterialActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.child.ClassCourseHomeWorkActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.child.ClassCourseLesEvaDetActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.child.ClassCourseReadyActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.eva.ClassToCom;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.eva.ClassToEva;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.JoinClassUtils;
import com.melsatix.remotetutor.activity.utils.JoinStatusUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.ClassOfflineAnswerActivity;
import com.melsatix.remotetutorapp.ui.activity.StudyFreeClassLessonActivity;
import com.melsatix.remotetutorapp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the lesson rows and the row selections. This state is shared by the network callback, the
 * adapter callbacks and the public methods that the host activity calls.
 */
public class ClassCourseLessonListFragment extends BaseFragment {
	/**
	 * Root view inflated in onCreateView. refreshData looks the list up inside it, so a refresh
	 * needs the view to exist first.
	 */
	private View view;
	private MyPullToRefresh listView;
	/**
	 * Rows handed to the pull-to-refresh adapter. getLessonData refills it, and hasLesson,
	 * tedIsReady and tedIsReadyTo search it and edit it in place.
	 */
	private List<ClassLessonInfoDto> lessonList = new ArrayList<ClassLessonInfoDto>();
	/**
	 * Lesson status filter, sent as "Status" in the lesson request and "0" when the arguments lack
	 * it. The exact values "1,2,5" and "3,4" turn on the to-buy event and the offline-answer
	 * button.
	 */
	private String status = "";
	/**
	 * No task is scheduled on this timer in this class. onDestroy cancels it and clears it.
	 */
	public Timer mTimer = new Timer();
	private ClassDetailDto classModel;
	/**
	 * Class type from the arguments, or -1 when absent. The values 2 and 3 give every row the
	 * member layout in initstatus.
	 */
	private int mClassType;
	/**
	 * Prompt shown when the teacher starts a lesson. It is kept so that a newer prompt,
	 * cancelReadyDialog or onDestroy can dismiss it.
	 */
	private Dialog IsReadyDialog;
	/**
	 * When true, serials show as pairs of periods, and the first lesson may offer a study-code
	 * trial instead of a paid video.
	 */
	private boolean isFromLMCourse = false;
	/**
	 * When this is "0", the enter and check-in buttons are hidden on member rows.
	 */
	private String IsMySingleClass;
	/**
	 * Checked rows keyed by list position, each mapped to its lesson ID. selectedLessonMap holds
	 * the same positions mapped to the lesson objects, and both maps are posted whenever a box
	 * changes.
	 */
	Map<Integer, String> selectedValue = new HashMap<Integer, String>();
	Map<Integer, ClassLessonInfoDto> selectedLessonMap = new HashMap<Integer, ClassLessonInfoDto>();
	/**
	 * Lessons in status 1 or 5 from the latest load, posted as a to-buy list under a specific
	 * filter.
	 */
	List<ClassLessonInfoDto> toBuyLessonList = new ArrayList<ClassLessonInfoDto>();
	/**
	 * Recomputed from the class status in setClassStatus. It lets a user who quit the class still
	 * get member actions on lessons whose IsHavePower is "1".
	 */
	private boolean isQuitBefore;

	/**
	 * Delegates to the two-argument form with true.
	 */
	public void setClassStatus(String status) {
		setClassStatus(status, true);
	}

	/**
	 * Writes the status onto the class model and recomputes isQuitBefore from it. It does nothing
	 * while classModel is null, and rows already on screen keep their old binding until the list
	 * redraws.
	 */
	public void setClassStatus(String status, boolean isNeedChangeModel) {
		if (classModel != null) {
			classModel.setMyStatus(status);
			isQuitBefore = JoinStatusUtils.isQuitClass(classModel.getMyStatus());
		}
	}

	/**
	 * Replaces the class model and reloads the list. refreshData reads view, so this needs
	 * onCreateView to have run.
	 */
	public void refreshClass(ClassDetailDto model) {
		this.classModel = model;
		refreshData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle is read without a null check, so the fragment must be created with
		// one.
		Bundle bundle = getArguments();
		classModel = (ClassDetailDto) bundle.getSerializable("ClassDetailDto");
		mClassType = bundle.getInt("ClassType", -1);
		status = bundle.getString("Status", "0");
		isFromLMCourse = bundle.getBoolean("isFromLMCourse");
		IsMySingleClass = bundle.getString("IsMySingleClass");
		// Registers updateDiscount. onDestroy unregisters it, so the subscription lasts as long as
		// the fragment.
		EventBus.getDefault().register(this);
	}

	// 可见的时候才加载
	@Override
	protected void LazyLoad() {
		// Loads at most once per created view. It waits until the view is prepared and visible,
		// and isHasLoad blocks a second load until onCreateView resets it.
		if (!isPrepared || !isVisible || isHasLoad) {
			return;
		}
		refreshData();
		isHasLoad = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		System.out.println(">>>ClassCourseLessonFragment onCreateView:");
		// Inflated without a parent, so no layout params from the container are applied to the
		// root.
		view = inflater.inflate(R.layout.fragment_course_lessons, null);
		isPrepared = true;
		// Resetting isHasLoad lets a recreated view load its list again on the next LazyLoad.
		isHasLoad = false;
		LazyLoad();
		return view;
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// The list is looked up again on each refresh rather than being cached in onCreateView.
		listView = (MyPullToRefresh) view
				.findViewById(R.id.course_detail_common_listview);
		// Re-runs setClassStatus with the model's own status, so isQuitBefore matches the current
		// model before any row is bound.
		setClassStatus(classModel.getMyStatus(), false);
		refreshCategoriesList();
	}

	/**
	 * 筛选信息刷新
	 */
	private void refreshCategoriesList() {
		if (listView == null)
			return;
		// With 1000 rows per page, a class with up to 1000 lessons arrives in one request.
		listView.setPageSize(1000);
		listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
			// Shared by getItemView and its helper methods. Each getItemView call points it at the
			// row being bound, so the helpers must only run from inside that call.
			ViewHolder holder = null;

			@Override
			public void getData(Page page, PullToRefreshInterf pullInterf) {
				// Checked positions belong to the previous load and would point at other rows
				// after a reload, so both maps are emptied before new rows arrive.
				selectedValue.clear();
				selectedLessonMap.clear();
				getLessonData(page, pullInterf);
			}

			@Override
			public View getItemView(int position, View convertView,
									ViewGroup parent, Object item) {
				// A new row inflates the phone or tablet layout and caches its child views in a
				// ViewHolder stored as the tag. A recycled row reuses that tag.
				if (convertView == null) {
					holder = new ViewHolder();
					if (MyApplication.IsPhone) {
						convertView = LayoutInflater.from(getActivity())
								.inflate(
										R.layout.fragment_course_detail_listitem_s,
										null);
					} else {
						convertView = LayoutInflater.from(getActivity())
								.inflate(
										R.layout.fragment_course_detail_listitem,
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
					holder.beforePreLine = (LinearLayout) convertView
							.findViewById(R.id.course_classdetail_listitem_PreLine);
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
					holder.btn_offline = (AppCompatButton) convertView
							.findViewById(R.id.btn_offline);
					holder.ll_class_stu_num = (LinearLayout) convertView.findViewById(R.id.ll_class_stu_num);
					holder.cb_buy = (CheckBox) convertView.findViewById(R.id.cB_buy);
					holder.studyfree = (TextView) convertView
							.findViewById(R.id.course_classdetail_listitem_studyfree);
					holder.ll_answer_offline = (LinearLayout) convertView
							.findViewById(R.id.ll_answer_offline);
					holder.line_temp = (LinearLayout) convertView
							.findViewById(R.id.course_classdetail_listitem_line_temp);
					holder.mijuan = (TextView) convertView
							.findViewById(R.id.course_classdetail_listitem_mijuan);
					holder.jiangyi = (TextView) convertView
							.findViewById(R.id.course_classdetail_listitem_jiangyi);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final ClassLessonInfoDto model = (ClassLessonInfoDto) item;
				// A row with an empty lesson ID shows only the placeholder card and skips all
				// status setup.
				if (!TextUtils.isEmpty(model.getClassLessonID())) {
					holder.listitem_card.setVisibility(View.VISIBLE);
					holder.listitem_card0.setVisibility(View.GONE);
					holder.listen_number.setText(StringUtil.isNull0(model
							.getListenNums()));
					String LessonDescription = model.getLessonDescription();
					if (TextUtils.isEmpty(LessonDescription))
						holder.LessonDescription0.setVisibility(View.GONE);
					else {
						holder.LessonDescription0.setVisibility(View.VISIBLE);
						holder.LessonDescription.setText(StringUtil
								.isNull1(LessonDescription));
					}
					holder.LessonTitle.setText(StringUtil.isNull(model
							.getLessonTitle()));
					holder.to_evaluatenum.setText(StringUtil.isNull0(model
							.getEvaluateCount()) + "人评价");
					// Each item stands for two periods. Serial n becomes "2n-1-2n", so serial 3
					// shows 第5-6课时, and the student-count area is hidden.
					if (isFromLMCourse) {
						String lessionText = Integer.parseInt(StringUtil
								.isNull0(model.getSerial()))
								* 2
								- 1
								+ "-"
								+ (Integer.parseInt(StringUtil.isNull0(model
								.getSerial())) * 2);
						holder.Serial.setText("第" + lessionText + "课时");
						holder.ll_class_stu_num.setVisibility(View.INVISIBLE);
					} else {
						holder.Serial.setText("第"
								+ (StringUtil.isNull0(model.getSerial()))
								+ "课时");
					}
					initstatus(model);
				} else {
					holder.listitem_card.setVisibility(View.GONE);
					holder.listitem_card0.setVisibility(View.VISIBLE);
				}
				// This local status hides the fragment's filter field. The buy box appears only
				// for a lesson in status 1 or 5 that the user has no power over, in a class that
				// sells single lessons. For example, status 5 with IsHavePower "0" and
				// CanBuySingleLesson "1" shows the box.
				int status = Integer.parseInt(StringUtil
						.isNull0(model.getStatus()));
				if ((status != 1 && status != 5)
						|| TextUtils.equals(model.getIsHavePower(), "1")
						|| !TextUtils.equals(classModel.getCanBuySingleLesson(), "1")) {
					holder.cb_buy.setVisibility(View.INVISIBLE);
				} else {
					holder.cb_buy.setVisibility(View.VISIBLE);
					// The listener is set before setChecked below, so a recycled box reports
					// changes for this row's position and not the old one. Each change posts both
					// full maps on EventBus.
					holder.cb_buy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								selectedValue.put(position, model.getClassLessonID());
								selectedLessonMap.put(position, model);
							} else {
								selectedValue.remove(position);
								selectedLessonMap.remove(position);
							}
							EventBusModel eventBusModel = new EventBusModel("classCourseLessonListSelectValue", selectedValue);
							EventBus.getDefault().post(eventBusModel);
							EventBusModel eventBusModel2 = new EventBusModel("classCourseLessonListSelectLessonList", selectedLessonMap);
							EventBus.getDefault().post(eventBusModel2);
						}
					});
					// Restores the check state from the maps. Both maps are filled, emptied and
					// cleared together, so the second test gives the same answer as the first.
					if (selectedValue != null && selectedValue.containsKey(position)) {
						holder.cb_buy.setChecked(true);
					} else {
						holder.cb_buy.setChecked(false);
					}
					if (selectedLessonMap != null && selectedLessonMap.containsKey(position)) {
						holder.cb_buy.setChecked(true);
					} else {
						holder.cb_buy.setChecked(false);
					}
				}
				return convertView;
			}


			// Binds the date line, then picks the action set. Members, class types 2 and 3, and
			// users who quit but hold power over this lesson get initMyClassEvent; everyone else
			// gets initClassEvent. Evaluation, complaint and offline buttons are wired last for
			// all rows.
			private void initstatus(ClassLessonInfoDto model) {// 根据不同的课时状态点击不同的事件
				int status = Integer
						.parseInt(StringUtil.isNull0(model.getStatus()));
				// Status 5 hides the time. Other statuses show start to end plus the duration in
				// minutes, with a line break only in the phone layout.
				if (status == 5) {
					holder.BeginDate.setVisibility(View.GONE);
				} else {
					holder.BeginDate.setVisibility(View.VISIBLE);
					String begintime = model.getBeginDate();
					String endtime = model.getEndDate();
					if (StringUtil.isNotNullOrEmpty(begintime)
							&& StringUtil.isNotNullOrEmpty(endtime)) {
						if (MyApplication.IsPhone)
							holder.BeginDate.setText("上课时间:"
									+ DateConverterUtils
									.getStrDateByType1(begintime)
									+ "至"
									+ DateConverterUtils
									.getStrDateByType1(endtime)
									+ "\n"
									+ "时长："
									+ model.getDuration() + "分钟");
						else
							holder.BeginDate.setText("上课时间:"
									+ DateConverterUtils
									.getStrDateByType1(begintime)
									+ "至"
									+ DateConverterUtils
									.getStrDateByType1(endtime)
									+ "     时长："
									+ model.getDuration() + "分钟");

					} else {
						// If either the start or the end is missing, only the label is shown.
						holder.BeginDate.setText("上课时间:");
					}
				}
				if (JoinStatusUtils
						.hasJoinStatus(classModel.getMyStatus())
						|| mClassType == 2 || mClassType == 3) {
					initMyClassEvent(model, status);
				} else {
					if (isQuitBefore) {
						if (model.getIsHavePower().equals("1")) {
							initMyClassEvent(model, status);
						} else {
							initClassEvent(model, status);
						}
					} else {
						initClassEvent(model, status);
					}
				}
				setCclfClick(model);
			}

			// Member binding: it sets which rows show, then the status label and buttons, then the
			// click handlers through setClassClick.
			private void initMyClassEvent(final ClassLessonInfoDto model,
										  int status) {
				holder.line.setVisibility(View.VISIBLE);
				holder.beforePreLine.setVisibility(View.VISIBLE);
				holder.beforePreQuestionCount.setText(StringUtil
						.isNull0(model.getPreQuestionCount()));
				holder.beforePreResourceCount.setText(StringUtil
						.isNull0(model.getPreResourceCount()));
				// Finished lessons (status 3 or 4) swap the class row for the after-class row.
				if (status == 3 || status == 4) {
					holder.lineafterclass.setVisibility(View.VISIBLE);
					holder.linebeforework.setVisibility(View.VISIBLE);
					holder.lineclass.setVisibility(View.GONE);
				} else {
					holder.lineafterclass.setVisibility(View.GONE);
					holder.linebeforework.setVisibility(View.VISIBLE);
					holder.lineclass.setVisibility(View.VISIBLE);
					// For the class IDs matched by isMJJY, a joined member sees two extra links in
					// place of the pre-class work row. The first opens homework with TypeID "1";
					// the second opens materials with IsTeachingBefore set to false.
					if (isMJJY() && JoinStatusUtils
							.hasJoinStatus(classModel.getMyStatus())) {
						//如果已经加入班级，课程显示密卷与讲义
						holder.linebeforework.setVisibility(View.GONE);
						holder.line_temp.setVisibility(View.VISIBLE);
						holder.mijuan.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("TypeID", "1");
								bundle.putString("ClassLessonID", model.getClassLessonID());
								ActivityUtils.goActivity(getActivity(), ClassCourseHomeWorkActivity.class, bundle);
							}
						});
						holder.jiangyi.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("ClassLessonID", model.getClassLessonID());
								bundle.putBoolean("IsTeachingBefore", false);
								ActivityUtils.goActivity(getActivity(), ClassRoomMaterialActivity.class, bundle);
							}
						});
					}
				}
				// Status 1 is not yet held, 2 is under way, 3 and 4 are held, and 5 is timed out.
				// Any other value hides the action rows and uses the focus card background.
				switch (status) {
					case 1:
						holder.StatusName.setText("(" + "未上课" + ")");
						holder.line.setVisibility(View.VISIBLE);
						holder.rel.setVisibility(View.GONE);
						holder.line_card
								.setBackgroundResource(com.miratra.R.drawable.selector_listview_card);
						holder.player.setVisibility(View.INVISIBLE);
						goToLeave(model, false);
						holder.complain.setVisibility(View.INVISIBLE);
						holder.evaluation.setVisibility(View.INVISIBLE);
						holder.goclass.setVisibility(View.INVISIBLE);
						holder.readyclass.setVisibility(View.INVISIBLE);
						initTeaReadyStatus(model);
						break;
					case 2:
						//IsTeaching: 是否上课中
						if (model.getIsTeaching().equals("0")) {
							holder.StatusName.setText("(" + "课间休息中" + ")");
							holder.goclass.setVisibility(View.VISIBLE);
						} else if (model.getIsTeaching().equals("1")) {
							holder.StatusName.setText("(" + "正在上课" + ")");
							holder.goclass.setVisibility(View.VISIBLE);
						}
						holder.line.setVisibility(View.VISIBLE);
						holder.rel.setVisibility(View.GONE);
						goToLeave(model, true);
						holder.line_card
								.setBackgroundResource(com.miratra.R.drawable.selector_listview_card);
						holder.player.setVisibility(View.INVISIBLE);
						holder.complain.setVisibility(View.INVISIBLE);
						holder.evaluation.setVisibility(View.INVISIBLE);
						initStuReadyStatus(model);
						initTeaReadyStatus(model);
						break;
					case 3:
					case 4:
						holder.StatusName.setText("(" + "已上课" + ")");
						holder.line.setVisibility(View.VISIBLE);
						holder.rel.setVisibility(View.VISIBLE);
						holder.line_card
								.setBackgroundResource(com.miratra.R.drawable.selector_listview_card);
						holder.player.setVisibility(View.VISIBLE);
						// With power, the button plays the recording and evaluation is offered;
						// complaint shows only while IsHaveComplain is "0". Without power, the
						// button becomes buy-video.
						if (model.getIsHavePower().equals("1")) {
							holder.player.setText("播放");
							if (model.getIsHaveComplain().equals("0")) {
								holder.complain.setVisibility(View.VISIBLE);
							} else if (model.getIsHaveComplain().equals("1")) {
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
						holder.studyfree.setVisibility(View.GONE);
						// GONE removes the homework slot from the layout for the first LM lesson
						// without power. Elsewhere it is only INVISIBLE and keeps its space.
						if (TextUtils.equals(model.getSerial(), "1")
								&& isFromLMCourse
								&& !TextUtils.equals(model.getIsHavePower(), "1")) {
							//零门课程第一节且没有权限时隐藏作业
							holder.homeWork.setVisibility(View.GONE);
						} else {
							holder.homeWork.setVisibility(View.INVISIBLE);
						}
						break;
					case 5:
						holder.StatusName.setText("(" + "超时未上课" + ")");
						holder.line.setVisibility(View.VISIBLE);
						holder.rel.setVisibility(View.VISIBLE);
						holder.player.setVisibility(View.INVISIBLE);
						holder.leave.setVisibility(View.INVISIBLE);
						holder.complain.setVisibility(View.INVISIBLE);
						holder.evaluation.setVisibility(View.INVISIBLE);
						holder.goclass.setVisibility(View.INVISIBLE);
						holder.readyclass.setVisibility(View.INVISIBLE);
						holder.signName.setVisibility(View.INVISIBLE);
						holder.player.setVisibility(View.INVISIBLE);
						holder.complain.setVisibility(View.INVISIBLE);
						holder.evaluation.setVisibility(View.INVISIBLE);
						holder.line_card
								.setBackgroundResource(com.miratra.R.drawable.selector_listview_card);
						break;
					default:
						holder.StatusName.setText("(" + "未知" + ")");
						holder.line.setVisibility(View.GONE);
						holder.rel.setVisibility(View.GONE);
						holder.beforePreLine.setVisibility(View.GONE);
						holder.line_card
								.setBackgroundResource(com.miratra.R.drawable.shape_listview_card_focus);
						break;
				}
				// This runs after the switch, so it overrides whatever visibility the status case
				// gave these two buttons.
				if (TextUtils.equals(IsMySingleClass, "0")) {
					holder.goclass.setVisibility(View.INVISIBLE);
					holder.readyclass.setVisibility(View.INVISIBLE);
				}
				setClassClick(model, status);
			}

			// The student check-in button is visible in both branches. Only its label changes, to
			// 已签到 when IsStudentReady is "1".
			private void initStuReadyStatus(ClassLessonInfoDto model) {
				if (model.getIsStudentReady().equals("1")) {
					holder.readyclass.setText("已签到");
					holder.readyclass.setVisibility(View.VISIBLE);
				} else {
					holder.readyclass.setVisibility(View.VISIBLE);
					holder.readyclass.setText("签到");
				}
			}

			// The teacher check-in label is always shown and reflects IsTeacherReady.
			private void initTeaReadyStatus(ClassLessonInfoDto model) {
				holder.signName.setVisibility(View.VISIBLE);
				if (model.getIsTeacherReady().equals("1")) {
					holder.signName.setText("老师已签到");
				} else {
					holder.signName.setText("老师未签到");
				}
			}

			// Hides the leave button.
			private void goToLeave(ClassLessonInfoDto model, boolean isLeave) {
				holder.leave.setVisibility(View.INVISIBLE);

			}

			// Non-member binding. Member-only buttons are hidden first, then the status picks the
			// label, background and whether evaluations or video are offered. The label is written
			// once, after the switch.
			private void initClassEvent(final ClassLessonInfoDto model,
										int status) {
				holder.linebeforework.setVisibility(View.GONE);
				holder.ll_answer_offline.setVisibility(View.GONE);
				holder.homeWork.setVisibility(View.GONE);
				holder.player.setVisibility(View.INVISIBLE);
				holder.complain.setVisibility(View.INVISIBLE);
				holder.leave.setVisibility(View.INVISIBLE);
				holder.readyclass.setVisibility(View.INVISIBLE);
				holder.goclass.setVisibility(View.INVISIBLE);
				String content = "";
				switch (status) {
					case 1:
						content = "(未上课)";
						holder.line_card
								.setBackgroundResource(com.miratra.R.drawable.selector_listview_card);
						holder.evaluation.setVisibility(View.INVISIBLE);
						break;
					case 2:
						if (model.getIsTeaching().equals("0")) {
							content = "(课间休息中)";
						} else if (model.getIsTeaching().equals("1")) {
							content = "(正在上课)";
						}
						holder.line_card
								.setBackgroundResource(com.miratra.R.drawable.selector_listview_card);
						holder.evaluation.setVisibility(View.INVISIBLE);
						break;
					case 3:
					case 4:
						content = "(已上课)";
						holder.line_card
								.setBackgroundResource(com.miratra.R.drawable.selector_listview_card);
						// Only lessons with at least one evaluation offer 查看评价. EvaluateCount goes
						// straight to Integer.valueOf, so it must be a numeric string here.
						if (Integer.valueOf(model.getEvaluateCount()) > 0) {
							holder.evaluation.setVisibility(View.VISIBLE);
							holder.evaluation.setText("查看评价");
						} else {
							holder.evaluation.setVisibility(View.INVISIBLE);
						}
						// For the first lesson of an LM course without power, the study-code trial
						// replaces the paid video. Other lessons without power show buy-video.
						if (TextUtils.equals(model.getIsHavePower(), "1")) {
							holder.player.setVisibility(View.VISIBLE);
						} else {
							holder.player.setVisibility(View.GONE);
							if (TextUtils.equals(model.getSerial(), "1") && isFromLMCourse) {
								holder.studyfree.setVisibility(View.VISIBLE);
							} else {
								holder.player.setVisibility(View.VISIBLE);
								holder.player.setText("购买视频");
								holder.studyfree.setVisibility(View.GONE);
							}
						}
						break;
					case 5:
						content = "(超时未上课)";
						holder.line_card
								.setBackgroundResource(com.miratra.R.drawable.selector_listview_card);
						holder.evaluation.setVisibility(View.INVISIBLE);
						break;
					default:
						content = "(未知)";
						holder.line_card
								.setBackgroundResource(com.miratra.R.drawable.shape_listview_card_focus);
						holder.evaluation.setVisibility(View.INVISIBLE);
						break;
				}
				holder.StatusName.setText(StringUtil.isNull1(content));
				// getstudyFreeLessonInfo checks the code typed into this dialog and closes the
				// dialog only when the code succeeds.
				holder.studyfree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils.showTextInputOrSelectDialog(context, "请输入学习码", "确定", "取消",
								false,
								new DialogUtils.OnTextInputOrSelectDialogClickListener() {
									@Override
									public void onSure(Dialog dialog, String refererCode) {
										getstudyFreeLessonInfo(dialog, refererCode);
									}

									@Override
									public void onCancle() {
									}
								});
					}
				});
				holder.goclass.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startClass(model);
					}
				});
				// Playing first fetches the lesson's recordings, then isCanWatchPlay decides
				// between playing and offering a purchase. A failed fetch does nothing.
				holder.player.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MeetUtils.getVideourlByClassLessonID(
								model.getClassLessonID(),
								new MeetUtils.onVideoUrlListener() {
									@Override
									public void onSuccess(
											final List<ClassLessonRecordInfoDto> videoList) {
										isCanWatchPlay(videoList, model,
												holder.player);
									}

									@Override
									public void onFailure() {
									}
								});
					}
				});
			}

			// Member click wiring. Finished lessons (status 3 or 4) get after-class materials,
			// playback and the study-code trial. Other statuses get pre-class materials and
			// preview work when present, plus check-in and enter.
			private void setClassClick(final ClassLessonInfoDto model,
									   int status) {
				if (status == 3 || status == 4) {// 上课后上课资料可见
					{
						holder.before_material.setVisibility(View.VISIBLE);
						holder.beforework.setVisibility(View.INVISIBLE);
						holder.before_material.setText(getResources()
								.getString(com.miratra.R.string.class_materialclass));
						holder.before_material
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										AppUtils.seeMaterialsOrWork(
												getActivity(),
												model.getClassLessonID(), 1);
									}
								});
						holder.player.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MeetUtils.getVideourlByClassLessonID(
										model.getClassLessonID(),
										new MeetUtils.onVideoUrlListener() {
											@Override
											public void onSuccess(
													final List<ClassLessonRecordInfoDto> videoList) {
												isCanWatchPlay(videoList, model,
														holder.player);
											}

											@Override
											public void onFailure() {
											}
										});
							}
						});
						holder.studyfree
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										DialogUtils
												.showTextInputOrSelectDialog(
														context,
														"请输入学习码",
														"确定",
														"取消",
														false,
														new DialogUtils.OnTextInputOrSelectDialogClickListener() {
															@Override
															public void onSure(
																	Dialog dialog,
																	String content) {
																getstudyFreeLessonInfo(
																		dialog,
																		content);
															}

															@Override
															public void onCancle() {
															}
														});
									}
								});
					}

				} else {
					// PreResourceCount is parsed as a number, and the materials link shows only
					// above zero: "2" shows it and "0" hides it.
					if (Integer.parseInt(StringUtil.isNull0(model
							.getPreResourceCount())) > 0) {
						holder.before_material.setVisibility(View.VISIBLE);
						holder.before_material
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Bundle b = new Bundle();
										b.putBoolean("IsTeachingBefore", true);
										b.putString("ClassLessonID",
												model.getClassLessonID());
										ActivityUtils.goActivity(getActivity(),
												ClassRoomMaterialActivity.class,
												b);
									}
								});
					} else {
						holder.before_material.setVisibility(View.GONE);
					}
					// Preview work is offered only when IsAssignPreview is "1".
					if (model.getIsAssignPreview().equals("1")) {
						holder.beforework.setVisibility(View.VISIBLE);
						holder.beforework
								.setText(getResources()
										.getString(
												com.miratra.R.string.class_beforeclass));
						holder.beforework
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Bundle b = new Bundle();
										b.putBoolean("IsTeachingBefore", true);
										b.putString("ClassLessonID",
												model.getClassLessonID());
										ActivityUtils.goActivity(getActivity(),
												ClassRoomDetailActivity.class,
												b);
									}
								});
					} else {
						holder.beforework.setVisibility(View.GONE);
					}
					holder.readyclass
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Check-in is refused while a leave is approved ("2") or
									// pending ("1"). Otherwise the lesson and class fields are
									// copied into a ClassCourseReadyDto and the check-in screen
									// opens for a result.
									if (model.getLeaveStatus().equals("2")) {
										ToastUtil
												.showToast("老师同意了你的请假,取消请假后才能签到!");
									} else if (model.getLeaveStatus().equals(
											"1")) {
										ToastUtil
												.showToast("你正在请假中,取消请假后才能签到!");
									} else {
										ClassCourseReadyDto dto = new ClassCourseReadyDto();
										dto.setBeginDate(model.getBeginDate());
										dto.setEndDate(model.getEndDate());
										dto.setClassID(classModel.getClassID());
										dto.setClassLessonID(model
												.getClassLessonID());
										dto.setIsStudentReady(model
												.getIsStudentReady());
										dto.setIsTeaching(model
												.getIsTeaching());
										dto.setLessonTitle(model
												.getLessonTitle());
										dto.setName(classModel.getName());
										dto.setStatus(model.getStatus());
										dto.setStudentNumber(classModel
												.getStudentNumber());
										dto.setTeacher(classModel.getTeacher());
										dto.setTeacherAccountID(classModel
												.getTeacherAccountID());
										dto.setLessonPrice(classModel
												.getLessonPrice());
										Bundle b = new Bundle();
										b.putSerializable("ClassCourseReadyDto",
												dto);
										goToQHAct(b,
												ClassCourseReadyActivity.class);
									}
								}
							});
					holder.goclass.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startClass(model);
						}
					});
				}
			}

			// Wires the evaluation, complaint and offline-answer buttons. Visibility of evaluation
			// and complaint was already set by the member or non-member binding.
			private void setCclfClick(final ClassLessonInfoDto model) {
				holder.evaluation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// b is true when the user quit the class and this lesson is not in status
						// 1. Non-members get the read-only evaluation list unless b holds. Members
						// and such former members open the evaluation form for a result.
						boolean b = false;
						if (isQuitBefore && !model.getStatus().equals("1")) {
							b = true;
						}
						System.out.println(">>>b:" + b);
						if (!JoinStatusUtils
								.hasJoinStatus(classModel.getMyStatus())
								&& !b) {
							Bundle bundle = new Bundle();
							bundle.putString("ClassLessonID",
									 model.getClassLessonID());
							bundle.putString("TeacherAccountID",
									classModel.getTeacherAccountID());
							bundle.putString("LessonTitle",
											model.getLessonTitle());
							ActivityUtils.goActivity(getActivity(),
									ClassCourseLesEvaDetActivity.class, bundle);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("Title","课时评价");
							bundle.putString("ClassLessonID",
									 model.getClassLessonID());
							bundle.putString("TeacherAccountID",
									classModel.getTeacherAccountID());
							goToQHAct(bundle, ClassToEva.class);
						}
					}
				});
				holder.complain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("ClassLessonID",
								 model.getClassLessonID());
						bundle.putString("TeacherAccountID",
								classModel.getTeacherAccountID());
						bundle.putString("LessonTitle",
										model.getLessonTitle());
						bundle.putString("Title","课时投诉");
						goToQHAct(bundle, ClassToCom.class);
					}
				});
				// This status is the fragment's filter string, not the lesson's. The
				// offline-answer button therefore appears on every row only when the list was
				// loaded with "3,4".
				if (status.equals("3,4")) {
					holder.btn_offline.setVisibility(View.VISIBLE);
				} else {
					holder.btn_offline.setVisibility(View.GONE);
				}
				// Opens the offline answer screen for this course, class and lesson, for a result.
				holder.btn_offline
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								Bundle bundle = new Bundle();
								bundle.putString("CourseInfoID",
										classModel.getCourseInfoID());
								bundle.putString("TeacherAccountID",
										classModel.getTeacherAccountID());
								bundle.putString("ClassID",
										classModel.getClassID());
								bundle.putString("ClassLessonID",
										model.getClassLessonID());
								goToQHAct(bundle,
										ClassOfflineAnswerActivity.class);
							}
						});
			}
		});
	}

	/**
	 * Cached child views of one row, stored as the row's tag so that recycled rows skip the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		LinearLayout line, beforePreLine;
		RelativeLayout rel;
		LinearLayout listitem_card, listitem_card0, line_card, linebeforework, lineclass, lineafterclass, ll_answer_offline,line_temp;
		TextView beforePreResourceCount, beforePreQuestionCount;
		TextView beforework, middlework, StatusName, LessonTitle,
				LessonDescription, homeWork, signName, leave, complain,
				BeginDate, listen_number, before_material, mijuan, jiangyi;
		TextView player, goclass, evaluation, to_evaluatenum, Serial, readyclass;
		private AppCompatButton btn_offline;
		LinearLayout ll_class_stu_num, LessonDescription0;
		TextView studyfree;
		CheckBox cb_buy;
	}

	/**
	 * True only when the class ID is one of seven fixed IDs, 874 through 880. initMyClassEvent
	 * uses it to show the two extra links.
	 */
	private boolean isMJJY() {
		if (TextUtils.equals(classModel.getClassID(), "880")
				|| TextUtils.equals(classModel.getClassID(), "879")
				|| TextUtils.equals(classModel.getClassID(), "878")
				|| TextUtils.equals(classModel.getClassID(), "877")
				|| TextUtils.equals(classModel.getClassID(), "876")
				|| TextUtils.equals(classModel.getClassID(), "875")
				|| TextUtils.equals(classModel.getClassID(), "874")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检验学习码
	 *
	 * @param auditionCode
	 */
	private void getstudyFreeLessonInfo(final Dialog dialog,
										final String auditionCode) {
		// The request carries the class ID and the typed code as RefererCode.
		JSONObject json = new JSONObject();
		try {
			json.put("ClassID", classModel.getClassID());
			json.put("RefererCode", auditionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.GetAuditionDurationInfo, json,
				new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							int code = response.getInt("Code");
							String message = response.getString("Message");
							// A missing Data object throws JSONException, which is only printed,
							// so the dialog stays open.
							JSONObject jsonObject = response
									.getJSONObject("Data");
							OrganizationAuditionDurationInfoDtoBean bean = GsonHelper
									.fromJson(jsonObject.toString(),
											OrganizationAuditionDurationInfoDtoBean.class);
							// CodeReslut picks the outcome. "1" closes the dialog and opens the
							// trial player with the returned duration and video URL. "2" means no
							// trial right, and "3" or empty means a bad code. Any other value does
							// nothing and leaves the dialog open.
							if (TextUtils.equals(bean.getCodeReslut(), "1")) {
								dialog.dismiss();
								Bundle bundle = new Bundle();
								bundle.putString("AuditionDuration",
										bean.getAuditionDuration());
								bundle.putString("VideoUrl", bean.getVideoUrl());
								ActivityUtils.goActivity(getActivity(),
										StudyFreeClassLessonActivity.class,
										bundle);
							} else if (TextUtils.equals(bean.getCodeReslut(),
									"2")) {
								ToastUtil.showToast("您没有免费试学权限!");
							} else if (TextUtils.equals(bean.getCodeReslut(),
									"3")
									|| TextUtils.isEmpty(bean.getCodeReslut())) {
								ToastUtil.showToast("请输入有效的学习码!");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String message) {
						// On a network failure the dialog also stays open, so the user can retry.
						ToastUtil.showToast("网络请求错误");
					}
				});
	}

	/**
	 * 具体课时信息跳转到进入教室界面
	 *
	 * @param model
	 */
	private void startClass(ClassLessonInfoDto model) {
		// The host must be ClassCourseDetailActivity, because both the cast and the disClsDialog
		// calls depend on it. A detached fragment gets a toast instead.
		ClassCourseDetailActivity a = (ClassCourseDetailActivity) getActivity();
		if (a == null) {
			ToastUtil.showToast("加入课程失败,请稍后重试");
			return;
		}
		// Entry is refused while a leave is approved ("2") or pending ("1"), and the host's dialog
		// is dismissed.
		if (model.getLeaveStatus().equals("2")) {
			ToastUtil.showToast("老师同意了你的请假,取消请假后才能上课!");
			a.disClsDialog();
			return;
		} else if (model.getLeaveStatus().equals("1")) {
			ToastUtil.showToast("你正在请假中,取消请假后才能上课!");
			a.disClsDialog();
			return;
		}
		// ISClassing is an app-wide flag. While it is set, entering another classroom is refused.
		if (MyApplication.ISClassing) {
			ToastUtil.showToast("已经开始上课,不能重复进入");
			return;
		}
		// Copies class and lesson fields into the launch model. The discount comes from
		// classModel, which updateDiscount keeps current.
		GoToClassModel gtcModel = new GoToClassModel();
		gtcModel.setClassID(classModel.getClassID());
		gtcModel.setClassLessonID(model.getClassLessonID());
		gtcModel.setClassName(classModel.getName());
		gtcModel.setLessonTitle(model.getLessonTitle());
		gtcModel.setStudentNumber(classModel.getStudentNumber());
		gtcModel.setClassType(0);
		gtcModel.setTxAccount(classModel.getTeacherAccountID());
		gtcModel.setTeacher(classModel.getTeacher());
		gtcModel.setBeginDate(model.getBeginDate());
		gtcModel.setEndDate(model.getEndDate());
		gtcModel.setLessonPrice(classModel.getLessonPrice());
		gtcModel.setDiscount(classModel.getDisCount());
		JoinClassUtils.startClass(a, gtcModel, classModel, model);
	}

	/**
	 * 获取课程数据
	 */
	private void getLessonData(final Page page, final PullToRefreshInterf pullInterf) {
		// PageSize is the 1000 set in refreshCategoriesList, and Status is the fragment's filter
		// string.
		JSONObject json = new JSONObject();
		try {
			json.putOpt("Status", this.status);
			json.putOpt("ClassID", classModel.getClassID());
			json.putOpt("PageIndex", page.getPageNo());
			json.putOpt("PageSize", page.getPageSize());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.MyClassroomGetClassLessons, json,
				new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							int code = response.getInt("Code");
							String message = response.getString("Message");
							// Only Code 1 counts as success. Any other code, or a network failure,
							// hands the adapter an empty list with zero pages.
							if (code == 1) {
								int PageCount = response.getInt("PageCount");
								JSONArray array = response
										.getJSONArray("ClassLessonInfoDto");
								List<ClassLessonInfoDto> list = GsonHelper
										.fromJsonList(array.toString(),
												ClassLessonInfoDto.class);
								toBuyLessonList.clear();
								// The to-buy list is rebuilt and posted only when the filter is
								// "1,2,5" and the class does not sell single lessons. It keeps
								// lessons in status 1 or 5, so lessons with statuses 1, 2 and 5
								// give two entries.
								if (status.equals("1,2,5") && !TextUtils.equals(classModel.getCanBuySingleLesson(), "1")) {
									for (ClassLessonInfoDto dto : list) {
										if (TextUtils.equals(dto.getStatus(), "1") || TextUtils.equals(dto.getStatus(), "5")) {
											toBuyLessonList.add(dto);
										}
									}
									EventBusModel eventBusModel = new EventBusModel("classCourseLessonListToBuyList", toBuyLessonList);
									EventBus.getDefault().post(eventBusModel);
								}
								// lessonList is always replaced by the result, so an empty
								// result clears the previous rows.
								lessonList.clear();
								if (list.size() > 0) {
									lessonList.addAll(list);
								}
								pullInterf.onSuccess(PageCount,
										lessonList);
							} else {
								pullInterf.onSuccess(0,new ArrayList<ClassLessonInfoDto>());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String message) {
						ToastUtil.showToast("网络错误");
						pullInterf.onSuccess(0,new ArrayList<ClassLessonInfoDto>());
					}
				});
	}

	/**
	 * Closes the teacher-started prompt if it is showing.
	 */
	public void cancelReadyDialog() {
		if (IsReadyDialog != null && IsReadyDialog.isShowing()) {
			IsReadyDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println(">>>ClassCourseLessonFragment onDestroy:");
		// Unregisters to match onCreate, then dismisses any open prompt and stops the timer.
		// Setting mTimer to null makes a second pass skip the cancel.
		EventBus.getDefault().unregister(this);

		if (IsReadyDialog != null && IsReadyDialog.isShowing()) {
			IsReadyDialog.dismiss();
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			System.out.println(">>>mTimer onDestroy cancel");
		}
	}

	/**
	 * Opens the screen for a result under ClassCourseLessonFragment's request code, so the host
	 * activity receives the outcome.
	 */
	private void goToQHAct(Bundle b, Class _class) {
		ActivityUtils.goActivityForResult(getActivity(), _class, b,
				ClassCourseLessonFragment.ClassCourseLessonReqCode);
	}

	/**
	 * Marks the teacher as checked in on the matching row and redraws the list in place. Unknown
	 * lesson IDs are ignored.
	 */
	public void tedIsReadyTo(String classLessonID) {
		if (lessonList != null) {
			int curLes = hasLesson(classLessonID);
			if (curLes != -1) {
				lessonList.get(curLes).setIsTeacherReady("1");
				listView.getMyAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * Linear search by lesson ID. It returns the first matching index, or -1 when no row matches.
	 */
	private int hasLesson(String classLessonID) {
		for (int i = 0; i < lessonList.size(); i++) {
			if (lessonList.get(i).getClassLessonID().equals(classLessonID)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * When the teacher starts a lesson, the matching row becomes status 2 with teaching on and the
	 * list is rebound. Any earlier prompt is replaced by one asking whether to enter, and the row
	 * is fetched by its saved index when the user taps enter.
	 */
	public void tedIsReady(String classLessonID) {
		if (lessonList != null) {
			final int curLes = hasLesson(classLessonID);
			if (curLes != -1) {
				lessonList.get(curLes).setStatus("2");
				lessonList.get(curLes).setIsTeaching("1");
				refreshCategoriesList();
				cancelReadyDialog();
				IsReadyDialog = DialogUtil.showConfirmCancelDialog(
						getActivity(), "提示", "老师已开始上课,确定进入吗?", "进入", "取消",
						new DialogUtil.OnDialogClickListener() {
							@Override
							public void onDialogResult(int which, Dialog dialog,
													   int requestCode) {
								// 0: 确定, 2: 取消
								switch (which) {
									case 0:
										startClass(lessonList.get(curLes));
										dialog.dismiss();
										break;
									case 2:
										dialog.dismiss();
										break;
									default:
										break;
								}
							}
						});
			}
		}
	}

	/**
	 * Asks the server whether this lesson's recording may be watched. Code 1 plays at once; other
	 * codes either play a free lesson or ask the user to buy.
	 */
	private void isCanWatchPlay(final List<ClassLessonRecordInfoDto> videoList,
								final ClassLessonInfoDto model, final TextView player) {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("ClassLessonID", model.getClassLessonID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.CSCanWatchClasslessonRecord, json,
				new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							int code = response.getInt("Code");
							String message = response.getString("Message");
							if (code == 1) {
								goToPlayer(videoList, model, player);
							} else {
								// Only the exact string "0.00" counts as free here. A price of "0"
								// or "0.0" still leads to the purchase prompt.
								if ("0.00".equals(classModel.getLessonPrice())) {
									goToPlayer(videoList, model, player);
									return;
								}
								// The purchase prompt appends the class's lesson price to the
								// server's message.
								String messageText = message
										+ "(该视频费用："
										+ classModel.getLessonPrice()
										+ "鱼丸,"
										+ "确定要购买吗？";
								DialogUtil
										.showConfirmCancelDialog(
												getActivity(),
												"提示",
												messageText,
												"确认",
												"取消",
												new DialogUtil.OnDialogClickListener() {
													@Override
													public void onDialogResult(
															int which,
															Dialog dialog,
															int requestCode) {
														// 0: 确认, 2: 取消
														switch (which) {
															case 0:
																buyRecordPlay(
																		videoList,
																		model,
																		player);
																dialog.dismiss();
																break;
															case 2:
																dialog.dismiss();
																break;
															default:
																break;
														}
													}
												});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String message) {
						ToastUtil.showToast(message);
					}
				});
	}

	/**
	 * Buys the recording, then plays it with the already fetched video list. On any non-1 code the
	 * server message is shown and nothing plays.
	 */
	private void buyRecordPlay(
			final List<ClassLessonRecordInfoDto> videoList,
			final ClassLessonInfoDto model, final TextView player) {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("ClassLessonID", model.getClassLessonID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.CSBuyClasslessonRecord, json, new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							int code = response.getInt("Code");
							String message = response.getString("Message");
							if (code == 1) {
								ToastUtil.showToast("购买成功");
								goToPlayer(videoList, model, player);
							} else {
								ToastUtil.showToast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String message) {
						ToastUtil.showToast(message);
					}
				});
	}

	/**
	 * Opens the student player with the fetched recordings and the lesson ID.
	 */
	private void goToPlayer(List<ClassLessonRecordInfoDto> videoList,
							final ClassLessonInfoDto model, TextView player) {
		AppUtils.goToPlayerStu(getActivity(), videoList,
				model.getClassLessonID());
	}

	/**
	 * Runs on the main thread. Only "updateClassLessonDiscount" events are handled, and they store
	 * the new discount that startClass later copies into the launch model.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateDiscount(EventBusModel eventBusModel) {
		String type = eventBusModel.getType();
		if (TextUtils.equals(type, "updateClassLessonDiscount")) {
			String discount = (String) eventBusModel.getObject();
			classModel.setDisCount(discount);
		}
	}
}
