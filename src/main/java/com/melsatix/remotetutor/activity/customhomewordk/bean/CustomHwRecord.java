/*
 * Pairs a StudentAnswer string with a Duration, using plain accessors.
 */
package com.melsatix.remotetutor.activity.customhomewordk.bean;

public class CustomHwRecord {

    private String StudentAnswer;
    /**
     * Held as a long here but as an int in CustomHwDetail.
     */
    private long Duration;

    public long getDuration() {
        return Duration;
    }

    public void setDuration(long duration) {
        Duration = duration;
    }

    public String getStudentAnswer() {
        return StudentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        StudentAnswer = studentAnswer;
    }
}
