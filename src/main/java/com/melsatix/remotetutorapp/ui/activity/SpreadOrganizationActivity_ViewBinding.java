/*
 * Binds the activity's views by id and routes both clickable views to one handler. It keeps its
 * own references to those two views so that unbind can detach their listeners. The back button is
 * bound both as a field and as a click source, while the join button is only a click source.
 * unbind nulls the three activity fields and removes both listeners.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.willpower.touch.image.AppRoundImageButton;
import com.melsatix.remotetutorapp.R;

/**
 * Binds the views of SpreadOrganizationActivity and routes back-button and join-button clicks to
 * onViewClicked.
 */
public class SpreadOrganizationActivity_ViewBinding implements Unbinder {
  private SpreadOrganizationActivity target;

  /**
   * Kept only so unbind can clear the listener; the join view below is kept for the same reason.
   */
  private View mBackBtnView;

  private View mJoinBtnView;

  @UiThread
  public SpreadOrganizationActivity_ViewBinding(SpreadOrganizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpreadOrganizationActivity_ViewBinding(final SpreadOrganizationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ActionBarLeft, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = Utils.castView(view, R.id.ActionBarLeft, "field 'mBackBtn'", AppRoundImageButton.class);
    mBackBtnView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound only for its click, so the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.btn_join, "method 'onViewClicked'");
    mJoinBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.txtCaption, "field 'mTitleTv'", TextView.class);
    target.mFramellyt = Utils.findRequiredViewAsType(source, R.id.school_framellyt, "field 'mFramellyt'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpreadOrganizationActivity target = this.target;
    // A second unbind throws, because target was already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mFramellyt = null;

    // Clearing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    mBackBtnView.setOnClickListener(null);
    mBackBtnView = null;
    mJoinBtnView.setOnClickListener(null);
    mJoinBtnView = null;
  }
}
