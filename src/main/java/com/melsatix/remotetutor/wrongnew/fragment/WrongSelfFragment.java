/*
 * Shows a paged list of autonomous-learning records for one course, filtered by a status value,
 * with pull-down refresh, scroll-to-load-more and row actions to open details or rename a record.
 * Loading is lazy: onCreateView marks the view ready, and LazyLoad builds the views and listeners
 * once the fragment is also visible, then fetches the first page. Every fetch runs through
 * initData and httpRequest, then ends in handData or clearData. These steps share list, PageIndex
 * and filtStatusInfo, and the adapter renders that same list object, so changes appear after
 * notifyDataSetChanged. Callers reload or change the filter through refreshData.
 */
package com.melsatix.remotetutor.wrongnew.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miratra.util.GsonHelper;
import com.miratra.util.NetworkUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.AutoLearningInfoDto;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.MyListView;
import com.melsatix.remotetutor.activity.widget.OnListViewLoadListening;
import com.melsatix.remotetutor.wrongnew.act.WrongSelfDetailActivity;
import com.melsatix.remotetutor.wrongnew.adapter.WrongSelfAdapter;
import com.melsatix.remotetutor.wrongnew.utils.OnWrongAdapterItemListener;
import com.melsatix.remotetutor.wrongnew.utils.PopupUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：自主学习列表
 */
public class WrongSelfFragment extends BaseFragment {

    /**
     * Request code used when starting the detail screen; because the host activity starts it, the
     * result reaches the activity's onActivityResult, not this fragment's.
     */
    public static final int SUBMIT_RESULT = 0x0C;

    private MyListView list_view; // 学习
    private WrongSelfAdapter adapter; // 学习适配器
    /**
     * PageIndex is the zero-based page the next request asks for; it advances only after a full
     * page of PageSize (6) rows arrives.
     */
    private int PageIndex = 0, PageSize = 6;// 分页
    /**
     * The adapter is built over this same instance, so the list is cleared and appended in place
     * and never replaced.
     */
    private List<AutoLearningInfoDto> list = new ArrayList<>();

    private SwipeRefreshLayout refresh; // 在屏幕顶部支持用于触发刷新的向下滑动手势的布局
    private View view;


    // ---------------------------------------------------------------------------------------
    private int filtStatusInfo;

