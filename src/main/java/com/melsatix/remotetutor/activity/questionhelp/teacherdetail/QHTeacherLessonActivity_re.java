/*
 * Shows a teacher's course list on its own screen. The back button in the layout closes the
 * activity, and the intent's extras are handed unchanged to a FragmentTeaDetCourse that replaces
 * whatever is in layout_container.
 */
package com.melsatix.remotetutor.activity.questionhelp.teacherdetail;

import android.os.Bundle;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutorapp.R;

public class QHTeacherLessonActivity_re extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_question_help_teacher_detail_lesson_re);
        findViewById(R.id.menu_back).setOnClickListener((v) -> finish());

        Bundle bundle = getIntent().getExtras();

        // 课程页
        FragmentTeaDetCourse teacherDetailCourseFragment = new FragmentTeaDetCourse();
        // If the intent carries no extras, the fragment receives null arguments.
        teacherDetailCourseFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, teacherDetailCourseFragment).commit();
    }
}
