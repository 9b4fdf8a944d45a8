/*
 * Connects the teacher detail activity's view fields to views in its layout. The constructors look
 * up each id under a root view and store the result in the matching field of the activity, and
 * unbind later sets every one of those fields back to null. The single-argument constructor
 * searches the whole window, so it must run after the activity's content view is set. After
 * unbind, an instance no longer refers to the activity and cannot be used again.
 */
package com.melsatix.remotetutor.activity.questionhelp.teacherdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatix.remotetutor.activity.widget.FlowLayout;
import com.melsatix.remotetutor.activity.widget.flowimage.FlowImageView;
import com.melsatix.remotetutor.tencent.views.SuperVideoPlayer;
import com.melsatix.remotetutorapp.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class QHTeacherDetailActivity_re_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private QHTeacherDetailActivity_re target;

  @UiThread
  public QHTeacherDetailActivity_re_ViewBinding(QHTeacherDetailActivity_re target) {
    // Uses the window's decor view as the search root, so any view in the content layout can be
    // found, including the app bar and toolbars.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QHTeacherDetailActivity_re_ViewBinding(QHTeacherDetailActivity_re target, View source) {
    // The reference is kept so that unbind can later clear the same fields.
    this.target = target;

    // Each lookup is required. If the id is absent under source, or the view is not of the given
    // class, ButterKnife throws an IllegalStateException whose message includes the quoted field
    // description. A layout change that drops or retypes a view therefore fails here instead of
    // leaving a null field.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // This line and the next two take a plain View without a cast, so any view type in the layout
    // is accepted for these fields.
    target.line_appbar = Utils.findRequiredView(source, R.id.line_appbar, "field 'line_appbar'");
    target.toolbar_transparent = Utils.findRequiredView(source, R.id.toolbar_transparent, "field 'toolbar_transparent'");
    target.toolbar_light = Utils.findRequiredView(source, R.id.toolbar_light, "field 'toolbar_light'");
    target.menu_title_light = Utils.findRequiredViewAsType(source, R.id.menu_title_light, "field 'menu_title_light'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", TextView.class);
    target.tv_teacher_profession = Utils.findRequiredViewAsType(source, R.id.tv_teacher_profession, "field 'tv_teacher_profession'", TextView.class);
    target.tv_teacher_rank = Utils.findRequiredViewAsType(source, R.id.tv_teacher_rank, "field 'tv_teacher_rank'", TextView.class);
    target.tv_teacher_id = Utils.findRequiredViewAsType(source, R.id.tv_teacher_id, "field 'tv_teacher_id'", TextView.class);
    target.tv_teacher_city = Utils.findRequiredViewAsType(source, R.id.tv_teacher_city, "field 'tv_teacher_city'", TextView.class);
    target.tv_teacher_teach_age = Utils.findRequiredViewAsType(source, R.id.tv_teacher_teach_age, "field 'tv_teacher_teach_age'", TextView.class);
    target.tv_teach_times = Utils.findRequiredViewAsType(source, R.id.tv_teach_times, "field 'tv_teach_times'", TextView.class);
    target.tv_teach_long = Utils.findRequiredViewAsType(source, R.id.tv_teach_long, "field 'tv_teach_long'", TextView.class);
    target.tv_collected_count = Utils.findRequiredViewAsType(source, R.id.tv_collected_count, "field 'tv_collected_count'", TextView.class);
    target.btn_lesson_more = Utils.findRequiredViewAsType(source, R.id.btn_lesson_more, "field 'btn_lesson_more'", TextView.class);
    target.layout_lesson = Utils.findRequiredViewAsType(source, R.id.layout_lesson, "field 'layout_lesson'", LinearLayout.class);
    target.btn_comment_more = Utils.findRequiredViewAsType(source, R.id.btn_comment_more, "field 'btn_comment_more'", TextView.class);
    target.tv_rating_score = Utils.findRequiredViewAsType(source, R.id.tv_rating_score, "field 'tv_rating_score'", TextView.class);
    target.rating_score = Utils.findRequiredViewAsType(source, R.id.rating_score, "field 'rating_score'", MaterialRatingBar.class);
    target.tv_comment_effect = Utils.findRequiredViewAsType(source, R.id.tv_comment_effect, "field 'tv_comment_effect'", TextView.class);
    target.tv_comment_friendly = Utils.findRequiredViewAsType(source, R.id.tv_comment_friendly, "field 'tv_comment_friendly'", TextView.class);
    target.layout_comment_tag = Utils.findRequiredViewAsType(source, R.id.layout_comment_tag, "field 'layout_comment_tag'", FlowLayout.class);
    target.tv_teach_special = Utils.findRequiredViewAsType(source, R.id.tv_teach_special, "field 'tv_teach_special'", TextView.class);
    target.tv_teach_career = Utils.findRequiredViewAsType(source, R.id.tv_teach_career, "field 'tv_teach_career'", TextView.class);
    target.fiv_honors = Utils.findRequiredViewAsType(source, R.id.fiv_honors, "field 'fiv_honors'", FlowImageView.class);
    target.layout_recommend = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'layout_recommend'", LinearLayout.class);
    target.iv_teacher_collect = Utils.findRequiredViewAsType(source, R.id.iv_teacher_collect, "field 'iv_teacher_collect'", ImageView.class);
    target.tv_teacher_collect = Utils.findRequiredViewAsType(source, R.id.tv_teacher_collect, "field 'tv_teacher_collect'", TextView.class);
    // The field name does not follow the id here: the player comes from video_player_item_1, and
    // videoFrameLayout below comes from video_course_keyLine0. Renaming either id in the layout
    // means editing these lines.
    target.mSuperVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player_item_1, "field 'mSuperVideoPlayer'", SuperVideoPlayer.class);
    target.play_btn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'play_btn'", ImageView.class);
    target.videoFrameLayout = Utils.findRequiredViewAsType(source, R.id.video_course_keyLine0, "field 'videoFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QHTeacherDetailActivity_re target = this.target;
    // A second call throws, because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the check above fails on any later call.
    this.target = null;

    // Nulling every field releases the activity's references to the views. Code that reads these
    // fields after unbind sees null.
    target.appbar = null;
    target.line_appbar = null;
    target.toolbar_transparent = null;
    target.toolbar_light = null;
    target.menu_title_light = null;
    target.iv_avatar = null;
    target.tv_teacher_name = null;
    target.tv_teacher_profession = null;
    target.tv_teacher_rank = null;
    target.tv_teacher_id = null;
    target.tv_teacher_city = null;
    target.tv_teacher_teach_age = null;
    target.tv_teach_times = null;
    target.tv_teach_long = null;
    target.tv_collected_count = null;
    target.btn_lesson_more = null;
    target.layout_lesson = null;
    target.btn_comment_more = null;
    target.tv_rating_score = null;
    target.rating_score = null;
    target.tv_comment_effect = null;
    target.tv_comment_friendly = null;
    target.layout_comment_tag = null;
    target.tv_teach_special = null;
    target.tv_teach_career = null;
    target.fiv_honors = null;
    target.layout_recommend = null;
    target.iv_teacher_collect = null;
    target.tv_teacher_collect = null;
    target.mSuperVideoPlayer = null;
    target.play_btn = null;
    target.videoFrameLayout = null;
  }
}
