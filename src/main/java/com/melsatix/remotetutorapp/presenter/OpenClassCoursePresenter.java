/*
 * Serves two separate paged lists of open-class lessons to one BaseListView. The first is a
 * filtered search built from subject, knowledge, region and free-text arguments. The second is a
 * history list keyed by a single course value. Each flow has a first-data method that resets the
 * inherited pageIndex and a more-data method that reuses it. Both then post a JSON body through
 * VolleyClient and read the same OpenClassInfoDto array from the reply. Both flows read and reset
 * the same pageIndex, so each one should be started with its own first-data call before more data
 * is loaded.
 */
package com.melsatix.remotetutorapp.presenter;

import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.OpenClassLessonInfoDto;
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

public class OpenClassCoursePresenter extends BaseListPresenter<BaseListView<OpenClassLessonInfoDto>> {
    public void requestFirstData(String courseValueId, String courseInfoId, String knowledgeId,
                                 String provinceId, String cityId, String countyId, String searchText) {
        // The reset must come before request, which copies pageIndex into the body, so a new
        // search always begins at index 0.
        pageIndex = 0;
        request(true, courseValueId, courseInfoId, knowledgeId, provinceId, cityId, countyId, searchText);
    }

    public void requestMoreData(String courseValueId, String courseInfoId, String knowledgeId,
                                String provinceId, String cityId, String countyId, String searchText) {
        request(false, courseValueId, courseInfoId, knowledgeId, provinceId, cityId, countyId, searchText);
    }

    /**
     * Builds the search body, posts it, and then either replaces or appends rows depending on
     * isFirstRequest, which the anonymous callback captures as final.
     */
    private void request(final boolean isFirstRequest, String courseValueId, String courseInfoId, String knowledgeId,
                         String provinceId, String cityId, String countyId, String searchText) {
        JSONObject json = new JSONObject();
        try {
            // The search text is passed as given, and a null argument is handled however
            // JSONObject.put treats null.
            json.put("QueryText", searchText);
            // The date-type filter is fixed at "0" and GradeID is always empty, so callers cannot
            // narrow by these fields.
            json.put("SearchDateType", "0");
            // StageID comes from stored preferences and not from an argument.
            json.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
            json.put("CourseInfoID", courseInfoId);
            json.put("KnowledgeIDs", knowledgeId);
            json.put("ProvinceID", provinceId);
            json.put("CityID", cityId);
            // The county argument is sent under the server's DistrictID key.
            json.put("DistrictID", countyId);
            json.put("GradeID", "");
            json.put("PageIndex", pageIndex);
            json.put("PageSize", Common.PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomGetOpenClassList, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject msg) {
                if (getView() == null) return;
                try {
                    int Code = msg.getInt("Code");
                    String Message = msg.getString("Message");
                    if (Code == 1) {
                        // Reading PageCount makes it a required field, so a success reply that
                        // lacks it drops into the parse-error branch.
                        int count = msg.getInt("PageCount");
                        String dataListJson = msg.getString("OpenClassInfoDto");
                        List<OpenClassLessonInfoDto> data = GsonHelper.fromJsonList(dataListJson, OpenClassLessonInfoDto.class);
                        if (isFirstRequest) {
                            getView().setNewData(data);
                        } else {
                            getView().addData(data);
                        }
                        setSize(data.size());
                    } else {
                        // A failed first load clears the list, while a failed load-more keeps the
                        // rows already shown.
                        if (isFirstRequest) {
                            getView().setNewData(new ArrayList<OpenClassLessonInfoDto>());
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
                // Here the view check comes before the toast, so no toast appears once the view is
                // gone.
                if (getView() == null) return;
                ToastUtil.showToast("网络错误");
                getView().loadError();
            }
        });
    }



    /**
     * Starts the history list at page 0, using the same pageIndex field as the search flow.
     */
    public void requestHistoryFirstData(String courseValueId) {
        pageIndex = 0;
        requestHistory(true, courseValueId);
    }

    public void requestHistoryMoreData(String courseValueId) {
        requestHistory(false, courseValueId);
    }

    /**
     * Sends a shorter body than the search: only the stage from preferences, the course value as
     * CourseInfoID, and the paging fields.
     */
    private void requestHistory(final boolean isFirstRequest, String courseValueId) {
        JSONObject json = new JSONObject();
        try {
            json.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
            json.put("CourseInfoID", courseValueId);
            json.put("PageIndex", pageIndex);
            json.put("PageSize", Common.PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint differs from the search, but the reply is read through the same PageCount
        // and OpenClassInfoDto keys, so the same DTO type fills the list.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomGetOpenClassHistoryList, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject msg) {
                if (getView() == null) return;
                try {
                    int Code = msg.getInt("Code");
                    String Message = msg.getString("Message");
                    if (Code == 1) {
                        int count = msg.getInt("PageCount");
                        String dataListJson = msg.getString("OpenClassInfoDto");
                        List<OpenClassLessonInfoDto> data = GsonHelper.fromJsonList(dataListJson, OpenClassLessonInfoDto.class);
                        if (isFirstRequest) {
                            getView().setNewData(data);
                        } else {
                            getView().addData(data);
                        }
                        setSize(data.size());
                    } else {
                        if (isFirstRequest) {
                            getView().setNewData(new ArrayList<OpenClassLessonInfoDto>());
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
                if (getView() == null) return;
                ToastUtil.showToast("网络错误");
                getView().loadError();
            }
        });

    }
}
