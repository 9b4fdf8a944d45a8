/*
 * Provides one loading dialog for course screens. The dialog is made in onCreate, shown or hidden
 * on request from any thread through runOnUiThread, and closed in onDestroy if it is still
 * showing.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail;

import android.os.Bundle;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;

/**
 * 课程页面的公共类，提供加载框的显示与关闭
 */
public class BaseClassActivity extends BaseActivity {
    private LoadingUtils loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = new LoadingUtils(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses before super.onDestroy so that a still-showing dialog does not outlive its
        // activity.
        if (loading != null && loading.isShowing()) loading.dismiss();
        super.onDestroy();
    }

    /**
     * Dismissing first and then showing keeps one dialog visible even when this is called twice in
     * a row. Before onCreate has run, loading is null and the call does nothing.
     */
    public void showClsDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    if (loading.isShowing()) {
                        loading.dismiss();
                    }
                    loading.show(false);
                }
            }
        });
    }

    /**
     * Posted to the UI thread like showClsDialog, so the two calls run in the order they were
     * made.
     */
    public void disClsDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });
    }
}
