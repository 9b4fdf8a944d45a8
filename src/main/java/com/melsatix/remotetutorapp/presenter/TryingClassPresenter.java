/*
 * Pages through the trial classes that are in progress for a BaseListView. It uses the same
 * first-data and more-data pattern as the other list presenters. The first-data call resets the
 * inherited pageIndex and replaces the rows, and a later call appends rows. The request body holds
 * organization and stage IDs from preferences, the caller's course ID, fixed filter values and the
 * paging fields. It is posted through VolleyClient, and the reply's MyClassListInfoDto array is
 * decoded into ClassIngListDto items and handed to the view.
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
 * 试上课-正在进行
 */
public class TryingClassPresenter extends BaseListPresenter<BaseListView<ClassIngListDto>> {

    public void requestFirstData(String CourseInfoID) {
        // The reset must come before request, since request reads pageIndex when building the
        // body, so a fresh list always starts at index 0.
        pageIndex = 0;
        request(true, CourseInfoID);
    }

    public void requestMoreData(String CourseInfoID) {
        // Does not change pageIndex and sends its current value, so the next page depends on how
        // the base class advanced it after the last response.
        request(false, CourseInfoID);
    }

    private void request(final boolean isFirstRequest, String CourseInfoID) {
        JSONObject json = new JSONObject();
        try {
            // OrganizationID and StageID come from stored preferences and not from arguments.
            json.put("OrganizationID", PreferencesUtils.getString(KeysPref.OrganizationID));
            // Type list, empty KnowledgeIDs and Evaluate "1" are fixed, so only the course ID
            // varies between calls.
            json.put("TypeID", "1,2,3,4");
            json.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
            json.put("CourseInfoID", CourseInfoID);
            json.put("KnowledgeIDs", "");
            json.put("Evaluate", "1");
            json.put("PageIndex", pageIndex);
            json.put("PageSize", Common.PAGE_SIZE);
        } catch (JSONException e) {
            // A failed put is shown as a toast and logged, and the request is still sent.
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomClassIngList, json,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject msg) {
                        if (getView() == null) return;
                        try {
                            int Code = msg.getInt("Code");
                            String Message = msg.getString("Message");
                            if (Code == 1) {
                                // A success reply lacking PageCount throws here and falls through
                                // to the error branch.
                                int count = msg.getInt("PageCount");
                                String dataListJson = msg.getString("MyClassListInfoDto");
                                List<ClassIngListDto> data = GsonHelper.fromJsonList(dataListJson, ClassIngListDto.class);
                                if (isFirstRequest) {
                                    getView().setNewData(data);
                                } else {
                                    getView().addData(data);
                                }
                                // The count of rows in this page goes to the base class's setSize
                                // on both first and more loads.
                                setSize(data.size());
                            } else {
                                // Only a first load clears the list on a non-success code, so a
                                // failed load-more keeps the rows already shown.
                                if (isFirstRequest) {
                                    getView().setNewData(new ArrayList<ClassIngListDto>());
                                }
                                getView().loadError();
                                ToastUtil.showToast("没有数据");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("系统异常");
                            getView().loadError();
                        }
                    }

                    @Override
                    public void onFailure(String Message) {
                        // The toast shows before the view check, so it appears even when no view
                        // is attached.
                        ToastUtil.showToast("网络错误");
                        if (getView() == null) return;
                        getView().loadError();
                    }
                });
    }
}
