package com.melsatix.remotetutor.activity.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for prices and balances (BigDecimal instead of double).
 */
public class ArithUtil {

    private ArithUtil() {
    }

    private static BigDecimal toDecimal(String value) {
        if (value == null || value.trim().length() == 0) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(value.trim());
    }

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(float v1, float v2) {
        return new BigDecimal(Float.toString(v1)).multiply(new BigDecimal(Float.toString(v2))).doubleValue();
    }

    public static double mul(String v1, String v2) {
        return toDecimal(v1).multiply(toDecimal(v2)).doubleValue();
    }

    /**
     * True when v1 is greater than or equal to v2 (e.g. the balance covers the price).
     */
    public static boolean compare(String v1, String v2) {
        return toDecimal(v1).compareTo(toDecimal(v2)) >= 0;
    }

    /**
     * v1 - v2 as plain text, e.g. ("30", "12.5") gives "17.5".
     */
    public static String subGetString(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).stripTrailingZeros().toPlainString();
    }
}
