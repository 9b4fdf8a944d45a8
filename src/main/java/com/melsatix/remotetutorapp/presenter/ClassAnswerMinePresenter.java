/*
 * Pages through one class's answer list, filtered by a status string, into a list view. Both entry
 * points take the same class id and status. requestFirstData resets the inherited pageIndex to 0
 * and replaces the view's data, and requestMoreData sends the current pageIndex and appends.
 * setSize advances pageIndex after each successful page and tells the view whether to stop, so the
 * class id and status should stay the same between a first request and its follow-ups.
 */
package com.melsatix.remotetutorapp.presenter;

import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.ClassAnswerMineDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.wrongnew.utils.Common;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassAnswerMinePresenter extends BaseListPresenter<BaseListView<ClassAnswerMineDto>> {
    public void requestFirstData(String classId, String status) {
        pageIndex = 0;
        request(true, classId, status);
    }

    public void requestMoreData(String classId, String status) {
        request(false, classId, status);
    }

    private void request(final boolean isFirstRequest, String classId, String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClassID", classId);
            jsonObject.put("Status", status);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", Common.PAGE_SIZE);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassAnswerMineList, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Returns early if the view was detached before the response arrived.
                if (getView() == null) {
                    return;
                }
                try {
                    int code = jsonObject.getInt("Code");
                    String message = jsonObject.getString("Message");
                    if (code == 1) {
                        int pageCount = jsonObject.getInt("PageCount");
                        // The items are read as a JSON string under QuestionListInfoDto and parsed
                        // with Gson into the list.
                        String result = jsonObject.getString("QuestionListInfoDto");
                        List<ClassAnswerMineDto> classAnswerMineDtoList = GsonHelper.fromJsonList(result, ClassAnswerMineDto.class);
                        if (isFirstRequest) {
                            getView().setNewData(classAnswerMineDtoList);
                        } else {
                            getView().addData(classAnswerMineDtoList);
                        }
                        // The item count, not PageCount, decides whether loading ends.
                        setSize(classAnswerMineDtoList.size());

                    } else {
                        // On a non-1 Code only a first request clears the list. Both cases show an
                        // error and a toast, and pageIndex is not advanced.
                        if (isFirstRequest) {
                            getView().setNewData(new ArrayList<ClassAnswerMineDto>());
                        }
                        getView().loadError();
                        ToastUtil.showToast("没有数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("系统异常");
                    getView().loadError();
                }
            }

            @Override
            public void onFailure(String volleyError) {
                // The network-error toast is shown whether or not the view is still attached.
                ToastUtil.showToast("网络错误");
                if (getView() == null) {
                    return;
                }
                getView().loadError();
            }
        });
    }
}
