/*
 * Binds the three views of ActivityTrySelect_re to its fields and clears them again. The
 * one-argument constructor searches the activity's decor view, and findRequiredViewAsType looks up
 * each id and casts it to the given class. If a view is missing, the failure names the quoted
 * field. unbind nulls the fields and works once per binding.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class ActivityTrySelect_re_ViewBinding implements Unbinder {
  private ActivityTrySelect_re target;

  @UiThread
  public ActivityTrySelect_re_ViewBinding(ActivityTrySelect_re target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityTrySelect_re_ViewBinding(ActivityTrySelect_re target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.remainingMinutes = Utils.findRequiredViewAsType(source, R.id.remaining_minutes, "field 'remainingMinutes'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTrySelect_re target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.remainingMinutes = null;
  }
}
