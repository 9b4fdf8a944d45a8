/*
 * Pages through the common answer list of one class into a list view, using the inherited
 * pageIndex. requestFirstData resets it to 0 and replaces the list, and requestMoreData sends the
 * current value and appends. Successful pages go through setSize, which advances pageIndex and
 * signals end or more, while failures leave pageIndex unchanged so the same page is requested
 * again.
 */
package com.melsatix.remotetutorapp.presenter;

import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.ClassAnswerCommonDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.wrongnew.utils.Common;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassAnswerCommonPresenter extends BaseListPresenter<BaseListView<ClassAnswerCommonDto>> {
    public void requestFirstData(String classId) {
        pageIndex = 0;
        request(true, classId);
    }

    public void requestMoreData(String classId) {
        request(false, classId);
    }

    private void request(final boolean isFirstRequest, String classId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClassID", classId);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", Common.PAGE_SIZE);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassAnswerCommonList, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("Code");
                    String message = jsonObject.getString("Message");
                    // Code and Message are read before the detached-view check, so a response
                    // missing either throws into the catch even when the view is gone. This is why
                    // the catch checks the view itself.
                    if (getView() == null) {
                        return;
                    }
                    if (code == 1) {
                        int pageCount = jsonObject.getInt("PageCount");
                        // The items come as a JSON string under Data and are turned into the list
                        // with Gson.
                        String result = jsonObject.getString("Data");
                        List<ClassAnswerCommonDto> list = GsonHelper.fromJsonList(result,
                                ClassAnswerCommonDto.class);
                        if (isFirstRequest) {
                            getView().setNewData(list);
                        } else {
                            getView().addData(list);
                        }
                        // The count of returned items, not PageCount, decides whether loading
                        // ends.
                        setSize(list.size());
                    } else {
                        // A non-1 Code empties the list only on a first request. A later page
                        // keeps the items already shown and reports an error.
                        if (isFirstRequest) {
                            getView().setNewData(new ArrayList<ClassAnswerCommonDto>());
                        }
                        getView().loadError();
                        ToastUtil.showToast("没有数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("系统异常");
                    if (getView() != null) {
                        getView().loadError();
                    }
                }
            }


            @Override
            public void onFailure(String volleyError) {
                ToastUtil.showToast("网络错误");
                if (getView() == null) {
                    return;
                }
                getView().loadError();
            }
        });
    }


}
