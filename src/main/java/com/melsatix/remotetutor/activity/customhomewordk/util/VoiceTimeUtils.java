package com.melsatix.remotetutor.activity.customhomewordk.util;

/**
 * A number of seconds split into minutes and seconds, e.g. 125 gives 2 and 5.
 */
public class VoiceTimeUtils {
    public long mSpanMinute;
    public long mSpanSecond;

    public static VoiceTimeUtils timeSpanSecond(long seconds) {
        VoiceTimeUtils span = new VoiceTimeUtils();
        long total = Math.max(seconds, 0);
        span.mSpanMinute = total / 60;
        span.mSpanSecond = total % 60;
        return span;
    }
}
