/*
 * Binds and releases ZhongKaoYingClassActivity's five view fields. ButterKnife.bind in the
 * activity creates this binding. The constructor finds each id under the root (the window's decor
 * view in the one-argument form), checks its type and stores it. The activity's listener and pager
 * setup rely on these fields being set. unbind clears the target first and then each field, and a
 * second call throws IllegalStateException.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.willpower.touch.image.AppRoundImageButton;
import com.melsatix.remotetutorapp.R;

public class ZhongKaoYingClassActivity_ViewBinding implements Unbinder {
  private ZhongKaoYingClassActivity target;

  @UiThread
  public ZhongKaoYingClassActivity_ViewBinding(ZhongKaoYingClassActivity target) {
    // The decor view holds the layout's views only after setContentView, which the activity calls
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhongKaoYingClassActivity_ViewBinding(ZhongKaoYingClassActivity target, View source) {
    this.target = target;

    // The view with this id must be the third-party round image button type; a plain button in the
    // layout fails the type check and throws.
    target.ActionBarLeft = Utils.findRequiredViewAsType(source, R.id.ActionBarLeft, "field 'ActionBarLeft'", AppRoundImageButton.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.tab_search = Utils.findRequiredViewAsType(source, R.id.tab_search, "field 'tab_search'", TabLayout.class);
    target.vp_search = Utils.findRequiredViewAsType(source, R.id.vp_search, "field 'vp_search'", ViewPager.class);
    // The activity's onClick runs a search when it gets a click from this id.
    target.stv_search = Utils.findRequiredViewAsType(source, R.id.stv_search, "field 'stv_search'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhongKaoYingClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.ActionBarLeft = null;
    target.et_search = null;
    target.tab_search = null;
    target.vp_search = null;
    target.stv_search = null;
  }
}
