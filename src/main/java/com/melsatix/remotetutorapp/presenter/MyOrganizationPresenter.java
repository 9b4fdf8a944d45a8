/*
 * Looks up, lists, joins and leaves organizations for an OrganizationView. Every method sends a
 * JSON body through VolleyClient with sendHttpRequestWithToken and handles the reply in an
 * anonymous callback that checks getView before touching the view. Listing the user's own
 * organizations also writes the list to preferences and posts an EventBus event so other screens
 * can refresh, before the view is updated. Joining and leaving report failures only with a toast,
 * so the view hears back only on success.
 */
package com.melsatix.remotetutorapp.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.OrganizationItemInfo;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.base.BasePresenter;
import com.melsatix.remotetutorapp.model.OrganizationListDto;
import com.melsatix.remotetutorapp.view.OrganizationView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrganizationPresenter extends BasePresenter<OrganizationView> {

    /**
     * 获取机构列表
     *
     * @param code
     */
    public void getOrganizationList(String code) {
        JSONObject object = new JSONObject();
        try {
            // The code argument is sent as OrganizationRdCode and the matches come back under
            // Data.
            object.put("OrganizationRdCode", code);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetOrganizationList, object, new VolleyClient.IProcessHttpResult() {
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
                        List<OrganizationListDto> organizationInfoList = GsonHelper.fromJsonList(json.getString("Data"), OrganizationListDto.class);
                        getView().getOrganizationListSuc(organizationInfoList);
                    } else {
                        // Any Code other than 1 is taken as an unknown code: the view gets
                        // loadError and the toast asks for a valid organization code.
                        getView().loadError();
                        ToastUtil.showToast("请输入正确的机构码");
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast("系统异常");
                    getView().loadError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                // The toast comes before the view check, so it shows even if the page has closed.
                ToastUtil.showToast("网络错误");
                if (getView() == null) {
                    return;
                }
                getView().loadError();
            }
        });
    }

    /**
     * 获取我的机构列表
     */
    public void myOrganizationList() {
        // The body is empty, so the request names no user or organization.
        JSONObject object = new JSONObject();
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetMyOrganizationList, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                //由于是网络请求回调，当前页面可能已经被finish掉，因此需要判空后才进行响应
                if (getView() == null) {
                    return;
                }
                try {
                    int code = json.getInt("Code");
                    String msg = json.getString("Message");
                    if (code == 1) {
                        // Data is kept as text so it can be parsed twice: once by fastjson for the
                        // stored copy and once by Gson for the view.
                        String dataString = json.getString("Data");
                        // This fastjson object shadows the org.json request body of the same name;
                        // it wraps the list under OrganizationList before being stored.
                        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                        object.put("OrganizationList", JSONArray.parseArray(dataString, OrganizationItemInfo.class));
                        // The preference is written before the event is posted so a subscriber
                        // that rereads KeysPref.OrganizationInfo on updateOrganization finds the
                        // new list.
                        PreferencesUtils.putString(KeysPref.OrganizationInfo, JSON.toJSONString(object));
                        // The event payload is the plain String updateOrganization, not a typed
                        // event.
                        EventBus.getDefault().post("updateOrganization");
                        // The same text is parsed again into OrganizationListDto for the view, a
                        // different type from the OrganizationItemInfo stored above.
                        List<OrganizationListDto> data = GsonHelper.fromJsonList(dataString, OrganizationListDto.class);
                        getView().myOrganizationList(data);
                    } else {
                        getView().loadError();
                        ToastUtil.showToast("没有数据");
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
     * 加入机构
     *
     * @param id
     */
    public void joinOrganization(String id) {
        JSONObject object = new JSONObject();
        try {
            // OrganizationID is the only key in the body; exitOrganization sends the same shape.
            object.put("OrganizationID", id);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.JoinOrganization, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                //由于是网络请求回调，当前页面可能已经被finish掉，因此需要判空后才进行响应
                if (getView() == null) {
                    return;
                }
                try {
                    int code = json.getInt("Code");
                    String message = json.getString("Message");
                    // Only Code 1 calls joinOrganizationSuc; other codes, JSON errors and network
                    // failures all end in the same failure toast.
                    if (code == 1) {
                        ToastUtil.showToast("加入机构成功");
                        getView().joinOrganizationSuc();
                    } else {
                        ToastUtil.showToast("加入机构失败");
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast("加入机构失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                // No view check is needed here because only a toast is shown and the view is not
                // touched.
                ToastUtil.showToast("加入机构失败");
            }
        });
    }

    /**
     * 退出机构
     *
     * @param id
     */
    public void exitOrganization(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("OrganizationID", id);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ExitOrganization, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                //由于是网络请求回调，当前页面可能已经被finish掉，因此需要判空后才进行响应
                if (getView() == null) {
                    return;
                }
                try {
                    int code = json.getInt("Code");
                    String message = json.getString("Message");
                    // Mirrors joinOrganization: success toasts and calls exitOrganizationSuc, and
                    // every other outcome only shows the failure toast.
                    if (code == 1) {

                        ToastUtil.showToast("退出机构成功");
                        getView().exitOrganizationSuc();
                    } else {
                        ToastUtil.showToast("退出机构失败");
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast("退出机构失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                ToastUtil.showToast("退出机构失败");
            }
        });
    }
}
