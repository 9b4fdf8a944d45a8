/*
 * Hosts a two-tab course browser whose pages are both FragmentCommonCourse instances, told apart
 * only by the Type argument in their bundles: 0 for the first tab and 1 for the second. initView
 * builds the fragments, wires them to the ViewPager through TabLayoutPagerAdapter, links the
 * TabLayout and then relabels the tabs. An IsOpen extra in the launching intent selects the second
 * tab on start.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.TabLayoutPagerAdapter;
import com.melsatix.remotetutorapp.base.activity.BaseActivity;
import com.melsatix.remotetutorapp.ui.fragment.FragmentCommonCourse;

import java.util.ArrayList;
import java.util.List;

public class ActivityClassSelect_re extends BaseActivity {
    /**
     * These are the tab labels by position; they must stay in the same order as the fragments
     * list.
     */
    private String[] CONTENT = {"班级课程", "公开课"};
    List<Fragment> fragments = new ArrayList<>();

    private TabLayoutPagerAdapter adapter;

    FragmentCommonCourse fragment  ;
    FragmentCommonCourse openFragment  ;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result clears the shared MyApplication.ISClassing flag, whatever the
        // request or result code.
        MyApplication.ISClassing = false;
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    public int getLayoutId() {
        // Phones get a separate layout, and both layouts must contain the tabLayout and viewpager
        // ids bound above.
        return MyApplication.IsPhone ? R.layout.activity_class_select_s : R.layout.activity_class_select;
    }

    @Override
    public void initView() {
        initViewPager();
    }

    private void initViewPager() {
        TitleUtils.initTitle(this,"精品课程") ;
        fragment = new FragmentCommonCourse() ;
        Bundle bundle = new Bundle() ;
        bundle.putInt("Type",0);
        fragment.setArguments(bundle);

        openFragment = new FragmentCommonCourse() ;
        Bundle openBundle = new Bundle() ;
        openBundle.putInt("Type",1);
        openFragment.setArguments(openBundle);

        fragments.add(fragment) ;
        fragments.add(openFragment) ;

        adapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), fragments) ;
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        // setupWithViewPager creates the tabs from the adapter, so the labels must be set after
        // it; tabs 0 and 1 exist because exactly two fragments were added.
        tabLayout.getTabAt(0).setText(CONTENT[0]);
        tabLayout.getTabAt(1).setText(CONTENT[1]);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



        // Only the presence of the extra is checked and its value is ignored; this runs after the
        // adapter is set, so index 1 is a valid page.
        if(getIntent().hasExtra("IsOpen")){
            viewpager.setCurrentItem(1);
        }
    }
}
