/*
 * Shows two fragments in a swipeable pager under a tab strip, and picks a phone or tablet layout
 * from a global flag. onCreate sets the layout, binds the views and then calls initView. Binding
 * must come first because initView uses the bound tab strip and pager. The first page is selected
 * at start.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.adapter.SearchContentVPAdapter;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.fragment.search.FraMyZChuangCulture;
import com.melsatix.remotetutorapp.ui.fragment.search.FraZChuangCulture;

import java.util.ArrayList;
import java.util.List;

public class ZChuangCultureActivity extends BaseActivity {

    @BindView(R.id.tab_search)
    TabLayout tab_search;
    @BindView(R.id.vp_search)
    ViewPager vp_search;

    private SearchContentVPAdapter adapter;
    /**
     * Labels are applied by position, so their order must match the order of fragmentList.
     */
    private String[] tabs = {"中创课程", "我的课程"};

    private List<Fragment> fragmentList = new ArrayList<>();
    private FraZChuangCulture fraZChuangCulture;
    private FraMyZChuangCulture fraMyZChuangCulture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain tab_search and vp_search, or binding throws.
        if(MyApplication.IsPhone) setContentView(R.layout.activity_zchuang_culture_s);
        else setContentView(R.layout.activity_zchuang_culture);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        TitleUtils.initTitle(this, "中创培养");
        fraZChuangCulture = new FraZChuangCulture();
        fraMyZChuangCulture = new FraMyZChuangCulture();
        fragmentList.add(fraZChuangCulture);
        fragmentList.add(fraMyZChuangCulture);

        adapter = new SearchContentVPAdapter(getSupportFragmentManager(), fragmentList);
        vp_search.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both fragments alive while the user switches tabs.
        vp_search.setOffscreenPageLimit(2);
        tab_search.setupWithViewPager(vp_search);
        // setupWithViewPager creates tabs from the pages the adapter reports, so a label with no
        // matching page makes getTabAt return null and crash here.
        for (int i = 0;i < tabs.length;i++) {
            tab_search.getTabAt(i).setText(tabs[i]);
        }
        vp_search.setCurrentItem(0);
    }
}
