/*
 * Binds the views of VideoCourseDetailNewActivity's layout into that activity's fields, and clears
 * them again. The one-argument constructor takes the window's decor view as the root and passes it
 * to the two-argument constructor. That constructor looks up each view by id, checks that it has
 * the field's type, and assigns it. unbind drops both the target and every bound field, and each
 * binding can be unbound only once.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatix.remotetutor.activity.widget.QMUIRadiusImageView;
import com.melsatix.remotetutor.tencent.views.SuperVideoPlayer;
import com.melsatix.remotetutorapp.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class VideoCourseDetailNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null after that means the bindings are already cleared.
   */
  private VideoCourseDetailNewActivity target;

  @UiThread
  public VideoCourseDetailNewActivity_ViewBinding(VideoCourseDetailNewActivity target) {
    // The decor view only contains the layout's views after the activity has called
    // setContentView, so this must run after that call or the required lookups below will throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCourseDetailNewActivity_ViewBinding(VideoCourseDetailNewActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view has another type; note the player comes from id video_player_item_1, not
    // an id named after the field.
    target.mSuperVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player_item_1, "field 'mSuperVideoPlayer'", SuperVideoPlayer.class);
    target.play_btn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'play_btn'", ImageView.class);
    target.tab_videocourse_detail_new = Utils.findRequiredViewAsType(source, R.id.tab_videocourse_detail_new, "field 'tab_videocourse_detail_new'", TabLayout.class);
    target.vp_videocourse_detail_new = Utils.findRequiredViewAsType(source, R.id.vp_videocourse_detail_new, "field 'vp_videocourse_detail_new'", ViewPager.class);
    target.image_tea_cover = Utils.findRequiredViewAsType(source, R.id.image_tea_cover, "field 'image_tea_cover'", QMUIRadiusImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", TextView.class);
    target.tv_teacher_rank = Utils.findRequiredViewAsType(source, R.id.tv_teacher_rank, "field 'tv_teacher_rank'", TextView.class);
    target.mrb_video_detail = Utils.findRequiredViewAsType(source, R.id.mrb_video_detail, "field 'mrb_video_detail'", MaterialRatingBar.class);
    target.tv_teach_time = Utils.findRequiredViewAsType(source, R.id.tv_teach_time, "field 'tv_teach_time'", TextView.class);
    target.tv_teach_count = Utils.findRequiredViewAsType(source, R.id.tv_teach_count, "field 'tv_teach_count'", TextView.class);
    target.iv_in = Utils.findRequiredViewAsType(source, R.id.iv_in, "field 'iv_in'", ImageView.class);
    target.tv_stage = Utils.findRequiredViewAsType(source, R.id.tv_stage, "field 'tv_stage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCourseDetailNewActivity target = this.target;
    // A second unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeated call is caught by the check above.
    this.target = null;

    // Nulling every view field keeps the view tree from staying reachable through the activity
    // after unbinding.
    target.mSuperVideoPlayer = null;
    target.play_btn = null;
    target.tab_videocourse_detail_new = null;
    target.vp_videocourse_detail_new = null;
    target.image_tea_cover = null;
    target.tv_teacher_name = null;
    target.tv_teacher_rank = null;
    target.mrb_video_detail = null;
    target.tv_teach_time = null;
    target.tv_teach_count = null;
    target.iv_in = null;
    target.tv_stage = null;
  }
}
