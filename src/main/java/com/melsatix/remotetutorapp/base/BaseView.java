/*
 * Marker interface that adds nothing to IBaseView.
 */
package com.melsatix.remotetutorapp.base;

public interface BaseView extends IBaseView {
}
