/*
 * Sends purchase, favourite and unfavourite requests for one course and turns each reply into a
 * toast plus a listener call. Each static method posts {"CourseID": id} through VolleyClient's
 * token-carrying request to its own endpoint. Code equal to 1 counts as success; any other Code,
 * or a transport failure, is reported as failure.
 */
package com.melsatix.remotetutor.activity.utils;

import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.inter.OnResultBackInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买视频
 *
 */
public class VideoApplyUtils {
//购买接口 传 CourseID 课程ID

    public static void apply(String courseId, final OnResultBackInterface listener) {
        MyApplication.getInstance();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("CourseID", courseId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ExcStuBuyCourse, jsonBody,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        int code = 0;
                        try {
                            // Code and Message are both required here. If either is missing,
                            // getInt or getString throws, the exception is only printed, and the
                            // listener gets neither onSuccess nor onFailure.
                            code = data.getInt("Code");
                            String errorMsg = data.getString("Message");   //Code 成功为1
                            if (code == 1) {
                                ToastUtil.showToast("购买成功");
                                listener.onSuccess();
                            } else {
                                // A non-1 Code shows the server's own Message, unlike collect and
                                // disCollect, which show fixed texts.
                                ToastUtil.showToast(errorMsg);
                                listener.onFailure();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Transport failures show the message handed over by VolleyClient, then
                        // report failure.
                        ToastUtil.showToast(message);
                        listener.onFailure();
                    }

                });
    }

    // 取消收藏接口, 参数 CourseID 课程id, 返回 Code 1 成功
    public static void disCollect(String courseId, final OnResultBackInterface listener) {
        MyApplication.getInstance();

        JSONObject jsonBody = new JSONObject();
        try {
            // putOpt leaves CourseID out of the body when courseId is null instead of adding a
            // key.
            jsonBody.putOpt("CourseID", courseId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Same flow as apply against the unfavourite endpoint, except that every failure path
        // shows one fixed text.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ExcGetColletCourseOff, jsonBody,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        int code = 0;
                        try {
                            // Message is read but not shown. A reply without it is still judged
                            // by Code alone.
                            code = data.getInt("Code");
                            String errorMsg = data.optString("Message");   //Code 成功为1
                            if (code == 1) {
                                ToastUtil.showToast("取消收藏成功");
                                listener.onSuccess();
                            } else {
                                ToastUtil.showToast("取消收藏失败");
                                listener.onFailure();
                            }
                        } catch (JSONException e) {
                            // Unlike apply, a reply without Code still ends in onFailure, so the
                            // listener hears back once for each reply.
                            e.printStackTrace();
                            ToastUtil.showToast("取消收藏失败");
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast("取消收藏失败");
                        listener.onFailure();
                    }

                });
    }

    // 收藏接口, 参数 CourseID 课程id, 返回 Code 1 成功
    public static void collect(String courseId, final OnResultBackInterface listener) {
        MyApplication.getInstance();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.putOpt("CourseID", courseId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Mirrors disCollect against the favourite endpoint. Code 1 gives onSuccess, while a non-1
        // Code, a reply without Code, or a transport failure each give onFailure with the same
        // text.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ExcGetColletCourse, jsonBody,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        int code = 0;
                        try {
                            code = data.getInt("Code");
                            String errorMsg = data.optString("Message");   //Code 成功为1
                            if (code == 1) {
                                ToastUtil.showToast("收藏成功");
                                listener.onSuccess();
                            } else {
                                ToastUtil.showToast("收藏失败");
                                listener.onFailure();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("收藏失败");
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast("收藏失败");
                        listener.onFailure();
                    }

                });
    }
}
