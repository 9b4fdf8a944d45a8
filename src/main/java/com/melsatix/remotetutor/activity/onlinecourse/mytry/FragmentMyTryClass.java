/*
 * Shows the user's trial classes as a paged pull-to-refresh list, filtered by a ranking choice, a
 * subject and knowledge points that are kept in fields and read by every page request. The
 * fragment loads lazily: onCreateView marks it prepared, and LazyLoad runs init once the fragment
 * is also visible, which sets up the filter bar and builds the list. Each filter pick stores its
 * id and calls initListView again, so the next page request carries the new filter. Rows open
 * class details or a teacher page and toggle favourites through confirm dialogs and server calls.
 * Detail screens are started for a result, and setActivityResult uses that result to reload.
 */
package com.melsatix.remotetutor.activity.onlinecourse.mytry;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.MyPullToRefresh.IExiuPullToRefreshListener;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.DialogUtil.OnDialogClickListener;
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.cache.CityInfoBean;
import com.miratra.util.cache.CityUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.miratra.widget.timepicker.selector.CascadingMenuPopWindow;
import com.miratra.widget.timepicker.selector.CascadingMenuViewOnSelectListener;
import com.miratra.widget.timepicker.treeleaf.LeafDao;
import com.miratra.widget.timepicker.treeleaf.SelLeafDao;
import com.miratra.widget.timepicker.treeleaf.TreeLeafMenu;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseClassFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassIngListDto;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseLessonFragment;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.AppUtils.OnTeaBasicInfoLis;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils.CommonLeafDaoResultLister;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.VolleyClient.IProcessHttpResult;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils.onClassDetailListener;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的试听课
 */
