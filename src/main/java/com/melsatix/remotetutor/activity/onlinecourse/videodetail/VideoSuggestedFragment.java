/*
 * Lists courses similar to one course, page by page, in a pull-to-refresh list, and lets the user
 * open one of them. onCreateView inflates the layout and calls LazyLoad, which runs initData once
 * per view when the fragment is visible. initData reads the course ID, finds the list widget and
 * calls refreshListview. That method gives MyPullToRefresh a listener whose getData posts the
 * course ID and paging values to the similar-course endpoint, and whose getItemView binds each
 * VideoDetailInfo to a recycled row. Tapping a row fetches that course's full detail and posts it
 * on the default EventBus. setActivityResult reloads the list when it receives a matching result.
 */
package com.melsatix.remotetutor.activity.onlinecourse.videodetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetail;
import com.melsatix.remotetutor.activity.bean.VideoDetailInfo;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VideoUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频课程详情中的相似课程fragment
 */
public class VideoSuggestedFragment extends BaseFragment {
    private View view;
    /**
     * Filled in initData and sent as the CourseID field of every page request.
     */
    private String CourseID;
    /**
     * Stays null until initData runs; setActivityResult checks it so that a result arriving before
     * the first load does nothing.
     */
    private MyPullToRefresh pullToRefresh;

