/*
 * Fetches data for a video course detail screen through two independent token-authenticated
 * requests and hands the parsed results to the VideoCourseDetailNewView. getCourseList asks for
 * the first page of up to 10 courses under a course title and delivers a list. getVideoInfo asks
 * for one course's detail and delivers a VideoCourseDetail. Both callbacks follow the same
 * pattern: return early when getView() gives null, turn a Code other than 1 into an empty result
 * rather than an error, and route JSON parse failures and network failures to loadError.
 */
package com.melsatix.remotetutorapp.presenter;

import com.alibaba.fastjson.JSON;
import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetail;
import com.melsatix.remotetutor.activity.bean.VideoDetailInfo;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.base.BasePresenter;
import com.melsatix.remotetutorapp.view.VideoCourseDetailNewView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCourseDetailNewPresenter extends BasePresenter<VideoCourseDetailNewView> {

    /**
     * 获取课程信息
     */
    public  void getCourseList(String courseTitleID){
        JSONObject jsonObject = new JSONObject() ;
        try {
            // The request body always asks for the first page (PageIndex 0) with PageSize 10, so
            // at most one page of courses is requested here.
            jsonObject.put("CourseTitleID", courseTitleID) ;
            jsonObject.put("PageIndex", 0) ;
            jsonObject.put("PageSize", 10) ;
        }catch (JSONException e){
            // If a put fails, the trace is printed and the request is still sent with only the
            // fields added so far.
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetCourselistByCourseTitleID, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                // The response arrives asynchronously, and when getView() gives null nothing is
                // delivered.
                if (getView() == null) return;
                try{
                    int codei = response.getInt("Code");
                    // Only Code 1 counts as success; any other code gives the view an empty list,
                    // so the screen shows no items instead of an error.
                    if (codei == 1) {
                        int pageCount = response.getInt("PageCount");
                        // The array is turned back into text so fastjson can bind it to
                        // VideoDetailInfo objects; a missing PageCount or array key throws and
                        // ends in loadError.
                        String aa = response.getJSONArray("CourseMyListInfoDto").toString();
                        List<VideoDetailInfo> datas = JSON.parseArray(aa, VideoDetailInfo.class);
                        getView().getCourseList(datas);
                    }else{
                        getView().getCourseList(new ArrayList<VideoDetailInfo>());
                    }
                }catch (JSONException e){
                    e.printStackTrace();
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

    /**
     * 获取视频信息
     */
    public void getVideoInfo(String CourseID){
        JSONObject jsonObject = new JSONObject() ;
        try {
            jsonObject.put("CourseID", CourseID) ;

        }catch (JSONException e){
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ExcMyCourseDetail, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                if (getView() == null) return;
                try{
                    int code = response.getInt("Code");
                    String msg = response.getString("Message");
                    // InfoDto and Message are read before Code is checked, so a reply lacking
                    // either ends in loadError even when Code is not 1.
                    JSONObject infoDto = response.getJSONObject("InfoDto") ;

                    if (code == 1) {
                        VideoCourseDetail videoCourseDetail = GsonHelper .fromJson(infoDto.toString(), VideoCourseDetail.class);
                        getView().getVideoInfo(videoCourseDetail);
                    }else{
                        // A failure code yields a blank VideoCourseDetail rather than null, so the
                        // view receives an object in both branches.
                        VideoCourseDetail videoCourseDetail = new VideoCourseDetail();
                        getView().getVideoInfo(videoCourseDetail);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    getView().loadError();

                }
            }

            @Override
            public void onFailure(String ex) {
                ToastUtil.showToast("网络错误");
                if (getView() == null) return;
                getView().loadError();

            }

        });
    }
}
