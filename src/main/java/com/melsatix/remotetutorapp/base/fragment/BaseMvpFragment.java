/*
 * Creates the presenter and attaches this fragment as its view before the base onCreateView runs,
 * so the lazy init steps can already use mPresenter. The presenter is detached before the view is
 * torn down.
 */
package com.melsatix.remotetutorapp.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsatix.remotetutorapp.base.BasePresenter;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P mPresenter;//注意： 子类需要实现

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter = createPresenter();

        // A null from createPresenter fails at once with IllegalStateException, not later inside
        // the init steps.
        checkPresenter();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void checkPresenter() {
        if (null == mPresenter) {
            throw new IllegalStateException("please init presenter first");
        }
        mPresenter.attachView(this);
    }

    protected abstract P createPresenter();//注意： 子类需要实现
    @Override
    public boolean useButterKnife() {
        return false;//不使用fragment自带的ButterKnife
    }

    @Override
    public void onDestroyView() {
        mPresenter.detachView();
        super.onDestroyView();
    }
}
