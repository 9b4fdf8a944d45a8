/*
 * Binds ActivityMyVideoSelect's viewPager and tabLayout fields to R.id.viewpager and
 * R.id.tabLayout under the given root; unbind clears both fields and drops the target.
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

public class ActivityMyVideoSelect_ViewBinding implements Unbinder {
    private ActivityMyVideoSelect target;

    @UiThread
    public ActivityMyVideoSelect_ViewBinding(ActivityMyVideoSelect target) {
        // Uses the decor view of the activity's window as the search root, so the content view has
        // to be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityMyVideoSelect_ViewBinding(final ActivityMyVideoSelect target, View source) {
        this.target = target;
        // Fails with an exception naming the field if R.id.viewpager is missing or is not a
        // ViewPager.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityMyVideoSelect target = this.target;
        // Only the first unbind succeeds; any later call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewPager = null;
        target.tabLayout = null;
    }
}
