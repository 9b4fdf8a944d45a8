/*
 * Loads the user's own course list one page at a time for a BaseListView. The two public entry
 * points share one private request method. That method builds a JSON body from the inherited
 * pageIndex, sends it through VolleyClient's token-carrying call, and turns the reply into
 * VideoCourseDetailInfo items. A first request resets pageIndex to 0 and replaces the shown list,
 * and a later request appends to it. The returned item count is passed to the base class's
 * setSize, and any error leaves the view in its load-error state.
 */
package com.melsatix.remotetutorapp.presenter;

import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.wrongnew.utils.Common;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程模块-我的学习
 */
public class MyStudyCoursePresenter extends BaseListPresenter<BaseListView<VideoCourseDetailInfo>> {
    /**
     * 第一次加载数据
     *
     * @param CourseInfoID 课程类型id
     */
    public void requestFirstData(String CourseInfoID) {
        // The reset has to happen before request runs, because request reads pageIndex when it
        // builds the body, so a fresh load always asks for index 0.
        pageIndex = 0;
        request(true, CourseInfoID);
    }

    /**
     * 加载更多数据
     *
     * @param CourseInfoID 课程类型id
     */
    public void requestMoreData(String CourseInfoID) {
        // Leaves pageIndex untouched and sends whatever value the base class holds now, so which
        // page comes back depends on how that value was moved after the previous response.
        request(false, CourseInfoID);
    }

    private void request(final boolean isFirstRequest, String CourseInfoID) {
        JSONObject json = new JSONObject();
        try {
            // StageID is always sent empty in this presenter, while several other presenters read
            // it from preferences.
            json.put("StageID", "");
            json.put("CourseInfoID", CourseInfoID);
            json.put("PageIndex", pageIndex);
            json.put("PageSize", Common.PAGE_SIZE);
        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out with the fields added up
            // to that point.
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyCourseTitleList, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject msg) {
                // The reply can arrive after the view has gone, and in that case nothing is
                // updated and no toast is shown.
                if (getView() == null) return;
                try {
                    int Code = msg.getInt("Code");
                    String Message = msg.getString("Message");
                    // Only Code 1 counts as success, and every other code is handled as an empty
                    // result.
                    if (Code == 1) {
                        String titleListInfoDto = msg.getString("MyCourseTitleListInfoDto");
                        List<VideoCourseDetailInfo> data = GsonHelper.fromJsonList(titleListInfoDto, VideoCourseDetailInfo.class);
                        if (isFirstRequest) {
                            getView().setNewData(data);
                        } else {
                            getView().addData(data);
                        }
                        setSize(data.size());
                    } else {
                        // On a first load the list is replaced with an empty one so that rows from
                        // an earlier query do not linger, while on load-more the rows already
                        // shown are kept.
                        if (isFirstRequest) {
                            getView().setNewData(new ArrayList<VideoCourseDetailInfo>());
                        }
                        getView().loadError();
                        ToastUtil.showToast("没有数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("解析出错了");
                    getView().loadError();
                }
            }

            @Override
            public void onFailure(String Message) {
                // Unlike onSuccess, this toast appears before the view check, so it shows even
                // when no view is attached.
                ToastUtil.showToast("网络错误");
                if (getView() == null) return;
                getView().loadError();
            }
        });
    }
}
