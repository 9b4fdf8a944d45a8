/*
 * Fetches a video's course list and detail for a VideoDetailView, using the same two
 * token-authenticated endpoints and response handling as VideoCourseDetailNewPresenter but with a
 * larger first page. getCourseList requests page 0 with up to 20 courses under a course title and
 * passes the parsed list on. getVideoInfo requests one course's detail and passes a
 * VideoCourseDetail on. In both methods, a Code other than 1 becomes an empty result, a parse or
 * network failure becomes loadError, and nothing is delivered when getView() gives null.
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
import com.melsatix.remotetutorapp.view.VideoDetailView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailPresenter extends BasePresenter<VideoDetailView> {

    /**
     * 获取课程信息
     */
    public void getCourseList(String courseTitleID){
        System.out.println("---- 获取视频列表") ;
        JSONObject jsonObject = new JSONObject() ;
        try {
            jsonObject.put("CourseTitleID", courseTitleID) ;
            // Only page 0 is requested, so a course title with 25 courses shows just the first 20.
            jsonObject.put("PageIndex", 0) ;
            jsonObject.put("PageSize", 20) ;
        }catch (JSONException e){
            // A failed put is printed and the request is sent anyway.
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetCourselistByCourseTitleID, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                // Nothing is delivered when getView() gives null.
                if (getView() == null) return;
                try{
                    int code = response.getInt("Code");
                    // Any Code other than 1 gives the view an empty list rather than an error.
                    if (code == 1) {
                        int pageCount = response.getInt("PageCount");
                        // A missing PageCount or CourseMyListInfoDto key throws and ends in
                        // loadError.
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
                // The toast is shown even when getView() gives null, because it comes before the
                // check.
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
        System.out.println("---- 获取视频信息") ;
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
                    // InfoDto and Message are read before Code is checked, so a reply missing
                    // either ends in loadError whatever the code.
                    JSONObject infoDto = response.getJSONObject("InfoDto") ;

                    if (code == 1) {
                        VideoCourseDetail videoCourseDetail = GsonHelper .fromJson(infoDto.toString(), VideoCourseDetail.class);
                        getView().getVideoInfo(videoCourseDetail);
                    }else{
                        // A failure code still hands the view a non-null, blank VideoCourseDetail.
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
                // The toast appears before the null check, so it is shown even without a view.
                ToastUtil.showToast("网络错误");
                if (getView() == null) return;
                getView().loadError();

            }

        });
    }
}
