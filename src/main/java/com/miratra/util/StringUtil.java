package com.miratra.util;

/**
 * Null-safe text helpers for display. The isNullX methods replace a missing value with a
 * default text; the ...bool methods answer questions about a value.
 */
public class StringUtil {

    private static final int POINT_LENGTH = 10;
    private static final int POINT_LENGTH1 = 4;

    /** Cuts text longer than 10 characters to 10 plus "..."; null gives "". */
    public static String getPointStr(String s) {
        return getPointStr(s, POINT_LENGTH);
    }

    public static String getPointStr(String s, int maxLength) {
        if (s == null) {
            return "";
        }
        if (s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength) + "...";
    }

    /** The short form, for narrow labels such as member names: 4 characters plus "...". */
    public static String getPointStr1(String s) {
        return getPointStr(s, POINT_LENGTH1);
    }

    /** Comma-separated parts; null or empty text gives an empty array. */
    public static String[] getStringArr(String s) {
        if (isEmpty(s)) {
            return new String[0];
        }
        return s.split(",");
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotNullOrEmpty(String s) {
        return !isEmpty(s) && !"null".equals(s);
    }

    /** Null gives "". */
    public static String isNull(String s) {
        return s == null ? "" : s;
    }

    /** Null, empty or the text "null" gives "0". */
    public static String isNull0(String s) {
        return blank(s) ? "0" : s;
    }

    /** Null, empty or "null" gives "0.00". */
    public static String isNull00(String s) {
        return blank(s) ? "0.00" : s;
    }

    /** Null, empty or "null" gives "0.0". */
    public static String isNull0_0(String s) {
        return blank(s) ? "0.0" : s;
    }

    /** True for a missing value or one that is numerically zero (e.g. a free price). */
    public static boolean isNull0bool(String s) {
        if (blank(s)) {
            return true;
        }
        try {
            return Double.parseDouble(s.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Null or the text "null" gives "". */
    public static String isNull1(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }

    /** True when the value is missing: null, empty or "null". */
    public static boolean isNullBool(String s) {
        return blank(s);
    }

    /** True when the value is present (the opposite of isNullBool). */
    public static boolean isNullbool(String s) {
        return !blank(s);
    }

    /** Turns the server's literal "\n" and <br> markers into line breaks; null gives "". */
    public static String lineFeed(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\\r\\n", "\n").replace("\\n", "\n")
                .replace("<br/>", "\n").replace("<br>", "\n");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }
}
