/*
 * Connects SettlementFragment's view fields to the views of an inflated layout, and later clears
 * them. The constructor looks up each id in source and assigns the view to the matching field of
 * target. unbind drops the target reference and sets the same seventeen fields back to null, so it
 * can succeed only once per binding.
 */
package com.melsatix.remotetutorapp.ui.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.willpower.touch.image.AppRoundImageButton;
import com.melsatix.remotetutorapp.R;

public class SettlementFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks this binding as already
   * cleared.
   */
  private SettlementFragment target;

  @UiThread
  public SettlementFragment_ViewBinding(SettlementFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view has a different type, and its
    // message uses the field description given here. So the inflated layout must contain every id
    // listed below.
    target.actionBarLeft = Utils.findRequiredViewAsType(source, R.id.ActionBarLeft, "field 'actionBarLeft'", AppRoundImageButton.class);
    target.txtCaption = Utils.findRequiredViewAsType(source, R.id.txtCaption, "field 'txtCaption'", TextView.class);
    target.iv_course_img = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'iv_course_img'", ImageView.class);
    target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);
    target.tv_teacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tv_teacher'", TextView.class);
    target.tv_class_begintime = Utils.findRequiredViewAsType(source, R.id.tv_class_begintime, "field 'tv_class_begintime'", TextView.class);
    target.tv_lesson_count = Utils.findRequiredViewAsType(source, R.id.tv_lesson_count, "field 'tv_lesson_count'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.rcy_lesson_list = Utils.findRequiredViewAsType(source, R.id.rcy_lesson_list, "field 'rcy_lesson_list'", RecyclerView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.cb_yw = Utils.findRequiredViewAsType(source, R.id.cb_yw, "field 'cb_yw'", CheckBox.class);
    target.cb_zfb = Utils.findRequiredViewAsType(source, R.id.cb_zfb, "field 'cb_zfb'", CheckBox.class);
    target.cb_wx = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'cb_wx'", CheckBox.class);
    target.tv_chongzhi = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi, "field 'tv_chongzhi'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettlementFragment target = this.target;
    // Checking before clearing makes a second unbind throw instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing the reference first means any later unbind call fails the null check above.
    this.target = null;

    target.actionBarLeft = null;
    target.txtCaption = null;
    target.iv_course_img = null;
    target.tv_class_name = null;
    target.tv_teacher = null;
    target.tv_class_begintime = null;
    target.tv_lesson_count = null;
    target.tv_all = null;
    target.rcy_lesson_list = null;
    target.tv_total = null;
    target.tv_discount = null;
    target.cb_yw = null;
    target.cb_zfb = null;
    target.cb_wx = null;
    target.tv_chongzhi = null;
    target.tv_balance = null;
    target.tv_pay = null;
  }
}
