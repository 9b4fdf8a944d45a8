/*
 * Shows the collection category menu and sends the user to the matching collection screen. The
 * question entry asks FiltNetUtils for the subjects of the stage stored in preferences. It packs
 * each subject as an "id,name" string into a "CourseList" extra and opens
 * PersonMyCollectQuestionActivity_re, which splits those strings back into tabs. The teacher entry
 * opens PersonMyCollectTeacherActivity_re directly, and back finishes this screen.
 */
package com.melsatix.remotetutor.activity.person.collect;

import android.os.Bundle;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏-分类
 *
 */
public class PersonMyCollectCategoryActivity_re extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The compact "_s_re" layout is used when JarApplication.IsPhone is set, and the wider one
        // otherwise.
        setContentView(JarApplication.IsPhone ? R.layout.activity_person_mycollect_category_s_re : R.layout.activity_person_mycollect_category_re
        );
        initView();
    }

    private void initView() {
        findViewById(R.id.menu_back).setOnClickListener(v -> PersonMyCollectCategoryActivity_re.this.finish());
        findViewById(R.id.layout_category_homework).setOnClickListener(null);
        // The stage id is read from preferences on each click, so a changed stage takes effect on
        // the next tap.
        findViewById(R.id.layout_category_question).setOnClickListener(v -> FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> resultList) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < resultList.size(); i++) {
                    ChildItem item = resultList.get(i);
                    // Each subject becomes one string such as id 3 and name "Math" giving
                    // "3,Math", which the question screen splits at the comma.
                    list.add(item.getId() + "," + item.getName());
                }
                Bundle bundle = new Bundle();
                // The cast holds because the list was built as an ArrayList above.
                bundle.putStringArrayList("CourseList", (ArrayList<String>) list);
                ActivityUtils.goActivity(PersonMyCollectCategoryActivity_re.this, PersonMyCollectQuestionActivity_re.class, bundle);
            }

            @Override
            public void commonError() {

            }
        }, PreferencesUtils.getString(KeysPref.StageID)));

        findViewById(R.id.layout_category_teacher).setOnClickListener(v -> ActivityUtils.goActivity(PersonMyCollectCategoryActivity_re.this, PersonMyCollectTeacherActivity_re.class));
    }
}
