/*
 * Loads a paged, filterable list of course titles for a BaseListView, with the pageIndex counter
 * and size bookkeeping inherited from BaseListPresenter. requestFirstData resets pageIndex to 0
 * and marks the request as first. requestMoreData sends whatever pageIndex the base class
 * currently holds. Both feed the same private request method, whose callback replaces the list on
 * a first request and appends on later ones, then reports the received count through setSize.
 * Organization and stage IDs come from stored preferences, not from the caller.
 */
package com.melsatix.remotetutorapp.presenter;

import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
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

public class VideoCoursePresenter extends BaseListPresenter<BaseListView<VideoCourseDetailInfo>> {

    public void requestFirstData(String courseInfoId, String knowledgeIds, String queryItemId, String provinceId, String cityId, String districtId, String queryText) {
        // The reset must come before request, because the JSON body captures pageIndex when it is
        // built; a refresh therefore asks for page 0.
        pageIndex = 0;
        request(true, courseInfoId, knowledgeIds, queryItemId, provinceId, cityId, districtId, queryText);
    }

    public void requestMoreData(String courseInfoId, String knowledgeIds, String queryItemId, String provinceId, String cityId, String districtId, String queryText) {
        // pageIndex is not changed here, so which page is fetched depends on the value the base
        // class holds when this is called.
        request(false, courseInfoId, knowledgeIds, queryItemId, provinceId, cityId, districtId, queryText);
    }

    /**
     * isFirstRequest is final so the anonymous callback can read it to choose between replacing
     * and appending the list.
     */
    private void request(final boolean isFirstRequest, String courseInfoId, String knowledgeIds, String queryItemId, String provinceId, String cityId, String districtId, String queryText){
        JSONObject jsonObject = new JSONObject() ;
        try {
            jsonObject.put("OrganizationID", PreferencesUtils.getString(KeysPref.OrganizationID));
            jsonObject.put("QueryText", queryText);
            // GradeID is sent as an empty string on every request; no grade filter is taken from
            // the caller.
            jsonObject.put("GradeID", "");
            jsonObject.put("QueryItemID", queryItemId);
            jsonObject.put("ProvinceID", provinceId);
            jsonObject.put("CityID", cityId);
            jsonObject.put("DistrictID", districtId);
            jsonObject.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
            jsonObject.put("CourseInfoID", courseInfoId);
            jsonObject.put("KnowledgeIDs",knowledgeIds) ;
            jsonObject.put("PageIndex", pageIndex) ;
            // The page size comes from the shared Common.PAGE_SIZE constant, unlike the fixed
            // sizes of 10 and 20 used by the detail presenters.
            jsonObject.put("PageSize", Common.PAGE_SIZE) ;

        }catch (JSONException e){
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CourseTitleList,jsonObject,new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                if (getView() == null) return;
                try{
                    int code = response.getInt("Code");
                    String msg = response.getString("Message");
                    if (code == 1) {
                        int pageCount = response.getInt("PageCount");
                        // A missing PageCount or list key throws here, and the catch branch then
                        // shows a toast and calls loadError.
                        String aa = response.getString("CourseTitleMyListInfoDto");
                        List<VideoCourseDetailInfo> datas = GsonHelper.fromJsonList(aa,VideoCourseDetailInfo.class) ;

                        if(isFirstRequest){
                            getView().setNewData(datas);
                        }else{
                            getView().addData(datas);
                        }
                        // setSize receives only the number of items in this response, not the
                        // running total shown in the list.
                        setSize(datas.size());
                    }else{
                        // On a failure code, a first request clears the list so rows from an
                        // earlier query do not stay on screen, while a load-more keeps the rows
                        // already shown; both cases then call loadError.
                        if(isFirstRequest){
                            getView().setNewData(new ArrayList<VideoCourseDetailInfo>());
                        }
                        getView().loadError();
                        ToastUtil.showToast("没有数据");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    ToastUtil.showToast("解析出错了");
                    getView().loadError();
                }
            }

            @Override
            public void onFailure(String ex) {
                // The toast is shown before the null check, so it appears even when getView()
                // gives null.
                ToastUtil.showToast("网络错误");
                if (getView() == null) return;
                getView().loadError();
            }
        });
    }

}
