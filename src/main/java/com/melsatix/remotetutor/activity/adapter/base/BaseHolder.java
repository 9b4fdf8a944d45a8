package com.melsatix.remotetutor.activity.adapter.base;

import android.view.View;

/**
 * Row holder for MyBaseAdapter: builds its row view once (tagged with the holder, so the adapter
 * can reuse it) and fills it from the data of each bound row.
 *
 * @param <E> the row data type
 */
public abstract class BaseHolder<E> {
    private final View rootView;

    public BaseHolder() {
        rootView = initView();
        rootView.setTag(this);
    }

    public View getRootView() {
        return rootView;
    }

    public void setData(E data) {
        refreshView(data);
    }

    /** Builds the row view. */
    protected abstract View initView();

    /** Shows the data in the row view. */
    protected abstract void refreshView(E data);
}
