/*
 * A click listener that captures two layouts, two sets of layout params, an input field and a
 * target view when it is built. Each click passes these, together with the clicked view, to a
 * static method of FragmentQuestionHelpTeacher_re, so the click handling itself stays in that
 * class.
 */
package com.melsatix.remotetutor.activity.homework.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class SetupViewClickListener implements View.OnClickListener {
    private final RelativeLayout relativeLayout;
    private final LinearLayout linearLayout;
    private final LinearLayout.LayoutParams layoutParams;
    private final LinearLayout.LayoutParams layoutParams2;
    private final EditText editText;
    private final View targetView;

    public SetupViewClickListener(RelativeLayout relativeLayout, LinearLayout linearLayout, LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams layoutParams2, EditText editText, View view) {
        this.relativeLayout = relativeLayout;
        this.linearLayout = linearLayout;
        this.layoutParams = layoutParams;
        this.layoutParams2 = layoutParams2;
        this.editText = editText;
        this.targetView = view;
    }

    @Override
    public final void onClick(View view) {
        FragmentQuestionHelpTeacher_re._lambda$setupView$8(this.relativeLayout, this.linearLayout, this.layoutParams, this.layoutParams2, this.editText, this.targetView, view);
    }
}
