/*
 * Shows a refreshable list of classes and loads it by two routes. The first load and refreshData
 * go through LmenZChuangPresenter.requestZhongKaoYing, which answers via getCourse or loadError.
 * Pull-to-refresh and load-more instead post a JSON request straight through VolleyClient in
 * refresh(). The fields page and refererCode are the state shared between these routes:
 * refreshData sets the code and resets page to 0, a pull resets page, and load-more increments it.
 * In refresh(), page 0 replaces the adapter contents and a later page appends, and every
 * unsuccessful outcome ends both refresh animations and steps page back.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.ClassCourseAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseMvpFragment;
import com.melsatix.remotetutorapp.presenter.LmenZChuangPresenter;
import com.melsatix.remotetutorapp.view.LmenZChuangCourseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FraZhongKaoYingCls extends BaseMvpFragment<LmenZChuangPresenter> implements LmenZChuangCourseView {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    ClassCourseAdapter adapter;
    /**
     * Zero-based index sent as PageIndex. When a response arrives, 0 means replace the list and
     * any higher value means append.
     */
    private int page = 0;
    /**
     * Sent as RefererCode on every direct request. It stays empty until refreshData supplies a
     * code.
     */
    private String refererCode = "";

    @Override
    public void initView() {
        super.initView();
        // The list-mode flag is set before the adapter is attached to the RecyclerView.
        adapter = new ClassCourseAdapter();
        adapter.setIsFromLMCourse();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);
        // The header and footer show while onRefresh and onLoadMore run. refresh() calls
        // finishRefresh and finishLoadMore in each of its outcomes to end them.
        refreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //SmartRefreshLayout 设置监听
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the request so the callback sees page 0 and replaces the list
                // instead of appending to it.
                page = 0;
                refresh();
            }
        });

        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request. It is lowered again when the request does not
                // succeed.
                page++;
                refresh();
            }
        });
    }

    @Override
    public void initData() {
        // The first load goes through the presenter with an empty code, not through refresh(), so
        // its result arrives in getCourse or loadError and does not touch page.
        mPresenter.requestZhongKaoYing("");
    }

    @Override
    protected LmenZChuangPresenter createPresenter() {
        return new LmenZChuangPresenter();
    }

    @Override
    public void getCourse(List<ClassListInfoDto> courseInfoList) {
        // Presenter results always replace the whole list and never append.
        adapter.setNewData(courseInfoList);
    }

    @Override
    public void loadError() {
        // On a presenter error the list is emptied by replacing it with an empty ArrayList.
        adapter.setNewData(new ArrayList<>());
    }

    private void refresh() {
        // Example: after two load-more pulls that both succeed, the body carries RefererCode,
        // PageIndex 2 and PageSize 10.
        JSONObject params = new JSONObject();
        try {
            params.put("RefererCode", refererCode);
            params.put("PageIndex", page);
            params.put("PageSize", 10);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetTopTeacherCampClassByCode, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int ret = response.getInt("Code");
                    String msg = response.getString("Message");
                    // Only Code 1 counts as success. Any other code shows the server's Message as
                    // a toast and takes the rollback path.
                    if (ret == 1) {
                        List<ClassListInfoDto> classListInfoDtoList = GsonHelper.fromJsonList(response.getString("ClassListInfoDto"), ClassListInfoDto.class);
                        // page is read when the response arrives, not when the request was sent.
                        if (page == 0) {
                            adapter.setNewData(classListInfoDtoList);
                        } else {
                            adapter.addData(classListInfoDtoList);
                        }
                        // Both finish calls are made whichever gesture started the request, since
                        // refresh() does not record which one did.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                    } else {
                        ToastUtil.showToast(msg);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        // This undoes the increment from onLoadMore, so the next load-more asks
                        // for the same page again. For example, if page 3 fails, page returns to 2
                        // and the next pull sends 3 again. The page > 0 guard keeps a failed first
                        // page at 0.
                        if (page > 0) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast("系统异常");
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                    if (page > 0) {
                        page--;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                // A network failure follows the same rollback as a non-1 Code or an unparsable
                // body.
                ToastUtil.showToast("网络错误");
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                if (page > 0) {
                    page--;
                }
            }
        });
    }

    public void refreshData(String code) {
        // Calls made before the presenter exists are ignored, and their code is not stored.
        // Otherwise refererCode and page 0 are set, so later pulls and load-more use the new code
        // from the first page.
        if (mPresenter != null) {
            refererCode = code;
            page = 0;
            mPresenter.requestZhongKaoYing(code);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_spring_recyclerview;
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }
}
