/*
 * Loads paged class lists of three kinds into a generic BaseListView<ClassListInfoDto>, using
 * paging state inherited from BaseListPresenter. Each kind has a pair of public entry points: the
 * first-page method resets pageIndex to 0 and calls the private loader with first set to true,
 * while the more-pages method calls it with the current pageIndex and first set to false. The
 * loader sends PageIndex and Common.PAGE_SIZE, then either replaces the view's rows with
 * setNewData or appends them with addData, and reports the received item count through setSize.
 * The three loaders differ only in endpoint.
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

public class MyLmenZChuangPresenter extends BaseListPresenter<BaseListView<ClassListInfoDto>> {

    /**
     * ①获取龙门问答班第一页
     */
    public void requestFirstLongmenCls() {
        // Must be reset before the request body is built, since the loader reads pageIndex when it
        // creates the JSON.
        pageIndex = 0;
        requestLongmenCls(true);
    }

    /**
     * ②获取龙门问答班更多页
     */
    public void requestMoreLongmenCls() {
        // Nothing in this class advances pageIndex, so this sends whatever value the inherited
        // field holds at the time of the call.
        requestLongmenCls(false);
    }

    /**
     * 申请龙门问答班
     *
     * @param first 是否申请第一页
     */
    private void requestLongmenCls(final boolean first) {
        // first is captured by the anonymous callback, which is why it is final; it decides
        // between replacing and appending the rows when the reply comes back.
        JSONObject object = new JSONObject();
        try {
            object.put("PageIndex", pageIndex);
            object.put("PageSize", Common.PAGE_SIZE);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyTopTeacherClassList, object, new VolleyClient.IProcessHttpResult() {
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
                        // getInt throws JSONException when PageCount is absent, so such a reply
                        // goes to the catch branch instead of updating the list.
                        int pageCount = json.getInt("PageCount");
                        // This endpoint returns the rows under MyClassListInfoDto, not under
                        // ClassListInfoDto as the course endpoints in LmenZChuangPresenter do.
                        List<ClassListInfoDto> classListInfoDtoList = GsonHelper.fromJsonList(json.getString("MyClassListInfoDto"), ClassListInfoDto.class);
                        // Example: a first-page reply with 3 rows gives setNewData with those 3
                        // and setSize(3); a later page with 2 rows gives addData with those 2 and
                        // setSize(2).
                        if (first) {
                            getView().setNewData(classListInfoDtoList);
                        } else {
                            getView().addData(classListInfoDtoList);
                        }
                        // setSize gets only this page's count, not the running total shown in the
                        // list, and is skipped on every error path.
                        setSize(classListInfoDtoList.size());
                    } else {
                        // On a failed first page the list is cleared so stale rows from an earlier
                        // load do not stay visible; a failed load-more keeps the rows already
                        // shown.
                        if (first) {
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
            public void onFailure(String errorInfo) {
                // The toast appears even when the page is gone; only loadError waits for the view
                // check.
                ToastUtil.showToast("网络错误");
                if (getView() == null) {
                    return;
                }
                getView().loadError();
            }
        });
    }

    /**
     * ①获取Z创课表第一页
     */
    public void requestFirstZChuangCulture() {
        // Same reset-then-load pattern as requestFirstLongmenCls, against
        // MyStudentCultureClassList.
        pageIndex = 0;
        requestZChuangCulture(true);
    }

    /**
     * ②获取Z创课表更多页
     */
    public void requestMoreZChuangCulture() {
        requestZChuangCulture(false);
    }

    /**
     * 申请Z创课表
     *
     * @param first 是否申请第一页
     */
    private void requestZChuangCulture(final boolean first) {
        // Handling matches requestLongmenCls step for step; only the endpoint differs.
        JSONObject object = new JSONObject();
        try {
            object.put("PageIndex", pageIndex);
            object.put("PageSize", Common.PAGE_SIZE);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyStudentCultureClassList, object, new VolleyClient.IProcessHttpResult() {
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
                        int pageCount = json.getInt("PageCount");
                        List<ClassListInfoDto> classListInfoDtoList = GsonHelper.fromJsonList(json.getString("MyClassListInfoDto"), ClassListInfoDto.class);
                        if (first) {
                            getView().setNewData(classListInfoDtoList);
                        } else {
                            getView().addData(classListInfoDtoList);
                        }
                        setSize(classListInfoDtoList.size());
                    } else {
                        if (first) {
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
     * ①获取中考赢的课表第一页
     */
    public void requestFirstZhongKaoYingCls() {
        // Same reset-then-load pattern, against MyTopTeacherCampClassList.
        pageIndex = 0;
        requestZhongKaoYingCls(true);
    }

    /**
     * ②获取中考赢的课表更多页
     */
    public void requestMoreZhongKaoYingCls() {
        // Called straight after requestFirstZhongKaoYingCls with no change to pageIndex, this
        // requests page 0 again and passes its rows to addData.
        requestZhongKaoYingCls(false);
    }

    /**
     * 申请中考赢的课表数据
     *
     * @param first 是否申请第一页
     */
    private void requestZhongKaoYingCls(final boolean first) {
        JSONObject object = new JSONObject();
        try {
            object.put("PageIndex", pageIndex);
            object.put("PageSize", Common.PAGE_SIZE);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyTopTeacherCampClassList, object, new VolleyClient.IProcessHttpResult() {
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
                        int pageCount = json.getInt("PageCount");
                        List<ClassListInfoDto> classListInfoDtoList = GsonHelper.fromJsonList(json.getString("MyClassListInfoDto"), ClassListInfoDto.class);
                        if (first) {
                            getView().setNewData(classListInfoDtoList);
                        } else {
                            getView().addData(classListInfoDtoList);
                        }
                        setSize(classListInfoDtoList.size());
                    } else {
                        if (first) {
                            getView().setNewData(new ArrayList<ClassListInfoDto>());
                        }
                        getView().loadError();
                        ToastUtil.showToast("没有数据");
                    }
                } catch (JSONException e) {
                    // A JSON error reports loadError without clearing the list, even on a
                    // first-page load.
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
