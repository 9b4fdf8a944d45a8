/*
 * Computes the last second of a given month in the device's default time zone.
 */
package com.miratra.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Month bounds.
 */
public class MonthDateUtils {

    /** The last day of the month (month 1-12) at 23:59:59. */
    public static Date getSupportEndDayofMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so only the fields set below shape
        // the result.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        // Year and month must already be set here, because getActualMaximum depends on them;
        // February in a leap year gives 29.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTime();
    }
}
