/*
 * Loads a paged list of class entries for one course id and feeds it to a list view.
 * requestFirstData resets the inherited pageIndex to 0 and replaces the view's data, while
 * requestMoreData sends the current pageIndex and appends. Each successful page goes through
 * setSize, which advances pageIndex and tells the view whether more may follow, so requestMoreData
 * relies on a first request having set that index.
 */
package com.melsatix.remotetutorapp.presenter;

import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.wrongnew.utils.Common;
import com.melsatix.remotetutorapp.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCoursePresenter extends BaseListPresenter<BaseListView<ClassListInfoDto>> {

    public void requestFirstData(String courseInfoId) {
        pageIndex = 0;
        request(true, courseInfoId);
    }

    public void requestMoreData(String courseInfoId) {
        request(false, courseInfoId);
    }

    /**
     * StageID is always sent empty here; only the course id and the paging fields vary between
     * calls.
     */
    private void request(final boolean isFirstRequest, String courseInfoId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StageID", "");
            jsonObject.put("CourseInfoID", courseInfoId);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", Common.PAGE_SIZE);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomMyClassList, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The response can arrive after the view has been detached, and then nothing is
                // updated.
                if (getView() == null) {
                    return;
                }
                try {
                    int code = jsonObject.getInt("Code");
                    String message = jsonObject.getString("Message");
                    if (code == 1) {
                        int pageCount = jsonObject.getInt("PageCount");
                        String string = jsonObject.getString("MyClassListInfoDto");
                        List<ClassListInfoDto> infoDtos = GsonHelper.fromJsonList(string, ClassListInfoDto.class);
                        if (isFirstRequest) {
                            getView().setNewData(infoDtos);
                        } else {
                            getView().addData(infoDtos);
                        }
                        setSize(infoDtos.size());
                    } else {
                        // On a non-1 Code a first request clears the list, while a failed later
                        // page leaves what is already shown. Either way the view is told loading
                        // failed and pageIndex does not advance, so a retry asks for the same
                        // page.
                        if (isFirstRequest) {
                            getView().setNewData(new ArrayList<ClassListInfoDto>());
                        }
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
