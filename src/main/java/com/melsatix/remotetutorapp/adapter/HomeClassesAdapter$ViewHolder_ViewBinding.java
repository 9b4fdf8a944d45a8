/*
 * Looks up each view of a class-list row by id and stores it in the matching field of a
 * HomeClassesAdapter.ViewHolder, then sets those fields back to null in unbind. The constructor
 * must run first. After that, unbind works once per binding: it clears the stored holder, so a
 * second call throws IllegalStateException.
 */
package com.melsatix.remotetutorapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class HomeClassesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is set by the constructor and set to null by unbind, so
   * a null value means the bindings are already cleared.
   */
  private HomeClassesAdapter.ViewHolder target;

  @UiThread
  public HomeClassesAdapter$ViewHolder_ViewBinding(HomeClassesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required. findRequiredViewAsType throws, naming the quoted field, if the id
    // is absent from the row layout or the view has another class. Both class row layouts must
    // therefore contain all nine ids.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.homeClassesCover = Utils.findRequiredViewAsType(source, R.id.home_classes_cover, "field 'homeClassesCover'", ImageView.class);
    target.homeClassesName = Utils.findRequiredViewAsType(source, R.id.home_classes_name, "field 'homeClassesName'", AppCompatTextView.class);
    target.homeClassesTeaName = Utils.findRequiredViewAsType(source, R.id.home_classes_tea_name, "field 'homeClassesTeaName'", AppCompatTextView.class);
    target.homeClassesBeginDate = Utils.findRequiredViewAsType(source, R.id.home_classes_begin_date, "field 'homeClassesBeginDate'", AppCompatTextView.class);
    target.homeClassesEndDate = Utils.findRequiredViewAsType(source, R.id.home_classes_end_date, "field 'homeClassesEndDate'", AppCompatTextView.class);
    target.homeClassesPrice = Utils.findRequiredViewAsType(source, R.id.home_classes_price, "field 'homeClassesPrice'", AppCompatTextView.class);
    target.homeClassesApply = Utils.findRequiredViewAsType(source, R.id.home_classes_apply, "field 'homeClassesApply'", AppCompatButton.class);
    target.home_classes_tea_rank = Utils.findRequiredViewAsType(source, R.id.home_classes_tea_rank, "field 'home_classes_tea_rank'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeClassesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before the fields, so a repeated unbind hits the guard above
    // instead of running again on a cleared holder.
    this.target = null;

    // Setting each view field to null stops the holder from pointing at the row's views after
    // unbinding.
    target.ll_root = null;
    target.homeClassesCover = null;
    target.homeClassesName = null;
    target.homeClassesTeaName = null;
    target.homeClassesBeginDate = null;
    target.homeClassesEndDate = null;
    target.homeClassesPrice = null;
    target.homeClassesApply = null;
    target.home_classes_tea_rank = null;
  }
}
