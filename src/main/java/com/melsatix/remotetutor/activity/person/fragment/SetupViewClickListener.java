/*
 * Click listener that keeps a relative layout, a linear layout, two layout-params objects, an edit
 * text and a view. On each click it passes all of them, plus the clicked view, to a static method
 * of PersonMyTeacherFragment_re.
 */
package com.melsatix.remotetutor.activity.person.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

public final class SetupViewClickListener implements OnClickListener {
    private final LayoutParams layoutParams;
    private final LayoutParams layoutParams2;
    private final EditText editText;
    /**
     * Set at construction and different from the view that onClick receives. It is passed just
     * before that clicked view.
     */
    private final View view;
    private final LinearLayout linearLayout;
    private final RelativeLayout relativeLayout;

    public SetupViewClickListener(RelativeLayout relativeLayout, LinearLayout linearLayout, LayoutParams layoutParams, LayoutParams layoutParams2, EditText editText, View view) {
        this.relativeLayout = relativeLayout;
        this.linearLayout = linearLayout;
        this.layoutParams = layoutParams;
        this.layoutParams2 = layoutParams2;
        this.editText = editText;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // The argument order matches the constructor's fields, and the clicked view is always
        // last.
        PersonMyTeacherFragment_re._lambda$setupView$7(this.relativeLayout, this.linearLayout, this.layoutParams, this.layoutParams2, this.editText, this.view, view);
    }
}
