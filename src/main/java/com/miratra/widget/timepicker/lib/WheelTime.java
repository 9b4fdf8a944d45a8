/*
 * Builds five NumberPicker wheels (year, month, day, hour, minute) inside a container and reads
 * back the chosen moment. The constructor replaces the container's children, fixes the month, hour
 * and minute ranges, and shows only the columns the given Type needs. setPicker sets the year
 * range from the shared static bounds and the start values. Any change of year or month recomputes
 * how many days the day wheel offers. getTime formats the current values, while getCurrentItems
 * and setCurrentItems convert between wheel values and zero-based positions.
 */
package com.miratra.widget.timepicker.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.miratra.widget.timepicker.TimePopupWindow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Year/month/day/hour/minute wheels, built as NumberPickers inside the given container
 * (R.id.timepicker, a LinearLayout). The columns shown depend on the popup's Type.
 */
public class WheelTime {

    /** The format of getTime(). */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * Static, so the bounds are shared by every instance; a change made by setSTART_YEAR or
     * setEND_YEAR only takes effect at the next setPicker.
     */
    private static int START_YEAR = 1990;
    private static int END_YEAR = 2100;

    /** Screen height in pixels, set by the popup. */
    public int screenheight;

    private final NumberPicker wvYear;
    private final NumberPicker wvMonth;
    private final NumberPicker wvDay;
    private final NumberPicker wvHours;
    private final NumberPicker wvMins;

    public WheelTime(View view, TimePopupWindow.Type type) {
        ViewGroup container = (ViewGroup) view;
        if (container instanceof LinearLayout) {
            ((LinearLayout) container).setOrientation(LinearLayout.HORIZONTAL);
        }
        // Any views already in the container are removed, so the container ends up holding exactly
        // the five wheels, in this order.
        container.removeAllViews();
        wvYear = addPicker(container);
        wvMonth = addPicker(container);
        wvDay = addPicker(container);
        wvHours = addPicker(container);
        wvMins = addPicker(container);

        // The month wheel holds 1 to 12 for display, while the API takes and returns months 0 to
        // 11, so callers add or subtract 1.
        wvMonth.setMinValue(1);
        wvMonth.setMaxValue(12);
        wvHours.setMinValue(0);
        wvHours.setMaxValue(23);
        wvMins.setMinValue(0);
        wvMins.setMaxValue(59);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        wvMonth.setFormatter(twoDigits);
        wvDay.setFormatter(twoDigits);
        wvHours.setFormatter(twoDigits);
        wvMins.setFormatter(twoDigits);

        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        // Only year and month change the day count, for example 29 days for February in a leap
        // year; hour and minute changes need no listener.
        wvYear.setOnValueChangedListener(dayRange);
        wvMonth.setOnValueChangedListener(dayRange);

        // Column choice per Type: ALL shows all five columns; YEAR_MONTH_DAY shows year, month and
        // day; YEAR_MONTH shows year and month; HOURS_MINS shows hour and minute;
        // MONTH_DAY_HOUR_MIN shows every column except the year.
        boolean date = type == TimePopupWindow.Type.ALL || type == TimePopupWindow.Type.YEAR_MONTH_DAY
                || type == TimePopupWindow.Type.YEAR_MONTH;
        wvYear.setVisibility(date ? View.VISIBLE : View.GONE);
        wvMonth.setVisibility(type == TimePopupWindow.Type.HOURS_MINS ? View.GONE : View.VISIBLE);
        wvDay.setVisibility(type == TimePopupWindow.Type.HOURS_MINS || type == TimePopupWindow.Type.YEAR_MONTH
                ? View.GONE : View.VISIBLE);
        boolean time = type == TimePopupWindow.Type.ALL || type == TimePopupWindow.Type.HOURS_MINS
                || type == TimePopupWindow.Type.MONTH_DAY_HOUR_MIN;
        wvHours.setVisibility(time ? View.VISIBLE : View.GONE);
        wvMins.setVisibility(time ? View.VISIBLE : View.GONE);
    }

    private static NumberPicker addPicker(ViewGroup container) {
        NumberPicker picker = new NumberPicker(container.getContext());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        container.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public static void setSTART_YEAR(int startYear) {
        START_YEAR = startYear;
    }

    public static void setEND_YEAR(int endYear) {
        END_YEAR = endYear;
    }

    /** month is 0-based, as in Calendar. */
    public void setPicker(int year, int month, int day, int hours, int minute) {
        wvYear.setMinValue(START_YEAR);
        // If END_YEAR is below START_YEAR, the range becomes a single year so that max never falls
        // below min.
        wvYear.setMaxValue(Math.max(START_YEAR, END_YEAR));
        wvYear.setValue(year);
        wvMonth.setValue(month + 1);
        // Year and month are set before the day range is computed, and the day afterwards, so a
        // day such as 31 is checked against the right month.
        updateDayRange();
        wvDay.setValue(day);
        wvHours.setValue(hours);
        wvMins.setValue(minute);
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setWrapSelectorWheel(cyclic);
        wvMonth.setWrapSelectorWheel(cyclic);
        wvDay.setWrapSelectorWheel(cyclic);
        wvHours.setWrapSelectorWheel(cyclic);
        wvMins.setWrapSelectorWheel(cyclic);
    }

    /** Positions of the five wheels: year - START_YEAR, month 0-11, day - 1, hour, minute. */
    public int[] getCurrentItems() {
        // The year position is measured from the wheel's minimum; for example START_YEAR + 10
        // gives 10.
        return new int[]{wvYear.getValue() - wvYear.getMinValue(), wvMonth.getValue() - 1,
                wvDay.getValue() - 1, wvHours.getValue(), wvMins.getValue()};
    }

    /** Restores positions returned by getCurrentItems. */
    public void setCurrentItems(int year, int month, int day, int hours, int minute) {
        wvYear.setValue(wvYear.getMinValue() + year);
        wvMonth.setValue(month + 1);
        // The same order as in setPicker: the day range follows the restored year and month before
        // the day is set.
        updateDayRange();
        wvDay.setValue(day + 1);
        wvHours.setValue(hours);
        wvMins.setValue(minute);
    }

    /** The chosen moment as "yyyy-MM-dd HH:mm". */
    public String getTime() {
        return String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d", wvYear.getValue(), wvMonth.getValue(),
                wvDay.getValue(), wvHours.getValue(), wvMins.getValue());
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        // Clearing the calendar removes the current time fields, so only the given year and month
        // decide the result.
        c.clear();
        // Calendar months start at 0, so 1 is subtracted from the wheel value; when the new
        // maximum is lower than the current day, NumberPicker lowers the day value to that
        // maximum.
        c.set(wvYear.getValue(), wvMonth.getValue() - 1, 1);
        wvDay.setMinValue(1);
        wvDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
