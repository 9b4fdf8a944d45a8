/*
 * Generated view binding that fills a VideoCourseListAdapter.ViewHolder's view fields from an
 * inflated row and clears them again. The constructor does all lookups at once, and unbind
 * reverses them and can run only once per binding.
 */
package com.melsatix.remotetutorapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class VideoCourseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoCourseListAdapter.ViewHolder target;

  @UiThread
  public VideoCourseListAdapter$ViewHolder_ViewBinding(VideoCourseListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type, so a layout
    // change fails when the holder is built rather than later.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.tv_course_title = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tv_course_title'", TextView.class);
    target.tv_course_time = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'tv_course_time'", TextView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.tv_homework = Utils.findRequiredViewAsType(source, R.id.tv_homework, "field 'tv_homework'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCourseListAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root = null;
    target.tv_course_title = null;
    target.tv_course_time = null;
    target.tv_buy = null;
    target.tv_homework = null;
  }
}
