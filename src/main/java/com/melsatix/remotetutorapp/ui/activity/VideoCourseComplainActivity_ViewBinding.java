/*
 * Binds the complaint screen's text field and submit button to the activity's fields and sends the
 * button's clicks to the activity's onClick; unbind clears the fields and detaches the listener.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class VideoCourseComplainActivity_ViewBinding implements Unbinder {
    private VideoCourseComplainActivity target;

    private View view7f09056c;

    @UiThread
    public VideoCourseComplainActivity_ViewBinding(VideoCourseComplainActivity target) {
        // Uses the window's decor view as the root for finding the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoCourseComplainActivity_ViewBinding(final VideoCourseComplainActivity target, View source) {
        this.target = target;

        View view;
        target.myclassroom_com_editcontent = Utils.findRequiredViewAsType(source, R.id.myclassroom_com_editcontent, "field 'myclassroom_com_editcontent'", EditText.class);
        // Butter Knife throws when the view is absent, and the quoted description names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.myclassroom_com_btn_submit, "field 'myclassroom_com_btn_submit' and method 'onClick'");
        target.myclassroom_com_btn_submit = Utils.castView(view, R.id.myclassroom_com_btn_submit, "field 'myclassroom_com_btn_submit'", Button.class);
        // Keeps the button so unbind can remove its listener.
        view7f09056c = view;
        // The debouncing listener drops extra clicks that come in before the first one is handled,
        // which guards against a double submit.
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
        VideoCourseComplainActivity target = this.target;
        // A second unbind call fails here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myclassroom_com_editcontent = null;
        target.myclassroom_com_btn_submit = null;

        view7f09056c.setOnClickListener(null);
        view7f09056c = null;
    }
}
