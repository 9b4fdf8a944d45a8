/*
 * Callback reporting a tapped item's position together with an integer tag.
 */
package com.melsatix.remotetutor.wrongnew.utils;

public interface OnWrongAdapterItemListener {

    public void onItemClick(int position, int tag);

}
