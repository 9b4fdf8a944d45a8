/*
 * Fills the nine widget fields of PendingCourseAdapter.ViewHolder with views looked up by id under
 * one row's root view, and empties those fields again in unbind. The constructor has to run first.
 * unbind works once per instance and throws on any later call, because it clears target. Each
 * lookup goes through ButterKnife's Utils.findRequiredViewAsType, which fails with an exception
 * carrying the quoted field description when the id is absent or the view has a different type.
 */
package com.melsatix.remotetutorapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class PendingCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. It becomes null after unbind, which is exactly what the guard in
     * unbind tests.
     */
    private PendingCourseAdapter.ViewHolder target;

    @UiThread
    public PendingCourseAdapter$ViewHolder_ViewBinding(PendingCourseAdapter.ViewHolder target, View source) {
        this.target = target;

        // Both layouts that PendingCourseAdapter can inflate (phone and tablet) must contain every
        // one of these ids with the matching widget type, or binding a row fails here.
        target.pendingCourseName = Utils.findRequiredViewAsType(source, R.id.pending_course_name, "field 'pendingCourseName'", AppCompatTextView.class);
        target.pendingCourseLessonNums = Utils.findRequiredViewAsType(source, R.id.pending_course_lesson_nums, "field 'pendingCourseLessonNums'", AppCompatTextView.class);
        target.pendingCourseDsc = Utils.findRequiredViewAsType(source, R.id.pending_course_dsc, "field 'pendingCourseDsc'", AppCompatTextView.class);
        target.pendingCourseBeginDate = Utils.findRequiredViewAsType(source, R.id.pending_course_begin_date, "field 'pendingCourseBeginDate'", AppCompatTextView.class);
        target.pendingCourseJoin = Utils.findRequiredViewAsType(source, R.id.pending_course_join, "field 'pendingCourseJoin'", AppCompatButton.class);
        target.pendingCourseStatusName = Utils.findRequiredViewAsType(source, R.id.pending_course_status_name, "field 'pendingCourseStatusName'", AppCompatTextView.class);
        target.pendingCourseEndDate = Utils.findRequiredViewAsType(source, R.id.pending_course_end_date, "field 'pendingCourseEndDate'", AppCompatTextView.class);
        target.pendingCourseSubject = Utils.findRequiredViewAsType(source, R.id.pending_course_subject, "field 'pendingCourseSubject'", AppCompatTextView.class);
        target.pendingCourseCover = Utils.findRequiredViewAsType(source, R.id.pending_course_cover, "field 'pendingCourseCover'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PendingCourseAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any second call hits the guard above instead of running
        // again.
        this.target = null;

        // Nulling each field drops the holder's references to the row's views.
        target.pendingCourseName = null;
        target.pendingCourseLessonNums = null;
        target.pendingCourseDsc = null;
        target.pendingCourseBeginDate = null;
        target.pendingCourseJoin = null;
        target.pendingCourseStatusName = null;
        target.pendingCourseEndDate = null;
        target.pendingCourseSubject = null;
        target.pendingCourseCover = null;
    }
}
