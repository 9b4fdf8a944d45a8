/*
 * Holds three strings for one lesson day: a short day label, a status and a title. They sit behind
 * plain getters and setters with no checks or defaults, so unset fields read back as null.
 */
package com.melsatix.remotetutorapp.model;

public class LessonDayInfoDto {
    private String ShortDay;
    private String LessonStatus;
    private String LessonTitle;

    public String getShortDay() {
        return ShortDay;
    }

    public void setShortDay(String shortDay) {
        ShortDay = shortDay;
    }

    public String getLessonStatus() {
        return LessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        LessonStatus = lessonStatus;
    }

    public String getLessonTitle() {
        return LessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        LessonTitle = lessonTitle;
    }
}
