/*
 * Shows the user's list of classes they have already trialled, as a paged pull-to-refresh list
 * that can be filtered by a ranking choice, a subject and knowledge points. init reads the stage,
 * builds the three filter pop-ups in initHeaderView, then binds the list in initListView. Picking
 * any filter writes one of the shared filter fields and re-runs initListView, whose getData
 * callback sends those fields to the server through getClassIngData. Row actions open the class
 * detail or the teacher page behind a shared click guard, and toggle the class's collected state
 * through collect or discollect after a confirm dialog.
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
import com.miratra.widget.timepicker.treeleaf.TreeLeafMenu.TreeLeafMenuListener;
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
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.VolleyClient.IProcessHttpResult;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTryedClass extends BaseClassFragment
		implements OnClickListener {
	/**
	 * Root view inflated in onCreateView; every later findViewById in init, initHeaderView and
	 * initListView searches it, so init must not run before onCreateView.
	 */
	private View view;

	private LoadingUtils loading;

	/**
	 * Looked up again and given a fresh listener on every initListView call, which is how each
	 * filter change restarts paging from the first page.
	 */
	private MyPullToRefresh common_listview;


	private LinearLayout common_ll_title;
	private TextView txt_ranking;
	private TextView txt_subject;
	private TextView txt_knowledge;

	private CascadingMenuPopWindow optionsPop_ranking;// 排序条件弹出
	private CascadingMenuPopWindow optionsPop_subject;// 科目条件弹出
	private TreeLeafMenu optionsPop_knowledge;// 知识点条件弹出

	/**
	 * Ranking filter sent as the Evaluater request field; "0" matches the id of the first ranking
	 * entry and makes the header show its default label.
	 */
	private String Evaluater = "0";
	/**
	 * Subject filter sent as CourseInfoID; empty means no subject filter, and while empty the
	 * knowledge menu refuses to open.
	 */
	private String subjectid = "";
	/**
	 * Knowledge filter sent as KnowledgeIDs; reset to empty whenever the subject changes or is
	 * cleared.
	 */
	private String KnowledgeIDs = "";

	/**
	 * Stage read from preferences in init and passed to the subject and knowledge lookups;
	 * getClassIngData reads the preference directly instead.
	 */
	private String StageID = "";

	/**
	 * Holds only the most recently parsed page, replaced on every successful response.
	 */
	private List<ClassIngListDto> fromJsonList;


	/**
	 * Request code used by goToTryAct when opening the class detail, so its OK result comes back
	 * here and reloads the list.
	 */
	public static final int TryedListRefreshRequestCode = 18;

	/**
	 * Runs for every returned result: it first ends monitoring and clears the global in-class
	 * flag, then rebuilds the screen only when the result is OK and the code is either this
	 * fragment's own or the lesson fragment's.
	 */
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		MyApplication.monitorEnd();
		MyApplication.ISClassing = false;
		if (requestCode == TryedListRefreshRequestCode
				&& resultCode == getActivity().RESULT_OK) {
			init();
		} else if (requestCode ==  ClassCourseLessonFragment.ClassCourseLessonReqCode
				&& resultCode == getActivity().RESULT_OK) {
			init();
		}
	}

	@Override
	protected void LazyLoad() {
		// Loads at most once per view: init runs only when the view is prepared and visible and
		// has not loaded yet.
		if (!isPrepared || !isVisible || isHasLoad) {
			return;
		}
		init();
		isHasLoad = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Phone and tablet layouts are chosen by the global IsPhone flag; both must contain the
		// same view ids used below.
		if(MyApplication.IsPhone){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.common_fragment_my_try_s, null);
		}else{
			view = LayoutInflater.from(getActivity()).inflate(R.layout.common_fragment_my_try, null);
		}
		(view.findViewById(R.id.course_line_district)).setVisibility(View.GONE);

		loading = new LoadingUtils(getActivity());

		// Marks the view ready and clears the loaded flag so LazyLoad can run init now if the
		// fragment is already visible, or later when it becomes visible.
		isPrepared = true;
		isHasLoad = false;
		LazyLoad();


		return view;
	}

	/**
	 * StageID is read before initHeaderView because the subject lookup there is keyed by it.
	 */
	private void init() {
		StageID = PreferencesUtils.getString(KeysPref.StageID);
		 initHeaderView();
		initListView();
	}

	private void initListView() {
		common_listview = (MyPullToRefresh) view
				.findViewById(R.id.mystudy_course_common_listview);
		// The page size of 13 travels inside the Page object into the PageSize request field.
		common_listview.setPageSize(13);
		// The listener supplies two callbacks: getItemView binds one ClassIngListDto per row, and
		// getData is called by the list to fetch a page.
		common_listview.initView(new IExiuPullToRefreshListener() {
			class ViewHolder {
				ImageView CoverPath;
				TextView LessonTitle;
				ExpandableTextView LessonDescription;
				TextView CourseInfoName;
				LinearLayout KnowledgeName0;
				ExpandableTextView KnowledgeName;
				TextView begin_end_time;
				TextView Duration;
				RatingBar star_num;
				TextView Teacher;
				TextView tryclass;
				TextView collectClass;
				TextView seeTea;
			}

			// One holder field shared by the whole listener; each getItemView call overwrites it
			// with the holder of the row being bound.
			ViewHolder holder = null;

			@Override
			public View getItemView(final int position, View convertView,
									ViewGroup parent, final Object obj) {
				final ClassIngListDto model = (ClassIngListDto) obj;

				// A recycled row keeps its holder as its tag, so inflation and view lookups happen
				// only for new rows.
				if (convertView == null) {
					holder = new ViewHolder();
					if(MyApplication.IsPhone){
						convertView = LayoutInflater.from(getActivity()).inflate(
								R.layout.fragment_my_try_myclassroom_listitem_s, null);
					}else{
						convertView = LayoutInflater.from(getActivity()).inflate(
								R.layout.fragment_my_try_myclassroom_listitem, null);
					}
					holder.CoverPath = (ImageView) convertView
							.findViewById(R.id.tryclass_list_CoverPath);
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

				// Title is the class name followed by the recent lesson in brackets, e.g. name
				// "Math" and lesson "Unit 2" give "Math[Unit 2]".
				holder.LessonTitle.setText(StringUtil.isNull1(model.getName())
						+ "["
						+ StringUtil.isNull1(model.getRecentLessonTitle()) + "]");

				String describe =model.getDescribe();
				// An empty or null description shows the placeholder text instead of a blank
				// field.
				if(TextUtils.isEmpty(describe)){
					holder.LessonDescription.setText("暂无");
				}else{
					holder.LessonDescription.setText(describe);
				}

				holder.CourseInfoName.setText("科目:"
						+ StringUtil.isNull1(model.getCourseInfoName()));

				String knowledge = model.getKnowledge();
				// The whole knowledge line is hidden when the class has no knowledge text, and
				// shown again when a recycled row gets one.
				if (TextUtils.isEmpty(knowledge)) {
					holder.KnowledgeName0.setVisibility(View.GONE);
				} else {
					holder.KnowledgeName0.setVisibility(View.VISIBLE);
					holder.KnowledgeName.setText(knowledge);
				}
				List<String> coverPath = ListUtils.strToList(
						model.getCoverPath(), "");
				// Only the first entry of the cover list is loaded; with no entry, the default
				// drawable is decoded so a recycled row does not keep an old image.
				if (coverPath.size() > 0) {
					GlideUtils.load(getActivity(), coverPath.get(0), holder.CoverPath, R.drawable.teadet_introduction_defaultimg1);
				} else {
					holder.CoverPath.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.teadet_introduction_defaultimg1));
				}

				holder.begin_end_time.setText(
						"上课时间:" + StringUtil.isNull1(model.getRecentBeginDate()));
				// Duration is hidden for every row on this screen.
				holder.Duration.setVisibility(View.GONE);
				holder.Teacher.setText(StringUtil.isNull1(model.getTeacher()));

				// Listeners are attached on every bind, not only on inflation, because a recycled
				// row now stands for a different model.
				initClick(convertView, model);
				return convertView;
			}

			/** 设置点击监听事件 */
			private void initClick(View view, final ClassIngListDto model) {
				// 点击Item进入班级课程详情页
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// isClickItem blocks further taps while a detail request is pending; both
						// callbacks reset it so a failed request does not lock every row.
						if (isClickItem) {
							System.out.println(">>>重复点击Item");
							return;
						}
						isClickItem = true;
						MeetUtils.getClassDetail(model.getClassID(),
								new MeetUtils.onClassDetailListener() {
									@Override
									public void onSuccess(ClassDetailDto bean) {
										Bundle bundle = new Bundle();
										bundle.putString("ClassID", model.getClassID());
										bundle.putSerializable("ClassDetailDto",bean);
										// Opened for a result with request code 18, so a returned
										// OK result rebuilds the list through setActivityResult.
										goToTryAct(bundle, ClassCourseDetailActivity.class);
										isClickItem = false;
									}

									@Override
									public void onFailure(String errMsg) {
										ToastUtil.showToast(errMsg);
										isClickItem = false;
									}
								});
					}
				});

				// Every row here has been trialled, so the label is fixed.
				holder.tryclass.setText("已试听");

				holder.seeTea.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isClickItem) {
							System.out.println(">>>重复点击Item");
							return;
						}
						isClickItem = true;
						final String teacherAccountID = model.getTeacherAccountID();
						AppUtils.getTeaBasicInfo(teacherAccountID, new AppUtils.OnTeaBasicInfoLis() {
							@Override
							public void getTeaInfo(TeacherBasicInfoDto bean) {
								Bundle bundle = new Bundle();
								bundle.putString("TeacherAccountID", teacherAccountID);
								bundle.putSerializable("GetTeacherBasicInformationInfoDto", bean);
								ActivityUtils.goActivity(getActivity(), QHTeacherDetailActivity.class, bundle);
								isClickItem = false;
							}
							@Override
							public void onFail() {
								isClickItem = false;
							}
						});
					}
				});

				// An empty collected flag hides the button; "1" labels it collected and "0" labels
				// it collect, while any other value leaves the text the reused view already had.
				if (TextUtils.isEmpty(model.getIsColletClass())) {
					holder.collectClass.setVisibility(View.GONE);
				} else {
					holder.collectClass.setVisibility(View.VISIBLE);
					if (model.getIsColletClass().equals("1")) {
						holder.collectClass.setText("已收藏");
					} else if (model.getIsColletClass().equals("0")) {
						holder.collectClass.setText("收藏");
					}
					holder.collectClass.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener reads holder.collectClass when tapped, which is the
							// holder field as it stands at that moment.
							goToCollect(holder.collectClass, model);
						}
					});
				}
			}

			@Override
			public void getData(final Page page,
								final PullToRefreshInterf pullInterf) {
				// Sets the hint text on the loading helper, then hands the page and callback to
				// the request method.
				loading.setHint("正在加载...");
				getClassIngData(page, pullInterf);
			}
		});
	}

	/**
	 * 获取已试听的课程列表
	 */
	private void getClassIngData(Page page, final PullToRefreshInterf pullInterf) {
		// Builds the request body from the current filter fields and the page that the list asked
		// for.
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("TypeID", "1,4");
			jObj.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
			jObj.put("CourseInfoID", subjectid);
			jObj.put("KnowledgeIDs", KnowledgeIDs);
			jObj.put("Evaluater", Evaluater);
			// PageIndex comes from the list's own page counter, so each pull-up asks for the next
			// page with the same filters.
			jObj.put("PageIndex", page.getPageNo());
			jObj.put("PageSize", page.getPageSize());
		} catch (JSONException e1) {
			loading.dismiss();
			ToastUtil.showToast("系统异常");
			e1.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.MyClassroomTestListeningList, jObj,
				new IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject jObj) {
						try {
							int Code = jObj.getInt("Code");
							String Message = jObj.getString("Message");

							// Code 1 is success: the server's PageCount and the parsed list go to
							// the list control; any other code reports zero pages with an empty
							// list and a no-data toast.
							if (Code == 1) {
								int PageCount = jObj.getInt("PageCount");
								String MyClassListInfoDto = jObj
										.getString("MyClassListInfoDto");
								fromJsonList = GsonHelper.fromJsonList(
										MyClassListInfoDto, ClassIngListDto.class);
								pullInterf.onSuccess(PageCount, fromJsonList);
								loading.dismiss();
							} else {
								pullInterf.onSuccess(0, new ArrayList<Object>());
								loading.dismiss();
								ToastUtil.showToast("没有数据");
							}

						} catch (JSONException e) {
							loading.dismiss();
							ToastUtil.showToast("系统异常");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						loading.dismiss();
						ToastUtil.showToast("网络错误");
						// A network failure also reports an empty result so the list control can
						// end its loading state.
						pullInterf.onSuccess(0, new ArrayList<Object>());
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Each header label opens its own pop-up anchored under the title bar.
		switch (v.getId()) {
			case R.id.course_txt_comprehensive_ranking:
				optionsPop_ranking.show(common_ll_title);
				break;
			case R.id.course_txt_subject:
				optionsPop_subject.show(common_ll_title);

				break;
			case R.id.course_txt_knowledge:
				// A subject must be chosen first; since subjectid is set only in the subject
				// callback that also builds the knowledge menu, the menu exists whenever this
				// check passes.
				if (TextUtils.isEmpty(subjectid)) {
					ToastUtil.showToast("请先选择科目");
					return;
				}
				optionsPop_knowledge.showTreeLeafMenu(common_ll_title);
				break;
			default:
				break;
		}
	}

	/** 初始化列表顶部视图 */
	private void initHeaderView() {
		common_ll_title = (LinearLayout) view
				.findViewById(R.id.common_ll_title);

		/** 综合排序 */
		txt_ranking = (TextView) view
				.findViewById(R.id.course_txt_comprehensive_ranking);
		/** 科目 */
		txt_subject = (TextView) view.findViewById(R.id.course_txt_subject);

		/** 知识点 */
		txt_knowledge = (TextView) view.findViewById(R.id.course_txt_knowledge);

		// Default labels are written only for filters still at their default, so filters chosen
		// before a rebuild keep their label text.
		if ("0".equals(Evaluater)) txt_ranking.setText("智能排序");
		if (TextUtils.isEmpty(subjectid)) txt_subject.setText("科目");
		if (TextUtils.isEmpty(KnowledgeIDs)) txt_knowledge.setText("知识点");

		txt_ranking.setOnClickListener(this);
		txt_subject.setOnClickListener(this);
		txt_knowledge.setOnClickListener(this);

		/** 综合排序 */
		optionsPop_subject = new CascadingMenuPopWindow(MyApplication
				.getInstance(), false);
		optionsPop_ranking = new CascadingMenuPopWindow(MyApplication
				.getInstance(), false);
		final List<ChildItem> rankingChildList = getRankingChildList();
		// The ranking pop-up is opened with Evaluater as its initial selection, which must match
		// one of the ids in getRankingChildList.
		optionsPop_ranking.initCascadingMenuPop(rankingChildList, new String[] {
				Evaluater, "", "" }, new CascadingMenuViewOnSelectListener() {
			@Override
			public void isAll() {
				// 点击全部，初始已默认为全部，暂不需要实现
			}

			@Override
			public void getSelectionPositon(int firstPosition,
											int secondPosition, int thirdPosition) {
				// The selected positions are turned into a bean whose getProvinceIDs value is the
				// chosen item's id and whose name becomes the header label.
				CityInfoBean exchangeInfo = CityUtil.getInstance(getActivity())
						.getExchangeInfo(rankingChildList, firstPosition,
								secondPosition, thirdPosition);
				Evaluater = exchangeInfo.getProvinceIDs();
				txt_ranking.setText(StringUtil.isNull1(exchangeInfo.getName()));
				// Re-initialising the list makes it fetch again from the first page with the new
				// ranking.
				initListView();
			}

		});

		/** 选择科目 */

		FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
			@Override
			public void commonResult(final List<ChildItem> childList) {
				// 添加全部字段
				ChildItem childItem0 = new ChildItem();
				// An extra first item with an empty id is added so choosing it clears the subject
				// filter.
				childItem0.setId("");
				childItem0.setName("不限");
				childList.add(0, childItem0);

				optionsPop_subject.initCascadingMenuPop(childList,
						new String[] { subjectid, "", "" },
						new CascadingMenuViewOnSelectListener() {
							// Clearing the subject also clears the knowledge filter, since
							// knowledge points belong to a subject.
							@Override
							public void isAll() {
								txt_subject.setText("全部");
								subjectid = "";
								KnowledgeIDs = "";
								txt_knowledge.setText("知识点");
								initListView();
							}

							@Override
							public void getSelectionPositon(int firstPosition,
															int secondPosition, int thirdPosition) {
								CityInfoBean exchangeInfo = CityUtil.getInstance(
										getActivity()).getExchangeInfo(childList,
										firstPosition, secondPosition, thirdPosition);
								// A new subject drops any knowledge selection and rebuilds the
								// knowledge tree for that subject with an empty grade.
								subjectid = exchangeInfo.getProvinceIDs();
								txt_subject.setText(StringUtil
										.isNull1(exchangeInfo.getName()));
								KnowledgeIDs = "";
								txt_knowledge.setText("选择知识点");
								initKnowledge(StageID, "", subjectid);
								initListView();
							}
						});

			}

			@Override
			public void commonError() {
			}
		}, StageID);

	}

	/** 设置排序条件数据集合 */
	private List<ChildItem> getRankingChildList() {
		List<ChildItem> childList = new ArrayList<ChildItem>();

		ChildItem childItem0 = new ChildItem();
		childItem0.setName("不限");
		childItem0.setId("0");

		ChildItem childItem1 = new ChildItem();
		childItem1.setName("好评优先");
		childItem1.setId("-1");

		childList.add(childItem0);
		childList.add(childItem1);
		return childList;
	}

	/** 初始化知识点条件 */
	private void initKnowledge(final String StageID, final String GradeID,
							   final String SubjectID) {
		// The knowledge label is disabled while the tree loads, and enabled again in both the
		// success and the failure callback.
		txt_knowledge.setEnabled(false);
		// A new menu replaces the old one on every call, so no earlier selection survives a
		// subject change.
		optionsPop_knowledge = new TreeLeafMenu(getActivity(), true);

		FiltNetUtils.getInstance().initKnowledgeAllNodes(StageID, GradeID, SubjectID,
				new FiltNetUtils.CommonLeafDaoResultLister() {
					@Override
					public void commonLeafDaoResult(List<LeafDao> leafDaoList,
													List<LeafDao> sel_leafDaoList) {
						// 知识点选择条件
						optionsPop_knowledge.init(3, leafDaoList, sel_leafDaoList,
								new TreeLeafMenuListener() {
									@Override
									public void isAll() {
										// Choosing all clears the filter and rebuilds the tree
										// from scratch, and the rebuild's callback then reloads
										// the list.
										KnowledgeIDs = "";
										txt_knowledge.setText(StringUtil
												.isNull1("全部"));
										initKnowledge(StageID, GradeID, SubjectID);
									}

									@Override
									public void getSelectionLeafDao(SelLeafDao leafDao) {
										// The selected leaves supply both the ID string for the
										// request and the names shown on the label.
										KnowledgeIDs = leafDao.getKnowledgeIDs();
										txt_knowledge.setText(StringUtil
												.getPointStr(leafDao.getKnowledges()));
										initListView();
									}
								});
						txt_knowledge.setEnabled(true);
						// The list is reloaded once more when the tree arrives, after the reload
						// already started by the subject choice.
						initListView();
					}

					@Override
					public void commonLeafDaoResultFail(String errStr) {
						txt_knowledge.setEnabled(true);
						initListView();
					}
				});
	}

	// 收藏
	private void goToCollect(final TextView collectClass,
							 final ClassIngListDto info) {
		// A flag of "0" offers to collect; any other value offers to cancel the collection.
		if (info.getIsColletClass().equals("0")) {
			DialogUtil.showConfirmCancelDialog(getActivity(), "提示",
					"确认收藏该班级课程吗？", "确认", "取消", new OnDialogClickListener() {
						@Override
						public void onDialogResult(int which, Dialog dlg, int index) {
							// 0 为确认，2 为取消
							switch (which) {
								case 0:
									collect(collectClass, info);
									dlg.dismiss();
									break;
								case 2:
									dlg.dismiss();
									break;
							}
						}
					});
		} else {
			DialogUtil.showConfirmCancelDialog(getActivity(), "提示",
					"确认取消收藏该班级课程吗？", "确认", "取消", new OnDialogClickListener() {
						@Override
						public void onDialogResult(int which, Dialog dlg, int index) {
							// 0 为确认，2 为取消
							switch (which) {
								case 0:
									discollect(collectClass, info);
									dlg.dismiss();
									break;
								case 2:
									dlg.dismiss();
									break;
							}
						}
					});

		}
	}

	/**
	 * Sends the class id to the collect endpoint; on Code 1 the model's flag becomes "1" and the
	 * adapter refresh relabels the row without refetching the page.
	 */
	private void collect(final TextView collectClass, final ClassIngListDto info) {
		showClsDialog();
		JSONObject jObj = new JSONObject();
		try {
			jObj.putOpt("ClassID", info.getClassID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.MyClassroomGetColletClass, jObj,
				new IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject result) {
						try {
							int Code = result.getInt("Code");
							String Message = result.getString("Message");
							if (Code == 1) {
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
						// The progress dialog is closed after both a server answer and a parse
						// error, and in onFailure as well.
						disClsDialog();
					}

					@Override
					public void onFailure(String errorMsg) {
						ToastUtil.showToast("收藏失败");
						disClsDialog();
					}
				});
	}

	/**
	 * Mirrors collect against the cancel endpoint; on Code 1 the flag becomes "0" so the button
	 * shows collect again.
	 */
	private void discollect(final TextView collectClass,
							final ClassIngListDto info) {
		showClsDialog();
		JSONObject jObj = new JSONObject();
		try {
			jObj.putOpt("ClassID", info.getClassID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.MyClassroomGetColletClassOff, jObj,
				new IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject result) {
						try {
							int Code = result.getInt("Code");
							String Message = result.getString("Message");
							if (Code == 1) {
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
					public void onFailure(String errorMsg) {
						ToastUtil.showToast("取消收藏失败");
						disClsDialog();
					}
				});
	}

	/**
	 * Every detail screen opened here uses TryedListRefreshRequestCode so its result reaches
	 * setActivityResult.
	 */
	private void goToTryAct(Bundle bundle, Class Activity) {
		ActivityUtils.goActivityForResult(getActivity(), Activity, bundle,
				TryedListRefreshRequestCode);
	}
}
