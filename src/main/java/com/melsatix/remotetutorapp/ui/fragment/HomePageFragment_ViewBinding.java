/*
 * Connects HomePageFragment's view fields to the views in a given root and sends clicks on fifteen
 * of those views to the fragment's single onClick. The constructor looks up each id in source; any
 * missing id or wrong view type fails at once with a message that names the field or method. Each
 * clickable view gets a DebouncingOnClickListener, and the view is kept in a private field so
 * unbind can remove the listener later. unbind nulls every bound field on the fragment, detaches
 * all fifteen listeners and may run only once.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.melsatix.remotetutor.activity.widget.NoScrollRecyclerView;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.widget.MarqueeView;

public class HomePageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null to mark them cleared.
   */
  private HomePageFragment target;

  /**
   * Each of the fifteen fields below holds a view that has a click listener, so unbind can detach
   * it even when the fragment has no field for that view.
   */
  private View tvChangeTeachersView;
  private View tvMoreClassesView;
  private View tvMoreResourcesView;
  private View stvOrganizationView;
  private View meesgeIvView;
  private View ivZhongkaoyingView;
  private View homeMyteacherView;
  private View homeMycoursesView;
  private View homeMyvideoView;
  private View homeMyhomeworkView;
  private View homeMyquestionView;
  private View imgFreeTrialView;
  private View tvMoreInformationView;
  private View homeLongmenCourseView;
  private View homeZhongchuangCultureView;

  /**
   * Must run on the UI thread; source is the root view that holds every id below.
   */
  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup, so the view is found once and used both for the field cast
    // and for the listener.
    View view;
    // The quoted text goes into the exception message if the id is missing or the view is not a
    // SwipeRefreshLayout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.searchRlyt = Utils.findRequiredViewAsType(source, R.id.home_page_search_rlyt, "field 'searchRlyt'", RelativeLayout.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.teacherSchoolLlyt = Utils.findRequiredViewAsType(source, R.id.teacher_school_llyt, "field 'teacherSchoolLlyt'", LinearLayout.class);
    // Lookup and cast are separate steps here, so a type mismatch is reported for the field while
    // the view is still kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_change_teachers, "field 'tvChangeTeachers' and method 'onClick'");
    target.tvChangeTeachers = Utils.castView(view, R.id.tv_change_teachers, "field 'tvChangeTeachers'", TextView.class);
    tvChangeTeachersView = view;
    // Debouncing drops a second click that arrives while an earlier one is still pending, across
    // all these views, so a rapid double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener calls the same method, so the fragment's onClick must tell the views
        // apart by id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_classes, "field 'tvMoreClasses' and method 'onClick'");
    target.tvMoreClasses = Utils.castView(view, R.id.tv_more_classes, "field 'tvMoreClasses'", TextView.class);
    tvMoreClassesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_resources, "field 'tvMoreResources' and method 'onClick'");
    target.tvMoreResources = Utils.castView(view, R.id.tv_more_resources, "field 'tvMoreResources'", TextView.class);
    tvMoreResourcesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // List and label views are bound for data only and get no listener.
    target.schoolList = Utils.findRequiredViewAsType(source, R.id.recycler_school, "field 'schoolList'", NoScrollRecyclerView.class);
    target.teacherList = Utils.findRequiredViewAsType(source, R.id.recycler_teacher, "field 'teacherList'", NoScrollRecyclerView.class);
    target.classesList = Utils.findRequiredViewAsType(source, R.id.recycler_class, "field 'classesList'", NoScrollRecyclerView.class);
    target.resourcesList = Utils.findRequiredViewAsType(source, R.id.recycler_resources, "field 'resourcesList'", NoScrollRecyclerView.class);
    target.stv_content = Utils.findRequiredViewAsType(source, R.id.stv_content, "field 'stv_content'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.stv_organization, "field 'stv_organization' and method 'onClick'");
    target.stv_organization = Utils.castView(view, R.id.stv_organization, "field 'stv_organization'", SuperTextView.class);
    stvOrganizationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The description quotes the field name, not the id, so a failure message points to the
    // fragment's meesgeIv field.
    view = Utils.findRequiredView(source, R.id.iv_homepage_message, "field 'meesgeIv' and method 'onClick'");
    target.meesgeIv = Utils.castView(view, R.id.iv_homepage_message, "field 'meesgeIv'", ImageView.class);
    meesgeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_zhongkaoying, "field 'iv_zhongkaoying' and method 'onClick'");
    target.iv_zhongkaoying = Utils.castView(view, R.id.iv_zhongkaoying, "field 'iv_zhongkaoying'", ImageView.class);
    ivZhongkaoyingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Badge views get no listener and are cleared only through the field nulling in unbind.
    target.classRedDotTv = Utils.findRequiredViewAsType(source, R.id.home_class_red_dot_tv, "field 'classRedDotTv'", TextView.class);
    target.homeWorkRedDotTv = Utils.findRequiredViewAsType(source, R.id.home_homework_red_dot_tv, "field 'homeWorkRedDotTv'", TextView.class);
    // Bound only to receive clicks; the fragment holds no field for this view, so the description
    // mentions only the method.
    view = Utils.findRequiredView(source, R.id.home_myteacher, "method 'onClick'");
    homeMyteacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_mycourses, "method 'onClick'");
    homeMycoursesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_myvideo, "method 'onClick'");
    homeMyvideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_myhomework, "method 'onClick'");
    homeMyhomeworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_myquestion, "method 'onClick'");
    homeMyquestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Same click-only pattern as the home_* entries above.
    view = Utils.findRequiredView(source, R.id.img_free_trial, "method 'onClick'");
    imgFreeTrialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_information, "method 'onClick'");
    tvMoreInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The last two click-only views follow the same pattern; each added view needs a matching
    // field, listener and unbind step.
    view = Utils.findRequiredView(source, R.id.home_longmen_course, "method 'onClick'");
    homeLongmenCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_zhongchuang_culture, "method 'onClick'");
    homeZhongchuangCultureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Overrides must call this; it reverses everything the constructor did.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // A second unbind fails here rather than hitting the views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the bindings read as released even while the steps below are still running.
    this.target = null;

    // Nulling the fragment's fields lets it drop its references to the destroyed view tree.
    target.swipeRefreshLayout = null;
    target.searchRlyt = null;
    target.convenientBanner = null;
    target.marqueeView = null;
    target.teacherSchoolLlyt = null;
    target.tvChangeTeachers = null;
    target.tvMoreClasses = null;
    target.tvMoreResources = null;
    target.schoolList = null;
    target.teacherList = null;
    target.classesList = null;
    target.resourcesList = null;
    target.stv_content = null;
    target.stv_organization = null;
    target.meesgeIv = null;
    target.et_search = null;
    target.iv_zhongkaoying = null;
    target.classRedDotTv = null;
    target.homeWorkRedDotTv = null;

    // Each listener is removed before its view reference is dropped, so a later click cannot reach
    // the fragment's onClick.
    tvChangeTeachersView.setOnClickListener(null);
    tvChangeTeachersView = null;
    tvMoreClassesView.setOnClickListener(null);
    tvMoreClassesView = null;
    tvMoreResourcesView.setOnClickListener(null);
    tvMoreResourcesView = null;
    stvOrganizationView.setOnClickListener(null);
    stvOrganizationView = null;
    meesgeIvView.setOnClickListener(null);
    meesgeIvView = null;
    ivZhongkaoyingView.setOnClickListener(null);
    ivZhongkaoyingView = null;
    homeMyteacherView.setOnClickListener(null);
    homeMyteacherView = null;
    homeMycoursesView.setOnClickListener(null);
    homeMycoursesView = null;
    homeMyvideoView.setOnClickListener(null);
    homeMyvideoView = null;
    homeMyhomeworkView.setOnClickListener(null);
    homeMyhomeworkView = null;
    homeMyquestionView.setOnClickListener(null);
    homeMyquestionView = null;
    imgFreeTrialView.setOnClickListener(null);
    imgFreeTrialView = null;
    tvMoreInformationView.setOnClickListener(null);
    tvMoreInformationView = null;
    homeLongmenCourseView.setOnClickListener(null);
    homeLongmenCourseView = null;
    homeZhongchuangCultureView.setOnClickListener(null);
    homeZhongchuangCultureView = null;
  }
}
