/*
 * Binds the two views of ActivityClassSelect_re, R.id.tabLayout and R.id.viewpager, to its
 * tabLayout and viewpager fields, and unbind sets them back to null.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.melsatix.remotetutorapp.R;

public class ActivityClassSelect_re_ViewBinding implements Unbinder {
    private ActivityClassSelect_re target;

    @UiThread
    public ActivityClassSelect_re_ViewBinding(ActivityClassSelect_re target) {
        // The one-argument form searches the window's decor view, so the activity must have set
        // its content view before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityClassSelect_re_ViewBinding(final ActivityClassSelect_re target, View source) {
        this.target = target;
        // A missing view, or a view of another type, makes the lookup throw, and the message names
        // the field.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityClassSelect_re target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tabLayout = null;
        target.viewpager = null;
    }
}
