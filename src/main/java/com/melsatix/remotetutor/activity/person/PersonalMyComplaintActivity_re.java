/*
 * Shows the user's complaint records in a paged pull-to-refresh list. onCreate shows a loading
 * indicator and calls initView, which wires the back button and calls refreshView. refreshView
 * hands MyPullToRefresh a listener with two jobs: getData posts the page number, page size, year
 * and month to the complaint-list endpoint through VolleyClient and passes the page count and
 * parsed ComplainListInfoDto list back through pullToRefreshInterf, and getItemView builds one row
 * for each item. Every response, whether success or failure, hides the loading indicator again.
 */
package com.melsatix.remotetutor.activity.person;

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
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.bean.ComplainListInfoDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的投诉
 */
public class PersonalMyComplaintActivity_re extends BaseActivity
{

    /**
     * The layout must be set before initView, because initView looks views up in it, and the
     * progress indicator is shown before the first request so the response callbacks can hide it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_complaint_re);
        showLoadingProgress();
        initView();
    }

    private void initView()
    {
        findViewById(R.id.menu_back).setOnClickListener(view -> finish());
        // This is the only call to refreshView, so the year and month sent with every page request
        // are both empty strings.
        refreshView("", "");
    }

    private void refreshView(String selyear, String selmonth)
    {
        // The anonymous listener captures selyear and selmonth, so every page it loads reuses the
        // same filter values; other values would need a new initView call on the list.
        MyPullToRefresh refreshView = findViewById(R.id.person_common_listview);
        refreshView.initView(new MyPullToRefresh.IExiuPullToRefreshListener()
        {
            // One holder field is shared by the whole listener and is replaced with a fresh
            // ViewHolder each time a row is built.
            private ViewHolder holder = null;

            // MyPullToRefresh calls getData for each page it needs and supplies a callback for the
            // result. If a put fails, the stack trace is printed and the request is still sent
            // with whatever keys were already added.
            @Override
            public void getData(Page onePage, PullToRefreshInterf pullToRefreshInterf)
            {
                JSONObject personParams = new JSONObject();
                try
                {
                    personParams.put("SelYear", selyear);
                    personParams.put("SelMonth", selmonth);
                    personParams.put("PageIndex", onePage.getPageNo());// 页码
                    personParams.put("PageSize", onePage.getPageSize());// 每页的记录数
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.PersonComplainListUrl, personParams, new VolleyClient.IProcessHttpResult()
                {
                    @Override
                    public void onSuccess(JSONObject result)
                    {
                        try
                        {
                            // Code and Message are read before the branch, so if either key is
                            // missing the JSONException skips the pullToRefreshInterf call
                            // entirely and only the stack trace is printed; the same happens if
                            // PageCount, RowsCount or the array is missing.
                            int code = result.getInt("Code");
                            String msg = result.getString("Message");
                            if (code == 1)
                            {
                                int PageCount = result.getInt("PageCount");//总页数
                                int RowsCount = result.getInt("RowsCount");
                                JSONArray datas = result.getJSONArray("ComplainListInfoDto");
                                // The JSON array is turned back into a string so GsonHelper can
                                // map it to a list of ComplainListInfoDto, paired with the
                                // server's total page count.
                                pullToRefreshInterf.onSuccess(PageCount, GsonHelper.fromJsonList(datas.toString(), ComplainListInfoDto.class));
                            }
                            else
                            {
                                // Any code other than 1 is reported as zero pages with an empty
                                // list, so the widget still gets a result for the page it asked
                                // for.
                                pullToRefreshInterf.onSuccess(0, new ArrayList<>());
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // This sits after the try/catch, so the indicator is hidden even when
                        // parsing failed.
                        hideLoadingProgress();

                    }

                    @Override
                    public void onFailure(String error)
                    {
                        ToastUtil.showToast(error);
                        pullToRefreshInterf.onSuccess(0, new ArrayList<>());
                        hideLoadingProgress();
                    }
                });
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object item)
            {
                ComplainListInfoDto retVo = (ComplainListInfoDto) item;

                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_personal_complaint_listview_item,
                        null);
                holder.complaint_Content = convertView.findViewById(R.id.complaint_Content);
                holder.complaint_CreateDate = convertView.findViewById(R.id.complaint_CreateDate);
                holder.complaint_EvaAmount = convertView.findViewById(R.id.complaint_EvaAmount);
                holder.complaint_EvaName = convertView.findViewById(R.id.complaint_EvaName);
                holder.complaint_EvaTitle = convertView.findViewById(R.id.complaint_EvaTitle);
                holder.complaint_EvaPayTypeName = convertView.findViewById(R.id.complaint_EvaPayTypeName);
                holder.complaint_Status = convertView.findViewById(R.id.complaint_Status);
                holder.line_complaint_TeacherReply = convertView.findViewById(R.id.complaint_rel_TeacherReply);
                holder.complaint_TeacherReply = convertView.findViewById(R.id.complaint_TeacherReply);
                holder.complaint_TeacherReplyDa = convertView.findViewById(R.id.complaint_TeacherReplyDa);
                holder.complaint_DealRel = convertView.findViewById(R.id.complaint_deal_rel);
                holder.complaint_DealDate = convertView.findViewById(R.id.complaint_DealDate);
                holder.complaint_DealRemark = convertView.findViewById(R.id.complaint_DealRemark);
                convertView.setTag(holder);
                holder.complaint_Content.setText(StringUtil.isNull(retVo.getContent()));
                holder.complaint_CreateDate.setText(DateConverterUtils.getStrDateByType0(retVo.getCreateDate()));
                // The amount is shown with a fixed unit word appended, and the teacher name and
                // pay type get label suffixes.
                holder.complaint_EvaAmount.setText(StringUtil.isNull(retVo.getComAmount()) + "鱼丸");
                holder.complaint_EvaName.setText(StringUtil.isNull1(retVo.getTeacherName()) + "回复:");
                holder.complaint_EvaPayTypeName.setText(StringUtil.isNull1(retVo.getPayTypeName()) + ":");
                holder.complaint_EvaTitle.setText(StringUtil.isNull1(retVo.getComTitle()));
                // Status must be a numeric string: Integer.parseInt throws on null or non-digits,
                // and that exception is not caught here.
                int comStatus = Integer.parseInt(retVo.getStatus());
                // Status 1 is shown as pending in brown, 2 as handled in green and 3 as rejected
                // in red; any other number leaves the status text and color as the layout defines
                // them.
                switch (comStatus)
                {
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
                //==老师回复
                String teacherReply = retVo.getTeacherReply();
                // TextUtils.isEmpty treats both null and "" as empty. The placeholder text set in
                // the else branch sits inside the container that is hidden there.
                if (!TextUtils.isEmpty(teacherReply))
                {
                    LogUtil.e(">>>teacherReply:", teacherReply);
                    holder.complaint_TeacherReply.setText(teacherReply);
                    // The reply date goes through the same formatter as the creation date.
                    holder.complaint_TeacherReplyDa.setText(DateConverterUtils.getStrDateByType0(retVo.getTeacherReplyDate()));
                    holder.line_complaint_TeacherReply.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.complaint_TeacherReply.setText("暂无回复");
                    holder.line_complaint_TeacherReply.setVisibility(View.GONE);
                }
                // The handling section appears only for handled or rejected complaints. For
                // example, status "3" gives red rejected text plus a visible deal date and remark,
                // while status "1" hides the section.
                if (comStatus == 2 || comStatus == 3)
                {
                    holder.complaint_DealRel.setVisibility(View.VISIBLE);
                    holder.complaint_DealDate.setText(DateConverterUtils.getStrDateByType0(retVo.getDealDate()));
                    holder.complaint_DealRemark.setText(retVo.getDealRemark());
                }
                else
                {
                    holder.complaint_DealRel.setVisibility(View.GONE);
                }
                return convertView;
            }
        });
    }


    /**
     * Holds the views of one row; the content, title, reply and remark fields are
     * ExpandableTextView, the rest are plain TextView or RelativeLayout containers.
     */
    private class ViewHolder
    {
        ExpandableTextView complaint_Content;//投诉内容
        TextView complaint_CreateDate;//投诉时间
        TextView complaint_EvaAmount;//点评酬劳
        TextView complaint_EvaName;//点评老师
        ExpandableTextView complaint_EvaTitle;//点评标题
        TextView complaint_EvaPayTypeName;//点评类别
        TextView complaint_Status;//投诉状态
        RelativeLayout line_complaint_TeacherReply;//老师回复
        ExpandableTextView complaint_TeacherReply;//老师回复内容
        TextView complaint_TeacherReplyDa;//老师回复时间
        RelativeLayout complaint_DealRel;//处理了的
        TextView complaint_DealDate;//处理时间
        ExpandableTextView complaint_DealRemark;//处理意见

    }
}
