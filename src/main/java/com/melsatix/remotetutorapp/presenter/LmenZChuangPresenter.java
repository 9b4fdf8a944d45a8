/*
 * Fetches three course lists from the server and hands each to the attached LmenZChuangCourseView.
 * Each public method builds a JSON request body and sends it through the VolleyClient singleton
 * with sendHttpRequestWithToken, then reacts in an anonymous callback. A Code of 1 turns the
 * ClassListInfoDto field into a list passed to getCourse; any other code, a parse error or a
 * network failure ends in a toast and, if the view is still attached, loadError. The view comes
 * from BasePresenter through getView, which is checked before the view is used, because the
 * callback can arrive after the page is gone.
 */
package com.melsatix.remotetutorapp.presenter;

import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.base.BasePresenter;
import com.melsatix.remotetutorapp.view.LmenZChuangCourseView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LmenZChuangPresenter extends BasePresenter<LmenZChuangCourseView> {

    /**
     * ①龙门问答课程
     */
    public void requestLongmen(String refererCode) {
        // Always asks for page 0 with ten items, so repeated calls fetch the same first page
        // rather than paging onward.
        JSONObject object = new JSONObject();
        try {
            object.put("RefererCode", refererCode);
            object.put("PageIndex", 0);
            object.put("PageSize", 10);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        // The request is sent even if building the body failed above, with whatever keys had been
        // added by then.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetTopTeacherClassByCode, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                //由于是网络请求回调，当前页面可能已经被finish掉，因此需要判空后才进行响应
                if (getView() == null) {
                    return;
                }
                try {
                    // getInt and getString throw JSONException when a key is missing, so a
                    // response without Message lands in the catch branch even when Code is 1.
                    int code = json.getInt("Code");
                    String message = json.getString("Message");
                    if (code == 1) {
                        // The array is read back as text with getString and then parsed by Gson
                        // into ClassListInfoDto items.
                        List<ClassListInfoDto> data = GsonHelper.fromJsonList(
                                json.getString("ClassListInfoDto"), ClassListInfoDto.class);
                        getView().getCourse(data);
                    } else {
                        // Any Code other than 1 is reported as no data; the Message text from the
                        // server is not shown.
                        ToastUtil.showToast("没有数据");
                        getView().loadError();
                    }
                } catch (JSONException e) {
                    // A parsing failure is treated like an empty result: the view gets loadError,
                    // not getCourse.
                    ToastUtil.showToast("系统异常");
                    getView().loadError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                // The toast is shown before the view check, so a network error is still reported
                // after the page has gone; only loadError is skipped.
                ToastUtil.showToast("网络错误");
                if (getView() == null) {
                    return;
                }
                getView().loadError();
            }
        });
    }

    /**
     * ②Z创课程
     */
    public void requestZChuang() {
        // Unlike the other two requests, this body carries no RefererCode or paging keys, only
        // StageID and CourseInfoID set to empty strings.
        JSONObject object = new JSONObject();
        try {
            object.put("StageID", "");
            object.put("CourseInfoID", "");
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetStudentCultureClassList, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                if (getView() == null)
                    return;
                //由于是网络请求回调，当前页面可能已经被finish掉，因此需要判空后才进行响应
                try {
                    int code = json.getInt("Code");
                    String message = json.getString("Message");
                    if (code == 1) {
                        List<ClassListInfoDto> data = GsonHelper.fromJsonList(json.getString("ClassListInfoDto"),
                                ClassListInfoDto.class);
                        getView().getCourse(data);
                    } else {
                        ToastUtil.showToast("没有数据");
                        getView().loadError();
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast("系统异常");
                    getView().loadError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                ToastUtil.showToast("网络错误");
                if (getView() == null) {
                    return;
                }
                getView().loadError();
            }
        });
    }

    /**
     * ③中考赢课程
     */
    public void requestZhongKaoYing(String refererCode) {
        // Same body and response handling as requestLongmen; only the endpoint differs,
        // GetTopTeacherCampClassByCode instead of GetTopTeacherClassByCode.
        JSONObject object = new JSONObject();
        try {
            object.put("RefererCode", refererCode);
            object.put("PageIndex", 0);
            object.put("PageSize", 10);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetTopTeacherCampClassByCode, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                //由于是网络请求回调，当前页面可能已经被finish掉，因此需要判空后才进行响应
                if (getView() == null) {
                    return;
                }
                try {
                    int code = json.getInt("Code");
                    String message = json.getString("Message");
                    if (code == 1) {
                        List<ClassListInfoDto> data = GsonHelper.fromJsonList(json.getString("ClassListInfoDto"),
                                ClassListInfoDto.class);
                        getView().getCourse(data);
                    } else {
                        ToastUtil.showToast("没有数据");
                        getView().loadError();
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast("系统异常");
                    getView().loadError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                ToastUtil.showToast("网络错误");
                if (getView() == null) {
                    return;
                }
                getView().loadError();
            }
        });
    }
}
