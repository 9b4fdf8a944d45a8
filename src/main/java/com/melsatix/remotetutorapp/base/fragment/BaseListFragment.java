/*
 * List screen skeleton on top of the MVP fragment. initData puts the adapter and layout manager
 * into the RecyclerView and gives the SmartRefreshLayout a classic header and footer. initListener
 * maps pull-to-refresh to requestFirstData and load-more to requestMoreData. The loadComplete,
 * loadEnd and loadError callbacks stop both spinners. Because LazyLoad calls initView, initData
 * and initListener in that order, a subclass must assign recyclerview and refreshlayout in
 * initView.
 */
package com.melsatix.remotetutorapp.base.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melsatix.remotetutorapp.presenter.BaseListPresenter;

public abstract class BaseListFragment<A extends BaseQuickAdapter<?, BaseViewHolder>, P extends BaseListPresenter> extends BaseMvpFragment<P> {

    protected A adapter;
    protected RecyclerView recyclerview;
    protected SmartRefreshLayout refreshlayout;

    @Override
    public void initData() {
        setRecyclerview();
    }

    /**
     * Throws NullPointerException if recyclerview or refreshlayout is still null when initData
     * runs.
     */
    private void setRecyclerview() {
        adapter = getContentAdapter();
        recyclerview.setLayoutManager(setLayoutManager());
        recyclerview.setAdapter(adapter);
        refreshlayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshlayout.setRefreshFooter(new ClassicsFooter(getContext()));
    }

    @Override
    public void initListener() {
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestFirstData();
            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                requestMoreData();
            }
        });
        // Listeners are registered first, so the automatic refresh reaches onRefresh and therefore
        // requestFirstData.
        if (autoRefresh()) {
            refreshlayout.autoRefresh();
        }
    }

    @Override
    public void loadComplete() {
        super.loadComplete();
        // Both are finished because the callback does not say whether a refresh or a load-more was
        // running.
        refreshlayout.finishRefresh();
        refreshlayout.finishLoadMore();
    }

    @Override
    public void loadEnd() {
        super.loadEnd();
        refreshlayout.finishRefresh();
        refreshlayout.finishLoadMore();
    }

    @Override
    public void loadError() {
        super.loadError();
        refreshlayout.finishRefresh();
        refreshlayout.finishLoadMore();
    }

    protected boolean autoRefresh() {
        return false;
    }

    //设置LayoutManager
    protected abstract RecyclerView.LayoutManager setLayoutManager();

    //获取A
    protected abstract A getContentAdapter();

    //进行一次请求
    protected abstract void requestFirstData();

    //进行一次请求
    protected abstract void requestMoreData();
}
