/*
 * Finds the activity's refresh layout and list by id, assigns them to its fields, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, so the content
 * view must already be set. findRequiredViewAsType throws if an id is missing or has the wrong
 * type.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melsatix.remotetutorapp.R;

public class PosterJumpInfoActivity_ViewBinding implements Unbinder {
  private PosterJumpInfoActivity target;

  @UiThread
  public PosterJumpInfoActivity_ViewBinding(PosterJumpInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterJumpInfoActivity_ViewBinding(PosterJumpInfoActivity target, View source) {
    this.target = target;

    target.srl_layout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srl_layout'", SmartRefreshLayout.class);
    target.rcy_course_list = Utils.findRequiredViewAsType(source, R.id.rcy_course_list, "field 'rcy_course_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterJumpInfoActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl_layout = null;
    target.rcy_course_list = null;
  }
}
