/*
 * Wires the activity's view fields to views in its layout. The constructor looks up each id under
 * a root view, by default the window's decor view, and casts it to the field's type. unbind nulls
 * every field and the stored target, so the binding can be cleared only once.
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

import com.willpower.touch.image.AppRoundImageButton;
import com.melsatix.remotetutor.activity.widget.QMUIRadiusImageView;
import com.melsatix.remotetutorapp.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Writes straight into the activity's package-private fields, which is why it sits in the same
 * package.
 */
public class ClassCourseDetailNewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks a binding that is already cleared.
     */
    private ClassCourseDetailNewActivity target;

    @UiThread
    public ClassCourseDetailNewActivity_ViewBinding(ClassCourseDetailNewActivity target) {
        // The decor view is used as the root so that every id in the activity's content layout can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassCourseDetailNewActivity_ViewBinding(ClassCourseDetailNewActivity target, View source) {
        // Stored first so that unbind can later clear the same activity's fields.
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted field name is used in that error message.
        target.ActionBarLeft = Utils.findRequiredViewAsType(source, R.id.ActionBarLeft, "field 'ActionBarLeft'", AppRoundImageButton.class);
        target.txtCaption = Utils.findRequiredViewAsType(source, R.id.txtCaption, "field 'txtCaption'", TextView.class);
        target.tv_per_price = Utils.findRequiredViewAsType(source, R.id.tv_per_price, "field 'tv_per_price'", TextView.class);
        target.tv_course_title = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tv_course_title'", TextView.class);
        target.tv_course_suit = Utils.findRequiredViewAsType(source, R.id.tv_course_suit, "field 'tv_course_suit'", TextView.class);
        target.tv_course_starttime = Utils.findRequiredViewAsType(source, R.id.tv_course_starttime, "field 'tv_course_starttime'", TextView.class);
        target.tv_course_count = Utils.findRequiredViewAsType(source, R.id.tv_course_count, "field 'tv_course_count'", TextView.class);
        target.iv_course_page = Utils.findRequiredViewAsType(source, R.id.iv_course_page, "field 'iv_course_page'", ImageView.class);
        target.image_tea_cover = Utils.findRequiredViewAsType(source, R.id.image_tea_cover, "field 'image_tea_cover'", QMUIRadiusImageView.class);
        target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", TextView.class);
        target.tv_teacher_rank = Utils.findRequiredViewAsType(source, R.id.tv_teacher_rank, "field 'tv_teacher_rank'", TextView.class);
        target.mrb_video_detail = Utils.findRequiredViewAsType(source, R.id.mrb_video_detail, "field 'mrb_video_detail'", MaterialRatingBar.class);
        target.tv_teach_time = Utils.findRequiredViewAsType(source, R.id.tv_teach_time, "field 'tv_teach_time'", TextView.class);
        target.tv_teach_count = Utils.findRequiredViewAsType(source, R.id.tv_teach_count, "field 'tv_teach_count'", TextView.class);
        target.tv_course_describe = Utils.findRequiredViewAsType(source, R.id.tv_course_describe, "field 'tv_course_describe'", TextView.class);
        target.tabLayout_classcourse = Utils.findRequiredViewAsType(source, R.id.tabLayout_classcourse, "field 'tabLayout_classcourse'", TabLayout.class);
        target.vp_classcourse_new = Utils.findRequiredViewAsType(source, R.id.vp_classcourse_new, "field 'vp_classcourse_new'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Kept in a local variable because the field itself is nulled before the views are
        // cleared.
        ClassCourseDetailNewActivity target = this.target;
        // A second call to unbind fails here instead of clearing fields silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference first means the binding no longer points at the activity, even
        // though the view fields are cleared afterwards.
        this.target = null;

        // Nulling each field releases the activity's references to its views; any use after this
        // point would see null.
        target.ActionBarLeft = null;
        target.txtCaption = null;
        target.tv_per_price = null;
        target.tv_course_title = null;
        target.tv_course_suit = null;
        target.tv_course_starttime = null;
        target.tv_course_count = null;
        target.iv_course_page = null;
        target.image_tea_cover = null;
        target.tv_teacher_name = null;
        target.tv_teacher_rank = null;
        target.mrb_video_detail = null;
        target.tv_teach_time = null;
        target.tv_teach_count = null;
        target.tv_course_describe = null;
        target.tabLayout_classcourse = null;
        target.vp_classcourse_new = null;
    }
}
