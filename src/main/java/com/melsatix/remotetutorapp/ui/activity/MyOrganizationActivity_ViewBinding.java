/*
 * Binds MyOrganizationActivity's recycler view and search field from the source view. It routes
 * clicks on the search icon and the back button to onClick through debounced listeners. It keeps
 * those two views so unbind can remove the listeners and null the fields; a second unbind call
 * throws.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class MyOrganizationActivity_ViewBinding implements Unbinder {
  private MyOrganizationActivity target;

  private View view7f0905f9;

  private View view7f0904f1;

  @UiThread
  public MyOrganizationActivity_ViewBinding(MyOrganizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrganizationActivity_ViewBinding(final MyOrganizationActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.org_recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.org_et_search, "field 'et_search'", EditText.class);
    // The search icon and back button have no field in the activity; they are looked up only to
    // attach the click handler.
    view = Utils.findRequiredView(source, R.id.org_iv_search, "method 'onClick'");
    view7f0905f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_back, "method 'onClick'");
    view7f0904f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrganizationActivity target = this.target;
    // target is nulled first, so a repeated unbind fails at once instead of running the cleanup
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.et_search = null;

    // Detaching the listeners drops their references to the activity along with the stored views.
    view7f0905f9.setOnClickListener(null);
    view7f0905f9 = null;
    view7f0904f1.setOnClickListener(null);
    view7f0904f1 = null;
  }
}
