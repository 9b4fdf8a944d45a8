/*
 * Shows a search box, a search button and a ViewPager that is linked to a TabLayout. The pager has
 * two pages: a FraSeaLongmenCls first and a FraMyLongmenCls second. onCreate picks a phone or
 * tablet layout, binds the views, reads the isJump extra, builds the pager, and then attaches
 * listeners. It must follow that order because initView needs both the bound views and isJump. A
 * click on search passes the trimmed query to the first page's fragment.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperTextView;
import com.miratra.util.ToastUtil;
import com.willpower.touch.image.AppRoundImageButton;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.adapter.SearchContentVPAdapter;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.fragment.search.FraMyLongmenCls;
import com.melsatix.remotetutorapp.ui.fragment.search.FraSeaLongmenCls;

import java.util.ArrayList;
import java.util.List;

public class LongmenCourseActivity  extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ActionBarLeft)
    AppRoundImageButton ActionBarLeft;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.stv_search)
    SuperTextView stv_search;//搜索课程
    @BindView(R.id.tab_search)
    TabLayout tab_search;
    @BindView(R.id.vp_search)
    ViewPager vp_search;
    private String[] tabs = {"龙门课程", "我的课程"};
    private List<Fragment> fragmentList = new ArrayList<>();
    private SearchContentVPAdapter adapter;
    private FraSeaLongmenCls fraSeaLongmenCls;
    private FraMyLongmenCls fragmentMyLongmenCls;
    /**
     * True when the starting intent asks the screen to open on the second page.
     */
    private boolean isJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyApplication.IsPhone chooses between two layouts. Both layouts must define every id
        // bound by ButterKnife, or binding throws.
        if (MyApplication.IsPhone)
            setContentView(R.layout.activity_longmen_course_s);
        else
            setContentView(R.layout.activity_longmen_course);
        ButterKnife.bind(this);
        // Defaults to false when the intent has no such extra, which leaves the first page
        // selected.
        isJump=getIntent().getBooleanExtra("isJump",false);

        initView();
        initListener();
    }

    private void initView() {
        fraSeaLongmenCls = new FraSeaLongmenCls();//发现龙门课堂
        fragmentMyLongmenCls = new FraMyLongmenCls();//我的课程
        // The list order sets the page order: index 0 is fraSeaLongmenCls and index 1 is
        // fragmentMyLongmenCls. The tab titles and the isJump page choice both depend on this
        // order.
        fragmentList.add(fraSeaLongmenCls);
        fragmentList.add(fragmentMyLongmenCls);
        adapter = new SearchContentVPAdapter(getSupportFragmentManager(), fragmentList);
        vp_search.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments created no matter which page is
        // shown.
        vp_search.setOffscreenPageLimit(2);//缓存fragment数
        tab_search.setupWithViewPager(vp_search);//要把vp和Tab联系起来
        // setupWithViewPager rebuilds the tabs from the pager, so the titles must be set after it.
        // tabs[i] labels page i.
        for (int i = 0; i < tabs.length; i++) {
            tab_search.getTabAt(i).setText(tabs[i]);
        }
        if (isJump){
            vp_search.setCurrentItem(1);
        }else{
            vp_search.setCurrentItem(0);
        }

    }


    private void initListener() {
        ActionBarLeft.setOnClickListener(this);
        stv_search.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ActionBarLeft:
                finish();
                break;
            case R.id.stv_search://搜索课程
                // Trimmed so that a query of only spaces counts as empty and shows the toast
                // instead of searching.
                String inputDetailKey = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(inputDetailKey)) {
                    ToastUtil.showToast("请先输入要搜索的内容!");
                    return;
                }
                // Only the first page is refreshed, whichever page is showing. The pager is not
                // switched to that page, so with isJump set the results may be off-screen.
                fraSeaLongmenCls.refreshData(inputDetailKey);
                break;
        }
    }

}
