package com.melsatix.remotetutorapp.base.fragment;

import com.melsatix.remotetutorapp.base.IBaseView;

/**
 * Marker interface for fragments, adding nothing to IBaseView.
 */
public interface IBaseFragment extends IBaseView {
}
