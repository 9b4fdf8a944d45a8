/*
 * Shows a paged, pull-to-refresh list of the video lessons under one course title and opens a
 * lesson's detail screen when a row is tapped. Nothing is built until LazyLoad finds the view
 * inflated and the fragment visible; it then reads CourseTitleID from the arguments and gives
 * MyPullToRefresh a listener. That listener's getData posts the title ID with paging and returns
 * the parsed lessons, while getItemView binds each lesson to a recycled row. A tap fetches the
 * course detail first, then starts VideoDetailActivity with request code 11, and a RESULT_OK
 * coming back through setActivityResult rebuilds the list.
 */
package com.melsatix.remotetutor.activity.onlinecourse.videodetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.ActivityUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetail;
import com.melsatix.remotetutor.activity.bean.VideoDetailInfo;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VideoUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCourseLessonFragment extends BaseFragment {
	private View view;
	private MyPullToRefresh lv;
	private String CourseTitleID;

	/**
	 * The host forwards activity results here. Only request code 11, the code used when a row
	 * opens VideoDetailActivity, is handled, and the lv check skips the refresh when the list was
	 * never set up because the lazy load has not run yet.
	 */
	public void setActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
			case 11:
				if (getActivity().RESULT_OK == resultCode) {
					if (lv != null) {
						refreshListview();
					}
				}
				break;
		}
	}

	@Override
	protected void LazyLoad() {
		// Loads at most once per created view: the view must be inflated (isPrepared) and visible,
		// and isHasLoad blocks repeat calls until onCreateView clears it again.
		if (!isPrepared || !isVisible || isHasLoad) {
			return;
		}
		initData();
		isHasLoad = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Both branches inflate the same layout, so phone and tablet share this screen.
		if (MyApplication.IsPhone){
			view = inflater.inflate(R.layout.fragment_course_videolesson, null);
		}else {
			view = inflater.inflate(R.layout.fragment_course_videolesson, null);
		}
		// The flags are set before LazyLoad, so a fragment that is already visible when its view
		// is built loads at once; otherwise loading waits for a later LazyLoad call.
		isPrepared = true;
		isHasLoad = false;
		LazyLoad();
		return view;
	}

	private void initData() {
		// A missing argument becomes an empty string, and that empty value is sent as the title ID
		// in every page request.
		CourseTitleID = getArguments().getString("CourseTitleID", "");
		/** 刷新列表数据 */
		lv = (MyPullToRefresh) view
				.findViewById(R.id.mptr_activity_videocourse_lesson);
		// This must come after the findViewById above, because refreshListview calls a method on
		// lv.
		refreshListview();
	}

	/**
	 * 刷新列表数据主题
	 */
	private void refreshListview() {
		// Each call gives lv a new listener, and its getData reads the CourseTitleID field that is
		// current when a page is requested.
		lv.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
			@Override
			public View getItemView(int position, View view, ViewGroup parent,
									Object item) {
				View v = view;
				ViewHolder holder;
				final VideoDetailInfo info = (VideoDetailInfo) item;
				// A recycled row takes its ViewHolder from the tag. Only a new row inflates a
				// layout, choosing the phone variant when MyApplication.IsPhone is set, and looks
				// up its child views.
				if (v == null) {
					holder = new ViewHolder();
					if (MyApplication.IsPhone) {
						v = View.inflate(getActivity(), R.layout.adapter_video_course_add_s,
								null);
					}else {
						v = View.inflate(getActivity(), R.layout.adapter_video_course_add,
								null);
					}
					holder.tv_course_name = (TextView) v
							.findViewById(R.id.tv_adapter_video_course_add_name);
					holder.tv_people_num = (TextView) v
							.findViewById(R.id.tv_adapter_video_course_add_number);
					holder.tv_evaluate_counts = (TextView) v
							.findViewById(R.id.tv_adapter_video_course_evaluate_counts);
					holder.rb_evaluate = (RatingBar) v
							.findViewById(R.id.tv_adapter_video_course_evaluate);
					holder.tv_KnowledgeName = (ExpandableTextView) v
							.findViewById(R.id.tv_adapter_video_course_KnowledgeName);
					holder.tv_detail = (ExpandableTextView) v
							.findViewById(R.id.tv_adapter_video_course_detail);
					holder.tv_duration = (TextView) v
							.findViewById(R.id.tv_adapter_video_course_duration);
					holder.tv_price = (TextView) v
							.findViewById(R.id.tv_adapter_video_course_price);
					holder.listitem_card = (LinearLayout) v
							.findViewById(R.id.course_classdetail_listitem_card);
					v.setTag(holder);
				} else {
					holder = (ViewHolder) v.getTag();
				}
				// 课程名称
				if (!TextUtils.isEmpty(info.getName())) {
					holder.tv_course_name.setText(StringUtil.isNull1(info.getName()));
				} else {
					holder.tv_course_name.setText("无视频名称");
				}
				// 购买人数
				holder.tv_people_num.setText("购买人数:"
						+ StringUtil.isNull0(info.getPersons()));
				// 评论数
				holder.tv_evaluate_counts.setText("评价数:"
						+ StringUtil.isNull0(info.getEvaluateNums()));
				// 评价星级
				if (!TextUtils.isEmpty(info.getEvaluateAvgCent())) {
					// The average score arrives as a string and is parsed for the star bar; for
					// example "4.5" sets a rating of 4.5, and an empty value sets 0.
					Float score = Float.parseFloat(info.getEvaluateAvgCent());
					holder.rb_evaluate.setRating(score);
				} else {
					holder.rb_evaluate.setRating(0);
				}
				// 知识点名称
				holder.tv_KnowledgeName.setText(StringUtil.isNull1(info.getKnowledgeName()));

				// 详情
				holder.tv_detail.setText(info.getDescribe());
				// 视频时长
				String duration = null;
				try {
					// The duration is treated as whole seconds and multiplied by 1000 before
					// formatting; for example "90" becomes "90000". Long.parseLong also throws
					// NumberFormatException for null, so a missing or non-numeric duration leaves
					// the value null before isNull1.
					duration = VideoUtils.fomateDuration(""
							+ (Long.parseLong(info.getDuration())) * 1000);
				} catch (NumberFormatException e) {
					duration = null;
				}
				holder.tv_duration.setText(StringUtil.isNull1(duration));

				// 价格
				holder.tv_price.setText("共"
						+ StringUtil.isNull0(info.getPrice()) + "鱼丸");

				/** 点击Item，进入视频详情 */
				holder.listitem_card.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// isClickItem ignores further taps while a detail request is pending, and
						// both callbacks clear it.
						if (isClickItem){
							System.out.println(">>>重复点击Item");
							return;
						}
						isClickItem = true;
						// 视频课程详情
						MeetUtils.getVideoCourseDetail(info.getCourseID(), new MeetUtils.onVideoCourseDetailListener() {
							@Override
							public void onSuccess(VideoCourseDetail courseDetail) {
								Bundle bundle = new Bundle();
								// The list item's CourseID is copied onto the fetched detail
								// before the detail goes into the bundle for VideoDetailActivity.
								courseDetail.setCourseID(info.getCourseID());
								bundle.putSerializable("VideoCourseDetail", courseDetail);
								// Request code 11 matches the case handled in setActivityResult,
								// which refreshes the list.
								ActivityUtils.goActivityForResult(getActivity(), VideoDetailActivity.class
										, bundle, 11);
								isClickItem = false;
							}

							@Override
							public void onFailure(String msg) {
								ToastUtil.showToast(msg);
								isClickItem = false;
							}
						});
					}
				});

				return v;
			}

			// Holds a row's child views in the row's tag, so rebinding a recycled row needs no
			// findViewById.
			class ViewHolder{
				/** 课程名称 **/
				TextView tv_course_name;
				/** 购买人数 **/
				TextView tv_people_num;
				/** 评价数 **/
				TextView tv_evaluate_counts;
				/** 评价星级 **/
				RatingBar rb_evaluate;
				/** 知识点名称 **/
				ExpandableTextView tv_KnowledgeName;
				/** 详情 **/
				ExpandableTextView tv_detail;
				/** 视频时长 **/
				TextView tv_duration;
				/** 价格 **/
				TextView tv_price;
				LinearLayout listitem_card;
			}

			@Override
			public void getData(Page bean, final PullToRefreshInterf pullInterf) {
				// The request body is the title ID plus the page number and size from Page. A
				// JSONException from put is only logged.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("CourseTitleID", CourseTitleID);
					jsonObject.put("PageIndex", bean.getPageNo());
					jsonObject.put("PageSize", bean.getPageSize());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetCourselistByCourseTitleID,
						jsonObject, new VolleyClient.IProcessHttpResult() {
							@Override
							public void onSuccess(JSONObject jsonObject) {
								try {
									int Code = jsonObject.getInt("Code");
									// Code 1 hands back PageCount and the CourseMyListInfoDto
									// array, which fastjson parses into VideoDetailInfo objects.
									// Any other code reports zero pages and an empty list.
									if (Code == 1) {
										int PageCount = jsonObject.getInt("PageCount");
										String listStr = jsonObject.getJSONArray("CourseMyListInfoDto").toString();
										List<VideoDetailInfo> data = JSON.parseArray(listStr, VideoDetailInfo.class);
										pullInterf.onSuccess(PageCount, data);

									} else {
										pullInterf.onSuccess(0, new ArrayList());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String msg) {
								// A network failure shows a toast and reports zero pages with an
								// empty list through onSuccess, the same as a reply whose code is
								// not 1.
								ToastUtil.showToast("网络错误");
								pullInterf.onSuccess(0, new ArrayList());
							}
						});
			}
		});
	}

}
