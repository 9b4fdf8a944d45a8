/*
 * Binds the five views that LongmenCourseActivity marks with @BindView, and throws if any is
 * missing or of the wrong type. unbind clears them again. No listeners are set here, because the
 * activity attaches its own in initListener.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.willpower.touch.image.AppRoundImageButton;
import com.melsatix.remotetutorapp.R;

public class LongmenCourseActivity_ViewBinding implements Unbinder {
    private LongmenCourseActivity target;

    @UiThread
    public LongmenCourseActivity_ViewBinding(LongmenCourseActivity longmenCourseActivity) {
        // Searches from the decor view, so the content view must already be set. onCreate does
        // this before it calls ButterKnife.bind.
        this(longmenCourseActivity, longmenCourseActivity.getWindow().getDecorView());
    }

    @UiThread
    public LongmenCourseActivity_ViewBinding(LongmenCourseActivity longmenCourseActivity, View view) {
        // Kept so that unbind can clear the same activity's fields and detect a repeated call.
        this.target = longmenCourseActivity;
        longmenCourseActivity.ActionBarLeft = Utils.findRequiredViewAsType(view, R.id.ActionBarLeft, "field 'ActionBarLeft'", AppRoundImageButton.class);
        longmenCourseActivity.et_search = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'et_search'", EditText.class);
        longmenCourseActivity.tab_search = Utils.findRequiredViewAsType(view, R.id.tab_search, "field 'tab_search'", TabLayout.class);
        longmenCourseActivity.vp_search = Utils.findRequiredViewAsType(view, R.id.vp_search, "field 'vp_search'", ViewPager.class);
        longmenCourseActivity.stv_search = Utils.findRequiredViewAsType(view, R.id.stv_search, "field 'stv_search'", SuperTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LongmenCourseActivity longmenCourseActivity = this.target;
        // unbind may run once. A second call finds target null and throws.
        if (longmenCourseActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Only the field references are cleared. Listeners that the activity attached to these
        // views stay on the views themselves.
        longmenCourseActivity.ActionBarLeft = null;
        longmenCourseActivity.et_search = null;
        longmenCourseActivity.tab_search = null;
        longmenCourseActivity.vp_search = null;
        longmenCourseActivity.stv_search = null;
    }
}