public class FragmentMyTryClass extends BaseClassFragment implements
		OnClickListener {

	/**
	 * Anchor view for the filter pop-ups; each pop-up is shown against this title bar.
	 */
	private LinearLayout common_ll_title;

	/**
	 * Pop-up menus for the subject and ranking filters; they are rebuilt on every initHeaderView
	 * call.
	 */
	private CascadingMenuPopWindow optionsPop_subject;
	private CascadingMenuPopWindow optionsPop_ranking;

	/**
	 * Knowledge-point tree menu. It is created only in initKnowledge, which runs after a subject
	 * is picked, so onClick requires a subject before showing it.
	 */
	private TreeLeafMenu optionsPop_knowledge;

	private TextView txt_ranking;
	private TextView txt_subject;
	private TextView txt_knowledge;
	private MyPullToRefresh common_listview;

	private View view;

	/**
	 * Request code used by goToTryAct. When a detail screen returns RESULT_OK under this code,
	 * setActivityResult reloads the list.
	 */
	public static final int MyTryListRefreshRequestCode = 18;

	/**
	 * Ranking filter id sent as "Evaluate". The default "0" matches the "不限" entry built in
	 * getRankingChildList.
	 */
	private String Evaluater = "0";
	/**
	 * Selected subject id; "" means no subject, and onClick then blocks the knowledge menu. It is
	 * cleared when the user picks "all subjects".
	 */
	private String subjectid = "";
	/**
	 * Comma-style id string from the knowledge tree selection; it is reset to "" whenever the
	 * subject changes.
	 */
	private String KnowledgeIDs = "";
	/**
	 * Stage id read from preferences in init and passed to the subject and knowledge lookups.
	 */
	private String StageID = "";
	private LoadingUtils loading;
	/**
	 * Holds only the rows of the most recently loaded page.
	 */
	private List<ClassIngListDto> fromJsonList;

	/**
	 * Handles results of screens started from this list; the host must forward them here. The
	 * class-monitor state in MyApplication is reset on every result before the request code is
	 * checked.
	 */
	public void setActivityResult(int requestCode, int resultCode,
			Intent data) {
		MyApplication.monitorEnd();
		MyApplication.ISClassing = false;
		if (requestCode == MyTryListRefreshRequestCode
				&& resultCode == getActivity().RESULT_OK) {
			init();
			return;
		}
		if (requestCode == ClassCourseLessonFragment.ClassCourseLessonReqCode) {
			if (resultCode == getActivity().RESULT_OK) {
				// The lesson screen signals a purchase need through the "NeedBuyClass" extra. With
				// no such extra the list is simply reloaded, and with the extra set to false
				// nothing happens.
				if (data != null && data.hasExtra("NeedBuyClass")) {
					boolean NeedBuyClass = data
							.getBooleanExtra("NeedBuyClass", false);
					System.out.println(">>>NeedBuyClass:" + NeedBuyClass);
					if (NeedBuyClass) {
						final String ClassID = data.getStringExtra("ClassID");
						System.out.println(">>>NeedBuyClass ClassID:" + ClassID);
						// The class detail is fetched first because the detail activity expects a
						// ClassDetailDto in its bundle next to the ClassID.
						MeetUtils.getClassDetail(ClassID,
								new onClassDetailListener() {
									@Override
									public void onSuccess(ClassDetailDto dto) {
										// 需要购买该班课
										Bundle bundle = new Bundle();
										bundle.putString("ClassID", ClassID);
										bundle.putSerializable(
												"ClassDetailDto", dto);
										goToTryAct(bundle,
												ClassCourseDetailActivity.class);
									}

									@Override
									public void onFailure(String error) {
										ToastUtil.showToast(error);
									}
								});
					}

				} else {
					init();
				}

			}
		}
	}

	@Override
	protected void LazyLoad() {
		// Runs init at most once per created view: isPrepared is set only after onCreateView has
		// inflated the layout, and isHasLoad stops repeated loads when the fragment becomes
		// visible again.
		if (isPrepared && isVisible && !isHasLoad) {
			init();
			isHasLoad = true;
		} else {
			return;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Phone and tablet layouts share the same view ids, so the rest of the code works with
		// either one.
		if (MyApplication.IsPhone) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.common_fragment_my_try_s, null);
		} else {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.common_fragment_my_try, null);
		}

		// 隐藏区域代理
		view.findViewById(R.id.course_line_district).setVisibility(View.GONE);
		loading = new LoadingUtils(getActivity());
		// These flags are set before LazyLoad is called so that a fragment that is already visible
		// loads right away, and a recreated view loads again.
		isPrepared = true;
		isHasLoad = false;
		LazyLoad();
		return view;
	}

	/**
	 * 
	 * 初始化数据
	 * 
	 * 
	 */
	private void init() {
		// StageID is refreshed from preferences before the header is built, because the subject
		// request in initHeaderView uses it.
		StageID = PreferencesUtils.getString(KeysPref.StageID);
		initHeaderView();

		// The header is set up first so that the filter fields and labels exist before the list
		// asks for its first page.
		initListView();
	}

	/**
	 * 
	 * 方法名: initListView 描述: 初始化课程列表 返回类型 void
	 * 
	 */
	private void initListView() {
		// Called again after each filter change. Re-running initView restarts paging, and getData
		// then builds its request from the current filter fields.
		common_listview = (MyPullToRefresh) view
				.findViewById(R.id.mystudy_course_common_listview);
		common_listview.setPageSize(13);
		common_listview
				.initView(new IExiuPullToRefreshListener() {

					// One holder variable shared by the listener; it is reassigned on every
					// getItemView call to the holder of the row being bound.
					ViewHolder holder = null;

					@Override
					public View getItemView(int position, View convertView,
							ViewGroup parent,
							Object o) {
						final ClassIngListDto info = (ClassIngListDto) o;
						// Standard view recycling: a new row inflates its layout and caches its
						// child views in a ViewHolder stored as the tag, and a recycled row takes
						// its holder back from the tag.
						if (convertView == null) {
							holder = new ViewHolder();
							if (MyApplication.IsPhone) {
								convertView = LayoutInflater
										.from(getActivity())
										.inflate(
												R.layout.fragment_my_try_myclassroom_listitem_s,
												null);
							} else {
								convertView = LayoutInflater
										.from(getActivity())
										.inflate(
												R.layout.fragment_my_try_myclassroom_listitem,
												null);// 班级课
							}
							// 封面图片
							holder.CoverPath = (ImageView) convertView
									.findViewById(R.id.tryclass_list_CoverPath);
							// 课程标题
							holder.LessonTitle = (TextView) convertView
									.findViewById(R.id.tryclass_list_LessonTitle);
							holder.LessonDescription = (ExpandableTextView) convertView
									.findViewById(R.id.tryclass_list_LessonDescription);

							holder.KnowledgeName0 = (LinearLayout) convertView
									.findViewById(R.id.tryclass_list_KnowledgeName0);
							holder.KnowledgeName = (ExpandableTextView) convertView
									.findViewById(R.id.tryclass_list_KnowledgeName);
							holder.CourseInfoName = (TextView) convertView
									.findViewById(R.id.tryclass_list_CourseInfoName);

							holder.begin_end_time = (TextView) convertView
									.findViewById(R.id.tryclass_list_begin_end_time);
							holder.Duration = (TextView) convertView
									.findViewById(R.id.tryclass_list_Duration);
							holder.Teacher = (TextView) convertView
									.findViewById(R.id.tryclass_list_Teacher);
							holder.tryclass = (TextView) convertView
									.findViewById(R.id.tryclass_list_tryclass);

							holder.collectClass = (TextView) convertView
									.findViewById(R.id.tryclass_list_collect_class);
							holder.seeTea = (TextView) convertView
									.findViewById(R.id.tryclass_list_see_tea);

							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}

						// 课程标题
						holder.LessonTitle.setText(StringUtil.isNull1(info
								.getName())
								+ "["
								+ StringUtil.isNull1(info
										.getRecentLessonTitle()) + "]");
						String LessonDescription = info.getDescribe();
						// A null or empty description shows "暂无" instead of leaving the expandable
						// text blank.
						if (TextUtils.isEmpty(LessonDescription)) {
							holder.LessonDescription.setText("暂无");
						} else {
							holder.LessonDescription.setText(LessonDescription);
						}

						holder.CourseInfoName.setText("科目:"
								+ StringUtil.isNull1(info.getCourseInfoName()));

						String KnowledgeName = info.getKnowledge();
						// The whole knowledge row is hidden when the class has no knowledge text,
						// and shown again otherwise, because a recycled row may have hidden it.
						if (TextUtils.isEmpty(KnowledgeName)) {
							holder.KnowledgeName0.setVisibility(View.GONE);
						} else {
							holder.KnowledgeName0.setVisibility(View.VISIBLE);
							holder.KnowledgeName.setText(KnowledgeName);
						}
						// The cover field may hold several paths. Only the first is loaded, with
						// the default drawable as placeholder, and an empty list shows the default
						// drawable directly.
						List<String> coverPathList = ListUtils.strToList(
								info.getCoverPath(), "");
						if (coverPathList.size() > 0) {

							GlideUtils.load(getActivity(),
									coverPathList.get(0),
									holder.CoverPath,
									R.drawable.teadet_introduction_defaultimg1);
						} else {
							holder.CoverPath.setImageBitmap(BitmapFactory
									.decodeResource(getResources(),
											R.drawable.teadet_introduction_defaultimg1));
						}

						holder.begin_end_time.setText("上课时间:"
								+ StringUtil.isNull1(info.getRecentBeginDate()));
						// The duration line is always hidden in this list.
						holder.Duration.setVisibility(View.GONE);

						holder.Teacher.setText(StringUtil.isNull1(info
								.getTeacher()));

						// Listeners are bound again on each call because a recycled row must act
						// on its current ClassIngListDto, not on the one it showed before.
						initClick(convertView, info);

						return convertView;
					}

					/**
					 * 
					 * 方法名: initClick 描述: 绑定列表项、试听、查看老师及收藏的点击事件 返回类型
					 * void
					 * 
					 */
					private void initClick(View item,
							final ClassIngListDto model) {
						item.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// isClickItem ignores further taps while a detail or teacher
								// lookup is running. Each callback of that lookup clears it, so a
								// lookup that never calls back leaves taps blocked.
								if (isClickItem) {
									System.out.println(">>>重复点击Item");
									return;
								}
								isClickItem = true;

								// The full class detail is loaded before navigating, and the
								// detail screen is opened for a result so that a RESULT_OK return
								// reloads this list.
								MeetUtils
										.getClassDetail(
												model.getClassID(),
												new onClassDetailListener() {

													@Override
													public void onSuccess(
															ClassDetailDto dto) {
														Bundle bundle = new Bundle();
														bundle.putString(
																"ClassID",
																model.getClassID());
														bundle.putSerializable(
																"ClassDetailDto",
																dto);
														goToTryAct(bundle,
																ClassCourseDetailActivity.class);
														isClickItem = false;
													}

													@Override
													public void onFailure(
															String error) {
														ToastUtil
																.showToast(error);
														isClickItem = false;
													}
												});

							}
						});

						holder.tryclass.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								startClass(model);
							}
						});

						holder.seeTea.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (isClickItem) {
									System.out.println(">>>重复点击Item");
									return;
								}
								isClickItem = true;

								final String teacherAccountID = model
										.getTeacherAccountID();
								// Teacher info is fetched first and passed in the bundle together
								// with the account id, so the teacher page has its data when it
								// opens.
								AppUtils.getTeaBasicInfo(teacherAccountID,
										new OnTeaBasicInfoLis() {

											@Override
											public void onFail() {
												isClickItem = false;
											}

											@Override
											public void getTeaInfo(
													TeacherBasicInfoDto info) {
												Bundle bundle = new Bundle();
												bundle.putString(
														"TeacherAccountID",
														teacherAccountID);
												bundle.putSerializable(
														"GetTeacherBasicInformationInfoDto",
														info);

												ActivityUtils
														.goActivity(
																getActivity(),
																QHTeacherDetailActivity.class,
																bundle);
												isClickItem = false;
											}
										});

							}
						});

						// The label follows the row's collect flag: "1" shows collected and "0"
						// shows collect. Any other value keeps the text left on a recycled row.
						holder.collectClass.setVisibility(View.VISIBLE);
						if (model.getIsColletClass().equals("1")) {

							holder.collectClass.setText("已收藏");
						} else if (model.getIsColletClass().equals("0")) {

							holder.collectClass.setText("收藏");
						}
						holder.collectClass
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										goToCollect(holder.collectClass, model);
									}
								});

					}

					@Override
					public void getData(Page page, PullToRefreshInterf iPull) {
						loading.setHint("正在加载...");
						getClassIngData(page, iPull);
					}
				});
	}

	/**
	 * 
	 * 
	 * 方法名: getClassIngData 描述: 我的课堂 进行中的课程 返回类型 void
	 * 
	 */
	private void getClassIngData(final Page page, final PullToRefreshInterf pullInterf) {
		JSONObject obj = new JSONObject();
		try {
			// Request body for one page: every active filter and the paging values. The stage is
			// read from preferences again here, not from the StageID field.
			obj.put("OrganizationID",
					PreferencesUtils.getString(KeysPref.OrganizationID));
			obj.put("TypeID", "1,2,3,4");
			obj.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
			obj.put("CourseInfoID", subjectid);
			obj.put("KnowledgeIDs", KnowledgeIDs);
			obj.put("Evaluate", Evaluater);
			obj.put("MaxCount", "10");
			obj.put("PageIndex", page.getPageNo());
			obj.put("PageSize", page.getPageSize());
		} catch (JSONException e) {
			loading.dismiss();
			ToastUtil.showToast("系统异常");
			e.printStackTrace();
		}

		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.MyClassroomRecentClassIngList, obj,
				new IProcessHttpResult() {

					@Override
					public void onSuccess(JSONObject response)
					{
						try
						{
							int code = response.getInt("Code");
							response.getString("Message");
							// Code 1 hands the parsed rows and the server's page count to the
							// list. Any other code passes zero pages and an empty list, so the
							// list stops loading and shows nothing new.
							if (code == 1)
							{
								int PageCount = response.getInt("PageCount");
								String ClassIngList = response
										.getString("MyClassListInfoDto");

								fromJsonList = GsonHelper.fromJsonList(
										ClassIngList, ClassIngListDto.class);
								pullInterf.onSuccess(PageCount, fromJsonList);
								loading.dismiss();
							}
							else
							{
								pullInterf.onSuccess(0, new ArrayList<ClassIngListDto>());
								loading.dismiss();
								ToastUtil.showToast("没有数据");
							}
						}
						catch (JSONException e) {
							loading.dismiss();
							ToastUtil.showToast("系统异常");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						loading.dismiss();
						ToastUtil.showToast("网络错误");
						// A network failure also reports an empty page, so the pull-to-refresh
						// view leaves its loading state.
						pullInterf.onSuccess(0, new ArrayList<ClassIngListDto>());
					}
				});

	}

	@Override
	public void onClick(View v) {
		// Opens the filter pop-up for the tapped header entry; every pop-up is anchored below
		// common_ll_title.
		switch (v.getId()) {

		// 排序
		case R.id.course_txt_comprehensive_ranking:

			optionsPop_ranking.show(common_ll_title);

			break;

		// 科目
		case R.id.course_txt_subject:

			optionsPop_subject.show(common_ll_title);

			break;

		// 知识点
		case R.id.course_txt_knowledge:
			// The knowledge tree depends on the subject, and optionsPop_knowledge does not exist
			// until a subject has been chosen, so the user is asked to pick a subject first.
			if (TextUtils.isEmpty(subjectid)) {
				ToastUtil.showToast("请先选择科目");
			} else {
				optionsPop_knowledge.showTreeLeafMenu(common_ll_title);
			}
			break;

		}
	}

	/**
	 * 
	 * 方法名: initHeaderView 描述: 初始化排序、科目、知识点筛选栏 返回类型 void
	 * 
	 */
	private void initHeaderView() {
		common_ll_title = (LinearLayout) view
				.findViewById(R.id.common_ll_title);
		txt_ranking = (TextView) view
				.findViewById(R.id.course_txt_comprehensive_ranking);
		txt_subject = (TextView) view.findViewById(R.id.course_txt_subject);
		txt_knowledge = (TextView) view.findViewById(R.id.course_txt_knowledge);

		// Default labels are set only when a filter is empty; after a reload with active filters,
		// the labels already shown are left as they are.
		if ("0".equals(Evaluater)) {
			txt_ranking.setText("智能排序");
		}
		if (TextUtils.isEmpty(subjectid)) {
			txt_subject.setText("科目");
		}
		if (TextUtils.isEmpty(KnowledgeIDs)) {
			txt_knowledge.setText("知识点");
		}

		txt_ranking.setOnClickListener(this);
		txt_subject.setOnClickListener(this);
		txt_knowledge.setOnClickListener(this);

		// Both cascading menus are built with the application context and are recreated on every
		// init.
		optionsPop_subject = new CascadingMenuPopWindow(MyApplication
				.getInstance(), false);
		optionsPop_ranking = new CascadingMenuPopWindow(MyApplication
				.getInstance(), false);
		final List<ChildItem> rankingChildList = getRankingChildList();
		// The current Evaluater is passed as the preselected value, so the menu opens on the
		// active ranking.
		optionsPop_ranking.initCascadingMenuPop(rankingChildList,
				new String[] { Evaluater, "", "" },
				new CascadingMenuViewOnSelectListener() {

					@Override
					public void isAll() {
					}

					@Override
					public void getSelectionPositon(int positon1, int positon2,
							int positon3) {
						// CityUtil maps the picked menu positions back to an item. Its id becomes
						// the new ranking value and its name the label, and the list is then
						// rebuilt to request page one with that ranking.
						CityInfoBean info = CityUtil.getInstance(
								getActivity()).getExchangeInfo(
								rankingChildList, positon1, positon2, positon3);
						Evaluater = info.getProvinceIDs();
						txt_ranking.setText(StringUtil.isNull1(info.getName()));
						// 改变排序后刷新列表
						initListView();
					}
				});

		// 科目
		FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
			@Override
			public void commonError() {
			}

			@Override
			public void commonResult(final List<ChildItem> childList) {
				// An entry with id "" named "不限" is put at the head of the list. Picking it sets
				// subjectid to "", which removes the subject filter and blocks the knowledge menu.
				ChildItem childItem = new ChildItem();
				childItem.setId("");
				childItem.setName("不限");
				childList.add(0, childItem);

				// The current subjectid is passed as the preselected value so the menu highlights
				// the active subject.
				optionsPop_subject.initCascadingMenuPop(childList, new String[] {
						subjectid, "", "" },
						new CascadingMenuViewOnSelectListener() {

							// Selecting "all" clears both subject and knowledge filters together,
							// because knowledge ids belong to a subject.
							@Override
							public void isAll() {
								txt_subject.setText("全部");
								subjectid = "";
								KnowledgeIDs = "";
								txt_knowledge.setText("选择知识点");
								initListView();
							}

							@Override
							public void getSelectionPositon(int positon1,
									int positon2, int positon3) {
								CityInfoBean info = CityUtil.getInstance(
										getActivity()).getExchangeInfo(
										childList, positon1, positon2, positon3);
								// A new subject makes the old knowledge selection invalid, so
								// KnowledgeIDs is cleared and the tree is loaded again for this
								// subject, with an empty grade.
								subjectid = info.getProvinceIDs();
								txt_subject.setText(StringUtil.isNull1(info
										.getName()));
								KnowledgeIDs = "";
								txt_knowledge.setText("选择知识点");
								// 选择科目之后获取知识点
								initKnowledge(StageID, "", subjectid);

								// 列表刷新
								initListView();
							}
						});
			}
		}, StageID);

	}

	/**
	 * 
	 * 方法名: getRankingChildList 描述: 排序数据源 返回类型 List
	 * 
	 */
	private List<ChildItem> getRankingChildList() {
		// Fixed ranking options: id "0" for no ordering and "-1" for best-rated first. The chosen
		// id is what getClassIngData sends as "Evaluate".
		List<ChildItem> orderByRankingList = new ArrayList<ChildItem>();
		ChildItem item = new ChildItem();
		item.setName("不限");
		item.setId("0");

		ChildItem item0 = new ChildItem();
		item0.setName("好评优先");
		item0.setId("-1");
		orderByRankingList.add(item);
		orderByRankingList.add(item0);
		return orderByRankingList;
	}

	/**
	 * 
	 * 方法名: initKnowledge 描述: 获取知识点三级列表 返回类型 void
	 * 
	 */
	private void initKnowledge(final String stageID,
			final String gradeID, final String subjectID) {
		// The knowledge entry stays disabled while the tree loads and is re-enabled in both
		// callbacks. The menu is recreated so that no selection from an earlier subject remains.
		txt_knowledge.setEnabled(false);
		optionsPop_knowledge = new TreeLeafMenu(getActivity(), true);

		FiltNetUtils.getInstance().initKnowledgeAllNodes(stageID,
				gradeID, subjectID, new CommonLeafDaoResultLister() {

					@Override
					public void commonLeafDaoResultFail(String msg) {
						txt_knowledge.setEnabled(true);
						initListView();
					}

					@Override
					public void commonLeafDaoResult(List<LeafDao> leafDaoList,
							List<LeafDao> selLeafDaoList) {
						// The tree is initialised with 3 levels and the server's list of
						// preselected leaves.
						optionsPop_knowledge.init(3, leafDaoList,
								selLeafDaoList, new TreeLeafMenu.TreeLeafMenuListener() {

									@Override
									public void isAll() {
										KnowledgeIDs = "";
										txt_knowledge.setText(StringUtil
												.isNull1("全部"));
										initKnowledge(stageID, gradeID, subjectID);
									}

									@Override
									public void getSelectionLeafDao(
											SelLeafDao selLeafDao) {
										// The selected leaves give the id string sent with the
										// next request, and their names are joined into the header
										// label.
										KnowledgeIDs = selLeafDao
												.getKnowledgeIDs();
										txt_knowledge.setText(StringUtil
												.getPointStr(selLeafDao
														.getKnowledges()));
										initListView();
									}
								});
						txt_knowledge.setEnabled(true);

						initListView();

					}
				});
	}

	// =============================函数调用区（收藏、取消收藏、试听）==============================

	private void goToCollect(final TextView txt_collect,
							 final ClassIngListDto info)
	{
		// A flag of "0" asks to collect the class; any other value asks to remove it. Both dialogs
		// use which 0 for confirm and 2 for cancel, and ignore other values.
		if (info.getIsColletClass().equals("0"))
		{
			DialogUtil.showConfirmCancelDialog(getActivity(), "提示", "确认收藏该班级课程吗？",
					"确认", "取消", new OnDialogClickListener() {

						@Override
						public void onDialogResult(int which, Dialog dialog,
								int position) {
							switch (which) {
							case 0:
								collect(txt_collect, info);
								dialog.dismiss();
								break;
							case 2:
								dialog.dismiss();
								break;
							}
						}
					});

		} else {
			DialogUtil.showConfirmCancelDialog(getActivity(), "提示",
					"确认取消收藏该班级课程吗？", "确认", "取消", new OnDialogClickListener() {

						@Override
						public void onDialogResult(int which, Dialog dialog,
								int position) {
							switch (which) {
							case 0:
								discollect(txt_collect, info);
								dialog.dismiss();
								break;
							case 2:
								dialog.dismiss();
								break;
							}
						}
					});

		}

	}

	// 收藏
	private void collect(final TextView txt_collect, final ClassIngListDto info) {
		// A blocking dialog is shown for the whole request and closed in each callback, including
		// when the reply cannot be parsed.
		showClsDialog();
		JSONObject obj = new JSONObject();
		try {
			obj.putOpt("ClassID", info.getClassID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.MyClassroomGetColletClass, obj,
				new IProcessHttpResult() {

					@Override
					public void onSuccess(JSONObject response) {

						try {

							int code = response.getInt("Code");
							response.getString("Message");
							// The row's flag changes only after the server confirms with Code 1.
							// notifyDataSetChanged then rebinds the rows so the label reads "已收藏".
							if (code == 1) {
								ToastUtil.showToast("收藏成功");
								info.setIsColletClass("1");
								common_listview.getMyAdapter()
										.notifyDataSetChanged();
							} else {
								ToastUtil.showToast("收藏失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						disClsDialog();

					}

					@Override
					public void onFailure(String error) {
						ToastUtil.showToast("收藏失败");
						disClsDialog();
					}
				});

	}

	// 取消收藏
	private void discollect(final TextView txt_collect,
							final ClassIngListDto info) {
		// Mirror of collect against the cancel endpoint. On Code 1 the flag goes back to "0" and
		// the row is redrawn with "收藏".
		showClsDialog();
		JSONObject obj = new JSONObject();
		try {
			obj.putOpt("ClassID", info.getClassID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.MyClassroomGetColletClassOff, obj,
				new IProcessHttpResult() {

					@Override
					public void onSuccess(JSONObject response) {

						try {

							int code = response.getInt("Code");
							response.getString("Message");
							if (code == 1) {
								ToastUtil.showToast("取消收藏成功");

								info.setIsColletClass("0");
								common_listview.getMyAdapter()
										.notifyDataSetChanged();

							} else {
								ToastUtil.showToast("取消收藏失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						disClsDialog();
					}

					@Override
					public void onFailure(String error) {
						ToastUtil.showToast("取消收藏失败");
						disClsDialog();
					}
				});

	}

	private void startClass(ClassIngListDto info) {
	}

	/**
	 * 
	 * 方法名: goToTryAct 描述: 试听跳转到详情 返回类型 void
	 * 
	 * @param bundle
	 */
	private void goToTryAct(Bundle bundle, Class<?> class1) {
		// Started for a result under MyTryListRefreshRequestCode, so setActivityResult can reload
		// the list when the screen returns RESULT_OK.
		ActivityUtils.goActivityForResult(getActivity(), class1, bundle,
				MyTryListRefreshRequestCode);
	}

	/**
	 * Cached child views of one list row, stored in the row's tag so that recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		ImageView CoverPath;// 封面图片
		TextView LessonTitle;// 课程标题
		ExpandableTextView LessonDescription;// 课程描述
		LinearLayout KnowledgeName0;
		ExpandableTextView KnowledgeName;
		TextView CourseInfoName;// 科目
		TextView begin_end_time;// 开始结束时间
		TextView Duration;// 时长
		TextView Teacher;// 老师

		TextView tryclass;// 试听
		TextView collectClass;// 收藏
		TextView seeTea;// 查看老师主页

		RatingBar star_num;// 课程评价
	}

}
