/*
 * Shows one teacher's courses as a paged pull-to-refresh list in one of four modes, chosen by the
 * status argument: the teacher's classes, video courses, recommended classes or recommended
 * videos. onCreate reads the teacher ID and status from the arguments, onCreateView inflates the
 * layout, and LazyLoad finds the list and calls initView once the fragment is both prepared and
 * visible. initView gives the list a listener for that mode. Its getData posts a paged request and
 * passes the parsed page back, and its getItemView binds each row through a ViewHolder and wires
 * the tap that opens a detail screen. A shared isClickItem flag drops repeat taps while a detail
 * request runs, and setActivityResult reloads the list on RESULT_OK under request code 19.
 */
package com.melsatix.remotetutor.activity.questionhelp.teacherdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassCourseRecommendListModel;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.bean.CourseRecommendListDto;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetail;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.activity.onlinecourse.videodetail.VideoCourseDetailActivity;
import com.melsatix.remotetutor.activity.onlinecourse.videodetail.VideoDetailActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师详情(点击老师进入详情)中的课程列表
 */
public class FragmentTeaDetCourseList extends BaseFragment {
	/**
	 * Request code that setActivityResult checks; a result carrying any other code leaves the list
	 * untouched.
	 */
	public static final int TeaDetListRefreshRequestCode = 19;

	/**
	 * Root view inflated in onCreateView; it is kept so that LazyLoad, which may run later than
	 * onCreateView, can still look up the list inside it.
	 */
	private View view;
	/**
	 * Assigned only in LazyLoad, and every refresh method calls initView on it, so LazyLoad must
	 * have run before initView or setActivityResult reloads anything.
	 */
	private MyPullToRefresh listView;

	//教师ID
	private String TeacherAccountID;
	/**
	 * Picks which of the four refresh methods initView runs; the value comes from the arguments
	 * Bundle and does not change afterwards.
	 */
	private int status;//0班级，1视频课程，2推荐班级，3推荐视频
	/**
	 * Last page parsed for the class list; each successful response replaces it before the list is
	 * handed to pullInterf.
	 */
	private List<ClassListInfoDto> classCourseList;
	private List<ClassCourseRecommendListModel> recommendCourse2List;
	private List<CourseRecommendListDto> recommendCourse3List;

