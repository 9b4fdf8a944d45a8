/*
 * A search screen: the user types a query and taps the search button. The first non-empty search
 * shows the tabs and pager and creates three result fragments, each given the query as the
 * "querytext" argument. Later searches do not rebuild anything; they push the new text into the
 * existing fragments through refreshQueryText. Those later searches work only after an EventBus
 * message of type "homePageSearch" has set isLoadFinish. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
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

import com.miratra.util.ToastUtil;
import com.willpower.touch.image.AppRoundImageButton;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.adapter.SearchContentVPAdapter;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.fragment.search.FraSeaClassCourse;
import com.melsatix.remotetutorapp.ui.fragment.search.FraSeaTeacher;
import com.melsatix.remotetutorapp.ui.fragment.search.FraSeaVideoCourse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchContentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Titles are applied to the tabs by index, so their order must match the order in which the
     * fragments are added to fragmentList.
     */
    private String[] tabs = {"名师","精品课程","精品视频"};

    @BindView(R.id.ActionBarLeft)
    AppRoundImageButton ActionBarLeft;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.ib_search)
    AppRoundImageButton ib_search;
    @BindView(R.id.tab_search)
    TabLayout tab_search;
    @BindView(R.id.vp_search)
    ViewPager vp_search;

    /**
     * Filled only during the first search, so the pager adapter always holds exactly three
     * fragments.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private SearchContentVPAdapter adapter;
    /**
     * Stays true until the first non-empty search builds the pager; after that, every search
     * reuses the same fragments.
     */
    private boolean isFirstSearch = true;
    private String trimSearch;
    private FraSeaTeacher fraSeaTeacher;
    private FraSeaClassCourse fraSeaClassCourse;
    private FraSeaVideoCourse fraSeaVideoCourse;
    /**
     * Set only in updateState and never reset; until it is true, repeat searches are dropped
     * without any message.
     */
    private boolean isLoadFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MyApplication.IsPhone ? R.layout.activity_search_content_s : R.layout.activity_search_content);
        // Registers updateState as a subscriber; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        initListener();

    }

    //初始化监听
    private void initListener() {
        ActionBarLeft.setOnClickListener(this);
        ib_search.setOnClickListener(this);
        // All three watcher callbacks are empty, so typing starts nothing; a search begins only
        // from ib_search.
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

    //点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ActionBarLeft:
                finish();
                break;
            case R.id.ib_search:
                // Trimming makes a query of only spaces count as empty, which shows the toast.
                trimSearch = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(trimSearch)){
                    ToastUtil.showToast("请先输入要搜索的内容!");
                    return;
                }
                if (isFirstSearch){
                    tab_search.setVisibility(View.VISIBLE);
                    vp_search.setVisibility(View.VISIBLE);
                    // The same Bundle instance is handed to all three fragments as their
                    // arguments.
                    Bundle bundleT = new Bundle();
                    bundleT.putString("querytext", trimSearch);
                    fraSeaTeacher = new FraSeaTeacher();
                    fraSeaTeacher.setArguments(bundleT);
                    fraSeaClassCourse = new FraSeaClassCourse();
                    fraSeaClassCourse.setArguments(bundleT);
                    fraSeaVideoCourse = new FraSeaVideoCourse();
                    fraSeaVideoCourse.setArguments(bundleT);
                    fragmentList.add(fraSeaTeacher);
                    fragmentList.add(fraSeaClassCourse);
                    fragmentList.add(fraSeaVideoCourse);
                    adapter = new SearchContentVPAdapter(getSupportFragmentManager(), fragmentList);
                    vp_search.setAdapter(adapter);
                    // With three pages and a limit of 3, none of the fragments is destroyed when
                    // the user swipes away from it.
                    vp_search.setOffscreenPageLimit(3);
                    tab_search.setupWithViewPager(vp_search);
                    // Relies on setupWithViewPager having created one tab per page; with three
                    // fragments there are exactly as many tabs as titles.
                    for (int i = 0; i < tabs.length; i++) {
                        // 为每个选项卡按顺序添加标题
                        tab_search.getTabAt(i).setText(tabs[i]);
                    }
                    isFirstSearch = false;
                }else{
                    if (isLoadFinish){
                        // Switches back to the first tab, then hands the new query to all three
                        // fragments.
                        vp_search.setCurrentItem(0);
                        fraSeaTeacher.refreshQueryText(trimSearch);
                        fraSeaClassCourse.refreshQueryText(trimSearch);
                        fraSeaVideoCourse.refreshQueryText(trimSearch);
                    }
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //EventBus接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateState(EventBusModel eventBus) {
        // Only the "homePageSearch" type unlocks repeat searches; events of any other type are
        // ignored.
        if (TextUtils.equals(eventBus.getType(), "homePageSearch")) {
            isLoadFinish = true;
        }
    }
}
