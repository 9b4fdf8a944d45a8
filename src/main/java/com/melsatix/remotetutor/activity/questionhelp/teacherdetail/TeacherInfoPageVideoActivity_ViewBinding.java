/*
 * Connects TeacherInfoPageVideoActivity's player and play button fields to views in its window,
 * and clears them again on unbind. The single-argument constructor must run after setContentView.
 */
package com.melsatix.remotetutor.activity.questionhelp.teacherdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatix.remotetutor.tencent.views.SuperVideoPlayer;
import com.melsatix.remotetutorapp.R;

public class TeacherInfoPageVideoActivity_ViewBinding implements Unbinder {
  private TeacherInfoPageVideoActivity target;

  @UiThread
  public TeacherInfoPageVideoActivity_ViewBinding(TeacherInfoPageVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherInfoPageVideoActivity_ViewBinding(TeacherInfoPageVideoActivity target,
      View source) {
    this.target = target;

    // Both lookups throw if the id is missing under source or the view has the wrong class, and
    // the error message names the field.
    target.superVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player_teacher, "field 'superVideoPlayer'", SuperVideoPlayer.class);
    target.mPlayBtnView = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtnView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherInfoPageVideoActivity target = this.target;
    // A second unbind throws, because the first one dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any later unbind call fails the check
    // above.
    this.target = null;

    target.superVideoPlayer = null;
    target.mPlayBtnView = null;
  }
}
