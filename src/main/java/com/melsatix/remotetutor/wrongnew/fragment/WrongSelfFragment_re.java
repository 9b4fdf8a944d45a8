/*
 * Lists one course's autonomous-learning records a page at a time, filtered by a status value. The
 * list supports pull-down refresh, loading more on scroll, and per-row buttons that open a detail
 * screen or rename the record. The view is built lazily: onCreateView marks it ready, and LazyLoad
 * runs init once the fragment is visible too, which wires the listeners and requests page 0. Each
 * fetch goes initData → httpRequest → handData on success or clearData on error. All of these work
 * on the shared list, PageIndex and filtStatusInfo, while the adapter displays that same list.
 * refreshData lets callers reload or switch the filter.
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
import com.melsatix.remotetutor.wrongnew.adapter.WrongSelfAdapter_re;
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
public class WrongSelfFragment_re extends BaseFragment {

    /**
     * Request code for the detail screen; the host activity starts it, so the result is delivered
     * to the activity's onActivityResult rather than to this fragment.
     */
    public static final int SUBMIT_RESULT = 0x0C;

    private MyListView list_view;//加载列表View
    private WrongSelfAdapter_re adapter; //自主学习列表适配器
    /**
     * The adapter holds this exact instance, so the list is only ever cleared and appended in
     * place.
     */
    private List<AutoLearningInfoDto> list = new ArrayList<>(); //自主学习列表数据
    /**
     * Zero-based page for the next request; it moves forward only when a response fills a whole
     * page of PageSize rows.
     */
    private int PageIndex = 0;
    private int PageSize = 6;

    private SwipeRefreshLayout refresh; //下拉刷新
    private View view;

    // ---------------------------------------------------------------------------------------
    private int filtStatusInfo;

    //--------------------------------懒加载--------------------------------------------------
    @Override
    protected void LazyLoad() {
        // Continues only if the view is ready, the fragment is visible and this view is not yet
        // set up; the three flags come from BaseFragment. Setting isHasLoad after init prevents
        // repeat setup and refetching when visibility changes again.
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
        isPrepared = true;
        // Clearing isHasLoad for every new view lets a recreated view be set up again; if the
        // fragment is not visible yet, LazyLoad returns without doing anything.
        isHasLoad = false;
        LazyLoad();
        return view;
    }
    //--------------------------------懒加载--------------------------------------------------

    private void find() {
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        list_view = (MyListView) view.findViewById(R.id.base_lv);
        // Color对应颜色值
        refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //刷新布局下拉监听事件
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 0, turns load-more back on if a short page or an error turned it
                // off, and shows the emptied list before fetching.
                PageIndex = 0;
                if (!list_view.isMore()) {
                    list_view.setMore(true);
                }
                list.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });

        adapter = new WrongSelfAdapter_re(getActivity(), list);
        list_view.setAdapter(adapter);
        list_view.setMore(true);
        /**
         * 加载更多事件，调用initData()
         */
        list_view.setOnListViewLoadListening(new OnListViewLoadListening() {
            @Override
            public void OnLoading() {
                // The page fetched here is PageIndex, which handData has already advanced after
                // the previous full page.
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
                        // position travels with the request so the result can identify which row
                        // was opened.
                        intent.putExtra("position", position);
                        getActivity().startActivityForResult(intent, WrongSelfFragment_re.SUBMIT_RESULT);//SUBMIT_RESULT=12
                        break;

                    case R.id.tv_modify: // 弹框，修改自主学习名称
                        PopupUtils popupUtils = PopupUtils.getInstance();
                        popupUtils.show(getActivity(), getResources().getString(R.string.modify_title), myAutoLearning.getAutoLearningName());
                        // The dialog's field is filled with the current name, both through show
                        // and through setContent.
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
                                // If the field is empty, only a toast is shown and the dialog
                                // stays open.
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
                                                    // The local row is renamed and redrawn only when
                                                    // Code is 1; otherwise the old name is kept, and the
                                                    // server Message is shown in both cases.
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
                                                // On a transport failure the dialog closes and the
                                                // name is left as it was.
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
     * Returns at once if the fragment has no activity; without network it only shows the inherited
     * failure toast. Exceptions are printed and swallowed.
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
     * Sends the status filter, the course from the fragment arguments and the paging values, all
     * as strings, to the list endpoint. The loading dialog opened first is dismissed on every
     * outcome: in handData, in the non-success branch, in the parse-error branch and in onFailure.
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
                        // The Message is fetched before checking Code so it can be shown when the
                        // call did not succeed.
                        String Wrongmsg = null;
                        int acceptresult;
                        try {
                            acceptresult = object.getInt("Code");
                            Wrongmsg = object.getString("Message");
                            // Code 1 means the AutoLearningInfoDto field holds the rows, and its
                            // JSON text goes to handData; any other code ends paging through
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
        // Reloads page 0 with the filter already in use.
        refreshData(filtStatusInfo);
    }

    /**
     * 列表数据刷新
     *
     * @param statusInfo
     */
    public void refreshData(int statusInfo) {
        // list_view and adapter are used directly, so init must have run first. The new filter is
        // stored before the request, so this page and later ones carry it; for example,
        // refreshData(1) sends StatusInfo "1" with PageIndex "0".
        filtStatusInfo = statusInfo;
        PageIndex = 0;
        if (!list_view.isMore()) {
            list_view.setMore(true);
        }
        list.clear();
        isPrepared = true;
        // Marking the view as loaded means the next LazyLoad call does not run init again, so the
        // adapter and listeners are kept.
        isHasLoad = true;
        adapter.notifyDataSetChanged();
        initData();
    }

    /**
     * 清除数据
     */
    private void clearData() {
        // Stops the spinner and disables load-more. After a failure, only a pull-down refresh, a
        // refreshData call or a rebuilt view turns load-more on again.
        refresh.setRefreshing(false);
        list_view.setMore(false);
        list_view.LoadOver();
    }

    /**
     * 处理数据
     */
    private void handData(String msg) {
        // When the answer is for page 0, it replaces whatever the list held; other pages are
        // appended.
        if (PageIndex == 0) {
            list.clear();
        }
        refresh.setRefreshing(false);
        List<AutoLearningInfoDto> inList = GsonHelper.fromJsonList(msg, AutoLearningInfoDto.class);
        list.addAll(inList);
        // Fewer rows than PageSize ends paging; a full page moves PageIndex on. For example, page
        // 0 with 6 rows sets PageIndex to 1; page 1 with 3 rows brings the list to 9, turns
        // load-more off and keeps PageIndex at 1. Zero rows also stops paging.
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
