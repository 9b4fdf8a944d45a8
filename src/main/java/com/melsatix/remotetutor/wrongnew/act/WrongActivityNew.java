/*
 * Shows lists of wrong-answer items in a ViewPager with one or two fragment pages, filtered by a
 * date range the user picks with two date dialogs. Intent extras are read in onCreate, and the
 * IsMark extra decides whether only the "out" page or both pages exist; find then sets up the
 * title bar, the date labels and the pager. The outFragment and inFragment fields are shared
 * between the adapter, the date listeners and onActivityResult, which refresh whichever page is
 * visible. In classing mode the title button returns the checked items of both pages to the
 * caller; otherwise it loads subjects and opens WrongAddFirstActivity.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.google.android.apps.brushes.sketchview.bean.ClassRoomBean;
import com.miratra.util.StringUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.viewpagerindicator.TabPageIndicator;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongOutBean;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.util.Tool;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.wrongnew.fragment.WrongInFragmentNew;
import com.melsatix.remotetutor.wrongnew.fragment.WrongOutFragmentNew;
import com.melsatix.remotetutorapp.R;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WrongActivityNew extends BaseWorkActivity {
    /**
     * Tab titles when both pages are shown; index 0 matches the out fragment and index 1 the in
     * fragment, the same order createFragment uses.
     */
    private final String[] CONTENT = new String[]{"我的题库", "系统题库"};
    /**
     * Single title used when IsMark is "0"; getCount then returns 1, so only the out fragment page
     * is ever created.
     */
    private final String[] CONTENTONLYOUT = new String[]{"我的题库"};
    private ViewPager viewPager;
    /**
     * Set by createFragment or by instantiateItem when a page is built or restored; they stay null
     * until their page exists, which is why every use checks for null first.
     */
    private WrongOutFragmentNew outFragment;
    private WrongInFragmentNew inFragment;

    private TextView startdate_tv;
    private TextView enddate_tv;
    private LinearLayout startdate_ll;
    private LinearLayout enddate_ll;
    protected Calendar c;
    /**
     * Date range as label text; starts from the intent extras and is overwritten with both label
     * texts each time a date is picked.
     */
    private String StartDate = "";
    private String EndDate = "";
    private String IsMark = "";

    /**
     * Routes results to the fragment on the current page: page 0 goes to outFragment, any other
     * page to inFragment. Request 200 hands the full result to the fragment, while 666 and 333
     * only make it reload; any exception is logged and swallowed.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
                System.out.println(">>>200 selectedPosition:" + viewPager.getCurrentItem());
                if (viewPager.getCurrentItem() == 0) {
                    if (outFragment != null)
                        outFragment.setActivityResult(requestCode,
                                resultCode, data);
                } else {
                    if (inFragment != null)
                        inFragment.setActivityResult(requestCode,
                                resultCode, data);
                }
            }
            if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
                if (viewPager.getCurrentItem() == 0) {
                    if (outFragment != null)
                        outFragment.refresh();
                } else {
                    if (inFragment != null)
                        inFragment.refresh();
                }
            }
            if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
                if (viewPager.getCurrentItem() == 0) {
                    if (outFragment != null)
                        outFragment.refresh();
                } else {
                    if (inFragment != null)
                        inFragment.refresh();
                }
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongActivityNew", "onActivityResult", ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before loadView because IsMark and the date fields are used later when
        // the pager and its adapter are built.
        try {
            StartDate = getIntent().getExtras().getString("startDate");
            EndDate = getIntent().getExtras().getString("endDate");
            IsMark = getIntent().getExtras().getString("IsMark");
            // The phone flag picks the small-screen layout; both layouts must contain the view ids
            // looked up in find.
            if (JarApplication.IsPhone) {
                loadView(R.layout.activity_wrong_new_s);
            } else {
                loadView(R.layout.activity_wrong_new);
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongActivityNew", "onCreate", ex);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setListener() {

    }

    /**
     * Reflect the last picked range, since the date listeners rewrite both fields from the labels.
     */
    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    /**
     * Collects the items marked checked in each page's data list; a page that was never created
     * adds an empty list. Both lists go back to the caller as RESULT_OK, even when empty, and the
     * screen closes.
     */
    private void setCheckResult() {
        try {
            List<WrongOutBean> out = new ArrayList<WrongOutBean>();
            if (outFragment != null)
                out = outFragment.getDataList();
            List<ClassRoomBean> ir = new ArrayList<ClassRoomBean>();
            if (inFragment != null)
                ir = inFragment.getDataList();
            List<WrongOutBean> outCheckList = new ArrayList<WrongOutBean>();
            List<ClassRoomBean> inCheckList = new ArrayList<ClassRoomBean>();
            for (int i = 0; i < out.size(); i++) {
                if (out.get(i).isCheck()) {
                    outCheckList.add(out.get(i));
                }
            }
            for (int i = 0; i < ir.size(); i++) {
                if (ir.get(i).isCheck()) {
                    inCheckList.add(ir.get(i));
                }
            }
            Bundle bundle = new Bundle();
            // The casts hold because both lists are ArrayList instances, which implement
            // Serializable.
            bundle.putSerializable("outCheckList",
                    (Serializable) outCheckList);
            bundle.putSerializable("inCheckList",
                    (Serializable) inCheckList);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongActivityNew", "setCheckResult", ex);
        }
    }

    @Override
    protected void find() {
        try {
            // In classing mode the right title button confirms a selection; otherwise it starts
            // adding a new item.
            if (MyApplication.ISClassing) {
                TitleUtils.initRightTitle(this, "选择错题", "确定",
                        new TitleUtils.OnClickRightTitleListenter() {
                            @Override
                            public void onClick() {
                                setCheckResult();
                            }
                        });
            } else {
                TitleUtils.initRightTitle(this, "错题列表", "添加错题",
                        new TitleUtils.OnClickRightTitleListenter() {
                            @Override
                            public void onClick() {
                                // Subjects are fetched for the stage ID kept in preferences. Each
                                // subject becomes an "id,name" string, e.g. id 3 and name Math
                                // give "3,Math". The error callback is empty, so a failed fetch
                                // leaves the tap with no visible effect.
                                FiltNetUtils.getInstance().initSubject(
                                        new CommonResultLister() {

                                            @Override
                                            public void commonResult(
                                                    List<ChildItem> list) {
                                                List<String> CourseList = new ArrayList<String>();
                                                for (int i = 0; i < list.size(); i++) {
                                                    ChildItem bean = list.get(i);
                                                    CourseList.add(bean.getId() + "," + bean.getName());
                                                }
                                                Intent intent = new Intent(
                                                        context,
                                                        WrongAddFirstActivity.class);
                                                intent.putStringArrayListExtra(
                                                        "CourseList",
                                                        (ArrayList<String>) CourseList);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void commonError() {

                                            }
                                        },
                                        PreferencesUtils
                                                .getString(KeysPref.StageID));
                            }
                        });
            }

            startdate_tv = (TextView) findViewById(R.id.startdate_tv);
            enddate_tv = (TextView) findViewById(R.id.enddate_tv);
            startdate_ll = (LinearLayout) findViewById(R.id.startdate_ll);
            enddate_ll = (LinearLayout) findViewById(R.id.enddate_ll);
            // Calendar taken at setup; its year, month and day seed a date dialog whose label is
            // empty.
            c = Calendar.getInstance();
            // The activity handles both clicks itself; onClick tells them apart by view id.
            enddate_ll.setOnClickListener(this);
            startdate_ll.setOnClickListener(this);

            // The labels start from Tool values, not from the StartDate and EndDate extras, so the
            // fields and labels can differ until the user picks a date.
            startdate_tv.setText(StringUtil.isNull1(Tool.getDateStart()));
            enddate_tv.setText(StringUtil.isNull1(Tool.getDateYMD()));
            // The pager is built last, after the labels exist, because the date listeners read
            // both labels and the pager.
            intitViewPager();
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongActivityNew", "find", ex);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void intitViewPager() {
        try {
            // Chooses the phone or tablet tab indicator style before the indicator is attached.
            if (MyApplication.IsPhone) {
                this.setTheme(com.miratra.R.style.TabIndicatorStyled1_s);
            } else {
                this.setTheme(com.miratra.R.style.TabIndicatorStyled1);
            }
            viewPager = (ViewPager) findViewById(R.id.wrongadd_viewPager);
            MyPagerAdapter adapter = new MyPagerAdapter(
                    getSupportFragmentManager());
            viewPager.setAdapter(adapter);

            TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.wrongadd_indicator);
            indicator.setViewPager(viewPager);
            // With a single page the tab strip would show one tab, so it is hidden.
            if (IsMark.equals("0"))
                indicator.setVisibility(View.GONE);
            else
                indicator.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongActivityNew", "intitViewPager", ex);
        }
    }

    /**
     * 创建新的Fragment对象
     *
     * @param position ViewPager对应的索引
     */
    private Fragment createFragment(final int position) {
        // Every page gets the same arguments: three values copied from the intent plus the current
        // date fields and IsMark. The new fragment is also stored in its field so other methods
        // can reach it.
        Fragment fragment = null;
        try {
            Bundle bundle = new Bundle();
            Bundle bundleGet = this.getIntent().getExtras();
            bundle.putString("courseInfoID",
                    bundleGet.getString("courseInfoID"));
            bundle.putString("KnowledgePointID",
                    bundleGet.getString("KnowledgePointID"));
            bundle.putString("WRONGREMARKTYPE",
                    bundleGet.getString("WRONGREMARKTYPE"));
            // These are the dates at creation time; later changes reach the fragments through
            // refresh, not through these arguments.
            bundle.putString("startDate", StartDate);
            bundle.putString("endDate", EndDate);
            bundle.putString("IsMark", IsMark);
            switch (position) {
                case 0:
                    outFragment = new WrongOutFragmentNew();
                    fragment = outFragment;
                    break;
                case 1:
                    inFragment = new WrongInFragmentNew();
                    fragment = inFragment;
                    break;
                default:
                    break;
            }
            fragment.setArguments(bundle);
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongActivityNew", "createFragment", ex);
        }
        return fragment;
    }

    /**
     * Keeps the range ordered: the start dialog cannot go past the end label's date, and the end
     * dialog is held between the start label's date and the current time.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.startdate_ll:
                    DatePickerDialog startDialog = onCreateDialog(startdate_tv);
                    startDialog.getDatePicker().setMaxDate(
                            stringtoLong(enddate_tv.getText().toString()));
                    startDialog.show();
                    break;
                case R.id.enddate_ll:
                    DatePickerDialog endDialog = onCreateDialog(enddate_tv);
                    endDialog.getDatePicker().setMinDate(
                            stringtoLong(startdate_tv.getText().toString()));
                    endDialog.getDatePicker().setMaxDate(
                            System.currentTimeMillis());
                    endDialog.show();
                    break;
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongActivityNew", "onClick", ex);
        }
    }

    /**
     * Parses a year-month-day label with java.sql.Date.valueOf and returns its time in
     * milliseconds at local midnight; on a parse failure it logs the error and returns null.
     */
    public Long stringtoLong(String datetime) {
        try {
            @SuppressWarnings("deprecation")
            Date date = Date.valueOf(datetime);

            return date.getTime();
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongActivityNew", "stringtoLong", ex);
        }
        return null;
    }

    /**
     * Builds a date dialog for the given label. An empty label seeds the dialog with the setup
     * calendar; otherwise the label's year, month and day seed it. Both listeners write the picked
     * date back to the label and refresh the visible page.
     */
    protected DatePickerDialog onCreateDialog(final TextView btn) {
        try {
            DatePickerDialog dpdialog;
            if (btn.getText().toString().trim().length() == 0) {
                dpdialog = new DatePickerDialog(this,
                        R.style.Translucent_NoTitle,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // 更新内容
                                btn.setText(String.format("%d-%d-%d", year,
                                        monthOfYear + 1, dayOfMonth));

                                // Both fields are re-read from both labels, whichever label
                                // changed, so they always match what is shown.
                                StartDate = startdate_tv.getText().toString();
                                EndDate = enddate_tv.getText().toString();
                                // Only the visible page reloads; the other page keeps its old data
                                // until it is refreshed itself.
                                if (viewPager.getCurrentItem() == 0) {
                                    if (outFragment != null)
                                        outFragment.refresh();
                                } else {
                                    if (inFragment != null)
                                        inFragment.refresh();
                                }
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
            } else {
                // The label holds year, month and day separated by "-", with a one-based month;
                // the picker needs a zero-based month, so a label month of 7 is passed as 6.
                String dates[] = btn.getText().toString().trim().split("-");
                dpdialog = new DatePickerDialog(this,
                        R.style.Translucent_NoTitle,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // 更新日期
                                btn.setText(String.format("%d-%d-%d", year,
                                        monthOfYear + 1, dayOfMonth));
                                // Same update as the empty-label branch: sync both fields from the
                                // labels, then reload the visible page.
                                StartDate = startdate_tv.getText().toString();
                                EndDate = enddate_tv.getText().toString();
                                if (viewPager.getCurrentItem() == 0) {
                                    if (outFragment != null)
                                        outFragment.refresh();
                                } else {
                                    if (inFragment != null)
                                        inFragment.refresh();
                                }
                            }
                        }, Integer.parseInt(dates[0]),
                        Integer.parseInt(dates[1]) - 1,
                        Integer.parseInt(dates[2]));
            }
            return dpdialog;
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongActivityNew", "onCreateDialog", ex);
        }
        return null;
    }

    /**
     * Serves one or two pages depending on IsMark; titles, fragments and count all use the same
     * array so they agree.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array in use, e.g. position 1 with the
            // one-entry array maps to 0.
            if (IsMark.equals("0"))
                return CONTENTONLYOUT[position % CONTENTONLYOUT.length];
            else
                return CONTENT[position % CONTENT.length];
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the reduced index, so with IsMark "0" every position maps to 0 and creates
            // the out fragment.
            if (IsMark.equals("0"))
                return createFragment(position % CONTENTONLYOUT.length);
            else
                return createFragment(position % CONTENT.length);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored from saved state skip getItem, so the fields are set here too.
            Object item = super.instantiateItem(container, position);
            // The runtime type decides which field to set, so the right field is filled whatever
            // position the page sits at.
            if (item instanceof WrongOutFragmentNew) {
                outFragment = (WrongOutFragmentNew) item;
            } else if (item instanceof WrongInFragmentNew) {
                inFragment = (WrongInFragmentNew) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // One page when IsMark is "0", otherwise two.
            if (IsMark.equals("0"))
                return CONTENTONLYOUT.length;
            else
                return CONTENT.length;
        }
    }
}
