/*
 * Wires MessageAllActivity's annotated fields and its click handler to the layout. The constructor
 * looks up four views by id under the source view, which is the window's decor view by default. It
 * stores them in the activity's fields and routes clicks on the three buttons to onViewClicked
 * through debouncing listeners. Those three views are kept so unbind can detach their listeners; a
 * second unbind call throws.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class MessageAllActivity_ViewBinding implements Unbinder {
  private MessageAllActivity target;

  private View view7f090507;

  private View view7f090504;

  private View view7f090505;

  @UiThread
  public MessageAllActivity_ViewBinding(MessageAllActivity target) {
    // With only the activity given, the whole window's decor view is the root searched for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageAllActivity_ViewBinding(final MessageAllActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field, and the method where there is one, in the error
    // raised if the id is missing or the view has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.message_select_all_tv, "field 'mSelectAllTv' and method 'onViewClicked'");
    target.mSelectAllTv = Utils.castView(view, R.id.message_select_all_tv, "field 'mSelectAllTv'", TextView.class);
    view7f090507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_delete_tv, "field 'mDeleteTv' and method 'onViewClicked'");
    target.mDeleteTv = Utils.castView(view, R.id.message_delete_tv, "field 'mDeleteTv'", TextView.class);
    view7f090504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_edit_tv, "field 'mEditTv' and method 'onViewClicked'");
    target.mEditTv = Utils.castView(view, R.id.message_edit_tv, "field 'mEditTv'", TextView.class);
    view7f090505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAllActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind fails at once instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSelectAllTv = null;
    target.mDeleteTv = null;
    target.mEditTv = null;

    // Removing the listeners drops their references back to the activity along with the stored
    // views.
    view7f090507.setOnClickListener(null);
    view7f090507 = null;
    view7f090504.setOnClickListener(null);
    view7f090504 = null;
    view7f090505.setOnClickListener(null);
    view7f090505 = null;
  }
}
