package com.melsatix.remotetutorapp.view;

import com.melsatix.remotetutorapp.base.BaseView;

import java.util.List;

/**
 * A paged list: the first page replaces the data, later pages are appended.
 */
public interface BaseListView<T> extends BaseView {

    void setNewData(List<T> data);

    void addData(List<T> data);
}
