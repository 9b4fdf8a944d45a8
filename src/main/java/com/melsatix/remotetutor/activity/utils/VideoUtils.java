package com.melsatix.remotetutor.activity.utils;

import java.util.Locale;

/**
 * Duration texts for videos and tutoring time.
 */
public class VideoUtils {

    private VideoUtils() {
    }

    /**
     * Milliseconds (as text) to "mm:ss", or "HH:mm:ss" from one hour on. Bad input gives "00:00".
     */
    public static String fomateDuration(String millis) {
        long ms;
        try {
            ms = Long.parseLong(millis.trim());
        } catch (Exception e) {
            ms = 0;
        }
        long totalSeconds = Math.max(ms, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Minutes (as text) to "X小时Y分钟" or "Y分钟". Bad input gives "0分钟".
     */
    public static String fomateMinuteDuration(String minutes) {
        long total;
        try {
            total = (long) Double.parseDouble(minutes.trim());
        } catch (Exception e) {
            total = 0;
        }
        total = Math.max(total, 0);
        long hours = total / 60;
        long rest = total % 60;
        if (hours > 0) {
            return hours + "小时" + rest + "分钟";
        }
        return rest + "分钟";
    }
}
