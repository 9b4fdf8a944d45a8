/*
 * Binds FragmentCommonCourse's tabLayout and viewPager fields to R.id.tabLayout and R.id.viewpager
 * found under the given view, and clears both in unbind.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.melsatix.remotetutorapp.R;

public class FragmentCommonCourse_ViewBinding implements Unbinder {
    private FragmentCommonCourse target;

    /**
     * source is the fragment's own view; there is no decor-view shortcut here.
     */
    @UiThread
    public FragmentCommonCourse_ViewBinding(final FragmentCommonCourse target, View source) {
        this.target = target;
        // Throws with the field name if the view is missing or is not of the expected class.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentCommonCourse target = this.target;
        // Repeated unbind throws, since target is already null after the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