    /**
     * Reloads the list only for request code 11 with RESULT_OK, and only when the list widget has
     * already been found.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11) {
            if (getActivity().RESULT_OK == resultCode) {
                if (pullToRefresh != null) {
                    refreshListview();
                }
            }
        }
    }

    @Override
    protected void LazyLoad() {
        // Same gate as the other lazy fragments: prepared view, visible fragment, and no earlier
        // load for this view.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        } else {
            initData();
            isHasLoad = true;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One layout serves both device types here; only the rows pick a phone or tablet layout.
        view = inflater.inflate(R.layout.fragment_course_videolesson, null);
        isPrepared = true;
        // Cleared so a newly created view loads its list again.
        isHasLoad = false;
        LazyLoad();
        return view;
    }

    private void initData() {
        // Falls back to an empty string when the argument is missing, and that empty ID is then
        // sent with each page request.
        CourseID = getArguments().getString("CourseID", "");
        pullToRefresh = (MyPullToRefresh) view.findViewById(R.id.mptr_activity_videocourse_lesson);
        // The same call is made again from setActivityResult, which sets up the listener anew and
        // so reloads the list.
        refreshListview();
    }

    private void refreshListview() {
        // MyPullToRefresh calls getItemView with each list object and a possibly recycled row
        // view, and calls getData with the Page it wants loaded.
        pullToRefresh.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
                                   @Override
                                   public View getItemView(int arg0, View convertView, ViewGroup arg2, Object object) {
                                       final VideoDetailInfo item = (VideoDetailInfo) object;
                                       ViewHolder v = null;
                                       // A row is inflated and its child views looked up only when
                                       // no recycled view is passed in. The holder is kept in the
                                       // view's tag and read back on reuse.
                                       if (convertView == null) {
                                           v = new ViewHolder();
                                           if (MyApplication.IsPhone) {
                                               // 手机
                                               convertView = View.inflate(getActivity(), R.layout.adapter_video_course_suggested_s, null);
                                           } else {
                                               // 平板
                                               convertView = View.inflate(getActivity(), R.layout.adapter_video_course_suggested, null);
                                           }
                                           //课程名称
                                           v.tv_course_name = (TextView) convertView.findViewById(R.id.tv_adapter_video_course_add_name);
                                           //知识点名称
                                           v.tv_KnowledgeName = (ExpandableTextView) convertView.findViewById(R.id.tv_adapter_video_course_KnowledgeName);
                                           //详情
                                           v.tv_detail = (ExpandableTextView) convertView.findViewById(R.id.tv_adapter_video_course_detail);
                                           //视频时长
                                           v.tv_duration = (TextView) convertView.findViewById(R.id.tv_adapter_video_course_duration);
                                           //辅导班
                                           v.tv_fudaoban = (TextView) convertView.findViewById(R.id.tv_adapter_video_course_fudaoban);
                                           //检测
                                           v.tv_jiance = (TextView) convertView.findViewById(R.id.tv_adapter_video_course_jiance);
                                           //价格
                                           v.tv_price = (TextView) convertView.findViewById(R.id.tv_adapter_video_course_price);
                                           // listitem_card
                                           v.listitem_card = (LinearLayout) convertView.findViewById(R.id.course_classdetail_listitem_card);

                                           convertView.setTag(v);
                                       } else {
                                           v = (ViewHolder) convertView.getTag();
                                       }
                                       // Every field is set on every call, because a recycled row
                                       // still shows the values of the item it held before.
                                       v.tv_course_name.setText(StringUtil.isNull1(item.getName()));
                                       v.tv_KnowledgeName.setText(item.getKnowledgeName());
                                       v.tv_detail.setText(item.getDescribe());
                                       String duration = null;
                                       try {
                                           // The duration is scaled by 1000 before formatting, so
                                           // "125" becomes "125000". Long.parseLong throws
                                           // NumberFormatException for a null or non-numeric
                                           // value, so either case leaves duration null and
                                           // StringUtil.isNull0 supplies the shown text.
                                           duration = VideoUtils.fomateDuration((Long.parseLong(item.getDuration()) * 1000) + "");
                                       } catch (NumberFormatException e) {
                                           duration = null;
                                       }
                                       v.tv_duration.setText("视频时长:" + StringUtil.isNull0(duration));
                                       v.tv_price.setText("共" + StringUtil.isNull0(item.getPrice()) + "鱼丸");
                                       // The listener is attached again on every bind so that it
                                       // captures the item now in this row, not the row's earlier
                                       // item.
                                       v.listitem_card.setOnClickListener(new View.OnClickListener() {

                                           @Override
                                           public void onClick(View arg0) {
                                               // isClickItem is inherited and shared by all rows,
                                               // so a tap on any row is ignored while one detail
                                               // request is still running.
                                               if (isClickItem) {
                                                   System.out.println(">>>重复点击Item");
                                                   return;
                                               }
                                               isClickItem = true;
                                               MeetUtils.getVideoCourseDetail(item.getCourseID(), new MeetUtils.onVideoCourseDetailListener() {

                                                           @Override
                                                           public void onSuccess(VideoCourseDetail model) {
                                                               // The requested course ID is written into the
                                                               // returned model before it is posted, so subscribers
                                                               // get the ID of the row that was tapped.
                                                               model.setCourseID(item.getCourseID());
                                                               EventBusModel eventBusModel = new EventBusModel("VideoCourseDetail", model);
                                                               // The event is tagged "VideoCourseDetail"; whatever
                                                               // subscribes to the default EventBus decides what to
                                                               // do with it.
                                                               EventBus.getDefault().post(eventBusModel);
                                                           }

                                                           @Override
                                                           public void onFailure(String errorMsg) {
                                                               ToastUtil.showToast(errorMsg);
                                                               // Failure shows the server message and clears the
                                                               // flag so the row can be tapped again.
                                                               isClickItem = false;
                                                           }
                                                       }
                                               );
                                           }
                                       });
                                       // Both of these buttons only show a fixed toast and start
                                       // nothing.
                                       v.tv_fudaoban.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View arg0) {
                                               //此处暂未开放
                                               ToastUtil.showToast("此功能暂未开放");
                                           }
                                       });
                                       v.tv_jiance.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View arg0) {
                                               //此处暂未开放
                                               ToastUtil.showToast("此功能暂未开放");
                                           }
                                       });

                                       return convertView;
                                   }

                                   // Holds the child views of one row so that recycled rows skip
                                   // the findViewById calls.
                                   class ViewHolder {
                                       TextView tv_course_name;// 课程名称
                                       ExpandableTextView tv_KnowledgeName;// 知识点名称
                                       ExpandableTextView tv_detail;// 详情
                                       TextView tv_duration;// 时长
                                       //辅导班跟检测暂不做
                                       TextView tv_fudaoban;// 辅导班
                                       TextView tv_jiance;// 检测
                                       TextView tv_price;// 价格
                                       LinearLayout listitem_card;
                                   }
                                   //刷新数据

                                   @Override
                                   public void getData(Page page, final PullToRefreshInterf listener) {
                                       // The request body carries the course ID and the page
                                       // number and size taken from the Page that MyPullToRefresh
                                       // passes in.
                                       JSONObject param = new JSONObject();
                                       try {
                                           param.put("CourseID", CourseID);
                                           param.put("PageIndex", page.getPageNo());
                                           param.put("PageSize", page.getPageSize());
                                       } catch (JSONException e1) {
                                           e1.printStackTrace();
                                       }

                                       // The request goes out through sendHttpRequestWithToken,
                                       // and one of the two callbacks below then reports the page
                                       // to listener.
                                       VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ExcGetAlikeCourseList, param, new VolleyClient.IProcessHttpResult() {

                                                   @Override
                                                   public void onSuccess(JSONObject response) {
                                                       try {
                                                           int rcode = response.getInt("Code");
                                                           // Code 1 means success: PageCount and the
                                                           // MyCourseListInfoDto array are read, and fastjson
                                                           // maps each array element to a VideoDetailInfo.
                                                           if (rcode == 1) {
                                                               int pageCount = response.getInt("PageCount");
                                                               List<VideoDetailInfo> list = JSON.parseArray(response.getJSONArray("MyCourseListInfoDto").toString(), VideoDetailInfo.class);
                                                               listener.onSuccess(pageCount, list);
                                                           } else {
                                                               // Any other code is reported as an empty page with a
                                                               // page count of 0, so the list ends its load instead
                                                               // of waiting.
                                                               listener.onSuccess(0, new ArrayList<VideoDetailInfo>());
                                                           }

                                                       } catch (JSONException e) {
                                                           e.printStackTrace();
                                                       }
                                                   }

                                                   @Override
                                                   public void onFailure(String error) {
                                                       ToastUtil.showToast("网络错误");
                                                       // A network failure shows a toast and is also
                                                       // reported as an empty page, so the refresh still
                                                       // finishes.
                                                       listener.onSuccess(0, new ArrayList<VideoDetailInfo>());
                                                   }
                                               }
                                       );
                                   }
                               }
        );
    }

}
