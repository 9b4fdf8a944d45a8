package com.melsatix.remotetutor.activity.utils;

/**
 * String checks.
 */
public class StrUtils {

    private StrUtils() {
    }

    /**
     * True for null, "" or the text "null".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * True for null, blank or the text "null".
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
