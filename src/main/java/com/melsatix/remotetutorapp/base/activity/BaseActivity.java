/*
 * Base activity that fixes the setup order: layout, optional ButterKnife binding, optional
 * EventBus registration, then the initView, initData and initListener hooks. It also owns one
 * lazily built loading dialog, shows and hides it on the UI thread, and pops fragment back-stack
 * entries by class name.
 */
package com.melsatix.remotetutorapp.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;

import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements IBaseActivity{
    private static final String TAG = "BaseActivity";

    private LoadingUtils dialog;

    protected Context context;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers the activity with CloseMe, which onDestroy removes it from again.
        CloseMe.add(this);
        super.onCreate(savedInstanceState);
        context = this;
        // The content view must be set before ButterKnife.bind, which looks up views in it.
        setContentView(getLayoutId());
        if (useButterKnife()) {
            ButterKnife.bind(this);
        }
        if (useEvent()) {
            // Registration happens before the init hooks, so events posted during them reach this
            // activity.
            EventBus.getDefault().register(this);
        }

        //主要顺序，需要植入到方法里面
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        CloseMe.remove(this);
        // Dismisses a showing loading dialog so it does not outlive its window.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
        // useEvent must return the same value here as in onCreate, so that register and unregister
        // stay paired.
        if (useEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 是否开启eventbus
     */
    @Override
    public boolean useEvent() {
        return false;
    }

    @Override
     abstract public int getLayoutId() ;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * 关闭进度条
     */
    @Override
    public void dismissDialog() {
        // Posting to the UI thread lets background callbacks hide the dialog safely. It does
        // nothing if the dialog was never created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
    }

    /**
     * 开启进度条
     */
    @Override
    public void showDialog() {
        showDialog("正在加载数据");
    }

    public void showDialog(String msg) {
        showDialog(msg, true);
    }

    public void showDialog(final String msg, final boolean isCanceled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One LoadingUtils is made lazily and reused. A dialog already showing is
                // dismissed first so the new hint and cancelable flag take effect, and a null or
                // empty msg sets an empty hint.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                if (dialog == null) dialog = new LoadingUtils(BaseActivity.this);
                if (!TextUtils.isEmpty(msg))
                    dialog.setHint(msg);
                else
                    dialog.setHint("");
                dialog.show(isCanceled);
            }
        });
    }

    @Override
    public void loadEnd() {

    }

    @Override
    public void loadError() {

    }

    @Override
    public void loadComplete() {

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
    @Override
    public void popBackStack(Class<? extends BaseFragment> fragClass) {
        // Only entries whose back-stack name equals the fragment class's simple name match. A flag
        // of 0 pops entries above that entry and keeps it.
        getSupportFragmentManager().popBackStack(fragClass.getSimpleName(), 0);
    }

    @Override
    public void popBackStackInclusive(Class<? extends BaseFragment> fragClass) {
        // The inclusive flag also pops the matching entry itself.
        getSupportFragmentManager().popBackStack(fragClass.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }



}
