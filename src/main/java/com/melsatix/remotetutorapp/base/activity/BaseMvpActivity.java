/*
 * Base activity that gets each subclass's presenter from createPresenter and holds it in
 * mPresenter from onCreate until onDestroy, where the view is detached so that later presenter
 * callbacks find no view.
 */
package com.melsatix.remotetutorapp.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.melsatix.remotetutorapp.base.BasePresenter;

/**
 * Creates and attaches the presenter before BaseActivity.onCreate runs the init hooks, which may
 * already use mPresenter.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = createPresenter();
        // A null presenter fails here at once, which lets onDestroy call detachView without a null
        // check.
        if (null == mPresenter) {
            throw new IllegalStateException("please init presenter first");
        }
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
