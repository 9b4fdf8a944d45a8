/*
 * Looks up each view of a teacher-list row by id and stores it in the matching field of a
 * HomeTeachersAdapter.ViewHolder, then sets those fields back to null in unbind. unbind works once
 * per binding: it clears the stored holder first, so a second call throws IllegalStateException.
 */
package com.melsatix.remotetutorapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatix.remotetutor.activity.widget.QMUIRadiusImageView;
import com.melsatix.remotetutorapp.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class HomeTeachersAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, and the guard in unbind checks for that state.
   */
  private HomeTeachersAdapter.ViewHolder target;

  @UiThread
  public HomeTeachersAdapter$ViewHolder_ViewBinding(HomeTeachersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required and throws, naming the quoted field, if the id is missing from the
    // row layout or belongs to a view of another class. Both teacher row layouts must therefore
    // contain all eight ids.
    target.imageTeaCover = Utils.findRequiredViewAsType(source, R.id.image_tea_cover, "field 'imageTeaCover'", QMUIRadiusImageView.class);
    target.tvTeaName = Utils.findRequiredViewAsType(source, R.id.tv_tea_name, "field 'tvTeaName'", TextView.class);
    target.tvTeaExperience = Utils.findRequiredViewAsType(source, R.id.tv_tea_experience, "field 'tvTeaExperience'", TextView.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btnCall'", AppCompatButton.class);
    target.btnQuestion = Utils.findRequiredViewAsType(source, R.id.btn_question, "field 'btnQuestion'", AppCompatButton.class);
    target.clickLayout = Utils.findRequiredViewAsType(source, R.id.clickLayout, "field 'clickLayout'", LinearLayout.class);
    target.rbTeaRatingscore = Utils.findRequiredViewAsType(source, R.id.rb_tea_ratingscore, "field 'rbTeaRatingscore'", MaterialRatingBar.class);
    target.tv_tea_rank = Utils.findRequiredViewAsType(source, R.id.tv_tea_rank, "field 'tv_tea_rank'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTeachersAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before the fields, so the guard above catches any repeated
    // call.
    this.target = null;

    target.imageTeaCover = null;
    target.tvTeaName = null;
    target.tvTeaExperience = null;
    target.btnCall = null;
    target.btnQuestion = null;
    target.clickLayout = null;
    target.rbTeaRatingscore = null;
    target.tv_tea_rank = null;
  }
}
