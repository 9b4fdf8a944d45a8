/*
 * Performs ButterKnife view binding for RechargeFragment. The constructor looks up each annotated
 * view by id in the inflated layout and assigns it to the matching fragment field, and unbind sets
 * those same fields back to null. ButterKnife.bind in onCreateView creates this binding, so it
 * runs before initView touches any field. The target reference is the only state and shows whether
 * the bindings are still live.
 */
package com.melsatix.remotetutorapp.ui.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class RechargeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private RechargeFragment target;

  @UiThread
  public RechargeFragment_ViewBinding(RechargeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type; the quoted field name is used in that error.
    target.menu_back = Utils.findRequiredViewAsType(source, R.id.menu_back, "field 'menu_back'", ImageView.class);
    target.menu_currency_desc = Utils.findRequiredViewAsType(source, R.id.menu_currency_desc, "field 'menu_currency_desc'", TextView.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", TextView.class);
    target.et_input_amount = Utils.findRequiredViewAsType(source, R.id.et_input_amount, "field 'et_input_amount'", EditText.class);
    target.layout_recharge_item_500 = Utils.findRequiredViewAsType(source, R.id.layout_recharge_item_500, "field 'layout_recharge_item_500'", LinearLayout.class);
    target.layout_recharge_item_1000 = Utils.findRequiredViewAsType(source, R.id.layout_recharge_item_1000, "field 'layout_recharge_item_1000'", LinearLayout.class);
    target.layout_recharge_item_1500 = Utils.findRequiredViewAsType(source, R.id.layout_recharge_item_1500, "field 'layout_recharge_item_1500'", LinearLayout.class);
    target.layout_recharge_item_2000 = Utils.findRequiredViewAsType(source, R.id.layout_recharge_item_2000, "field 'layout_recharge_item_2000'", LinearLayout.class);
    target.layout_alipay = Utils.findRequiredViewAsType(source, R.id.layout_alipay, "field 'layout_alipay'", LinearLayout.class);
    target.layout_wxpay = Utils.findRequiredViewAsType(source, R.id.layout_wxpay, "field 'layout_wxpay'", LinearLayout.class);
    target.rb_alipay = Utils.findRequiredViewAsType(source, R.id.rb_alipay, "field 'rb_alipay'", RadioButton.class);
    target.rb_wxpay = Utils.findRequiredViewAsType(source, R.id.rb_wxpay, "field 'rb_wxpay'", RadioButton.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.label_500_title = Utils.findRequiredViewAsType(source, R.id.label_500_title, "field 'label_500_title'", TextView.class);
    target.label_500_remark = Utils.findRequiredViewAsType(source, R.id.label_500_remark, "field 'label_500_remark'", TextView.class);
    target.label_1000_title = Utils.findRequiredViewAsType(source, R.id.label_1000_title, "field 'label_1000_title'", TextView.class);
    target.label_1000_remark = Utils.findRequiredViewAsType(source, R.id.label_1000_remark, "field 'label_1000_remark'", TextView.class);
    target.label_1500_title = Utils.findRequiredViewAsType(source, R.id.label_1500_title, "field 'label_1500_title'", TextView.class);
    target.label_1500_remark = Utils.findRequiredViewAsType(source, R.id.label_1500_remark, "field 'label_1500_remark'", TextView.class);
    target.label_2000_title = Utils.findRequiredViewAsType(source, R.id.label_2000_title, "field 'label_2000_title'", TextView.class);
    target.label_2000_remark = Utils.findRequiredViewAsType(source, R.id.label_2000_remark, "field 'label_2000_remark'", TextView.class);
  }

  /**
   * Can succeed only once per binding: a second call finds target null and throws
   * IllegalStateException. Only the bound fields are cleared here, so the fragment's own aliases
   * etInputAmount and btnPay still point at their views.
   */
  @Override
  @CallSuper
  public void unbind() {
    RechargeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above already fails on any later call.
    this.target = null;

    target.menu_back = null;
    target.menu_currency_desc = null;
    target.btn_pay = null;
    target.et_input_amount = null;
    target.layout_recharge_item_500 = null;
    target.layout_recharge_item_1000 = null;
    target.layout_recharge_item_1500 = null;
    target.layout_recharge_item_2000 = null;
    target.layout_alipay = null;
    target.layout_wxpay = null;
    target.rb_alipay = null;
    target.rb_wxpay = null;
    target.tv_balance = null;
    target.label_500_title = null;
    target.label_500_remark = null;
    target.label_1000_title = null;
    target.label_1000_remark = null;
    target.label_1500_title = null;
    target.label_1500_remark = null;
    target.label_2000_title = null;
    target.label_2000_remark = null;
  }
}
