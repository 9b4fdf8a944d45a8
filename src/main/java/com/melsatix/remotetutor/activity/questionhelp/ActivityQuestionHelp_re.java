/*
 * Shows two lists of questions, one for each resolved state, with a segmented tab bar kept in step
 * with a swipeable pager. The back button closes the screen and the ask button opens the ask
 * screen. Page order, tab id order and title order line up by index: index 0 is the unresolved
 * list (state "0") and index 1 is the resolved list (state "1").
 */
package com.melsatix.remotetutor.activity.questionhelp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutorapp.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityQuestionHelp_re extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen by the phone flag, so both layouts must define every view id that
        // initView looks up.
        setContentView(JarApplication.IsPhone ? R.layout.fragment_question_help_main_s_re : R.layout.fragment_question_help_main_re);
        initView();
    }

    private void initView() {
        findViewById(R.id.menu_back).setOnClickListener(v -> finish());
        findViewById(R.id.menu_ask).setOnClickListener(v -> ActivityUtils.goActivity(this, ActivityQuestionHelpAsk_re.class));

        // tabIds maps a pager index to a tab id and back again; its order must match the page
        // order in TabPagerAdapter, or swiping would highlight the wrong tab.
        List<Integer> tabIds = new ArrayList<>();
        Collections.addAll(tabIds, R.id.tab_indicator_solve, R.id.tab_indicator_solved);
        SegmentedGroup tabIndicator = findViewById(R.id.tab_indicator);
        ViewPager pager = findViewById(R.id.tab_pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            // Swiping checks the matching tab, which fires the checked-change listener below; that
            // listener then asks for the page that is already shown.
            @Override public void onPageSelected(int position) {
                tabIndicator.check(tabIds.get(position));
            }
            @Override public void onPageScrollStateChanged(int state) { }
        });
        tabIndicator.setOnCheckedChangeListener((group, checkedId) ->
                pager.setCurrentItem(tabIds.indexOf(checkedId)));
    }

    /**
     * Builds both list fragments once, up front, and hands them out by index; getPageTitle relies
     * on titles having the same length as pages, which is two.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages;
        private CharSequence[] titles = new String[]{"待解决", "已解决"};

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
            pages = new ArrayList<>();
            pages.add(FragmentQHQuestionList_re.newInstance("0"));
            pages.add(FragmentQHQuestionList_re.newInstance("1"));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }
}
