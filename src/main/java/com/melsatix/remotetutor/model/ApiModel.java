/*
 * Static request helpers for several paged lists. Each builds a JSONObject body from its arguments
 * plus fixed blank filters, sends it through VolleyClient.sendHttpRequestWithToken to a NetUrls
 * endpoint, and reports back through the ApiCallBack interface declared at the end. When a reply's
 * Code is 1, the list under a method-specific key is parsed into the matching bean class, stored
 * in the caller's Page with setDataList, and that same Page is passed to onSuccess. Any other Code
 * passes the server's Message to onError, and transport failures and malformed replies also end in
 * onError.
 */
package com.melsatix.remotetutor.model;

import com.alibaba.fastjson.JSON;
import com.pulltorefresh.Page;
import com.miratra.util.GsonHelper;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.bean.HomeNoticeBean;
import com.melsatix.remotetutor.activity.bean.HomeSystemNoticeBean;
import com.melsatix.remotetutor.activity.bean.TeacherModel;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiModel {

    /**
     * 获取课程相关的内容视频
     *
     * @param page
     * @param stageId
     * @param courseId
     * @param organizationId
     * @param apiCallBack
     */
    public static void courseTitleList(final Page<VideoCourseDetailInfo> page, String stageId, String courseId, String organizationId, final ApiCallBack<VideoCourseDetailInfo> apiCallBack) {
        // A JSONException from put is only printed, so the request is still sent with whatever
        // fields were set before it.
        JSONObject o = new JSONObject();
        try {
            o.put("OrganizationID", organizationId);
            // GradeID is always sent as "0" and the unused filters as empty strings; courseId
            // travels as KnowledgeIDs.
            o.put("GradeID", "0");
            o.put("QueryItemID", "");
            o.put("ProvinceID", "");
            o.put("CityID", "");
            o.put("DistrictID", "");
            o.put("StageID", stageId);
            o.put("CourseInfoID", "");
            o.put("KnowledgeIDs", courseId);
            // Page numbers are sent as JSON numbers here, while questionHelpTeacherList sends them
            // as strings.
            o.put("PageIndex", page.getPageNo());
            o.put("PageSize", page.getPageSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CourseTitleList, o, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int code = json.getInt("Code");
                    String msg = json.getString("Message");
                    if (code == 1) {
                        // Both values are discarded, but getInt throws JSONException when a key is
                        // missing or not numeric, so such a reply goes to onError instead of
                        // onSuccess.
                        json.getInt("PageCount");
                        json.getInt("RowsCount");

                        // Parsed with fastjson; because the Page is the caller's own object, the
                        // caller also sees the new list through its own reference.
                        List<VideoCourseDetailInfo> videoCourseDetailInfos = JSON.parseArray(json.getString("CourseTitleMyListInfoDto"), VideoCourseDetailInfo.class);
                        page.setDataList(videoCourseDetailInfos);
                        apiCallBack.onSuccess(page);
                    } else {
                        // Any Code other than 1 passes the server's Message on unchanged.
                        apiCallBack.onError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    apiCallBack.onError(e.getMessage());
                }

            }
            @Override
            public void onFailure(String error) {
                // The transport error text is dropped and a fixed network-error message is
                // reported instead.
                apiCallBack.onError("网络错误");
            }
        });
    }

    /**
     * 获取答疑老师列表
     *
     * @param page
     * @param stageId
     * @param organizationId
     * @param apiCallBack
     */
    public static void questionHelpTeacherList(final Page<TeacherModel> page, String stageId, String organizationId, final ApiCallBack<TeacherModel> apiCallBack) {
        // Short form that leaves the search text, province, city, district and query item empty.
        questionHelpTeacherList(page, stageId, "", "", "", "", "", organizationId, apiCallBack);
    }

    /**
     * 获取答疑老师列表
     *
     * @param page
     * @param stageId     阶段
     * @param query
     * @param provinceId
     * @param cityId
     * @param districtId
     * @param queryItemId
     * @param organizationId
     * @param apiCallBack
     */
    public static void questionHelpTeacherList(final Page<TeacherModel> page, String stageId, String query, String provinceId, String cityId, String districtId, String queryItemId, String organizationId, final ApiCallBack<TeacherModel> apiCallBack) {
        JSONObject o = new JSONObject();
        try {
            o.put("OrganizationID", organizationId);
            o.put("ProvinceID", provinceId);
            o.put("QueryText", query);
            o.put("CityID", cityId);
            o.put("DistrictID", districtId);
            o.put("StageID",stageId);
            o.put("GradeID", "0");
            o.put("CourseInfoID", "");
            o.put("QueryItemID", queryItemId);
            // Appending an empty string sends the page values as strings for this endpoint.
            o.put("PageIndex", page.getPageNo() + "");
            o.put("PageSize", page.getPageSize() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpTeacherList, o, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int code = json.getInt("Code");
                    String msg = json.getString("Message");
                    if (code == 1) {
                        json.getInt("PageCount");
                        json.getInt("RowsCount");

                        // Unlike the other lists, this one is parsed with GsonHelper rather than
                        // fastjson.
                        List<TeacherModel> alTeacherModel = GsonHelper.fromJsonList(json.getString("TeacherListInfoDto"), TeacherModel.class);
                        page.setDataList(alTeacherModel);
                        apiCallBack.onSuccess(page);
                    } else {
                        apiCallBack.onError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    apiCallBack.onError(e.getMessage());
                }

            }
            @Override
            public void onFailure(String error) {
                apiCallBack.onError("网络错误");
            }
        });
    }

    /**
     * 获取广告列表
     *
     * @param page
     * @param organizationId
     * @param apiCallBack
     */
    public static void getAdvertisList(final Page<HomeNoticeBean> page, String organizationId, final ApiCallBack<HomeNoticeBean> apiCallBack) {
        // Only a fixed Type of "1" and the organization are sent, so the Page's number and size do
        // not affect this request; the Page only receives the list.
        JSONObject o = new JSONObject();
        try {
            o.put("Type", "1");
            o.put("OrganizationID", organizationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetAdvertisList, o, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int code = json.getInt("Code");
                    String msg = json.getString("Message");
                    // This reply is not checked for PageCount or RowsCount, so it succeeds without
                    // them.
                    if (code == 1) {
                        List<HomeNoticeBean> advertisInfoDtos = JSON.parseArray(json.getString("AdvertisInfoDto"), HomeNoticeBean.class);
                        page.setDataList(advertisInfoDtos);
                        apiCallBack.onSuccess(page);
                    } else {
                        apiCallBack.onError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    apiCallBack.onError(e.getMessage());
                }

            }
            @Override
            public void onFailure(String error) {
                apiCallBack.onError("网络错误");
            }
        });
    }

    /**
     * 获取 系统消息 数据
     *
     * @param page
     * @param organizationId
     * @param apiCallBack
     */
    public static void getSystemNotice(final Page<HomeSystemNoticeBean> page, String organizationId, final ApiCallBack<HomeSystemNoticeBean> apiCallBack) {
        JSONObject o = new JSONObject();
        try {
            o.put("Type", "1");
            o.put("OrganizationID", organizationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reply handling matches getAdvertisList, except that the list is read from NoticeInfoDto.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetSystemNotice, o, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int code = json.getInt("Code");
                    String msg = json.getString("Message");
                    if (code == 1) {
                        List<HomeSystemNoticeBean> dots = JSON.parseArray(json.getString("NoticeInfoDto"), HomeSystemNoticeBean.class);
                        page.setDataList(dots);
                        apiCallBack.onSuccess(page);
                    } else {
                        apiCallBack.onError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    apiCallBack.onError(e.getMessage());
                }
            }
            @Override
            public void onFailure(String error) {
                apiCallBack.onError("网络错误");
            }
        });
    }

    /**
     * 获取我的课堂班级列表
     *
     * @param page
     * @param stageId    学段
     * @param courseId   知识点
     * @param organiseID 机构id
     * @param callBack
     */
    public static void myClassroomClassList(final Page<ClassListInfoDto> page, String stageId, String courseId, String organiseID, final ApiCallBack<ClassListInfoDto> callBack) {
        JSONObject o = new JSONObject();
        try {
            // organiseID is the organization id, and courseId is sent as KnowledgeIDs, as in
            // courseTitleList.
            o.put("OrganizationID", organiseID);
            o.put("QueryText","");
            o.put("StageID",stageId);
            o.put("GradeID", "0");
            o.put("CourseInfoID", "");
            o.put("QueryItemID", "");
            o.put("KnowledgeIDs",courseId);
            o.put("ProvinceID", "");
            o.put("CityID", "");
            o.put("DistrictID", "");
            o.put("PageIndex", page.getPageNo());
            o.put("PageSize", page.getPageSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomClassList, o, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int code = json.getInt("Code");
                    String msg = json.getString("Message");
                    if (code == 1) {
                        json.getInt("PageCount");
                        json.getInt("RowsCount");

                        // The class list sits under the key sql_classsquaredto_final rather than a
                        // key named after its Dto.
                        List<ClassListInfoDto> classListInfoDtos = com.alibaba.fastjson.JSON.parseArray(json.getString("sql_classsquaredto_final"), ClassListInfoDto.class);
                        page.setDataList(classListInfoDtos);
                        callBack.onSuccess(page);
                    } else {
                        callBack.onError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(e.getMessage());
                }

            }
            @Override
            public void onFailure(String error) {
                callBack.onError("网络错误");
            }
        });
    }
    /**
     * onSuccess receives the caller's own Page with its data list replaced; onError receives the
     * server Message, an exception message or the fixed network-error text.
     */
    public interface ApiCallBack<T> {
        public void onSuccess(Page<T> page);
        public void onError(String msg);
    }
}
