/*
 * Shows a month calendar above a list of the lessons still to be taught on the selected day, and
 * marks the days that have lessons. initData reads the calendar's selected day and asks the
 * presenter for that day's list. The first list result, or the first load error, triggers a
 * one-time request for the current month's lesson days. After that, each month change requests
 * that month's lesson days, and each day selection reloads the list. The presenter answers through
 * onPendingList, loadError and getHaveLesDaysSuccess. An EventBus message of one type reloads the
 * list for the day last shown.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.ToadyClassLessonInfoDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.PendingCourseAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseMvpFragment;
import com.melsatix.remotetutorapp.model.LessonDayInfoDto;
import com.melsatix.remotetutorapp.presenter.PendingCoursePresenter;
import com.melsatix.remotetutorapp.view.PendingCourseView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 待上课
public class FragmentPendingCourse_re extends BaseMvpFragment<PendingCoursePresenter> implements PendingCourseView, CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private PendingCourseAdapter adapter;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.calendar_current_tv)
    TextView mCurrentTv;
    @BindView(R.id.calendar_last_iv)
    ImageView calendarLastIv;
    @BindView(R.id.calendar_next_iv)
    ImageView calendarNextIv;

    /**
     * Day whose lessons are listed; set in initData and onCalendarSelect, and null before
     * initData, which the event handler checks.
     */
    private Calendar currentDay;
    /**
     * Makes the current month's lesson days load once, after the first list response whether it
     * succeeded or failed; later months are loaded by onMonthChange.
     */
    boolean isFirst = true;

    @Override
    protected PendingCoursePresenter createPresenter() {
        return new PendingCoursePresenter();
    }

    @Override
    public void initView() {
        initRecyclerviewView();
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        super.initData();
        // The calendar's initial selection drives the first query, before any select callback has
        // fired.
        currentDay = calendarView.getSelectedCalendar();
        mPresenter.getPendingList(currentDay);
        mCurrentTv.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
    }


    @Override
    public void initListener() {
        super.initListener();
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
    }

    private void initRecyclerviewView() {
        adapter = new PendingCourseAdapter();

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pending_course_re;
    }

    @Override
    public boolean useEvent() {
        return true;
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }


    @Override
    public void onPendingList(List<ToadyClassLessonInfoDto> list) {
        // Deferring the month query until the first list response keeps the two startup requests
        // in sequence rather than concurrent.
        if (isFirst) {
            isFirst = false;

            getLessonDays(calendarView.getCurYear(), calendarView.getCurMonth());
        }
        adapter.setNewData(list);
    }

    @Override
    public void getHaveLesDaysSuccess(List<LessonDayInfoDto> list) {
        if (list == null) {
            return;
        }
        // Keyed by each calendar's string form, so two entries that produce the same string leave
        // one marker.
        Map<String, Calendar> map = new HashMap<>();
        for (LessonDayInfoDto dto : list) {
            // A shortDay that lacks the year-month-day form before the first space, or has
            // non-numeric parts, throws here; that entry is logged and skipped, and the rest are
            // still marked. parseInt drops leading zeros, so a zero-padded month such as "03"
            // becomes 3.
            try {
                // date part before the space, as year-month-day
                String[] dates = dto.getShortDay().split(" ")[0].split("-");


                Calendar schemeCalendar = getSchemeCalendar(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), Integer.parseInt(dates[2]));
                map.put(schemeCalendar.toString(), schemeCalendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty list passes an empty map; a null list returns earlier and leaves the calendar
        // as it was.
        calendarView.setSchemeDate(map);

    }

    @Override
    public void getHaveLesDaysError(String errMessage) {

    }

    @Override
    public void loadError() {
        super.loadError();
        // Mirrors onPendingList so a failed first load still requests the month's lesson days; the
        // list is then emptied with null.
        if (isFirst) {
            isFirst = false;
            getLessonDays(calendarView.getCurYear(), calendarView.getCurMonth());
        }
        adapter.setNewData(null);
    }

    /**
     * Result arrives through getHaveLesDaysSuccess or getHaveLesDaysError.
     */
    private void getLessonDays(int year, int mont) {

        mPresenter.getHaveLessonDays(year, mont);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateClassListState(EventBusModel msg) {
        // 我的课程跳转过来刷新状态
        if (TextUtils.equals(msg.getType(), "homePageMyClassCourseToStudyClass")) {
            // Guards against a message that arrives before initData has set a day.
            if (currentDay != null) {
                mPresenter.getPendingList(currentDay);
            }
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Takes the day from the view rather than the callback argument, and stores it so the
        // event handler can reload the same day.
        currentDay = calendarView.getSelectedCalendar();
        mPresenter.getPendingList(currentDay);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onMonthChange(int year, int month) {
        // Same header format as initData; moving to a month also fetches that month's lesson days.
        mCurrentTv.setText(year + "年" + month + "月");
        getLessonDays(year, month);
    }

    private Calendar getSchemeCalendar(int year, int month, int day) {
        // Holds only year, month and day, which is enough for both the scheme key and the marker.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    @OnClick({R.id.calendar_last_iv, R.id.calendar_next_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.calendar_last_iv:
                calendarView.scrollToPre(true);
                break;
            case R.id.calendar_next_iv:
                calendarView.scrollToNext(true);
                break;
        }
    }
}
