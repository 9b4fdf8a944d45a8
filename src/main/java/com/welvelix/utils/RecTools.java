/*
 * Grows one shared static bounding box over the points passed in: a first point resets it, later
 * points widen it; getRecPoint returns left, top, right, bottom.
 */
package com.welvelix.utils;

public class RecTools {

    private static float x0 = 0.0f, y0 = 0.0f;
    private static float x1 = 0.0f, y1 = 0.0f;

    public static void setRecPoint(float x, float y, boolean isFrist) {
        if (!isFrist) {
            x0 = Math.min(x0, x);
            y0 = Math.min(y0, y);
            x1 = Math.max(x1, x);
            y1 = Math.max(y1, y);
        } else {
            x0 = x1 = x;
            y0 = y1 = y;
        }
    }

    public static float[] getRecPoint() {
        return new float[]{x0, y0, x1, y1};
    }
}
