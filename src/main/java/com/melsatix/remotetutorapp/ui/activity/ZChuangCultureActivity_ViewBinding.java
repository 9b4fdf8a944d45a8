/*
 * Assigns ZChuangCultureActivity's tab strip and pager fields from a root view by id, and clears
 * them on unbind. The one-argument form uses the window's decor view, so it needs the content view
 * to be set already. A missing id or a wrong view type throws during construction, and a second
 * unbind throws.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class ZChuangCultureActivity_ViewBinding implements Unbinder {
  private ZChuangCultureActivity target;

  @UiThread
  public ZChuangCultureActivity_ViewBinding(ZChuangCultureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZChuangCultureActivity_ViewBinding(ZChuangCultureActivity target, View source) {
    this.target = target;

    target.tab_search = Utils.findRequiredViewAsType(source, R.id.tab_search, "field 'tab_search'", TabLayout.class);
    target.vp_search = Utils.findRequiredViewAsType(source, R.id.vp_search, "field 'vp_search'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZChuangCultureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call fails at the check above.
    this.target = null;

    target.tab_search = null;
    target.vp_search = null;
  }
}
