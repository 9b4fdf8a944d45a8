/*
 * Shows a two-page course screen: a pager of two fragments under a tab strip, plus a back button
 * and a search button that reads a text box. onCreate picks the phone or tablet layout, binds the
 * views, reads the isJump extra, builds the pages in initView and wires the clicks in
 * initListener. isJump must be read before initView, which uses it to choose the starting tab. A
 * search passes the trimmed keyword only to the first page's fragment.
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
import com.melsatix.remotetutorapp.ui.fragment.FraMyZhongKaoYingCls;
import com.melsatix.remotetutorapp.ui.fragment.FraZhongKaoYingCls;

import java.util.ArrayList;
import java.util.List;

public class ZhongKaoYingClassActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ActionBarLeft)
    AppRoundImageButton ActionBarLeft;//返回键
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tab_search)
    TabLayout tab_search;
    @BindView(R.id.vp_search)
    ViewPager vp_search;
    @BindView(R.id.stv_search)
    SuperTextView stv_search;

    private SearchContentVPAdapter adapter;
    private String[] tabs = {"河南中考营", "我的课程"};

    private List<Fragment> fragmentList = new ArrayList<>();
    private FraZhongKaoYingCls fraZhongKaoYingCls;
    private FraMyZhongKaoYingCls fraMyZhongKaoYingCls;
    /**
     * When the launching intent sets this extra to true, the screen opens on the second tab; if
     * the extra is absent it defaults to false and opens the first.
     */
    private boolean isJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must contain all five bound ids, or binding throws.
        if(MyApplication.IsPhone) {
            setContentView(R.layout.activity_longmen_course_s);
        }else{
            setContentView(R.layout.activity_longmen_course);
        }

        ButterKnife.bind(this);

        isJump = getIntent().getBooleanExtra("isJump",false);

        initView();
        initListener();
    }

    private void initView() {
        fraZhongKaoYingCls = new FraZhongKaoYingCls();
        fraMyZhongKaoYingCls = new FraMyZhongKaoYingCls();
        fragmentList.add(fraZhongKaoYingCls);
        fragmentList.add(fraMyZhongKaoYingCls);

        adapter = new SearchContentVPAdapter(getSupportFragmentManager(), fragmentList);
        vp_search.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both fragments alive while switching tabs.
        vp_search.setOffscreenPageLimit(2);
        tab_search.setupWithViewPager(vp_search);
        // Labels are applied by position; a label index with no tab created from the adapter makes
        // getTabAt return null.
        for (int i = 0;i < tabs.length;i++) {
            tab_search.getTabAt(i).setText(tabs[i]);
        }
        if(isJump){
            vp_search.setCurrentItem(1);
        }else {
            vp_search.setCurrentItem(0);
        }
    }

    private void initListener() {
        ActionBarLeft.setOnClickListener(ZhongKaoYingClassActivity.this);
        stv_search.setOnClickListener(ZhongKaoYingClassActivity.this);
        // All three callbacks are empty, so typing triggers nothing; a search runs only when the
        // search button is clicked.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both click listeners are this activity, so the view id tells which control was pressed.
        switch (v.getId()) {
            case R.id.ActionBarLeft:
                finish();
                break;
            case R.id.stv_search:
                // For example, "  math " becomes "math", while input of only spaces becomes empty
                // and shows a toast instead of searching.
                String keyWord = et_search.getText().toString().trim();
                if(TextUtils.isEmpty(keyWord))ToastUtil.showToast("请先输入要搜索的内容!");
                else {
                    // Only the first page is refreshed, even when the second tab is showing.
                    fraZhongKaoYingCls.refreshData(keyWord);
                }
                break;
            default:
                break;
        }
    }
}
