/*
 * Shows a paged list of downloadable applications fetched from a server, with pull-to-refresh and
 * load-more on scroll. initView wires the swipe-refresh and list-loading callbacks, and both of
 * them call httpRequest. httpRequest posts PageSize, PageIndex and a fixed member type to the
 * download-info endpoint without a token. When Code is 1, handData parses the
 * ApplicationDownloadJson array into AppBean objects and appends them to appBeens, the list the
 * adapter reads. It advances PageIndex only when a full page arrives, and a short page switches
 * off further loading. Any error stops the refresh spinner and shows a toast.
 */
package com.melsatix.remotetutor.activity.account.set;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.account.set.adapter.AppAdapter;
import com.melsatix.remotetutor.activity.account.set.bean.AppBean;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.MyListView;
import com.melsatix.remotetutor.activity.widget.OnListViewLoadListening;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序
 *
 */
public class AppActivity extends BaseActivity {
    MyListView listView;
    SwipeRefreshLayout refreshLayout;
    private List<AppBean> appBeens;

    /**
     * Zero-based page the next request asks for. A refresh resets it to 0, and handData raises it
     * only after receiving a full page.
     */
    private int PageIndex = 0;
    /**
     * Sent to the server as the page length, and also used in handData as the threshold for
     * deciding whether more pages exist.
     */
    private static final int PageSize = 10;
    private AppAdapter appAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        TitleUtils.initTitle(this, "应用程序");
        initView();
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restart from the first page and re-enable load-more, since an earlier short page
                // may have turned it off; rows are cleared before the request so old entries do
                // not linger while it runs.
                PageIndex = 0;
                if (!listView.isMore()) {
                    listView.setMore(true);
                }
                appBeens.clear();
                appAdapter.notifyDataSetChanged();
                httpRequest();
            }
        });
        // The refresh listener above reads listView only when a refresh actually fires, and by
        // then this assignment has run.
        listView = (MyListView) findViewById(R.id.base_lv);
        // Must exist before the adapter is built, because AppAdapter keeps this same list instance
        // and handData changes it in place rather than replacing it.
        appBeens = new ArrayList<>();
        listView.setOnListViewLoadListening(new OnListViewLoadListening() {
            @Override
            public void OnLoading() {
                httpRequest();
            }
        });
        appAdapter = new AppAdapter(this, appBeens);
        listView.setAdapter(appAdapter);
        httpRequest();
    }

    private void httpRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageSize", PageSize);
            jsonObject.put("PageIndex", PageIndex);
            // Member type is sent as the string "1", not as a number.
            jsonObject.put("MemberTypeID", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestNoToken(NetUrls.CommonGetApplicationDownloadInfo, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int Code = object.getInt("Code");
                    String Message = object.getString("Message");
                    if (Code == 1) {
                        // The ApplicationDownloadJson value is turned back into text so fastjson
                        // can parse it as an AppBean array.
                        handData(object.get("ApplicationDownloadJson").toString());
                    } else {
                        refreshLayout.setRefreshing(false);
                        IToast.showToast(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);
                    IToast.showToast("系统数据出现异常");
                }
            }

            @Override
            public void onFailure(String error) {
                refreshLayout.setRefreshing(false);
                IToast.showToast(error);
            }
        });
    }

    private void handData(String data) {
        // On the first page the response replaces the rows instead of appending, so the initial
        // load and a refresh never stack duplicates.
        if (PageIndex == 0) {
            appBeens.clear();
        }
        List<AppBean> list = JSON.parseArray(data, AppBean.class);
        refreshLayout.setRefreshing(false);
        appBeens.addAll(list);
        // With PageSize 10, a response of 10 items moves PageIndex from 0 to 1 for the next load.
        // A response of 7 items leaves PageIndex at 0 and disables load-more.
        if (list.size() < PageSize) {
            listView.setMore(false);
        } else {
            PageIndex++;
        }
        appAdapter.notifyDataSetChanged();
        listView.LoadOver();
        dismissDialog();
    }

}
