/*
 * Connects PersonAboutUsActivity_re to its layout. Each annotated field is looked up in the source
 * view and cast to its declared type. The five clickable views get listeners that forward to
 * onViewClicked, and each is also kept in its own field so unbind can detach its listener later.
 * unbind clears the activity's view fields and those listeners, and it can run only once per
 * instance.
 */
package com.melsatix.remotetutor.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class PersonAboutUsActivity_re_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as already released.
   */
  private PersonAboutUsActivity_re target;

  /**
   * The back button view, kept only so unbind can remove its listener.
   */
  private View view2131297521;

  private View view2131296305;

  private View view2131296302;

  private View view2131296301;

  private View view2131296304;

  @UiThread
  public PersonAboutUsActivity_re_ViewBinding(PersonAboutUsActivity_re target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonAboutUsActivity_re_ViewBinding(final PersonAboutUsActivity_re target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent from the layout. A layout
    // mismatch therefore shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.menu_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.menu_back, "field 'mBack'", ImageView.class);
    view2131297521 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are fetched and cast in one step and are not kept here, since
    // there is no listener to remove.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.mUpdateVersionTv = Utils.findRequiredViewAsType(source, R.id.account_about_update_version_tv, "field 'mUpdateVersionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_about_update_rlyt, "field 'mUpdateRlyt' and method 'onViewClicked'");
    target.mUpdateRlyt = Utils.castView(view, R.id.account_about_update_rlyt, "field 'mUpdateRlyt'", RelativeLayout.class);
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCacheTv = Utils.findRequiredViewAsType(source, R.id.account_about_delete_cache_tv, "field 'mCacheTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_about_delete_cache_rlyt, "field 'mCacheRlyt' and method 'onViewClicked'");
    target.mCacheRlyt = Utils.castView(view, R.id.account_about_delete_cache_rlyt, "field 'mCacheRlyt'", RelativeLayout.class);
    view2131296302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_about_agreement_rlyt, "field 'mAgreementRlyt' and method 'onViewClicked'");
    target.mAgreementRlyt = Utils.castView(view, R.id.account_about_agreement_rlyt, "field 'mAgreementRlyt'", RelativeLayout.class);
    view2131296301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_about_privacy_rlyt, "field 'mPrivacyRlyt' and method 'onViewClicked'");
    target.mPrivacyRlyt = Utils.castView(view, R.id.account_about_privacy_rlyt, "field 'mPrivacyRlyt'", RelativeLayout.class);
    view2131296304 = view;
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
    PersonAboutUsActivity_re target = this.target;
    // A second unbind call fails here instead of dereferencing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the null check above catches any later call.
    this.target = null;

    target.mBack = null;
    target.tvVersion = null;
    target.mUpdateVersionTv = null;
    target.mUpdateRlyt = null;
    target.mCacheTv = null;
    target.mCacheRlyt = null;
    target.mAgreementRlyt = null;
    target.mPrivacyRlyt = null;

    // Detaching the listeners drops the references from the views to the anonymous listener
    // classes, which hold the activity.
    view2131297521.setOnClickListener(null);
    view2131297521 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
    view2131296301.setOnClickListener(null);
    view2131296301 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
