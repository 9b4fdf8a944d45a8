/*
 * Shows the signed-in user's complaints as a paged pull-to-refresh list, with a year-month filter.
 * The date TextView both triggers the filter and stores the current choice. It holds either a
 * "yyyy-MM" string or the "请选择日期" placeholder, and onClick parses it back into the picker's
 * starting date. Picking a month calls refreshView with the year and a one-based month. Choosing
 * "all" restores the placeholder and reloads with empty filters. Each refreshView call gives the
 * list a new listener that holds the new filter values. The loading spinner from onCreate is
 * hidden by the first network callback.
 */
package com.melsatix.remotetutor.activity.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.LogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.timepicker.TimePopupWindow;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ComplainListInfoDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：PersonalMyComplaintActivity <br>
 * 类描述：我的投诉<br>
 */
public class PersonalMyComplaintActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The text is either the selected "yyyy-MM" or the placeholder "请选择日期". onClick compares
	 * against that exact placeholder string.
	 */
	private TextView common_txt_date;
	/**
	 * Created once in initView. onClick replaces it with a new instance whenever the placeholder
	 * is showing.
	 */
	private TimePopupWindow timePop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The phone build uses the "_s" layout. Both layouts need the date text and list ids used
		// below.
		if (MyApplication.IsPhone) {
			setContentView(R.layout.activity_personal_common_has_listview_s);
		} else {
			setContentView(R.layout.activity_personal_common_has_listview);
		}
		TitleUtils.initTitle(this, "我的投诉");
		showLoadingProgress();
		initView();
	}

	private void initView() {
		timePop = new TimePopupWindow(context, TimePopupWindow.Type.YEAR_MONTH);
		common_txt_date = (TextView) findViewById(R.id.person_common_txt_date);
		common_txt_date.setOnClickListener(this);
		// The first load sends empty SelYear and SelMonth.
		refreshView("", "");
	}

	private void refreshView(final String selyear, final String selmonth) {
		// Looked up on every call, so a filter change gives the same list a new listener holding
		// the new year and month.
		MyPullToRefresh listView = (MyPullToRefresh) findViewById(R.id.person_common_listview);
		listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
			class ViewHolder {
				ExpandableTextView complaint_EvaTitle;// 评价名称
				TextView complaint_EvaName;// 老师名称
				TextView complaint_EvaPayTypeName;// 收款方式名称
				TextView complaint_EvaAmount;// 鱼丸
				ExpandableTextView complaint_Content;// 评价内容
				TextView complaint_CreateDate;// 评价日期
				TextView complaint_Status;// 状态
				ExpandableTextView complaint_TeacherReply;// 老师回复信息
				TextView complaint_TeacherReplyDa;// 回复日期
				RelativeLayout complaint_DealRel;
				TextView complaint_DealDate;// 处理日期
				ExpandableTextView complaint_DealRemark;// 处理后的备注（投诉）
				RelativeLayout line_complaint_TeacherReply;
			}

			// A single field that each getItemView call overwrites. Each row gets its own holder
			// through setTag.
			ViewHolder holder = null;

			// Sends the filter and paging values to the complaint-list endpoint. The response is
			// handled the same way as in the leave list.
			@Override
			public void getData(Page page,
					final PullToRefreshInterf pullInterf) {

				JSONObject jo = new JSONObject();
				try {
					jo.put("SelYear", selyear);
					jo.put("SelMonth", selmonth);
					jo.put("PageIndex", page.getPageNo());
					jo.put("PageSize", page.getPageSize());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// 网络请求
				VolleyClient.getInstance().sendHttpRequestWithToken(
						NetUrls.PersonComplainListUrl, jo,
						new VolleyClient.IProcessHttpResult() {

							@Override
							public void onSuccess(JSONObject json) {
								try {
									int code = json.getInt("Code");
									// Message and RowsCount are read but not used. If either is
									// missing, the JSONException means pullInterf gets no result.
									json.getString("Message");
									// Code 1 gives the parsed complaints and the server's page
									// count. Any other code reports an empty list with zero pages.
									if (code == 1) {
										int pageCount = json.getInt("PageCount");
										json.getInt("RowsCount");
										JSONArray lessonListj = json
												.getJSONArray("ComplainListInfoDto");
										List<ComplainListInfoDto> lessonCourseList_My = GsonHelper
												.fromJsonList(
														lessonListj.toString(),
														ComplainListInfoDto.class);
										pullInterf.onSuccess(pageCount,
												lessonCourseList_My);
									} else {
										List<ComplainListInfoDto> list = new ArrayList<ComplainListInfoDto>();
										pullInterf.onSuccess(0, list);
									}

								} catch (JSONException e) {
									// After a parse error only the spinner is hidden. The list
									// receives nothing for this page.
									e.printStackTrace();
								}
								hideLoadingProgress();
							}

							@Override
							public void onFailure(String errorStr) {
								// A network failure shows the error text, then reports an empty
								// page so the list can finish its refresh.
								ToastUtil.showToast(errorStr);
								List<ComplainListInfoDto> list = new ArrayList<ComplainListInfoDto>();
								pullInterf.onSuccess(0, list);
								hideLoadingProgress();
							}
						});

			}

			// One row layout is used whatever the device type. convertView is ignored and a new
			// view is inflated for every row.
			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent, Object object) {
				final ComplainListInfoDto dto = (ComplainListInfoDto) object;
				holder = new ViewHolder();
				View view = LayoutInflater.from(context).inflate(
						R.layout.activity_personal_complaint_listview_item,
						null);
				holder.complaint_Content = (ExpandableTextView) view
						.findViewById(R.id.complaint_Content);
				holder.complaint_CreateDate = (TextView) view
						.findViewById(R.id.complaint_CreateDate);
				holder.complaint_EvaAmount = (TextView) view
						.findViewById(R.id.complaint_EvaAmount);
				holder.complaint_EvaName = (TextView) view
						.findViewById(R.id.complaint_EvaName);
				holder.complaint_EvaTitle = (ExpandableTextView) view
						.findViewById(R.id.complaint_EvaTitle);
				holder.complaint_EvaPayTypeName = (TextView) view
						.findViewById(R.id.complaint_EvaPayTypeName);

				holder.complaint_Status = (TextView) view
						.findViewById(R.id.complaint_Status);
				holder.line_complaint_TeacherReply = (RelativeLayout) view
						.findViewById(R.id.complaint_rel_TeacherReply);
				holder.complaint_TeacherReply = (ExpandableTextView) view
						.findViewById(R.id.complaint_TeacherReply);
				holder.complaint_TeacherReplyDa = (TextView) view
						.findViewById(R.id.complaint_TeacherReplyDa);

				holder.complaint_DealRel = (RelativeLayout) view
						.findViewById(R.id.complaint_deal_rel);
				holder.complaint_DealDate = (TextView) view
						.findViewById(R.id.complaint_DealDate);
				holder.complaint_DealRemark = (ExpandableTextView) view
						.findViewById(R.id.complaint_DealRemark);
				// The data binding below passes nullable fields through StringUtil helpers before
				// adding the "鱼丸", "回复:" and ":" suffixes.
				view.setTag(holder);
				// 显示数据
				// 详情
				holder.complaint_Content.setText(StringUtil.isNull(dto
						.getContent()));
				// 评价日期
				holder.complaint_CreateDate.setText(DateConverterUtils
						.getStrDateByType0(dto.getCreateDate()));
				// 鱼丸
				holder.complaint_EvaAmount.setText(StringUtil.isNull(dto
						.getComAmount()) + "鱼丸");
				// 老师名称
				holder.complaint_EvaName.setText(StringUtil.isNull1(dto
						.getTeacherName()) + "回复:");
				// 收款方式
				holder.complaint_EvaPayTypeName.setText(StringUtil.isNull1(dto
						.getPayTypeName()) + ":");
				// 评价标题
				holder.complaint_EvaTitle.setText(StringUtil.isNull1(dto
						.getComTitle()));
				// 状态
				int status = Integer.parseInt(dto.getStatus());
				// The status is parsed with no empty check, so a null or non-numeric status
				// throws. With no default branch, codes other than 1 to 3 leave the layout's own
				// status text and color.
				switch (status) {
				case 1:
					holder.complaint_Status.setText("投诉中");
					holder.complaint_Status.setTextColor(getResources()
							.getColor(R.color.color_brown));
					break;
				case 2:
					holder.complaint_Status.setText("已处理");
					holder.complaint_Status.setTextColor(getResources()
							.getColor(com.tencent.tic.R.color.color_common_green));
					break;
				case 3:
					holder.complaint_Status.setText("已驳回");
					holder.complaint_Status.setTextColor(getResources()
							.getColor(R.color.color_red));
					break;
				}
				// 回复
				String teacherReply = dto.getTeacherReply();
				// The reply and its date are shown only when the reply text is non-empty.
				// Otherwise the reply row is hidden.
				if (!TextUtils.isEmpty(teacherReply)) {
					LogUtil.e(">>>teacherReply:", teacherReply);
					holder.complaint_TeacherReply.setText(teacherReply);
					holder.complaint_TeacherReplyDa
							.setText(DateConverterUtils
									.getStrDateByType0(dto
											.getTeacherReplyDate()));
					holder.line_complaint_TeacherReply
							.setVisibility(View.VISIBLE);
				} else {
					// The placeholder is set but its row is hidden just below, so it is not
					// visible.
					holder.complaint_TeacherReply.setText("暂无回复");
					holder.line_complaint_TeacherReply.setVisibility(View.GONE);
				}
				// 处理

				if (status == 2 || status == 3) {
					// The deal date and remark appear only for handled (2) or rejected (3)
					// complaints. Pending and other statuses hide the block.
					holder.complaint_DealRel.setVisibility(View.VISIBLE);
					holder.complaint_DealDate.setText(DateConverterUtils
							.getStrDateByType0(dto.getDealDate()));
					holder.complaint_DealRemark.setText(dto.getDealRemark());
				} else {
					holder.complaint_DealRel.setVisibility(View.GONE);
				}
				return view;
			}

		});
	}

	/**
	 * Handles only the date text. Tapping it opens a year-month picker whose choice reloads the
	 * list.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_common_txt_date:
			Date date = null;
			// 选择时间
			if (!common_txt_date.getText().toString().equals("请选择日期")) {
				// The current text is parsed back as "yyyy-MM" to seed the picker. If parsing
				// fails, date stays null.
				try {
					date = new SimpleDateFormat("yyyy-MM").parse(common_txt_date
							.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else{
				// When no month is chosen, a new popup replaces the old one, and the picker opens
				// with a null date.
				timePop = new TimePopupWindow(context, TimePopupWindow.Type.YEAR_MONTH);
			}

			// Anchored on the date text. The listener below receives the chosen month as a
			// "yyyy-MM" string.
			timePop.initTimePop(common_txt_date, date, false,
					new TimePopupWindow.OnTimeSelectTextListener() {

						@Override
						public void onTimeTextSelect(String dateStr) {
							Date date = null;
							try {
								// The same "yyyy-MM" pattern as above, so the text saved below can
								// be parsed again on the next tap.
								date = new SimpleDateFormat("yyyy-MM")
										.parse(dateStr);
								System.out.println("--date0----" + date);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// The label is updated before the date is checked, so it shows the
							// chosen string even if parsing failed.
							common_txt_date.setText(StringUtil.isNull1(dateStr));
							Calendar c = Calendar.getInstance();
							c.setTime(date);
							// Calendar.MONTH is zero-based, so one is added. A "yyyy-07" string
							// gives MONTH 6, and "7" is sent as SelMonth.
							if (date != null) {
								// 网络
								refreshView(c.get(Calendar.YEAR) + "",
										(c.get(Calendar.MONTH) + 1) + "");
							}
						}

						@Override
						public void onAll() {
							// Restores the exact placeholder that onClick checks, then reloads
							// with empty filters.
							common_txt_date.setText("请选择日期");
							refreshView("", "");
						}
					});
			break;
		}
	}
}
