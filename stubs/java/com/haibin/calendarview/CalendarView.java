// Stand-in for haibin CalendarView (com.haibin.calendarview): only the members this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A month grid, weeks starting on Sunday. Today is selected at first; tapping a day selects it;
 * scrollToPre / scrollToNext show the previous / next month and select its first day (today in
 * the current month). Scheme days get a dot under the number.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFF3F9BFF;

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private final TextView[] cells = new TextView[42];
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = day(curYear, curMonth, curDay);

        LinearLayout header = newRow();
        for (String name : WEEK_DAYS) {
            header.addView(newCell(name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(header);
        for (int week = 0; week < 6; week++) {
            LinearLayout row = newRow();
            for (int weekDay = 0; weekDay < 7; weekDay++) {
                TextView cell = newCell("");
                cell.setLines(2);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag instanceof Integer) {
                            select(day(shownYear, shownMonth, (Integer) tag), true);
                        }
                    }
                });
                cells[week * 7 + weekDay] = cell;
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row);
        }
        refresh();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Today's year. */
    public int getCurYear() {
        return curYear;
    }

    /** Today's month, 1-12. */
    public int getCurMonth() {
        return curMonth;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /**
     * Marks the days in the map (keyed by Calendar.toString()), replacing earlier marks.
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        refresh();
    }

    /**
     * smoothScroll is ignored and the month changes at once, while the library animates when it is
     * true. Months change only through scrollToPre and scrollToNext, since this grid has no swipe
     * paging as the library's month pager does.
     */
    public void scrollToPre(boolean smoothScroll) {
        showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    private void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        boolean current = year == curYear && month == curMonth;
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        select(day(year, month, current ? curDay : 1), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        refresh();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void refresh() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int dayOfMonth = i - offset + 1;
            // Cells outside the shown month stay blank and cannot be tapped, while the library by
            // default fills them with the neighbouring months' days.
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cell.setTag(null);
                cell.setText("");
                cell.setBackground(null);
                continue;
            }
            Calendar calendar = day(shownYear, shownMonth, dayOfMonth);
            boolean isSelected = calendar.toString().equals(selected.toString());
            cell.setTag(dayOfMonth);
            cell.setText(dayOfMonth + "\n" + (schemes.containsKey(calendar.toString()) ? "•" : " "));
            cell.setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
            if (isSelected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTED_COLOR);
                cell.setBackground(circle);
            } else {
                cell.setBackground(null);
            }
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView newCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setText(text);
        return cell;
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(dayOfMonth);
        return calendar;
    }

    public interface OnCalendarSelectListener {

        /** A day outside the allowed range was tapped (this view sets no range). */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
