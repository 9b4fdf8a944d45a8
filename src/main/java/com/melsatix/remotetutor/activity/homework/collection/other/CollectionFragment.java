/*
 * Lazily loads a paged list of one course's collected knowledge points into a pull-to-refresh
 * list. onCreateView marks the view prepared and calls LazyLoad, which runs initView only once per
 * created view and only while the fragment is visible. initView wires refresh and load-more and
 * then requests page 0. HttpRequest sends the current page, and handData appends the results.
 * handData advances page after a full page and turns off load-more after a short one, so page is
 * shared state between the request and its response.
 */
package com.melsatix.remotetutor.activity.homework.collection.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melsatix.remotetutor.activity.LazyBaseFragment;
import com.melsatix.remotetutor.activity.homework.bean.CollectionList;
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

@SuppressLint("ValidFragment")
public class CollectionFragment extends LazyBaseFragment {

	private View view;
	
	private SwipeRefreshLayout swipe_layout;
	private MyListView  list_lv;
	
	private int page=0;
	private int pagesize=10;
	private String CourseInfoID;
	private List<CollectionList> list;
	private CollectionAdapter collectionAdapter;
	
	
	public CollectionFragment(String CourseInfoID){
		this.CourseInfoID = CourseInfoID;
	}
	@Override
	protected void LazyLoad() {
		// Proceeds only when the view exists, the fragment is visible and nothing has been loaded
		// yet.
		if (!isPrepared || !isVisible || isHasLoad) {
			return;
		}
		//实例化组件
		initView();
		// Set after initView so that later visibility changes do not rebuild the list or resend
		// the first request.
		isHasLoad = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.refresh_list, container, false);
		isPrepared = true;
		// Reset each time the view is recreated, so the new view is initialised again once it
		// becomes visible.
		isHasLoad  = false;
        LazyLoad();
        return view;
	}

	private void initView() {
		swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		list_lv = (MyListView)view.findViewById(R.id.list);
		swipe_layout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts paging at 0, re-enables load-more and empties the shown
				// list before requesting.
				page=0;
				// Load-more may have been turned off by an earlier short page, so a refresh
				// re-enables it.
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
		// The adapter shares this same list object, so handData's changes appear after
		// notifyDataSetChanged.
		list = new ArrayList<CollectionList>();
		collectionAdapter = new CollectionAdapter(getActivity(), list);
		list_lv.setAdapter(collectionAdapter);
		HttpRequest();
	}
	
	/**
	 * 请求列表
	 */
	protected void HttpRequest() {
		JSONObject pamer = new JSONObject();
		try {
			// All three parameters are sent as strings, so page 2 goes out as "2".
			pamer.put("PageIndex", page +"");
			pamer.put("PageSize", pagesize + "");
			pamer.put("CourseInfoID", CourseInfoID);
		} catch (JSONException e) {
			e.printStackTrace();
			// The spinner is stopped on a JSON error, but the request below is still sent.
			swipe_layout.setRefreshing(false);
		}

		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.ClassWorkGetCollectionKnowledgePointByUserID, pamer,new VolleyClient.IProcessHttpResult() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					String msg = jsonObject.getString("Message");
					int ERRORCODE = jsonObject.getInt("Code");// 返回码
					// Only code 1 counts as success; any other code stops the spinner and leaves
					// the list as it was.
					if (ERRORCODE == 1) {
						String data  = jsonObject.getJSONArray("KnowledgePointInfoDto").toString();
						handData(data);
					}else{
						swipe_layout.setRefreshing(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					swipe_layout.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(String msg) {
				// Shows the failure message and stops the spinner, while page stays unchanged so
				// the next load retries the same page.
				IToast.showToast(msg);
				swipe_layout.setRefreshing(false);
			}
		});
	}
	
	private void handData(String data){
		// A page-0 response replaces the list instead of appending to it, which covers both the
		// first load and a refresh.
		if(page == 0){
			list.clear();
		}
		swipe_layout.setRefreshing(false);
		
		List<CollectionList > tlist = JSON.parseArray(data,CollectionList .class);//解析CollectionList
		list.addAll(tlist);
		// With pagesize 10, a 10-item reply moves page from 0 to 1 for the next load, while a
		// 4-item reply disables load-more and leaves page unchanged.
		if(tlist.size() < pagesize){
			list_lv.setMore(false);
		}else{
			page ++;
		}
		collectionAdapter.notifyDataSetChanged();
		list_lv.LoadOver();
	}
}
