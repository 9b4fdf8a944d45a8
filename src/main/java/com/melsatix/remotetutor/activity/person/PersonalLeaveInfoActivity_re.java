/*
 * Shows the signed-in user's leave requests as a paged pull-to-refresh list. onCreate shows a
 * loading spinner and calls initView, which loads the list with no year or month filter.
 * refreshView gives the list a listener that does two jobs: getData posts the filter and paging
 * values to the leave-list endpoint, and getItemView builds a row for each LeaveListInfoDto. The
 * spinner is hidden in both network callbacks, including when the success response fails to parse.
 */
package com.melsatix.remotetutor.activity.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.LeaveListInfoDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VideoUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：PersonalLeaveInfoActivity_re <br>
 * 类描述： 请假信息<br>
 */
public class PersonalLeaveInfoActivity_re extends BaseActivity {

	/**
	 * Kept as a field so that refreshView can set up the same list again with a new page size and
	 * listener.
	 */
	private MyPullToRefresh listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_leave_re);
		// Shown before the first request. It stays up until getData's onSuccess or onFailure calls
		// hideLoadingProgress.
		showLoadingProgress();
		initView();
	}

	private void initView() {
		listView = (MyPullToRefresh) findViewById(R.id.person_common_listview);
		// Empty strings go straight into SelYear and SelMonth in the request body, so the first
		// load carries no filter values.
		refreshView("", "");
	}

	private void refreshView(final String selyear, final String selmonth) {
		// Set before the listener is registered. getData reads the value back through
		// page.getPageSize() and sends it as PageSize.
		listView.setPageSize(13);
		listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {

			// Holds the row's views. A new one is made and attached with setTag on every
			// getItemView call.
			class ViewHolder {
				ExpandableTextView leaveInfo_Name;//课程名称
				TextView leaveInfo_BeginDat_EndDate;//请假时间
				TextView leaveInfo_Duration;//请假时长
				TextView leaveInfo_LeaveDate;//请假日期
				ExpandableTextView leaveInfo_LeaveReason; //请假原因
				TextView leaveInfo_CheckReason0; //"老师回复:"或"拒绝原因："
				LinearLayout leaveInfo_rel_CheckReason;
				ExpandableTextView leaveInfo_CheckReason;//审核结果  就是老师回复或拒绝处理的意见
				TextView leaveInfo_CheckDate;//审批（处理时间）
				TextView leaveInfo_Status;//状态
			}

			// A single field that each getItemView call overwrites. Because convertView is never
			// reused, every row inflates a fresh layout.
			ViewHolder holder = null;

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent, Object object) {
				final LeaveListInfoDto dto = (LeaveListInfoDto) object;
				holder = new ViewHolder();
				View view = null;
				// The phone build uses the compact "_s" row layout, and everything else uses the
				// full one. Both layouts must contain all the ids looked up below.
				if (MyApplication.IsPhone) {
					view = LayoutInflater
							.from(PersonalLeaveInfoActivity_re.this).inflate(
									R.layout.activity_personal_leaveinfo_listview_item_s,
									null);
				} else {
					view = LayoutInflater
							.from(PersonalLeaveInfoActivity_re.this).inflate(
									R.layout.activity_personal_leaveinfo_listview_item,
									null);
				}
				holder.leaveInfo_Name = (ExpandableTextView) view
						.findViewById(R.id.leaveInfo_Name);
				holder.leaveInfo_BeginDat_EndDate = (TextView) view
						.findViewById(R.id.leaveInfo_BeginDat_EndDate);
				holder.leaveInfo_Duration = (TextView) view
						.findViewById(R.id.leaveInfo_Duration);
				holder.leaveInfo_LeaveDate = (TextView) view
						.findViewById(R.id.leaveInfo_LeaveDate);
				holder.leaveInfo_LeaveReason = (ExpandableTextView) view
						.findViewById(R.id.leaveInfo_LeaveReason);
				holder.leaveInfo_Status = (TextView) view
						.findViewById(R.id.leaveInfo_Status);
				holder.leaveInfo_CheckReason0 = (TextView) view
						.findViewById(R.id.leaveInfo_teaAns0);
				holder.leaveInfo_rel_CheckReason = (LinearLayout) view
						.findViewById(R.id.leaveInfo_rel_teaAns);
				holder.leaveInfo_CheckReason = (ExpandableTextView) view
						.findViewById(R.id.leaveInfo_teaAns);
				holder.leaveInfo_CheckDate = (TextView) view
						.findViewById(R.id.leaveInfo_CheckDate);
				view.setTag(holder);
				// 显示数据
				// 课程名称：
				holder.leaveInfo_Name.setText(dto.getLessonTitle());
				// 请假时间：
				holder.leaveInfo_BeginDat_EndDate
						.setText(DateConverterUtils.getStrDateByType0(dto
								.getBeginDate())
								+ "  至  "
								+ DateConverterUtils.getStrDateByType0(dto
										.getEndDate()));
				// 请假时长：
				long duration = 1000 * 60 * Long.parseLong(dto.getDuration());
				// The duration is read as minutes. For example, "90" becomes 1000*60*90 =
				// 5,400,000 ms, which is formatted as a string. Long.parseLong throws
				// NumberFormatException on a null, empty or non-numeric duration.
				String fomateDuration = VideoUtils
						.fomateDuration(duration + "");
				holder.leaveInfo_Duration.setText(StringUtil
						.isNull0(fomateDuration));
				// 请假日期：
				holder.leaveInfo_LeaveDate.setText(DateConverterUtils
						.getStrDateByType0(dto.getLeaveDate()));
				// 请假原因：
				holder.leaveInfo_LeaveReason.setText(StringUtil.isNull(dto
						.getLeaveReason()));
				
				//状态
				int status = TextUtils.isEmpty(dto.getStatus())?-1:Integer.parseInt(dto.getStatus());
				// An empty status becomes -1 and lands in the default branch. A non-empty,
				// non-numeric status makes Integer.parseInt throw.
				switch (status) {
				// Status 1 is pending. The reply row gets the "teacher reply" label and shows the
				// check reason and check date when a reason exists.
				case 1:
					holder.leaveInfo_Status.setText("请假中");
					holder.leaveInfo_Status.setTextColor(getResources().getColor(R.color.color_brown));
					holder.leaveInfo_CheckReason0.setText("老师回复:");
					holder.leaveInfo_rel_CheckReason.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(dto.getCheckReason())){
						holder.leaveInfo_CheckReason
						.setText(dto.getCheckReason());
					}else{
						holder.leaveInfo_CheckReason
						.setText("暂无回复");
						// The placeholder text is still set, but the whole row is hidden, so a
						// pending request with no reply shows no reply line.
						holder.leaveInfo_rel_CheckReason.setVisibility(View.GONE);
					}
					holder.leaveInfo_CheckDate.setText(DateConverterUtils
							.getStrDateByType0(dto.getCheckDate()));
					break;
				// Approved: the reply row is hidden, so no check reason or date is shown.
				case 2: 
					holder.leaveInfo_Status.setText("请假通过");
					holder.leaveInfo_Status.setTextColor(getResources().getColor(com.tencent.tic.R.color.color_common_green));
					holder.leaveInfo_rel_CheckReason.setVisibility(View.GONE);
					break;
				// Rejected: the reply row stays visible even with no reason, in which case it
				// shows the placeholder under the "refusal reason" label.
				case 3:
					holder.leaveInfo_Status.setText("请假被拒绝");
					holder.leaveInfo_Status.setTextColor(getResources().getColor(R.color.color_red));
					holder.leaveInfo_CheckReason0.setText("拒绝原因：");
					holder.leaveInfo_rel_CheckReason.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(dto.getCheckReason())){
						holder.leaveInfo_CheckReason
						.setText(dto.getCheckReason());
					}else{
						holder.leaveInfo_CheckReason
						.setText("暂无回复");
					}
					holder.leaveInfo_CheckDate.setText(DateConverterUtils
							.getStrDateByType0(dto.getCheckDate()));
					break;
				// Cancelled and refunded (5) both use black text and hide the reply row.
				case 4:
					holder.leaveInfo_Status.setText("请假已取消");
					holder.leaveInfo_Status.setTextColor(getResources().getColor(com.miratra.R.color.black));
					holder.leaveInfo_rel_CheckReason.setVisibility(View.GONE);
					break;

				case 5:
					holder.leaveInfo_Status.setText("请假已退款");
					holder.leaveInfo_Status.setTextColor(getResources().getColor(com.miratra.R.color.black));
					holder.leaveInfo_rel_CheckReason.setVisibility(View.GONE);
					break;
				// Catches -1 (empty status) and any code outside 1 to 5. The status label is
				// cleared.
				default:
					holder.leaveInfo_Status.setText("");
					holder.leaveInfo_Status.setTextColor(getResources().getColor(com.miratra.R.color.black));
					holder.leaveInfo_rel_CheckReason.setVisibility(View.GONE);
					break;
				}

				return view;
			}

			// Called by the pull-to-refresh list for each page. selyear and selmonth are the
			// values captured when refreshView built this listener.
			@Override
			public void getData(Page page, final PullToRefreshInterf pullInterf) {

				// 网络请求
				JSONObject jo=new JSONObject();
				// If a put fails, the stack trace is printed and the request is still sent with
				// whatever fields were set.
				try {
					jo.put("SelYear", selyear);
					jo.put("SelMonth", selmonth);
					jo.put("PageIndex", page.getPageNo());
					jo.put("PageSize", page.getPageSize());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				VolleyClient.getInstance().sendHttpRequestWithToken(
						NetUrls.PersonLeaveListUrl,jo, new VolleyClient.IProcessHttpResult() {

							@Override
							public void onSuccess(JSONObject json) {
								try {
									int code = json.getInt("Code");
									// Message and RowsCount are read but not used. If either is
									// missing, the JSONException skips pullInterf.onSuccess and
									// jumps to the catch.
									json.getString("Message");
									// Code 1 means success. Any other code is handed on as an
									// empty list with zero pages, so the list shows nothing rather
									// than stale rows.
									if (code == 1) {
										int pageCount = json.getInt("PageCount");
										json.getInt("RowsCount");
										JSONArray lessonListj = json
												.getJSONArray("LeaveListInfoDto");
										List<LeaveListInfoDto> lessonCourseList_My = GsonHelper
												.fromJsonList(
														lessonListj.toString(),
														LeaveListInfoDto.class);
										// pageCount comes straight from the server and tells the
										// list how many pages exist.
										pullInterf.onSuccess(pageCount,
												lessonCourseList_My);
									} else {
										List<LeaveListInfoDto> list = new ArrayList<LeaveListInfoDto>();
										pullInterf.onSuccess(0, list);
									}

								} catch (JSONException e) {
									// On a parse error no result is passed to pullInterf, but the
									// spinner is still hidden below.
									e.printStackTrace();
								}
								// Sits outside the try, so it runs whether parsing succeeded or
								// threw.
								hideLoadingProgress();
							}

							@Override
							public void onFailure(String errorStr) {
								// A network failure shows the error text and then reports an empty
								// page with zero pages.
								ToastUtil.showToast(errorStr);
								List<LeaveListInfoDto> list = new ArrayList<LeaveListInfoDto>();
								pullInterf.onSuccess(0, list);
								hideLoadingProgress();
							}
						});

			}
		});
	}
}
