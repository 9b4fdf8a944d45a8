/*
 * Extends IBaseView with two methods that pop fragment back-stack entries identified by a fragment
 * class.
 */
package com.melsatix.remotetutorapp.base.activity;

import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutorapp.base.IBaseView;

public interface IBaseActivity extends IBaseView{
    public void popBackStack(Class<? extends BaseFragment> fragClass);
    public void popBackStackInclusive(Class<? extends BaseFragment> fragClass);
}
