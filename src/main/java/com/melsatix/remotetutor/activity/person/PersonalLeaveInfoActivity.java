/*
 * Shows the user's paged list of class leave requests, optionally filtered by year and month.
 * refreshView sets up the MyPullToRefresh list with a listener whose getData posts the filter and
 * page to the leave-list endpoint. Its getItemView fills one row per LeaveListInfoDto, with the
 * status picking the label, color and whether the teacher's reply shows. onCreate raises the
 * loading spinner before the first load, and both getData callbacks lower it. Tapping the date
 * label opens a year-month picker; picking a month or "all" calls refreshView again, with empty
 * strings meaning no filter.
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
import com.miratra.widget.timepicker.TimePopupWindow;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.LeaveListInfoDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VideoUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-班级请假
 *
 */
public class PersonalLeaveInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh list; refreshView calls initView on it again for each new filter.
     */
    private MyPullToRefresh listView;

    /**
     * The label also holds the filter state: the text "请选择日期" means no filter, anything else is
     * parsed as yyyy-MM when the picker opens.
     */
    private TextView common_txt_date;
    /**
     * Year-month picker, created in initView and replaced whenever the picker is opened with no
     * month chosen.
     */
    private TimePopupWindow timePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_personal_common_has_listview_s);
        } else {
            setContentView(R.layout.activity_personal_common_has_listview);
        }
        TitleUtils.initTitle(this, "班级请假");
        // The spinner goes up before the first load starts; getData's callbacks take it down.
        showLoadingProgress();
        initView();

    }

    private void initView() {
        timePop = new TimePopupWindow(context, TimePopupWindow.Type.YEAR_MONTH);

        common_txt_date = (TextView) this.findViewById(R.id.person_common_txt_date);//请选择时间
        common_txt_date.setOnClickListener(this);

        listView = (MyPullToRefresh) this.findViewById(R.id.person_common_listview);
        // Empty year and month start the first load with no filter.
        refreshView("", "");
    }

    /**
     * selyear and selmonth are captured by the listener and sent with every page request until
     * refreshView runs again.
     */
    private void refreshView(String selyear, String selmonth) {
        // Each request asks for 13 rows, sent as PageSize.
        listView.setPageSize(13);
        listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {//自定义下拉刷新
            @Override
            public View getItemView(int pos, View convertView, ViewGroup parent, Object obj) {
                final LeaveListInfoDto dto = (LeaveListInfoDto) obj;
                // Each call inflates a fresh row and holder and tags the row with it, instead of
                // reusing the incoming convertView.
                ViewHolder holder = new ViewHolder();
                if (MyApplication.IsPhone)
                    convertView = LayoutInflater.from(PersonalLeaveInfoActivity.this).inflate(R.layout.activity_personal_leaveinfo_listview_item_s, null);
                else
                    convertView = LayoutInflater.from(PersonalLeaveInfoActivity.this).inflate(R.layout.activity_personal_leaveinfo_listview_item, null);
                holder.leaveInfo_Name = (ExpandableTextView) convertView.findViewById(R.id.leaveInfo_Name);
                holder.leaveInfo_BeginDat_EndDate = (TextView) convertView.findViewById(R.id.leaveInfo_BeginDat_EndDate);
                holder.leaveInfo_Duration = (TextView) convertView.findViewById(R.id.leaveInfo_Duration);
                holder.leaveInfo_LeaveDate = (TextView) convertView.findViewById(R.id.leaveInfo_LeaveDate);
                holder.leaveInfo_LeaveReason = (ExpandableTextView) convertView.findViewById(R.id.leaveInfo_LeaveReason);
                holder.leaveInfo_Status = (TextView) convertView.findViewById(R.id.leaveInfo_Status);
                holder.leaveInfo_CheckReason0 = (TextView) convertView.findViewById(R.id.leaveInfo_teaAns0);//老师回复
                holder.leaveInfo_rel_CheckReason = (LinearLayout) convertView.findViewById(R.id.leaveInfo_rel_teaAns);
                holder.leaveInfo_CheckReason = (ExpandableTextView) convertView.findViewById(R.id.leaveInfo_teaAns);
                holder.leaveInfo_CheckDate = (TextView) convertView.findViewById(R.id.leaveInfo_CheckDate);
                convertView.setTag(holder);
                holder.leaveInfo_Name.setText(dto.getLessonTitle());
                holder.leaveInfo_BeginDat_EndDate.setText(DateConverterUtils.getStrDateByType0(dto.getBeginDate()) + "  至  " + DateConverterUtils.getStrDateByType0(dto.getEndDate()));
                // Duration arrives as whole minutes and is turned into milliseconds for
                // VideoUtils.fomateDuration: "90" becomes 90 × 60 × 1000 = 5400000. Long.parseLong
                // throws on a null or non-numeric value.
                holder.leaveInfo_Duration.setText(StringUtil.isNull0(VideoUtils.fomateDuration((Long.parseLong(dto.getDuration()) * 60 * 1000) + "")));
                holder.leaveInfo_LeaveDate.setText(DateConverterUtils.getStrDateByType0(dto.getLeaveDate()));
                holder.leaveInfo_LeaveReason.setText(StringUtil.isNull(dto.getLeaveReason()));

                // A missing status stays -1 and takes the default branch: blank status text in
                // black with the reply block hidden.
                int status = -1;
                if (!TextUtils.isEmpty(dto.getStatus()))
                    status = Integer.parseInt(dto.getStatus());
                switch (status) {
                    // Pending: the reply block shows only when a reply exists; with none, the
                    // placeholder text is set but the block is then hidden.
                    case 1://请假中
                        holder.leaveInfo_Status.setText("请假中");
                        holder.leaveInfo_Status.setTextColor(getResources().getColor(R.color.color_brown));
                        holder.leaveInfo_CheckReason0.setText("老师回复:");
                        holder.leaveInfo_rel_CheckReason.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(dto.getCheckReason())) {
                            holder.leaveInfo_CheckReason.setText(dto.getCheckReason());
                        } else {
                            holder.leaveInfo_CheckReason.setText("暂无回复");
                            holder.leaveInfo_rel_CheckReason.setVisibility(View.GONE);
                        }
                        holder.leaveInfo_CheckDate.setText(DateConverterUtils.getStrDateByType0(dto.getCheckDate()));
                        break;
                    // Approved, cancelled and refunded rows all hide the reply block; only text
                    // and color differ.
                    case 2://请假通过
                        holder.leaveInfo_Status.setText("请假通过");
                        holder.leaveInfo_Status.setTextColor(getResources().getColor(com.tencent.tic.R.color.color_common_green));
                        holder.leaveInfo_rel_CheckReason.setVisibility(View.GONE);
                        break;
                    // Refused: the block stays visible even with no reason, showing "暂无回复" under
                    // the "拒绝原因：" label.
                    case 3://请假被拒绝
                        holder.leaveInfo_Status.setText("请假被拒绝");
                        holder.leaveInfo_Status.setTextColor(getResources().getColor(R.color.color_red));
                        holder.leaveInfo_CheckReason0.setText("拒绝原因：");
                        holder.leaveInfo_rel_CheckReason.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(dto.getCheckReason())) {
                            holder.leaveInfo_CheckReason.setText(dto.getCheckReason());
                        } else {
                            holder.leaveInfo_CheckReason.setText("暂无回复");
                        }
                        holder.leaveInfo_CheckDate.setText(DateConverterUtils.getStrDateByType0(dto.getCheckDate()));
                        break;
                    case 4://请假已取消
                        holder.leaveInfo_Status.setText("请假已取消");
                        holder.leaveInfo_Status.setTextColor(getResources().getColor(com.miratra.R.color.black));
                        holder.leaveInfo_rel_CheckReason.setVisibility(View.GONE);
                        break;
                    case 5://请假已退款
                        holder.leaveInfo_Status.setText("请假已退款");
                        holder.leaveInfo_Status.setTextColor(getResources().getColor(com.miratra.R.color.black));
                        holder.leaveInfo_rel_CheckReason.setVisibility(View.GONE);
                        break;
                    default:
                        holder.leaveInfo_Status.setText("");
                        holder.leaveInfo_Status.setTextColor(getResources().getColor(com.miratra.R.color.black));
                        holder.leaveInfo_rel_CheckReason.setVisibility(View.GONE);
                        break;
                }

                return convertView;
            }

            // The holder is filled and attached as a tag; getItemView never reads it back.
            class ViewHolder {
                ExpandableTextView leaveInfo_Name;
                TextView leaveInfo_BeginDat_EndDate;
                TextView leaveInfo_Duration;
                TextView leaveInfo_LeaveDate;
                ExpandableTextView leaveInfo_LeaveReason;
                TextView leaveInfo_Status;
                LinearLayout leaveInfo_rel_CheckReason;
                ExpandableTextView leaveInfo_CheckReason;
                TextView leaveInfo_CheckDate;
                TextView leaveInfo_CheckReason0;
            }

            // Called for each page; sends the captured filter plus this page's number and size.
            public void getData(final Page page, final PullToRefreshInterf pullToRefresh) {
                JSONObject paramsJson = new JSONObject();
                try {
                    paramsJson.put("SelYear", selyear);
                    paramsJson.put("SelMonth", selmonth);
                    paramsJson.put("PageIndex", page.getPageNo());
                    paramsJson.put("PageSize", page.getPageSize());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.PersonLeaveListUrl, paramsJson, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject paramJson) {
                        try {
                            int Code = paramJson.getInt("Code");
                            String Message = paramJson.getString("Message");
                            // On Code 1, PageCount and the LeaveListInfoDto array go to the list;
                            // any other code is passed on as zero pages and an empty list.
                            if (Code == 1) {
                                int PageCount = paramJson.getInt("PageCount");
                                int RowsCount = paramJson.getInt("RowsCount");

                                String content = paramJson.getJSONArray("LeaveListInfoDto").toString();
                                List<LeaveListInfoDto> mList = GsonHelper.fromJsonList(content, LeaveListInfoDto.class);
                                pullToRefresh.onSuccess(PageCount, mList);

                            } else {
                                pullToRefresh.onSuccess(0, new ArrayList<LeaveListInfoDto>());
                            }
                        } catch (JSONException e) {
                            // If a field is missing, the list is not given a result, but the
                            // spinner is still hidden below.
                            e.printStackTrace();
                        }
                        hideLoadingProgress();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg);
                        // The failure message is shown, then zero pages and an empty list are
                        // reported, as for a non-1 code.
                        pullToRefresh.onSuccess(0, new ArrayList<LeaveListInfoDto>());
                        hideLoadingProgress();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.person_common_txt_date) {//请选择时间
            Date datedefault = null;
            // When a month is already shown, it is parsed back into a Date as the picker's
            // starting value; a parse failure leaves it null.
            if (!common_txt_date.getText().toString().equals("请选择日期")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                try {
                    datedefault = sdf.parse(common_txt_date.getText().toString());//设置默认日期
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // With no month chosen, the picker is rebuilt and opened with a null default date.
                timePop = new TimePopupWindow(context, TimePopupWindow.Type.YEAR_MONTH);
            }
            timePop.initTimePop(common_txt_date, datedefault, false, new TimePopupWindow.OnTimeSelectTextListener() {
                @Override
                public void onAll() {
                    // "All" restores the placeholder, which the next open treats as no filter, and
                    // reloads without year or month.
                    common_txt_date.setText("请选择日期");
                    refreshView("", "");

                }

                @Override
                public void onTimeTextSelect(String date) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    Date dateNow = null;
                    try {
                        // Parsed with the same yyyy-MM pattern used to read the label back on the
                        // next open.
                        dateNow = sdf.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    common_txt_date.setText(StringUtil.isNull1(date));
                    Calendar calendarNow = Calendar.getInstance();
                    calendarNow.setTime(dateNow);
                    if (dateNow != null) {
                        // Calendar.MONTH counts from 0, hence the +1: a March pick gives 2, sent
                        // as "3" with no leading zero.
                        int selyear = calendarNow.get(Calendar.YEAR);//年
                        int selmonth = calendarNow.get(Calendar.MONTH) + 1;//月
                        refreshView(selyear + "", selmonth + "");
                    }
                }
            });
        }

    }
}
