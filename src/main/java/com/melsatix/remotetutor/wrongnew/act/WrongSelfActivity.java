/*
 * Builds a self-study screen with a horizontal course tab strip above a ViewPager that holds one
 * WrongSelfFragment page per course. Course entries come from the launching intent's "CourseList"
 * extra. initData turns them into tList, puts an "全部" entry first, and creates fragments in the
 * same order, so tab, list and page positions line up. Tab clicks move the pager, and page changes
 * move the tab highlight, both through the setCleck flags and sortAdapter. A title-bar "筛选" button
 * opens a filter popup whose choice goes to the current page's fragment, and a submitted result
 * for request 12 refreshes that page.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.google.android.apps.brushes.MachinePagerAdapter;
import com.melsatix.remotetutor.activity.bean.Course;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.adapter.SortAdapter;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutor.wrongnew.fragment.WrongSelfFragment;
import com.melsatix.remotetutor.wrongnew.utils.ScreenUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自主学习页面
 */
public class WrongSelfActivity extends BaseWorkActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Course tab strip; its item positions are indexes into tList.
     */
    private HorizontalListView horizon_listview;

    /**
     * Filter popup, inflated on the first open and reused on every later open.
     */
    private PopupWindow mPopupWindow;

    /**
     * Tab courses with "全部" at index 0; the entry flagged by setCleck(true) is the highlighted
     * tab, and entry i pairs with page i of fragList.
     */
    private List<Course> tList;
    private SortAdapter sortAdapter;
    private ViewPager mViewPager;
    /**
     * One fragment per tList entry, in the same order; stays null if initData stops before
     * building it.
     */
    private List<Fragment> fragList;
    private MachinePagerAdapter adapter;

    /**
     * Right-hand title view; it anchors the popup and displays the chosen filter label.
     */
    private TextView toolbar_title;

    /**
     * Labels from R.array.wrong_auto; the tapped label's position is the value handed to
     * refreshData(int).
     */
    private ArrayAdapter<CharSequence> arrayAdapter = null;

    /* 返回回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(">>>WrongSelfActivity requestCode resultCode:" +
                requestCode + " " + resultCode);
        // Handles only request code 12 returning RESULT_OK with an intent; "hasSubmit" defaults to
        // false when absent, in which case nothing reloads.
        if (requestCode == 12 && resultCode == RESULT_OK && null != data) {
            boolean hasSubmit = data.getBooleanExtra("hasSubmit", false);
            System.out.println(">>>WrongSelfFragment setActivityResult hasSubmit:" + hasSubmit);
            if (hasSubmit) {
                // Only the visible page reloads; the pager's current item equals that fragment's
                // fragList index.
                WrongSelfFragment curFragment =
                        (WrongSelfFragment) fragList.get(mViewPager.getCurrentItem());
                curFragment.refreshData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // JarApplication.IsPhone selects the phone layout (_s) or the larger layout.
        if (JarApplication.IsPhone) {
            loadView(R.layout.base_view_pager_s);
        } else {
            loadView(R.layout.base_view_pager);
        }
    }

    /**
     * 获取PopupWindow实例
     */
    private void getPopupWindowInstance() {
        // An existing popup is dismissed and reused rather than rebuilt, so only the first call
        // inflates it; the caller shows it right after this returns.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * 创建PopupWindow
     */
    private void initPopuptWindow() {

        try {
            // 获取自定义布局文件的视图
            View popupWindow_view = getLayoutInflater().inflate(
                    R.layout.popup_custom_hw, null);
            // 创建PopupWindow实例,宽度为屏幕宽度的五分之一,高度自适应
            mPopupWindow = new PopupWindow(popupWindow_view,
                    ScreenUtils.getScreenWidth() / 5,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置动画效果
            mPopupWindow.setFocusable(true);
            mPopupWindow.setAnimationStyle(R.style.AnimationPreview);

            // The item layout comes from com.miratra.R and follows the same phone/tablet choice as
            // onCreate.
            if (JarApplication.IsPhone) {
                arrayAdapter = ArrayAdapter.createFromResource(this,
                        R.array.wrong_auto,
                        com.miratra.R.layout.item_array_adapter_s);
            } else {
                arrayAdapter = ArrayAdapter.createFromResource(this,
                        R.array.wrong_auto,
                        com.miratra.R.layout.item_array_adapter);
            }

            ListView lv = (ListView) popupWindow_view.findViewById(R.id.lv);

            lv.setAdapter(arrayAdapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup closes first, then the title shows the label; String.format turns
                    // the CharSequence item into a String.
                    mPopupWindow.dismiss();
                    toolbar_title.setText(String.format("%s", arrayAdapter.getItem(position)));
                    // 刷新数据
                    if (null == fragList || fragList.isEmpty()) {
                        // With no fragments there is no page to filter, so only the title label
                        // changes.
                        return;
                    }
                    // The filter reaches only the page now shown; this handler refreshes no other
                    // page.
                    WrongSelfFragment curFragment =
                            (WrongSelfFragment) fragList.get(mViewPager.getCurrentItem());
                    curFragment.refreshData(position);
                }
            });

        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfActivity", "initPopuptWindow", ex);
        }
    }

    @Override
    protected void find() {
        // Must run before setListener and initData, since both use the views found here; a failure
        // is logged and leaves these fields null.
        try {
            horizon_listview = (HorizontalListView) findViewById(R.id.wrongshow_course_lv);
            toolbar_title = (TextView) findViewById(R.id.txtRight);
            mViewPager = (ViewPager) findViewById(R.id.wrongshow_viewPager);

            TitleUtils.initRightTitle(WrongSelfActivity.this, "自主学习", "筛选",
                    new TitleUtils.OnClickRightTitleListenter() {

                        @Override
                        public void onClick() {
                            getPopupWindowInstance();
                            // Placed at the window's top-end corner: x = 0 from the end edge and y
                            // = title height + 20, e.g. a 48 px title gives y = 68.
                            mPopupWindow
                                    .showAtLocation(
                                            toolbar_title,
                                            Gravity.END | Gravity.TOP,
                                            0,
                                            toolbar_title
                                                    .getHeight()
                                                    + 20);
                        }
                    });

        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfActivity", "find", ex);
        }
    }

    @Override
    public void setListener() {

        try {
            horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Clears every flag and sets the tapped one, so exactly one tab is
                    // highlighted, then redraws and moves the pager; if the page changes,
                    // onPageSelected sets the same flag again.
                    for (int i = 0; i < tList.size(); i++) {
                        tList.get(i).setCleck(false);
                    }
                    tList.get(position).setCleck(true);
                    sortAdapter.notifyDataSetChanged();

                    mViewPager.setCurrentItem(position);
                }
            });
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfActivity", "setListener", ex);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {

        try {
            // Created before the empty-input check, so tList is empty rather than null when no
            // courses arrive.
            tList = new ArrayList<Course>();

            ArrayList<String> seriesList = getIntent().getStringArrayListExtra("CourseList");

            // With no "CourseList" extra, or an empty one, setup stops here, leaving no tab
            // adapter, no fragments and no pager adapter.
            if (null == seriesList || seriesList.size() <= 0) {
                return;
            }
            for (int i = 0; i < seriesList.size(); i++) {
                // Each entry is "id,name", e.g. "7,Chemistry" gives ID "7" and name "Chemistry";
                // an entry without a comma throws on str[1], and the catch logs it and ends setup.
                String[] str = seriesList.get(i).split(",");
                Course course = new Course();
                course.setCleck(false);
                course.setCourseInfoID(str[0]);
                course.setName(str[1]);
                // A course is dropped when its name occurs anywhere in this literal, which is a
                // substring test rather than an exact match, so "体育" is skipped and other names
                // are added.
                if ("10信息技术,11体育,12音乐,13美术,14管理".contains(course.getName())) {

                } else {
                    tList.add(course);
                }
            }

            // The "全部" entry uses ID "0", is inserted ahead of every course and starts selected,
            // matching pager page 0.
            Course course1 = new Course();
            course1.setName("全部");
            course1.setCourseInfoID("0");

            tList.add(0, course1);

            tList.get(0).setCleck(true);

            sortAdapter = new SortAdapter(WrongSelfActivity.this, tList);
            horizon_listview.setAdapter(sortAdapter);

            fragList = new ArrayList<>();
            Fragment tempFrag = null;
            Bundle bundle = null;

            // Fragments follow tList order, and each gets its course ID under "CourseInfoID",
            // which ties page i to tab i.
            for (int i = 0; i < tList.size(); i++) {
                tempFrag = new WrongSelfFragment();

                bundle = new Bundle();
                bundle.putString("CourseInfoID", tList.get(i).getCourseInfoID());

                tempFrag.setArguments(bundle);

                fragList.add(tempFrag);
            }

            adapter = new MachinePagerAdapter(getSupportFragmentManager(), fragList);
            mViewPager.setAdapter(adapter);
            // Registering this activity makes swipes call onPageSelected, which keeps the tab
            // highlight in step.
            mViewPager.setOnPageChangeListener(this);
            // 设置第一个
            mViewPager.setCurrentItem(0);
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfActivity", "initData", ex);
        }
    }

    @Override
    public void onPageSelected(int arg0) {

        try {
            // arg0 is the new page index and also the tList index; clearing all flags and setting
            // this one moves the highlight to match a swipe.
            for (int i = 0; i < tList.size(); i++) {
                tList.get(i).setCleck(false);
            }
            tList.get(arg0).setCleck(true);
            sortAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfActivity", "onPageSelected", ex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
}