    /**
     * Proceeds only when the view exists, the fragment is visible and this view has not been set
     * up yet; the flags are inherited from BaseFragment. Setting isHasLoad afterwards stops later
     * visibility changes from rebuilding listeners or refetching.
     */
    @Override
    protected void LazyLoad() {
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }
        // -------------开始加载数据........填充各个控件的数据-----------------
        init();
        isHasLoad = true;
    }

    private void init() {
        find();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_classroom, container, false);
        // Resetting isHasLoad for each new view lets a recreated view run init again; LazyLoad
        // returns early here if the fragment is not visible yet.
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();
        return view;
    }

    /**
     * The adapter must exist before the closing initData call, because handData and the refresh
     * path notify it.
     */
    private void find() {
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        list_view = (MyListView) view.findViewById(R.id.base_lv);

        // Color对应颜色值
        refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // 设置下拉监听
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list and shows that at once, turns load-more back on (a short last
                // page or an error may have turned it off), then fetches page 0.
                PageIndex = 0;
                if (!list_view.isMore()) {
                    list_view.setMore(true);
                }
                list.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });

        adapter = new WrongSelfAdapter(getActivity(), list);
        list_view.setAdapter(adapter);
        list_view.setMore(true);
        // Load-more requests the page in PageIndex, which handData has already moved past the last
        // full page.
        list_view.setOnListViewLoadListening(new OnListViewLoadListening() {
            @Override
            public void OnLoading() {
                initData();
            }
        });

        adapter.setOnAdapterItemListener(new OnWrongAdapterItemListener() {
            @Override
            public void onItemClick(int position, int viewId) {
                // "查看详情"或"修改"
                final AutoLearningInfoDto myAutoLearning = adapter.getDataList().get(position);
                switch (viewId) {
                    case R.id.action_click: // 查看详情
                        Intent intent = new Intent(getActivity(), WrongSelfDetailActivity.class);
                        intent.putExtra("autoLearningID", myAutoLearning.getAutoLearningID());
                        intent.putExtra("statusInfo", myAutoLearning.getStatusInfo());
                        // Passing position lets whoever receives the result tell which row was
                        // opened.
                        intent.putExtra("position", position);
                        getActivity().startActivityForResult(intent, WrongSelfFragment.SUBMIT_RESULT);
                        break;

                    case R.id.tv_modify: // 修改自主学习名称
                        PopupUtils popupUtils = PopupUtils.getInstance();
                        popupUtils.show(getActivity(), getResources().getString(R.string.modify_title), myAutoLearning.getAutoLearningName());
                        // show and setContent both get the current name, so the edit field starts
                        // out filled with it.
                        popupUtils.setContent(myAutoLearning.getAutoLearningName());//设置弹框中的自主学习名称
                        popupUtils.setOnActionClickListener(new PopupUtils.OnActionClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                // 关闭键盘
                                AppUtils.closeAllKeyNBoard(getActivity());
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(final Dialog dialog) {
                                // 关闭键盘
                                AppUtils.closeAllKeyNBoard(getActivity());
                                final String newName = popupUtils.getContent();
                                // An empty name only shows a toast and leaves the dialog open for
                                // another try.
                                if (TextUtils.isEmpty(newName)) {
                                    ToastUtil.showToast("请先输入要修改的自主学习名称");
                                    return;
                                }
                                // 发送修改名称的网络请求
                                JSONObject jsonParam = new JSONObject();
                                try {
                                    jsonParam.put("AutoLearningID", String.valueOf(myAutoLearning.getAutoLearningID()));
                                    jsonParam.put("AutoLearningName", newName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNEditAutoLearning, jsonParam,
                                        new VolleyClient.IProcessHttpResult() {
                                            @Override
                                            public void onSuccess(JSONObject object) {
                                                // 解析数据
                                                dialog.dismiss();
                                                try {
                                                    int code = object.getInt("Code");
                                                    String message = object.getString("Message");
                                                    // Only Code 1 renames the local row and redraws it;
                                                    // for any other code the old name stays, but the
                                                    // server Message is still shown.
                                                    if (code == 1) {// 操作成功
                                                        myAutoLearning.setAutoLearningName(newName);
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                    ToastUtil.showToast(message);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(String strMsg) {
                                                // A transport failure also closes the dialog and
                                                // leaves the name unchanged.
                                                dialog.dismiss();
                                                ToastUtil.showToast(strMsg);
                                            }
                                        });
                            }
                        });
                        break;
                }
            }
        });
        initData();
    }

    /**
     * Skips the request when the fragment has no activity; with no network it only shows the
     * inherited failure toast. Any exception here is printed and dropped.
     */
    private void initData() {
        try {
            if (getActivity() == null)
                return;
            if (NetworkUtil.isAvailable(getActivity())) {
                httpRequest();
            } else
                showToastFailure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the current filter, course and page to the list endpoint, with every value sent as a
     * string; CourseInfoID comes from the fragment arguments. The loading dialog shown first is
     * closed on each outcome: in handData, the non-success branch, the parse-error branch or
     * onFailure.
     */
    private void httpRequest() {
        showDialog();
        JSONObject json = new JSONObject();

        try {
            json.put("StatusInfo", String.valueOf(filtStatusInfo));
            json.put("CourseInfoID", getArguments().getString("CourseInfoID"));
            json.put("PageIndex", String.valueOf(PageIndex));
            json.put("PageSize", String.valueOf(PageSize));
        } catch (JSONException e) {
            refresh.setRefreshing(false);
            IToast.showToast("系统数据出现异常");
            LogHelper.WriteErrLog("WrongSelfFragment", "", e);
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNGetAutoLearningListForStudent, json,
                new VolleyClient.IProcessHttpResult() {

                    @Override
                    public void onSuccess(JSONObject object) {
                        // Message is read before branching so the non-success branch can show it.
                        String Wrongmsg = null;
                        int acceptresult;
                        try {
                            acceptresult = object.getInt("Code");
                            Wrongmsg = object.getString("Message");
                            // On Code 1 the rows are passed to handData as the JSON text of the
                            // AutoLearningInfoDto field; any other code ends paging through
                            // clearData.
                            if (acceptresult == 1) {
                                handData(object.getString("AutoLearningInfoDto"));
                            } else {
                                clearData();
                                dismissDialog();
                                IToast.showToast(Wrongmsg);
                            }
                        } catch (JSONException e) {
                            clearData();
                            IToast.showToast("系统数据出现异常");
                            dismissDialog();
                            LogHelper.WriteErrLog("WrongSelfFragment", "", e);
                        }
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        clearData();
                        IToast.showToast(strMsg);
                        dismissDialog();
                    }
                });
    }

    /**
     * 刷新
     */
    public void refreshData() {
        // Reloads from page 0 and keeps the current status filter.
        refreshData(filtStatusInfo);
    }

    /**
     * 刷新
     *
     * @param statusInfo
     */
    public void refreshData(int statusInfo) {
        // Requires init to have run, because list_view and adapter are used directly. The filter
        // is stored first so this request and every later page use it; for example, refreshData(2)
        // sends StatusInfo "2" with PageIndex "0".
        filtStatusInfo = statusInfo;
        PageIndex = 0;
        if (!list_view.isMore()) {
            list_view.setMore(true);
        }
        list.clear();
        isPrepared = true;
        // With isHasLoad set, the next LazyLoad call does not run init again, so the views and
        // listeners are kept.
        isHasLoad = true;
        adapter.notifyDataSetChanged();
        initData();
    }

    /**
     * 清除数据
     */
    private void clearData() {
        // Stops the spinner and turns load-more off. After an error, only a pull-down refresh, a
        // refreshData call or a rebuilt view turns load-more back on.
        refresh.setRefreshing(false);
        list_view.setMore(false);
        list_view.LoadOver();
    }

    /**
     * 处理数据
     */
    private void handData(String msg) {
        // A page-0 answer replaces the list, which drops any rows left from before a refresh;
        // later pages append.
        if (PageIndex == 0) {
            list.clear();
        }
        refresh.setRefreshing(false);
        List<AutoLearningInfoDto> inList = GsonHelper.fromJsonList(msg, AutoLearningInfoDto.class);
        list.addAll(inList);
        // A short page ends paging and a full one advances the index. For example, 6 rows on page
        // 0 make PageIndex 1; then 4 rows from page 1 bring the list to 10, turn load-more off and
        // leave PageIndex at 1. An empty answer also ends paging.
        if (inList.size() < PageSize) {
            list_view.setMore(false);
        } else {
            PageIndex++;
        }
        adapter.notifyDataSetChanged();
        list_view.LoadOver();
        dismissDialog();
    }
}
