/*
 * Binds R.id.tabLayout and R.id.viewpager of ActivityMyClassSelect to its tabLayout and viewpager
 * fields; unbind sets both fields to null and releases the target.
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

public class ActivityMyClassSelect_ViewBinding implements Unbinder {
    private ActivityMyClassSelect target;

    @UiThread
    public ActivityMyClassSelect_ViewBinding(ActivityMyClassSelect target) {
        // Searches from the window's decor view, so this only works after the activity has set its
        // content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityMyClassSelect_ViewBinding(final ActivityMyClassSelect target, View source) {
        this.target = target;
        // Throws if the id is not found under source or if the view there is not of the requested
        // type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityMyClassSelect target = this.target;
        // A repeated unbind throws, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tabLayout = null;
        target.viewpager = null;
    }
}
