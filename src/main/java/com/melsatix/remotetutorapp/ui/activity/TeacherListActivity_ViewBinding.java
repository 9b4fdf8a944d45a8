/*
 * Binds the single content FrameLayout of TeacherListActivity, found as R.id.content, and clears
 * it again in unbind.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.melsatix.remotetutorapp.R;

public class TeacherListActivity_ViewBinding implements Unbinder {
    private TeacherListActivity target;

    @UiThread
    public TeacherListActivity_ViewBinding(TeacherListActivity target) {
        // Looks under the window's decor view, which holds the layout only after the activity has
        // set its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeacherListActivity_ViewBinding(final TeacherListActivity target, View source) {
        this.target = target;
        // Throws, naming the field, if R.id.content is absent or is not a FrameLayout.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherListActivity target = this.target;
        // Calling unbind twice throws because target was nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.content = null;
    }
}
