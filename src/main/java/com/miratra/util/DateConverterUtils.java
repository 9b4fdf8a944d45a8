package com.miratra.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reformats the server's date strings ("yyyy-MM-dd HH:mm:ss") for display.
 */
public class DateConverterUtils {

    private static final String[] INPUT_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDate() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String getStrDateByType0(String date) {
        return convert(date, "yyyy-MM-dd HH:mm");
    }

    /** "MM-dd HH:mm". */
    public static String getStrDateByType1(String date) {
        return convert(date, "MM-dd HH:mm");
    }

    /** "yyyy-MM-dd". */
    public static String getStrDateByType2(String date) {
        return convert(date, "yyyy-MM-dd");
    }

    /** "HH:mm". */
    public static String getStrDateByType6(String date) {
        return convert(date, "HH:mm");
    }

    /**
     * Whole calendar days from start to end (negative when end is earlier); 0 when either is null.
     */
    public static int daysBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        long day = 24L * 60 * 60 * 1000;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(start);
        long a = c.getTimeInMillis() + c.get(java.util.Calendar.ZONE_OFFSET) + c.get(java.util.Calendar.DST_OFFSET);
        c.setTime(end);
        long b = c.getTimeInMillis() + c.get(java.util.Calendar.ZONE_OFFSET) + c.get(java.util.Calendar.DST_OFFSET);
        return (int) (Math.floorDiv(b, day) - Math.floorDiv(a, day));
    }

    /**
     * Null gives ""; text that is no known date comes back unchanged.
     */
    private static String convert(String date, String outPattern) {
        if (date == null) {
            return "";
        }
        Date d = parse(date.trim());
        return d == null ? date : format(d, outPattern);
    }

    static Date parse(String text) {
        for (String pattern : INPUT_PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.setLenient(false);
            try {
                return sdf.parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
