/*
 * Keeps the shared paging state for list presenters. setSize counts one more loaded page and ends
 * loading on a short page: if PAGE_SIZE were 10, a 7-item page ends loading and a 10-item page
 * does not.
 */
package com.melsatix.remotetutorapp.presenter;

import com.melsatix.remotetutor.wrongnew.utils.Common;
import com.melsatix.remotetutorapp.base.BasePresenter;
import com.melsatix.remotetutorapp.view.BaseListView;

public class BaseListPresenter<V extends BaseListView<?>> extends BasePresenter<V> {

    protected int pageIndex=0;

    protected void setSize(int size) {
        pageIndex += 1;
        if (size < Common.PAGE_SIZE) {
            getView().loadEnd();
        } else {
            getView().loadComplete();
        }
    }
}
