package com.melsatix.remotetutor.activity.homework.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts and file-name helpers for the homework and wrong-question screens.
 */
public class Tool {

    /** "yyyy-MM-dd HH:mm", one formatter per thread. */
    public static final ThreadLocal<SimpleDateFormat> dateFormater4 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        }
    };

    private Tool() {
    }

    /**
     * Today as "yyyy年MM月dd日 星期X".
     */
    public static String StringData() {
        return new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA).format(new Date());
    }

    /**
     * The time now as "HH:mm".
     */
    public static String getDateHM() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getDateYMD() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Default start of a date range: one month before today, as "yyyy-MM-dd".
     */
    public static String getDateStart() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /**
     * The file name without its extension ("a.b.jpg" gives "a.b").
     */
    public static String getFileNameNoEx(String filename) {
        if (filename == null) {
            return null;
        }
        int dot = filename.lastIndexOf('.');
        return dot > 0 ? filename.substring(0, dot) : filename;
    }
}