	/**
	 * Reloads only when both the request code is 19 and the result is RESULT_OK, by running
	 * initView again, which installs a fresh listener for the same status.
	 */
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==TeaDetListRefreshRequestCode) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					//刷新列表
					initView();
					break;
				default:break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read here, before any view exists, so that status and the teacher ID are
		// ready when LazyLoad first calls initView.
		init();
	}

	private void init() {
		// The fragment must be created with an arguments Bundle. A missing status reads as 0 from
		// getInt, which selects the class list.
		Bundle arguments = getArguments();
		TeacherAccountID = arguments.getString("TeacherAccountID");
		status = arguments.getInt("status");
	}

	/**
	 * Loads once per created view. All three inherited flags must agree: the view is inflated, the
	 * fragment is visible and nothing has loaded yet. isHasLoad is set afterwards, so later
	 * visibility changes do not fetch again.
	 */
	@Override
	protected void LazyLoad() {
		if(isPrepared&&isVisible&&!isHasLoad){
			listView = (MyPullToRefresh) view.findViewById(R.id.qh_td_course_common_listview);
			initView();
			isHasLoad = true;
		} else {
			return;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent; the returned view becomes the fragment's root and
		// is kept in the view field.
		view = View.inflate(getActivity(), R.layout.fragment_qh_td_courselist_common, null);
		// Marks the view as ready and clears the loaded flag, so a recreated view loads again;
		// LazyLoad is then tried at once in case the fragment is already visible.
		isPrepared = true;
		isHasLoad = false;
		LazyLoad();
		return view;
	}

	private void initView() {
		// Runs the refresh method for the current status; a status outside 0 to 3 matches no case,
		// and no listener is installed.
		switch (status) {
			case 0:
				refreshClassCourse();
				break;
			case 1:
				refreshVideoCourse();
				break;
			case 2:
				refreshRecommendCourse2();
				break;
			case 3:
				refreshRecommendCourse3();
				break;
		}
	}

	//-------------------------------------状态--------------------------------------------
	/**
	 * 班级计划
	 */
	private void refreshClassCourse() {
		// Installs the class-list listener: getData fetches one page of the teacher's classes, and
		// getItemView binds each ClassListInfoDto row and opens the class detail on tap.
		listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
			// One holder field is shared by every getItemView call of this listener; each call
			// reassigns it before use, so it only ever refers to the row being bound.
			ViewHolder holder = null;

			@Override
			public void getData(Page page, final PullToRefreshInterf pullInterf) {
				// Request body: the teacher ID plus the page number and page size that the
				// pull-to-refresh list passes in through Page.
				JSONObject json = new JSONObject();
				try {
					json.put("TeacherAccountID", TeacherAccountID);
					json.put("PageIndex", page.getPageNo());
					json.put("PageSize", page.getPageSize());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The request goes out through the shared VolleyClient with the login token
				// attached; exactly one of onSuccess or onFailure receives the reply.
				VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomGetClassListByTeacherID, json,
					new VolleyClient.IProcessHttpResult() {
						@Override
						public void onSuccess(JSONObject result) {
							int Code;
							try {
								Code = result.getInt("Code");
								String Message = result.getString("Message");
								// Code 1 means success: PageCount is passed to pullInterf together
								// with the parsed page. Any other code reports zero pages and an
								// empty list.
								if (Code == 1) {
									int pageCount = result.getInt("PageCount");
									int rowsCount = result.getInt("RowsCount");
									JSONArray ClassList = result.getJSONArray("ClassListInfoDto");
									classCourseList = GsonHelper.fromJsonList(ClassList.toString(), ClassListInfoDto.class);
									pullInterf.onSuccess(pageCount, classCourseList);
								} else {
									pullInterf.onSuccess(0, new ArrayList());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg) {
							// On a network failure, the message is toasted and zero pages with an
							// empty list are reported, in the same way as a non-success Code.
							ToastUtil.showToast(msg);
							pullInterf.onSuccess(0, new ArrayList());
						}
					});
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object obj) {
				final ClassListInfoDto model = (ClassListInfoDto) obj;
				// Views are inflated and looked up once per row. MyApplication.IsPhone picks the
				// phone or tablet layout, and the holder is stored as the tag. A recycled
				// convertView reuses its tagged holder instead.
				if (convertView == null) {
					holder = new ViewHolder();
					if (MyApplication.IsPhone) {
						convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qh_td_listitem_classcourse_s, null);
					} else {
						convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qh_td_listitem_classcourse, null);
					}
					holder.BeginDate_EndDate = (TextView) convertView.findViewById(R.id.listitem_classcourse_BeginDate_EndDate);
					holder.Describe = (ExpandableTextView) convertView.findViewById(R.id.listitem_classcourse_Describe);
					holder.EvaluatecCount = (TextView) convertView.findViewById(R.id.listitem_classcourse_EvaluatecCount);
					holder.LessonPrice = (TextView) convertView.findViewById(R.id.listitem_classcourse_LessonPrice);
					holder.Name = (TextView) convertView.findViewById(R.id.listitem_classcourse_Name);
					holder.SignInNumber_StudentNumber = (TextView) convertView.findViewById(R.id.listitem_classcourse_SignInNumber_StudentNumber);
					holder.Stage_Grade = (TextView) convertView.findViewById(R.id.listitem_classcourse_Stage_Grade);
					holder.Subject_LessonNumber = (TextView) convertView.findViewById(R.id.listitem_classcourse_Subject_LessonNumber);
					convertView.setTag(holder);
				} else {//如果持有的ViewHolder
					holder = (ViewHolder) convertView.getTag();//获取ViewHolder
				}
				//填充数据
				holder.BeginDate_EndDate.setText(DateConverterUtils.getStrDateByType2(model.getBeginDate()));
				// The description is passed to ExpandableTextView as is, without the StringUtil
				// fallbacks used for the other fields.
				String describe = model.getDescribe();//教师详情缺少默认判断
				holder.Describe.setText(describe);
				String evaluateCount = model.getEvaluateCount();
				String goodEvaluateCount = model.getGoodEvaluateCount();
				// Shows good evaluations over total evaluations. For example, good "8" and total
				// "10" give "8/10". If either count is empty or null, a plain "0" is shown.
				if (TextUtils.isEmpty(evaluateCount) || TextUtils.isEmpty(goodEvaluateCount)) {
					holder.EvaluatecCount.setText("0");
				} else {
					holder.EvaluatecCount.setText(goodEvaluateCount + "/" + evaluateCount);
				}
				holder.LessonPrice.setText(StringUtil.isNull0(model.getLessonPrice()) + "鱼丸/课时");
				holder.Name.setText(StringUtil.isNull1(model.getName()));//班级名
				// Signed-in count over enrolled students, for example "12/30", with each side
				// passed through StringUtil.isNull1.
				holder.SignInNumber_StudentNumber.setText(StringUtil.isNull1(model.getSignInNumber()) + "/" + StringUtil.isNull1(model.getStudentNumber()));
				holder.Stage_Grade.setText(StringUtil.isNull1(model.getStage()) + StringUtil.isNull1(model.getGrade()));//年级
				holder.Subject_LessonNumber.setText(StringUtil.isNull1(model.getCourseInfoName()) + "      共" + StringUtil.isNull1(model.getLessonNumber()) + "个课时");//科目
				// The listener is set on every bind, not only on inflate, so that a recycled row
				// opens the class it currently shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// isClickItem is an inherited flag shared by all four modes. It is set
						// before the detail request and cleared in both callbacks, so taps
						// arriving while a request is pending are ignored.
						if (isClickItem) {
							System.out.println(">>>重复点击Item");
						} else {
							isClickItem = true;
							// The full class detail is fetched first. The detail and the ClassID
							// are then put in a Bundle and the detail screen is started for a
							// result through goToQHAct.
							MeetUtils.getClassDetail(model.getClassID(), new MeetUtils.onClassDetailListener() {
								@Override
								public void onSuccess(ClassDetailDto classDetail) {
									Bundle bundle = new Bundle();
									bundle.putString("ClassID", model.getClassID());
									bundle.putSerializable("ClassDetailDto", classDetail);
									goToQHAct(bundle, ClassCourseDetailActivity.class);
									isClickItem = false;
								}

								@Override
								public void onFailure(String msg) {
									ToastUtil.showToast(msg);
									isClickItem = false;
								}
							});
						}
					}
				});
				return convertView;
			}
		});
	}

	/**
	 * 视频计划
	 */
	private void refreshVideoCourse() {
		// Installs the video-course listener. It follows the same paging and error flow as the
		// class list, but posts to the video-course endpoint and binds VideoCourseDetailInfo rows.
		listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
			ViewHolder1 holder = null;

			@Override
			public void getData(Page page, final PullToRefreshInterf pullInterf) {
				JSONObject json = new JSONObject();
				try {
					json.put("TeacherAccountID", TeacherAccountID);
					json.put("PageIndex", page.getPageNo());
					json.put("PageSize", page.getPageSize());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ExcCourseTitleListByTeacherID, json,
					new VolleyClient.IProcessHttpResult() {
						@Override
						public void onSuccess(JSONObject result) {
							int Code;
							try {
								Code = result.getInt("Code");
								String Message = result.getString("Message");
								if (Code == 1) {
									int pageCount = result.getInt("PageCount");
									int rowsCount = result.getInt("RowsCount");
									// The array is read as a string and parsed with fastjson's
									// JSON.parseArray; the resulting list is passed on without
									// being kept in a field.
									String str = result.getString("CourseTitleMyListInfoDto");
									List<VideoCourseDetailInfo> videoCourseDetailInfos1 = JSON.parseArray(str, VideoCourseDetailInfo.class);
									pullInterf.onSuccess(pageCount, videoCourseDetailInfos1);
								} else {
									pullInterf.onSuccess(0, new ArrayList());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg) {
							ToastUtil.showToast(msg);
							pullInterf.onSuccess(0, new ArrayList());
						}
					});
			}

			@Override
			public View getItemView(int i, View convertView, ViewGroup parent, Object obj) {
				if (convertView == null) {
					holder = new ViewHolder1();
					if (MyApplication.IsPhone) {
						convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qh_td_listitem_videocourse_s, null);
					} else {
						convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qh_td_listitem_videocourse, null);
					}
					holder.Describe = (ExpandableTextView) convertView.findViewById(R.id.listitem_videocourse_Describe);
					holder.EvaluateAvgCent = (RatingBar) convertView.findViewById(R.id.listitem_videocourse_EvaluateAvgCent);
					holder.EvaluateCount = (TextView) convertView.findViewById(R.id.listitem_videocourse_EvaluateCount);
					holder.Name = (TextView) convertView.findViewById(R.id.listitem_videocourse_Name);
					holder.CourseCount = (TextView) convertView.findViewById(R.id.listitem_videocourse_CourseCount);
					holder.StudyPersons = (TextView) convertView.findViewById(R.id.listitem_videocourse_StudyPersons);
					holder.CoverPic = (ImageView) convertView.findViewById(R.id.listitem_videocourse_CoverPic);
					holder.VideoCard = (LinearLayout) convertView.findViewById(R.id.listitem_videocourse_Card);
					convertView.setTag(holder);
				} else {//如果持有的ViewHolder
					holder = (ViewHolder1) convertView.getTag();//获取ViewHolder
				}
				//填充数据
				final VideoCourseDetailInfo model = (VideoCourseDetailInfo) obj;
				holder.Describe.setText(model.getDescribe());
				// The average score string from StringUtil.isNull0 is parsed as a float, so it
				// must be numeric; for example "4.5" shows four and a half stars.
				float EvaluateAvgCent = Float.parseFloat(StringUtil.isNull0(model.getEvaluateAvgCent()));
				holder.EvaluateAvgCent.setRating(EvaluateAvgCent);
				holder.EvaluateCount.setText("评价数:" + StringUtil.isNull0(model.getEvalCount()));
				// An empty or null name falls back to a fixed placeholder text, so the row never
				// shows a blank title.
				if (!TextUtils.isEmpty(model.getName())) {
					holder.Name.setText(StringUtil.isNull1(model.getName()));//视频课程名
				} else {
					holder.Name.setText("暂无视频课程名");
				}
				holder.CourseCount.setText("共" + StringUtil.isNull0(model.getCourseCount()) + "个视频");
				holder.StudyPersons.setText("共" + StringUtil.isNull0(model.getStudyCount()) + "购买");
				// Only an address accepted by AppUtils.legalPicAddress is loaded, with the default
				// image as placeholder. Otherwise the default image is set directly, so a recycled
				// row never keeps a previous cover.
				if (AppUtils.legalPicAddress(model.getCoverPath())) {
					GlideUtils.load(getContext(), "" + model.getCoverPath(), holder.CoverPic, R.drawable.teadet_introduction_defaultimg1);
				} else {
					holder.CoverPic.setImageResource(R.drawable.teadet_introduction_defaultimg1);
				}
				// Only the card view is clickable. The row's model itself goes to the detail
				// screen under "Info", and there is no pre-fetch, so this tap needs no isClickItem
				// guard.
				holder.VideoCard.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("Info", model);
						goToQHAct(bundle, VideoCourseDetailActivity.class);
					}
				});
				return convertView;
			}
		});
	}

	/**
	 * 推荐班级
	 */
	private void refreshRecommendCourse2() {
		// Installs the recommended-class listener: same paging and error flow, posting to the
		// class recommendation endpoint and binding ClassCourseRecommendListModel rows.
		listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
			ViewHolder2 holder = null;
			@Override
			public void getData(Page page, final PullToRefreshInterf pullInterf) {
				JSONObject json = new JSONObject();
				try {
					json.put("TeacherAccountID", TeacherAccountID);
					json.put("PageIndex", page.getPageNo());
					json.put("PageSize", page.getPageSize());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomGetCourseRecommendListByTeacherID, json,
					new VolleyClient.IProcessHttpResult() {
						@Override
						public void onSuccess(JSONObject result) {
							System.out.println("---refreshRecommendCourse2----" + result);
							int Code;
							try {
								Code = result.getInt("Code");
								String Message = result.getString("Message");
								if (Code == 1) {
									int pageCount = result.getInt("PageCount");
									int rowsCount = result.getInt("RowsCount");
									// The response array uses the same key as the class list,
									// "ClassListInfoDto", but is parsed into
									// ClassCourseRecommendListModel.
									JSONArray ClassList = result.getJSONArray("ClassListInfoDto");
									recommendCourse2List = GsonHelper.fromJsonList(ClassList.toString(), ClassCourseRecommendListModel.class);
									pullInterf.onSuccess(pageCount, recommendCourse2List);//第一个是页数,第二个是数据源
								} else {
									pullInterf.onSuccess(0, new ArrayList());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg) {
							ToastUtil.showToast(msg);
							pullInterf.onSuccess(0, new ArrayList());
						}
					});
			}

			@Override
			public View getItemView(int i, View convertView, ViewGroup parent, Object obj) {
				final ClassCourseRecommendListModel model = (ClassCourseRecommendListModel) obj;
				if (convertView == null) {
					holder = new ViewHolder2();
					// Unlike the class and video lists, this row has a single layout, with no
					// phone and tablet split.
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qh_td_listitem_recommendclasscourse, null);
					holder.ClassBeginName = (TextView) convertView.findViewById(R.id.listitem_recom_classcourse_ClassBeginName);
					holder.ClassCoverPath = (ImageView) convertView.findViewById(R.id.listitem_recom_classcourse_ClassCoverPath);
					holder.ClassDescribe = (TextView) convertView.findViewById(R.id.listitem_recom_classcourse_ClassDescribe);
					holder.ClassJoinInNumber_ClassStudentNumber = (TextView) convertView.findViewById(R.id.listitem_recom_classcourse_ClassJoinInNumber_ClassStudentNumber);
					holder.ClassLessonNumber = (TextView) convertView.findViewById(R.id.listitem_recom_classcourse_ClassLessonNumber);
					holder.ClassName = (TextView) convertView.findViewById(R.id.listitem_recom_classcourse_ClassName);
					holder.ClassPrice = (TextView) convertView.findViewById(R.id.listitem_recom_classcourse_ClassPrice);
					holder.jump = (TextView) convertView.findViewById(R.id.listitem_recom_classcourse_jump);
					convertView.setTag(holder);
				} else {//如果持有的ViewHolder
					holder = (ViewHolder2) convertView.getTag();//获取ViewHolder
				}
				holder.ClassBeginName.setText(StringUtil.isNull(model.getClassBeginName()));//开始时间
				// Cover handling matches the video list: a legal address is loaded through Glide,
				// and anything else gets the default image.
				if (AppUtils.legalPicAddress(model.getClassCoverPath())) {
					GlideUtils.load(getActivity(), "" + model.getClassCoverPath(), holder.ClassCoverPath, R.drawable.teadet_introduction_defaultimg1);
				} else {
					holder.ClassCoverPath.setImageResource(R.drawable.teadet_introduction_defaultimg1);
				}
				holder.ClassDescribe.setText(StringUtil.isNull(model.getClassDescribe()));
				holder.ClassJoinInNumber_ClassStudentNumber.setText(StringUtil.isNull0(model.getClassJoinInNumber()) + "/" + StringUtil.isNull0(model.getClassStudentNumber()));
				holder.ClassLessonNumber.setText(StringUtil.isNull0(model.getClassLessonNumber()) + "课时");
				holder.ClassName.setText(StringUtil.isNull(model.getClassName()));
				holder.ClassPrice.setText(StringUtil.isNull0(model.getClassPrice()));
				// Only the jump text opens the class. After the detail fetch succeeds,
				// ActivityUtils.goActivity starts the screen directly, not through goToQHAct, so
				// no result with request code 14 is requested.
				holder.jump.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isClickItem) {
							System.out.println(">>>重复点击Item");
						} else {
							isClickItem = true;
							MeetUtils.getClassDetail(model.getClassID(), new MeetUtils.onClassDetailListener() {
								@Override
								public void onSuccess(ClassDetailDto classDetail) {
									Bundle bundle = new Bundle();
									bundle.putString("ClassID", model.getClassID());
									bundle.putSerializable("ClassDetailDto", classDetail);
									ActivityUtils.goActivity(getActivity(), ClassCourseDetailActivity.class, bundle);
									isClickItem = false;
								}

								@Override
								public void onFailure(String msg) {
									ToastUtil.showToast(msg);
									isClickItem = false;
								}
							});
						}
					}
				});
				return convertView;
			}
		});
	}

	/**
	 * 推荐视频
	 */
	private void refreshRecommendCourse3() {
		listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
			ViewHolder3 holder = null;
			@Override
			public void getData(Page page, final PullToRefreshInterf pullInterf) {
				JSONObject json = new JSONObject();
				try {
					json.put("TeacherAccountID", TeacherAccountID);
					json.put("PageIndex", page.getPageNo());
					json.put("PageSize", page.getPageSize());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ExcGetCourseRecommendListByTeacherID, json,
					new VolleyClient.IProcessHttpResult() {
						@Override
						public void onSuccess(JSONObject result) {
							System.out.println("---refreshRecommendCourse3----" + result);
							int Code;
							try {
								Code = result.getInt("Code");
								String Message = result.getString("Message");
								if (Code == 1) {
									int pageCount = result.getInt("PageCount");
									int rowsCount = result.getInt("RowsCount");
									// Recommended videos come back under "CourseListInfoDto" and
									// are parsed into CourseRecommendListDto items.
									final JSONArray courseList = result.getJSONArray("CourseListInfoDto");
									recommendCourse3List = GsonHelper.fromJsonList(courseList.toString(), CourseRecommendListDto.class);
									pullInterf.onSuccess(pageCount, recommendCourse3List);//第一个是页数,第二个是数据源
								} else {
									pullInterf.onSuccess(0, new ArrayList());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg) {
							ToastUtil.showToast(msg);
							pullInterf.onSuccess(0, new ArrayList());
						}
					});
			}

			@Override
			public View getItemView(int i, View convertView, ViewGroup parent, Object obj) {
				final CourseRecommendListDto model = (CourseRecommendListDto) obj;
				if (convertView == null) {
					holder = new ViewHolder3();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qh_td_listitem_recommendvideocourse, null);
					holder.CourseAvgCent = (RatingBar) convertView.findViewById(R.id.listitem_recom_videocourse_CourseAvgCent);
					holder.CourseCoverPath = (ImageView) convertView.findViewById(R.id.listitem_recom_videocourse_CourseCoverPath);
					holder.CourseDescribe = (TextView) convertView.findViewById(R.id.listitem_recom_videocourse_CourseDescribe);
					holder.CourseDuration = (TextView) convertView.findViewById(R.id.listitem_recom_videocourse_CourseDuration);
					holder.CourseDurations = (TextView) convertView.findViewById(R.id.listitem_recom_videocourse_CourseDurations);
					holder.CourseEvaluateTimes = (TextView) convertView.findViewById(R.id.listitem_recom_videocourse_CourseEvaluateTimes);
					holder.CourseName = (TextView) convertView.findViewById(R.id.listitem_recom_videocourse_CourseName);
					holder.CoursePlayTimes = (TextView) convertView.findViewById(R.id.listitem_recom_videocourse_CoursePlayTimes);
					holder.CoursePrice = (TextView) convertView.findViewById(R.id.listitem_recom_videocourse_CoursePrice);
					holder.jump = (TextView) convertView.findViewById(R.id.listitem_recom_videocourse_jump);
					convertView.setTag(holder);
				} else {//如果持有的ViewHolder
					holder = (ViewHolder3) convertView.getTag();//获取ViewHolder
				}
				// As in the video list, the average score must be a numeric string; for example
				// "3" gives three stars.
				float CourseAvgCent = Float.parseFloat(StringUtil.isNull0(model.getCourseAvgCent()));
				holder.CourseAvgCent.setRating(CourseAvgCent);
				if (AppUtils.legalPicAddress(model.getCourseCoverPath())) {
					GlideUtils.load(getContext(), "" + model.getCourseCoverPath(), holder.CourseCoverPath, R.drawable.teadet_introduction_defaultimg1);
				} else {
					holder.CourseCoverPath.setImageResource(R.drawable.teadet_introduction_defaultimg1);
				}
				holder.CourseDescribe.setText(StringUtil.isNull(model.getCourseDescribe()));
				// Both duration views get the same value with a minutes suffix, so a duration of
				// "45" shows "45分钟" in each.
				holder.CourseDuration.setText(StringUtil.isNull0(model.getCourseDuration()) + "分钟");
				holder.CourseDurations.setText(StringUtil.isNull0(model.getCourseDuration()) + "分钟");
				holder.CourseEvaluateTimes.setText(StringUtil.isNull0(model.getCourseEvaluateTimes()) + "份评价");
				holder.CourseName.setText(StringUtil.isNull(model.getCourseName()));
				holder.CoursePlayTimes.setText(StringUtil.isNull0(model.getCoursePlayTimes()) + "次");
				holder.CoursePrice.setText(StringUtil.isNull0(model.getCoursePrice()));
				holder.jump.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isClickItem) {
							System.out.println(">>>重复点击Item");
						} else {
							isClickItem = true;
							// The video course detail is fetched by course ID, then passed as
							// "VideoCourseDetail" to VideoDetailActivity, which is started for a
							// result through goToQHAct; the flag is cleared in both callbacks.
							MeetUtils.getVideoCourseDetail(model.getCourseID(), new MeetUtils.onVideoCourseDetailListener() {
								@Override
								public void onSuccess(VideoCourseDetail videoCourseDetail) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("VideoCourseDetail", videoCourseDetail);
									goToQHAct(bundle, VideoDetailActivity.class);
									isClickItem = false;
								}

								@Override
								public void onFailure(String msg) {
									ToastUtil.showToast(msg);
									isClickItem = false;
								}
							});
						}
					}
				});
				return convertView;
			}
		});
	}
 //-------------------------------------状态--------------------------------------------

	private class ViewHolder {
		/**
		 * Cached views of a class row, filled once on inflate and stored as the row's tag.
		 */
		TextView BeginDate_EndDate;
		ExpandableTextView Describe;
		TextView EvaluatecCount, LessonPrice, Name, SignInNumber_StudentNumber, Stage_Grade, Subject_LessonNumber;
	}

	/**
	 * Cached views of a video-course row, including the card that takes the tap.
	 */
	private class ViewHolder1 {
		ExpandableTextView Describe;
		RatingBar EvaluateAvgCent;
		TextView EvaluateCount, Name, CourseCount, StudyPersons;
		ImageView CoverPic;
		LinearLayout VideoCard;
	}

	/**
	 * Cached views of a recommended-class row; jump is the only clickable view.
	 */
	private class ViewHolder2 {
		TextView ClassBeginName;
		ImageView ClassCoverPath;
		TextView ClassDescribe, ClassJoinInNumber_ClassStudentNumber, ClassLessonNumber, ClassName, ClassPrice, jump;
	}

	/**
	 * Cached views of a recommended-video row; jump is the only clickable view.
	 */
	private class ViewHolder3 {
		RatingBar CourseAvgCent;
		ImageView CourseCoverPath;
		TextView CourseDescribe, CourseDuration, CourseDurations, CourseEvaluateTimes, CourseName, CoursePlayTimes, CoursePrice, jump;
	}

	/**
	 * Starts the given screen with the Bundle for a result under request code 14. The class list,
	 * the video list and the recommended-video tap use this path; the recommended-class tap does
	 * not.
	 */
	private void goToQHAct(Bundle bundle, Class clazz) {
		ActivityUtils.goActivityForResult(getActivity(), clazz, bundle, 14);
	}
}
