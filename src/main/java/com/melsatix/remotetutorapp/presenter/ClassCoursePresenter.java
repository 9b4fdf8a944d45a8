/*
 * Searches a class list using filters for course, knowledge ids, a query item, province, city,
 * district and free text, adds the stored organization and stage ids, and pages the results into a
 * list view. requestFirstData resets the inherited pageIndex to 0 and replaces the data, while
 * requestMoreData sends the current pageIndex and appends. After each successful page, setSize
 * advances pageIndex and signals end or more, so follow-up calls should pass the same filters as
 * the first.
 */
package com.melsatix.remotetutorapp.presenter;

import android.util.Log;

import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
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

public class ClassCoursePresenter extends BaseListPresenter<BaseListView<ClassListInfoDto>> {


    public void requestFirstData(String courseInfoId, String knowledgeIds, String queryItemId, String provinceId,
                                 String cityId, String districtId, String queryText) {
        pageIndex = 0;
        request(true, courseInfoId, knowledgeIds, queryItemId, provinceId, cityId, districtId, queryText);
    }

    public void requestMoreData(String courseInfoId, String knowledgeIds, String queryItemId, String provinceId,
                                String cityId, String districtId, String queryText) {
        request(false, courseInfoId, knowledgeIds, queryItemId, provinceId, cityId, districtId, queryText);
    }

    private void request(final boolean isFirstRequest, String courseInfoId, String knowledgeIds, String queryItemId,
                         String provinceId, String cityId, String districtId, String queryText) {
        JSONObject jsonObject = new JSONObject();
        try {
            // OrganizationID is read from preferences with no default, while StageID falls back to
            // an empty string when none is stored. GradeID is always sent empty.
            jsonObject.put("OrganizationID", PreferencesUtils.getString(KeysPref.OrganizationID));
            jsonObject.put("QueryText", queryText);
            jsonObject.put("StageID", PreferencesUtils.getString(KeysPref.StageID, ""));
            jsonObject.put("GradeID", "");
            jsonObject.put("CourseInfoID", courseInfoId);
            jsonObject.put("QueryItemID", queryItemId);
            jsonObject.put("KnowledgeIDs", knowledgeIds);
            jsonObject.put("ProvinceID", provinceId);
            jsonObject.put("CityID", cityId);
            jsonObject.put("DistrictID", districtId);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", Common.PAGE_SIZE);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }

        // The full request body, filters included, is written to the info log under the params tag
        // before sending.
        Log.i("params", jsonObject.toString());

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomClassList, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Nothing is updated if the view was detached before the response arrived.
                if (getView() == null) {
                    return;
                }
                try {
                    int code = jsonObject.getInt("Code");
                    String message = jsonObject.getString("Message");
                    if (code == 1) {
                        int pageCount = jsonObject.getInt("PageCount");
                        // The result list arrives as a JSON string under sql_classsquaredto_final
                        // and is parsed with Gson.
                        String result = jsonObject.getString("sql_classsquaredto_final");
                        List<ClassListInfoDto> resultList = GsonHelper.fromJsonList(result, ClassListInfoDto.class);
                        if (isFirstRequest) {
                            getView().setNewData(resultList);
                        } else {
                            getView().addData(resultList);
                        }
                        setSize(resultList.size());
                    } else {
                        // For a non-1 Code a first request empties the list, while a later page
                        // keeps the items already shown. Both report an error, and pageIndex stays
                        // put, so a retry fetches the same page.
                        if (isFirstRequest) {
                            getView().setNewData(new ArrayList<ClassListInfoDto>());
                        }
                        getView().loadError();
                        ToastUtil.showToast("没有数据");
                    }
                } catch (JSONException e) {
                    getView().loadError();
                    ToastUtil.showToast("系统异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String volleyError) {
                // Here the view check comes first, so no toast is shown once the view is gone.
                if (getView() == null) {
                    return;
                }
                getView().loadError();
                ToastUtil.showToast("网络错误");
            }
        });
    }
}
