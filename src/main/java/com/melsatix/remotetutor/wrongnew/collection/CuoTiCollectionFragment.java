/*
 * Shows one course's collected wrong-question knowledge points in a paged list with
 * pull-to-refresh. find wires the views, builds the backing list and adapter, and fires the first
 * page request. A pull-down and the list's load-more callback both call HttpRequest, which posts
 * the page index, page size and course ID. A success with code 1 goes to handData, which appends
 * the parsed rows and then advances or ends paging; every other outcome only stops the spinner and
 * the loading state. All these paths share the page counter and the list.
 */
package com.melsatix.remotetutor.wrongnew.collection;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melsatix.remotetutor.activity.homework.BaseWorkFragment;
import com.melsatix.remotetutor.activity.homework.bean.CollectionList;
import com.melsatix.remotetutor.activity.homework.collection.other.CollectionAdapter;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.MyListView;
import com.melsatix.remotetutor.activity.widget.OnListViewLoadListening;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：   错题收藏
 */

public class CuoTiCollectionFragment extends BaseWorkFragment {
    private MyListView list_lv;
    private List<CollectionList> list;
    private CollectionAdapter collectionAdapter;
    /**
     * Next page index to request; it advances only after a full page arrives.
     */
    private int page = 0;
    /**
     * Rows per page; a reply shorter than this marks the end of the data.
     */
    private int pagesize = 10;
    private String CourseInfoID;
    private SwipeRefreshLayout swipe_layout;

    public CuoTiCollectionFragment() {
    }

    /**
     * The course ID is fixed at construction and sent with every page request. It is kept in the
     * arguments too, so a fragment that the system re-creates keeps it.
     */
    public CuoTiCollectionFragment(String CourseInfoID) {
        this.CourseInfoID = CourseInfoID;
        Bundle args = new Bundle();
        args.putString("CourseInfoID", CourseInfoID);
        setArguments(args);
    }

    @Override
    protected int setContentView() {
        return R.layout.refresh_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void find() {
        // The no-argument constructor leaves CourseInfoID null, so it is read back from the
        // arguments here before any request uses it.
        CourseInfoID = getArguments().getString("CourseInfoID");
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        list_lv = (MyListView) view.findViewById(R.id.list);

        // 设置下拉进度的主题颜色
        swipe_layout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh restarts paging at page 0 and drops the rows already shown.
                page = 0;
                if (!list_lv.isMore()) {
                    list_lv.setMore(true);
                }
                list.clear();
                collectionAdapter.notifyDataSetChanged();
                HttpRequest();
            }
        });
        list_lv.setMore(true);
        list_lv.setOnListViewLoadListening(new OnListViewLoadListening() {
            @Override
            public void OnLoading() {
                HttpRequest();
            }
        });
        // The list and adapter are built before the first request, because handData and the
        // refresh listener both write into this list.
        list = new ArrayList<>();
        collectionAdapter = new CollectionAdapter(getActivity(), list);
        list_lv.setAdapter(collectionAdapter);
        HttpRequest();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void reFresh() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sends one page request built from page, pagesize and CourseInfoID, with the numbers sent as
     * strings. For example, page 2 with size 10 sends PageIndex "2" and PageSize "10".
     */
    protected void HttpRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("PageIndex", page + "");
            object.put("PageSize", pagesize + "");
            object.put("CourseInfoID", CourseInfoID);
        } catch (JSONException e) {
            e.printStackTrace();
            swipe_layout.setRefreshing(false);
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkGetCollectionKnowledgePointByUserID, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Reading Message throws JSONException when the key is absent, which ends the
                    // load through the catch block.
                    result.getString("Message");
                    int Code = result.getInt("Code");
                    // Only code 1 carries data. Any other code just stops the refresh spinner and
                    // the load-more state, and leaves the list as it is.
                    if (Code == 1) {
                        handData(result.getJSONArray("KnowledgePointInfoDto").toString());
                    } else {
                        swipe_layout.setRefreshing(false);
                        list_lv.LoadOver();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    swipe_layout.setRefreshing(false);
                    list_lv.LoadOver();
                }
            }

            @Override
            public void onFailure(String message) {
                IToast.showToast(message);
                swipe_layout.setRefreshing(false);
                list_lv.LoadOver();
            }
        });
    }

    /**
     * Parses the reply array into rows and merges them into the shared list: page 0 replaces the
     * list and later pages append. With pagesize 10, a reply of 10 rows moves page from 0 to 1 so
     * the next load asks for page 1. A reply of 4 rows turns load-more off and leaves page
     * unchanged.
     */
    private void handData(String str) {
        if (page == 0) {
            list.clear();
        }
        swipe_layout.setRefreshing(false);
        List<CollectionList> mList = JSON.parseArray(str, CollectionList.class);
        list.addAll(mList);
        if (mList.size() < pagesize) {// 当获取的数据小于10时,说明没有更多数据
            list_lv.setMore(false);
        } else {
            page++;
        }
        collectionAdapter.notifyDataSetChanged();
        list_lv.LoadOver();
    }

}
