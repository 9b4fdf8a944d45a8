/*
 * Pages through a recent trial-class list for a BaseListView. A first-data call resets the
 * inherited pageIndex and replaces the list, and a more-data call appends the next page. The body
 * combines organization and stage IDs from preferences with the caller's course ID and fixed
 * filter values. The call goes through VolleyClient's token-carrying request. Decoded
 * ClassIngListDto items go to the view, and the returned item count goes to the base class's
 * setSize.
 */
package com.melsatix.remotetutorapp.presenter;

import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.ClassIngListDto;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.wrongnew.utils.Common;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我近期的试上课
 */
public class TryRecentClassPresenter extends BaseListPresenter<BaseListView<ClassIngListDto>> {

    public void requestFirstData(String CourseInfoID) {
        // The reset comes before request, which copies pageIndex into the body, so a fresh load
        // always asks for index 0.
        pageIndex = 0;
        request(true, CourseInfoID);
    }

    public void requestMoreData(String CourseInfoID) {
        // Sends the current pageIndex unchanged, so the page fetched depends on how the base class
        // moved it after the previous response.
        request(false, CourseInfoID);
    }

    private void request(final boolean isFirstRequest, String CourseInfoID) {
        JSONObject json = new JSONObject();
        try {
            // OrganizationID and StageID come from stored preferences, so the list reflects
            // whatever is saved there when the call is made.
            json.put("OrganizationID", PreferencesUtils.getString(KeysPref.OrganizationID));
            // The type filter is a fixed comma-separated list, and KnowledgeIDs is always empty,
            // so callers can vary only the course ID.
            json.put("TypeID", "1,2,3,4");
            json.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
            json.put("CourseInfoID", CourseInfoID);
            json.put("KnowledgeIDs", "");
            json.put("Evaluate", "1");
            // MaxCount "10" is sent as a string and is separate from PageSize. This is the only
            // field that sets this request apart from the ongoing-class body next door.
            json.put("MaxCount","10");
            json.put("PageIndex", pageIndex);
            json.put("PageSize", Common.PAGE_SIZE);
        } catch (JSONException e) {
            // A failed put shows a toast, but the request is still sent with the fields added up
            // to that point.
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomRecentClassIngList, json,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject msg) {
                        if (getView() == null) return;
                        try {
                            int Code = msg.getInt("Code");
                            String Message = msg.getString("Message");
                            if (Code == 1) {
                                // PageCount must be present in a success reply; otherwise reading
                                // it throws and the catch below handles it as an error.
                                int count = msg.getInt("PageCount");
                                String dataListJson = msg.getString("MyClassListInfoDto");
                                List<ClassIngListDto> data = GsonHelper.fromJsonList(dataListJson, ClassIngListDto.class);
                                if (isFirstRequest) {
                                    getView().setNewData(data);
                                } else {
                                    getView().addData(data);
                                }
                                setSize(data.size());
                            } else {
                                // A failed first load clears the list, while a failed load-more
                                // keeps the rows already shown.
                                if (isFirstRequest) {
                                    getView().setNewData(new ArrayList<ClassIngListDto>());
                                }
                                getView().loadError();
                                ToastUtil.showToast("没有数据");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures here show the general error text rather than a
                            // parse-specific message, and then put the view into its error state.
                            ToastUtil.showToast("系统异常");
                            getView().loadError();
                        }
                    }

                    @Override
                    public void onFailure(String Message) {
                        // The toast comes before the view check, so it still shows after the view
                        // has gone.
                        ToastUtil.showToast("网络错误");
                        if (getView() == null) return;
                        getView().loadError();
                    }
                });
    }
}
