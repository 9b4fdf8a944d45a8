/*
 * Shows collected questions with one tab per subject. PagerAdapter reads the "CourseList" extra of
 * "id,name" strings written by the category screen. It uses each name as a tab title and each id
 * to create a PersonMyCollectQuestionKnowledgePointFragment_re. The TabLayout is then bound to the
 * pager so that tabs and pages match.
 */
package com.melsatix.remotetutor.activity.person.collect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏-试题
 *
 */
public class PersonMyCollectQuestionActivity_re extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( JarApplication.IsPhone ? R.layout.activity_person_mycollect_question_s_re: R.layout.activity_person_mycollect_question_re);
        initView();
    }

    private void initView() {
        findViewById(R.id.menu_back).setOnClickListener(v -> PersonMyCollectQuestionActivity_re.this.finish());
        TabLayout TabIndicator = findViewById(R.id.tab_indicator);
        ViewPager mTabPager = findViewById(R.id.tab_pager);
        // The adapter is set before setupWithViewPager so that the tab strip can read its page
        // titles when it builds the tabs.
        mTabPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        TabIndicator.setupWithViewPager(mTabPager);
    }

    class PagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<>();
        private List<Fragment> fragments = new ArrayList<>();

        PagerAdapter(FragmentManager fm) {
            super(fm);
            // The extras are read in the constructor, so this screen expects to be opened with a
            // bundle.
            List<String> list = getIntent().getExtras().getStringArrayList("CourseList");
            // A missing list gives an adapter with zero tabs instead of a crash.
            if(list == null){
                list = new ArrayList<>();
            }
            for (int i = 0; i < list.size(); i++) {
                // For example, "3,Math" splits into array[0] "3", the course id passed to the
                // fragment, and array[1] "Math", the tab title.
                String[] array = list.get(i).split(",");
                titles.add(array[1]);
                fragments.add(PersonMyCollectQuestionKnowledgePointFragment_re.newInstance(array[0]));
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The titles and fragments lists are filled together, so their sizes are equal and
            // getPageTitle and getItem accept the same positions.
            return fragments.size();
        }
    }
}
