/*
 * Groups a class lesson id, a feedback sort value, a title and an integer interval, each with a
 * plain getter and setter.
 */
package com.melsatix.remotetutor.activity.bean;

public class AttentionFeedbackBean {

    private String ClassLessonID;

    private String FeedBackSort;

    /**
     * The only numeric field; it defaults to 0 when never set, and no unit is fixed by this class.
     */
    private int Interval;

    private String Title;

    public String getClassLessonID() {
        return ClassLessonID;
    }

    public void setClassLessonID(String classLessonID) {
        ClassLessonID = classLessonID;
    }

    public String getFeedBackSort() {
        return FeedBackSort;
    }

    public void setFeedBackSort(String feedBackSort) {
        FeedBackSort = feedBackSort;
    }

    public int getInterval() {
        return Interval;
    }

    public void setInterval(int interval) {
        Interval = interval;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
