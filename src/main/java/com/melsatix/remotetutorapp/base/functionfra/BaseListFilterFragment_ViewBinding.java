/*
 * ButterKnife binding for BaseListFilterFragment. The constructor finds the required views in the
 * inflated root, stores them in the fragment's fields and sends clicks on the area, knowledge,
 * ranking and search views to onViewClicked. It keeps its own references to those four clickable
 * views, so unbind can clear their listeners and null the fragment's fields when the view is
 * destroyed.
 */
package com.melsatix.remotetutorapp.base.functionfra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class BaseListFilterFragment_ViewBinding implements Unbinder {
  private BaseListFilterFragment target;

  private View courseTxtAreaView;
  private View courseTxtKnowledgeView;
  private View courseTxtComprehensiveRankingView;
  private View ivSearchView;

  @UiThread
  public BaseListFilterFragment_ViewBinding(final BaseListFilterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its variants throw if the layout lacks the id, so every layout used by
    // a subclass must contain all of these views.
    target.commonLlTitle = Utils.findRequiredViewAsType(source, R.id.common_ll_title, "field 'commonLlTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.course_txt_area, "field 'courseTxtArea' and method 'onViewClicked'");
    target.courseTxtArea = Utils.castView(view, R.id.course_txt_area, "field 'courseTxtArea'", TextView.class);
    courseTxtAreaView = view;
    // The debouncing listener drops a repeat click that fires before the previous one has been
    // handled. A fast double tap therefore opens a picker or starts a search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_txt_knowledge, "field 'courseTxtKnowledge' and method 'onViewClicked'");
    target.courseTxtKnowledge = Utils.castView(view, R.id.course_txt_knowledge, "field 'courseTxtKnowledge'", TextView.class);
    courseTxtKnowledgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_txt_comprehensive_ranking, "field 'courseTxtComprehensiveRanking' and method 'onViewClicked'");
    target.courseTxtComprehensiveRanking = Utils.castView(view, R.id.course_txt_comprehensive_ranking, "field 'courseTxtComprehensiveRanking'", TextView.class);
    courseTxtComprehensiveRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // The search icon has no field; it is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    ivSearchView = view;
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
    BaseListFilterFragment target = this.target;
    // A second unbind throws, because target is cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonLlTitle = null;
    target.courseTxtArea = null;
    target.courseTxtKnowledge = null;
    target.courseTxtComprehensiveRanking = null;
    target.etSearch = null;

    // Removing the listeners drops their references to the fragment, so the destroyed views do not
    // keep it alive.
    courseTxtAreaView.setOnClickListener(null);
    courseTxtAreaView = null;
    courseTxtKnowledgeView.setOnClickListener(null);
    courseTxtKnowledgeView = null;
    courseTxtComprehensiveRankingView.setOnClickListener(null);
    courseTxtComprehensiveRankingView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
