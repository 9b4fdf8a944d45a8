/*
 * Hosts the teacher-evaluation list on its own screen. It picks the phone or tablet layout, makes
 * the back button finish the activity, and places a FragmentTeaDetEvaluate in layout_container
 * using the intent extras as its arguments.
 */
package com.melsatix.remotetutor.activity.questionhelp.teacherdetail;

import android.os.Bundle;
import android.view.View;

import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutorapp.R;

/**
 * 学生评价界面
 */
public class QHTeacherCommentActivity_re extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (JarApplication.IsPhone) {
            setContentView(R.layout.fragment_question_help_teacher_detail_comment_s_re);
        } else {
            setContentView(R.layout.fragment_question_help_teacher_detail_comment_re);
        }

        findViewById(R.id.menu_back).setOnClickListener(v -> finish());

        Bundle bundle = getIntent().getExtras();
        FragmentTeaDetEvaluate fragmentTeaDetEvaluate = new FragmentTeaDetEvaluate();
        // The caller's extras reach the fragment unchanged, or as null when the intent carries
        // none.
        fragmentTeaDetEvaluate.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container,fragmentTeaDetEvaluate).commit();
    }
}
