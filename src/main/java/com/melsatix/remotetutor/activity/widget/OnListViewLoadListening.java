/*
 * Callback that MyListView calls when scrolling reaches the end of the list and more data may be
 * loaded.
 */
package com.melsatix.remotetutor.activity.widget;

public interface OnListViewLoadListening {
    public void OnLoading();
}
