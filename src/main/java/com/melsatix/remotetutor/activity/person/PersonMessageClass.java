/*
 * Lists the student's classes in a paged pull-to-refresh list; each row shows the class name, the
 * teacher and a timeline of status entries. MyPullToRefresh drives the flow: it asks getData for a
 * page, and getDatas posts the page index and size to the server and parses the reply into
 * ClassJoinApplyInfo objects. The list then calls getItemView to render each item. Tapping a row
 * or its timeline fetches the class detail through MeetUtils.getClassDetail and, on success, opens
 * ClassCourseDetailActivity with the class id and the detail object. Every failure path in
 * getDatas still calls pullInterf.onSuccess, with a page count of 0 and an empty list.
 */
package com.melsatix.remotetutor.activity.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.ActivityUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassJoinApplyInfo;
import com.melsatix.remotetutor.activity.bean.StudentClassDetailsInfoDto;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的班级
 * PersonMessageClass.java
 */
public class PersonMessageClass extends BaseActivity {
    /**
     * Assigned in onCreate from the chosen layout and configured once in refreshListview.
     */
    private MyPullToRefresh mptr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_message_class_s);
        } else {
            setContentView(R.layout.activity_message_class);
        }
        mptr = (MyPullToRefresh) findViewById(R.id.lv_activity_message_class);
        TitleUtils.initRightTitle(this, "班级信息", "", null);

        // Must run after mptr is assigned, since it configures that list.
        refreshListview();
    }

    private void refreshListview() {
        // Five items per request. This value becomes the PageSize sent in getDatas.
        mptr.setPageSize(5);
        mptr.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                // The objects handed in here are the ones getDatas passes to pullInterf.onSuccess,
                // and getDatas only builds ClassJoinApplyInfo, so the cast holds.
                final ClassJoinApplyInfo info = (ClassJoinApplyInfo) object;
                ViewHolder viewHolder;

                // Recycled rows reuse the ViewHolder stored in their tag. Only new rows inflate a
                // layout and look up their child views.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        convertView = View.inflate(context, R.layout.adapter_message_my_class_s, null);
                    } else {
                        convertView = View.inflate(context, R.layout.adapter_message_my_class, null);
                    }
                    viewHolder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_adapter_message_my_class_name);
                    viewHolder.tv_class_teaname = (TextView) convertView.findViewById(R.id.tv_adapter_message_my_class_teaname);
                    viewHolder.class_line = (LinearLayout) convertView.findViewById(R.id.tv_adapter_message_my_class_line);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // Every field is rewritten on each call, because a recycled row still shows the
                // previous item's data.
                viewHolder.tv_class_name.setText(StringUtil.isNull1(info.getClassName()));
                viewHolder.tv_class_teaname.setText(StringUtil.isNull1(info.getTeacherName()));
                addTimeLineView(viewHolder, info.getList());

                // 点击事件
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isClickItem blocks further taps while a detail request is in flight.
                        // Both callbacks reset it, so the row becomes clickable again.
                        if (isClickItem) {
                            System.out.println(">>>重复点击Item");
                            return;
                        }
                        isClickItem = true;

                        MeetUtils.getClassDetail(info.getClassID(), new MeetUtils.onClassDetailListener() {
                            @Override
                            public void onSuccess(final ClassDetailDto ClassDetailDto) {
                                Bundle bundle = new Bundle();
                                //增加ClassID参数
                                bundle.putString("ClassID", info.getClassID());
                                // The detail travels as a Serializable extra, so ClassDetailDto
                                // has to remain Serializable for this call to compile.
                                bundle.putSerializable("ClassDetailDto", ClassDetailDto);
                                ActivityUtils.goActivity(PersonMessageClass.this, ClassCourseDetailActivity.class, bundle);
                                isClickItem = false;
                            }

                            @Override
                            public void onFailure(String mess) {
                                // The server's message is ignored here, and a fixed not-found text
                                // is shown instead.
                                ToastUtil.showToast("该班级不存在");
                                isClickItem = false;
                            }
                        });
                    }
                });
                // 状态按钮点击
                viewHolder.class_line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same lookup as the row tap, but without the isClickItem guard, and on
                        // failure it shows the server's message.
                        MeetUtils.getClassDetail(info.getClassID(), new MeetUtils.onClassDetailListener() {
                            @Override
                            public void onSuccess(final ClassDetailDto ClassDetailDto) {
                                Bundle bundle = new Bundle();
                                //增加ClassID参数
                                bundle.putString("ClassID", info.getClassID());
                                bundle.putSerializable("ClassDetailDto", ClassDetailDto);
                                ActivityUtils.goActivity(PersonMessageClass.this, ClassCourseDetailActivity.class, bundle);
                            }

                            @Override
                            public void onFailure(String mess) {
                                ToastUtil.showToast(mess);
                            }
                        });
                    }
                });
                return convertView;
            }

            /**
             * 添加时间轴目录
             */
            private void addTimeLineView(ViewHolder holder, List<StudentClassDetailsInfoDto> list) {
                // Clearing first matters because holders are reused. Without it, a recycled row
                // would append this item's entries after those of the previous item.
                holder.class_line.removeAllViews();
                // One entry is inflated per status record, so an empty list leaves the timeline
                // blank.
                for (int i = 0; i < list.size(); i++) {
                    View linearGroup = View.inflate(context, R.layout.adapter_message_class_itemdetail, null);
                    TextView cd_item_StatusName = (TextView) linearGroup.findViewById(R.id.cd_item_StatusName);
                    TextView cd_item_StatusDate = (TextView) linearGroup.findViewById(R.id.cd_item_StatusDate);
                    LinearLayout cd_item_reasonLine = (LinearLayout) linearGroup.findViewById(R.id.cd_item_reasonLine);
                    TextView cd_item_reasonType = (TextView) linearGroup.findViewById(R.id.cd_item_reasonType);
                    ExpandableTextView cd_item_reasonContent = (ExpandableTextView) linearGroup.findViewById(R.id.cd_item_reasonContent);

                    StudentClassDetailsInfoDto detailsInfo = list.get(i);
                    cd_item_StatusName.setText(StringUtil.isNull1(detailsInfo.getStatusName()));
                    cd_item_StatusDate.setText(StringUtil.isNull1(detailsInfo.getStatusDate()));
                    // The reason block is hidden when the content is null or empty, so the type
                    // label never appears on its own.
                    if (TextUtils.isEmpty(detailsInfo.getReasonContent())) {
                        cd_item_reasonLine.setVisibility(View.GONE);
                    } else {
                        cd_item_reasonLine.setVisibility(View.VISIBLE);
                        // The type and content appear as the type followed by a colon, then the
                        // expandable text.
                        cd_item_reasonType.setText(StringUtil.isNull1(detailsInfo.getReasonType()) + ":");
                        cd_item_reasonContent.setText(detailsInfo.getReasonContent());
                    }
                    holder.class_line.addView(linearGroup);
                }
            }

            class ViewHolder {
                TextView tv_class_name;
                TextView tv_class_teaname;
                LinearLayout class_line;
            }

            @Override
            public void getData(Page page, PullToRefreshInterf pullInterf) {
                // Delegates to the activity's getDatas, which fetches the page and reports back
                // through pullInterf.
                getDatas(page, pullInterf);
            }
        });
    }

    /**
     * 获取班级信息列表
     */
    private void getDatas(Page page, final PullToRefreshInterf pullInterf) {
        JSONObject json = new JSONObject();
        try {
            // The page number and size come from the list's Page, so the server receives the
            // paging state that MyPullToRefresh tracks.
            json.put("PageIndex", page.getPageNo());
            json.put("PageSize", page.getPageSize());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetJoinApplyList, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Only Code 1 counts as success; any other value yields an empty page.
                    int Code = response.getInt("Code");
                    if (Code == 1) {
                        // PageCount is forwarded together with the list. For example, a reply with
                        // PageCount 3 and five entries calls onSuccess with 3 and those five
                        // items.
                        int PageCount = response.getInt("PageCount");
                        JSONArray jsonArray = response.getJSONArray("StudentClassDto");
                        List<ClassJoinApplyInfo> list = new ArrayList<ClassJoinApplyInfo>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ClassJoinApplyInfo classJoinApplyInfo = new ClassJoinApplyInfo();
                            JSONObject object = jsonArray.getJSONObject(i);
                            classJoinApplyInfo.setAccountID(object.getString("AccountID"));
                            classJoinApplyInfo.setClassID(object.getString("ClassID"));
                            classJoinApplyInfo.setClassName(object.getString("ClassName"));
                            classJoinApplyInfo.setTeacherName(object.getString("TeacherName"));
                            // The nested status entries are parsed with Gson from the array's JSON
                            // text. A missing key throws JSONException, which discards the whole
                            // page.
                            classJoinApplyInfo.setList(GsonHelper.fromJsonList(object.getJSONArray("StudentClassDetailsInfoDto").toString(), StudentClassDetailsInfoDto.class));
                            list.add(classJoinApplyInfo);
                        }
                        pullInterf.onSuccess(PageCount, list);
                    } else {
                        // A non-success code reports zero pages and an empty list.
                        pullInterf.onSuccess(0, new ArrayList());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is handled the same way as a non-success code.
                    pullInterf.onSuccess(0, new ArrayList());
                }
            }

            @Override
            public void onFailure(String mess) {
                // A network failure shows the message and still reports an empty page.
                ToastUtil.showToast(mess);
                pullInterf.onSuccess(0, new ArrayList());
            }
        });
    }

}
