/*
 * Binds the five views of the search screen to the activity's fields by id, and nulls them on
 * unbind. The one-argument constructor searches the window's decor view, so setContentView must
 * already have run. Each lookup uses findRequiredViewAsType, which throws an exception naming the
 * field if the id is missing or the view has another type.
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

import com.willpower.touch.image.AppRoundImageButton;
import com.melsatix.remotetutorapp.R;

public class SearchContentActivity_ViewBinding implements Unbinder {
  private SearchContentActivity target;

  @UiThread
  public SearchContentActivity_ViewBinding(SearchContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchContentActivity_ViewBinding(SearchContentActivity target, View source) {
    this.target = target;

    target.ActionBarLeft = Utils.findRequiredViewAsType(source, R.id.ActionBarLeft, "field 'ActionBarLeft'", AppRoundImageButton.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.ib_search = Utils.findRequiredViewAsType(source, R.id.ib_search, "field 'ib_search'", AppRoundImageButton.class);
    target.tab_search = Utils.findRequiredViewAsType(source, R.id.tab_search, "field 'tab_search'", TabLayout.class);
    target.vp_search = Utils.findRequiredViewAsType(source, R.id.vp_search, "field 'vp_search'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchContentActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound fields are null, so any later use of them by the activity
    // fails with a NullPointerException.
    target.ActionBarLeft = null;
    target.et_search = null;
    target.ib_search = null;
    target.tab_search = null;
    target.vp_search = null;
  }
}
