/*
 * Base fragment that inflates the layout from getLayoutId, optionally binds ButterKnife views and
 * registers with EventBus, then runs initView, initData and initListener once per created view. A
 * lazy-load gate driven by the inherited isPrepared, isVisible and isHasLoad flags decides when
 * those steps run. onDestroyView undoes the binding and the registration. The load-more callbacks
 * are empty hooks for subclasses, and the dialog and status-view methods only log.
 */
package com.melsatix.remotetutorapp.base.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melsatix.remotetutor.activity.LazyBaseFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends LazyBaseFragment implements IBaseFragment {
    private static final String TAG = BaseFragment.class.getSimpleName();

    Unbinder unbinder;
    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = View.inflate(getActivity(), getLayoutId(), null);
        if (useButterKnife()) {
            // Binding happens before LazyLoad so that initView, initData and initListener can
            // already use the bound fields.
            unbinder = ButterKnife.bind(this, mRootView);
        }
        if (useEvent()) {
            EventBus.getDefault().register(this);
        }
        isPrepared = true;
        // Reset here so that a view recreated after onDestroyView runs the init steps again
        // instead of staying empty.
        isHasLoad = false;
        LazyLoad();
        return mRootView;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean useEvent() {
        return false;
    }

    @Override
    protected void LazyLoad() {
        // 如果没有准备好或者当前fragment不见了或者已经在isHasLoad状态则return，不进行加载
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }
        // mRootView is null after onDestroyView, so a late call does nothing until the next
        // onCreateView inflates a new root.
        if (mRootView != null) {
            initView();
            initData();
            initListener();
            isHasLoad = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (useButterKnife()) {
            unbinder.unbind();
        }
        if (useEvent()) {
            EventBus.getDefault().unregister(this);
        }
        mRootView = null;
    }

    //加载更多加载完成
    @Override
    public void loadComplete() {
    }

    //加载更多加载结束
    @Override
    public void loadEnd() {
    }

    //加载更多加载错误
    @Override
    public void loadError() {
    }

    @Override
    public void showDialog() {
        Log.d(TAG, "showDialog");
    }

    @Override
    public void dismissDialog() {
        Log.d(TAG, "dismissDialog");
    }

    @Override
    public void showEmptyView() {
        Log.d(TAG, "showEmptyView");
    }

    @Override
    public void showNetWorkUnavailableView() {
        Log.d(TAG, "showNetWorkUnavailableView");
    }

    @Override
    public void showErrorView() {
        Log.d(TAG, "showErrorView");
    }
}
