/*
 * Shows a self-study screen with a horizontal course tab strip over a ViewPager that holds one
 * WrongSelfFragment_re page per course. initData parses the intent's "CourseList" extra into
 * tList, puts an "全部" entry first, and builds the fragments in that order, so tab i and page i
 * refer to the same course. Tab taps set the pager page, and page changes reset the setCleck flags
 * and redraw through sortAdapter. The "筛选" title button opens a popup whose selected position is
 * passed to the current fragment's refreshData, and a submitted result for request 12 reloads the
 * current page.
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
import com.melsatix.remotetutor.activity.homework.adapter.SortAdapter_re;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutor.wrongnew.fragment.WrongSelfFragment_re;
import com.melsatix.remotetutor.wrongnew.utils.ScreenUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自主学习页面
 */
public class WrongSelfActivity_re extends BaseWorkActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Course tab strip; its positions index tList.
     */
    private HorizontalListView horizon_listview;

    /**
     * Filter popup, created lazily and reused for later opens.
     */
    private PopupWindow mPopupWindow;

    /**
     * Tabs with "全部" at index 0; exactly one entry carries the setCleck(true) flag after each
     * selection, and index i matches page i of fragList.
     */
    private List<Course> tList;
    private SortAdapter_re sortAdapter;
    private ViewPager mViewPager;
    /**
     * Fragments in tList order; stays null when initData returns early or throws before creating
     * it.
     */
    private List<Fragment> fragList;
    private MachinePagerAdapter adapter;

    /**
     * Title text view that anchors the popup and shows the selected filter label.
     */
    private TextView toolbar_title;

    /**
     * Filter labels from R.array.wrong_auto; the tapped position is passed to refreshData(int).
     */
    private ArrayAdapter<CharSequence> arrayAdapter = null;

    /* 返回回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(">>>WrongSelfActivity requestCode resultCode:" +
                requestCode + " " + resultCode);
        // Acts only on request code 12 with RESULT_OK and a non-null intent; a missing "hasSubmit"
        // reads as false, so no refresh happens then.
        if (requestCode == 12 && resultCode == RESULT_OK && null != data) {
            boolean hasSubmit = data.getBooleanExtra("hasSubmit", false);
            System.out.println(">>>WrongSelfFragment_re setActivityResult hasSubmit:" + hasSubmit);
            if (hasSubmit) {
                // The current pager item is also the fragList index of the visible fragment, which
                // is the only one reloaded.
                WrongSelfFragment_re curFragment =
                        (WrongSelfFragment_re) fragList.get(mViewPager.getCurrentItem());
                curFragment.refreshData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // JarApplication.IsPhone picks the phone (_s) or the larger layout.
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
        // Dismisses a popup that already exists so the caller can show the same instance again;
        // the popup is inflated only when none exists yet.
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

            // The item layout from com.miratra.R follows the same IsPhone choice as onCreate.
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
                    // Closes the popup, then shows the label; String.format converts the
                    // CharSequence item to a String.
                    mPopupWindow.dismiss();
                    toolbar_title.setText(String.format("%s", arrayAdapter.getItem(position)));
                    // Only a null fragList ends the handler early; once initData gets past its
                    // empty-input check, the list holds at least the "全部" page.
                    if (null == fragList) {
                        return;
                    }
                    // 刷新数据
                    WrongSelfFragment_re curFragment =
                            (WrongSelfFragment_re) fragList.get(mViewPager.getCurrentItem());
                    // Only the page currently shown receives the filter position.
                    curFragment.refreshData(position);
                }
            });

        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfActivity", "initPopuptWindow", ex);
        }
    }

    @Override
    protected void find() {
        // Must run before setListener and initData, which both depend on these views; errors are
        // logged and the fields stay null.
        try {
            horizon_listview = (HorizontalListView) findViewById(R.id.wrongshow_course_lv);
            toolbar_title = (TextView) findViewById(R.id.txtRight);
            mViewPager = (ViewPager) findViewById(R.id.wrongshow_viewPager);

            TitleUtils.initRightTitle(WrongSelfActivity_re.this, "自主学习", "筛选",
                    new TitleUtils.OnClickRightTitleListenter() {

                        @Override
                        public void onClick() {
                            getPopupWindowInstance();
                            // Shown at the window's top-end with x = 0 and y = title height + 20,
                            // e.g. 60 + 20 = 80 px down.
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
                    // Unflags all tabs, flags the tapped one, redraws, then moves the pager; a
                    // real page change makes onPageSelected repeat the flagging.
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
            // Assigned before the empty check, so tList is an empty list rather than null when no
            // courses arrive.
            tList = new ArrayList<Course>();

            ArrayList<String> seriesList = getIntent().getStringArrayListExtra("CourseList");

            // Without a "CourseList" extra, or with an empty one, nothing else is set up: no tab
            // adapter, no fragments and no pager adapter.
            if (null == seriesList || seriesList.size() <= 0) {
                return;
            }
            for (int i = 0; i < seriesList.size(); i++) {
                // Entries have the form "id,name", e.g. "12,History" gives ID "12" and name
                // "History"; a missing comma fails at str[1], and the catch logs it and stops
                // setup.
                String[] str = seriesList.get(i).split(",");
                Course course = new Course();
                course.setCleck(false);
                course.setCourseInfoID(str[0]);
                course.setName(str[1]);
                // The name is tested as a substring of this literal, not against whole entries, so
                // any name found inside it, such as "美术", is left out of tList.
                if ("10信息技术,11体育,12音乐,13美术,14管理".contains(course.getName())) {

                } else {
                    tList.add(course);
                }
            }

            // The "全部" entry has ID "0", is placed before every course and starts selected, in
            // line with the pager starting at page 0.
            Course course1 = new Course();
            course1.setName("全部");
            course1.setCourseInfoID("0");

            tList.add(0, course1);

            tList.get(0).setCleck(true);

            sortAdapter = new SortAdapter_re(WrongSelfActivity_re.this, tList);
            horizon_listview.setAdapter(sortAdapter);

            fragList = new ArrayList<>();
            Fragment tempFrag = null;
            Bundle bundle = null;

            // Builds fragments in tList order, each carrying its course ID under "CourseInfoID",
            // so the pager's page i shows course i.
            for (int i = 0; i < tList.size(); i++) {
                tempFrag = new WrongSelfFragment_re();

                bundle = new Bundle();
                bundle.putString("CourseInfoID", tList.get(i).getCourseInfoID());

                tempFrag.setArguments(bundle);

                fragList.add(tempFrag);
            }

            adapter = new MachinePagerAdapter(getSupportFragmentManager(), fragList);
            mViewPager.setAdapter(adapter);
            // Registering this activity lets swipes reach onPageSelected, which keeps the tab
            // highlight synchronized.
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
            // arg0 is the newly selected page, which equals its tList index; flags are reset and
            // this tab is marked so the strip follows swipes.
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
