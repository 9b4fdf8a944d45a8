/*
 * Fetches the system rules and hands the first rule object to the view's initRule. There is no
 * paging and no request content. A non-1 Code or a network failure only shows a toast, and the
 * view is not told.
 */
package com.melsatix.remotetutorapp.presenter;

import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.GetSysRulesInfoDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.base.BasePresenter;
import com.melsatix.remotetutorapp.view.ClassCourseDetailNewView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassCourseDetailNewPresenter extends BasePresenter<ClassCourseDetailNewView> {
    public void getRule() {
        JSONObject jsonObject = new JSONObject();

        // The request body is an empty JSON object.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CommonGetSysRules, jsonObject
                , new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            int code = jsonObject.getInt("Code");
                            String message = jsonObject.getString("Message");
                            // The array and its first entry are read only after Code is checked.
                            if (code == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("GetSysRulesInfoDto");
                                // Only index 0 is used. An empty array makes getJSONObject throw a
                                // JSONException, which is caught and only printed, so initRule is
                                // not called.
                                JSONObject object = jsonArray.getJSONObject(0);
                                // The entry is turned back into a string so Gson can map it onto
                                // GetSysRulesInfoDto.
                                GetSysRulesInfoDto getSysRulesInfoDto = GsonHelper.fromJson(object.toString(), GetSysRulesInfoDto.class);
                                // The view is checked only at this point, so parsing still happens
                                // after the view is gone.
                                if (getView() != null) {
                                    getView().initRule(getSysRulesInfoDto);
                                }
                            } else {
                                ToastUtil.showToast("网络错误");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String volleyError) {
                        ToastUtil.showToast("网络错误");
                    }
                });
    }
}
