/*
 * Sends message requests for a MessageAllView: loading a page of messages, marking all or one
 * message read, and deleting messages. Each call posts a JSON body through VolleyClient with
 * sendHttpRequestWithToken, and only a response whose Code is 1 reaches the view. Other codes,
 * JSON errors and network failures are silently dropped, so the view gets no error callback.
 * getView is checked first in each non-empty success handler because the callback may arrive after
 * the page is gone.
 */
package com.melsatix.remotetutorapp.presenter;

import com.miratra.util.GsonHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.base.BasePresenter;
import com.melsatix.remotetutorapp.model.MessageAllBean;
import com.melsatix.remotetutorapp.view.MessageAllView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAllPresenter extends BasePresenter<MessageAllView> {

    /**
     * 获取消息列表
     *
     * @param pageIndex
     */
    public void getMessageList(int pageIndex) {
        // The caller chooses the page; the size is fixed at 20 per request.
        JSONObject object = new JSONObject();
        try {
            object.put("PageIndex", pageIndex);
            object.put("PageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetMessageList, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                if (getView() == null)
                    return;
                try {
                    int code = json.getInt("Code");
                    if (code == 1) {
                        // The messages sit under the Data key and are parsed again by Gson from
                        // their text form into MessageAllBean items.
                        List<MessageAllBean> beanList = GsonHelper.fromJsonList(
                                json.getString("Data"), MessageAllBean.class);
                        getView().getAllMessageSuccess(beanList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures leave the view unchanged, so a screen waiting on this call gets no
            // callback to end a loading state.
            @Override
            public void onFailure(String errorInfo) {

            }
        });
    }

    /**
     * 将全部都设置为已读
     */
    public void setAllMessageRead() {
        // Sends an empty body, so the request names no message.
        JSONObject object = new JSONObject();
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.SetAllMessageReaded, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                if (getView() == null)
                    return;
                try {
                    int code = json.getInt("Code");
                    if (code == 1) {
                        getView().setAllMessageReadSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {

            }
        });
    }

    /**
     * 删除消息
     *
     * @param ids 消息id
     */
    public void deleteMessage(String ids) {
        JSONObject object = new JSONObject();
        try {
            // ids is sent unchanged as the single MsgIDs value; the presenter does not split or
            // join it.
            object.put("MsgIDs", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.DeleteMessage, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                if (getView() == null)
                    return;
                try {
                    int code = json.getInt("Code");
                    if (code == 1) {
                        getView().deleteMessageSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {

            }
        });
    }

    /**
     * 消息已读
     *
     * @param id
     */
    public void setMessageReaded(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("MsgID", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks are empty, so the result of marking one message read never reaches the
        // view and errors go unreported.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.SetMessageReaded, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {

            }

            @Override
            public void onFailure(String errorInfo) {

            }
        });
    }
}
