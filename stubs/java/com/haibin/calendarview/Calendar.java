// Stand-in for haibin CalendarView (com.haibin.calendarview): only the members this app calls.
package com.haibin.calendarview;

import java.io.Serializable;

/**
 * A day: year, month (1-12) and day of month.
 */
public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * yyyyMMdd, e.g. 20240305; CalendarView.setSchemeDate keys its map by this.
     */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
