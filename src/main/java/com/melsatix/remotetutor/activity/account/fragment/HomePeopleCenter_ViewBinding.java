/*
 * Connects a HomePeopleCenter to its inflated view. The constructor, reached through
 * ButterKnife.bind, assigns the four header views into the fragment's fields and attaches a
 * listener to each of thirteen menu views; every listener forwards to the fragment's onClick. Each
 * clickable view is kept in its own field so unbind can later detach exactly those listeners.
 * unbind clears the fragment's fields and the listeners and may run only once; the fragment calls
 * it from onDestroyView.
 */
package com.melsatix.remotetutor.activity.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class HomePeopleCenter_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private HomePeopleCenter target;

  /**
   * Clickable views held only so unbind can remove their listeners.
   */
  private View menuSignView;
  private View menuEditView;
  private View funcDiaryView;
  private View funcTimelineView;
  private View funcFinanceView;
  private View funcCollectionView;
  private View funcOrganizationView;
  private View funcLeaveView;
  private View funcMallView;
  private View funcRecommendView;
  private View funcCustomerServiceView;
  private View funcSettingView;
  private View funcAboutView;

  @UiThread
  public HomePeopleCenter_ViewBinding(final HomePeopleCenter target, View source) {
    this.target = target;

    // Each lookup is required and typed: a missing id or a view of another class makes ButterKnife
    // throw an IllegalStateException naming the field.
    target.iv_head_bg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'iv_head_bg'", ImageView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_grade_city = Utils.findRequiredViewAsType(source, R.id.tv_grade_city, "field 'tv_grade_city'", TextView.class);
    View view;
    // The description string is used only in the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.menu_sign, "method 'onClick'");
    menuSignView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it,
    // so a rapid double tap calls onClick once. The clicked view is passed on so onClick can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_edit, "method 'onClick'");
    menuEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_diary, "method 'onClick'");
    funcDiaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_timeline, "method 'onClick'");
    funcTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_finance, "method 'onClick'");
    funcFinanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_collection, "method 'onClick'");
    funcCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_organization, "method 'onClick'");
    funcOrganizationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_leave, "method 'onClick'");
    funcLeaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_mall, "method 'onClick'");
    funcMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_recommend, "method 'onClick'");
    funcRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_customer_service, "method 'onClick'");
    funcCustomerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_setting, "method 'onClick'");
    funcSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_about, "method 'onClick'");
    funcAboutView = view;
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
    // Copied to a local and the field nulled before anything is cleared, so a repeated call hits
    // the null check and throws instead of touching released views.
    HomePeopleCenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding the destroyed view tree; setOnlineStatus
    // relies on tv_user_name being null afterwards.
    target.iv_head_bg = null;
    target.iv_avatar = null;
    target.tv_user_name = null;
    target.tv_grade_city = null;

    // Each listener is removed so the view no longer references the fragment, and then the field
    // holding the view is cleared.
    menuSignView.setOnClickListener(null);
    menuSignView = null;
    menuEditView.setOnClickListener(null);
    menuEditView = null;
    funcDiaryView.setOnClickListener(null);
    funcDiaryView = null;
    funcTimelineView.setOnClickListener(null);
    funcTimelineView = null;
    funcFinanceView.setOnClickListener(null);
    funcFinanceView = null;
    funcCollectionView.setOnClickListener(null);
    funcCollectionView = null;
    funcOrganizationView.setOnClickListener(null);
    funcOrganizationView = null;
    funcLeaveView.setOnClickListener(null);
    funcLeaveView = null;
    funcMallView.setOnClickListener(null);
    funcMallView = null;
    funcRecommendView.setOnClickListener(null);
    funcRecommendView = null;
    funcCustomerServiceView.setOnClickListener(null);
    funcCustomerServiceView = null;
    funcSettingView.setOnClickListener(null);
    funcSettingView = null;
    funcAboutView.setOnClickListener(null);
    funcAboutView = null;
  }
}
