/*
 * Holds one attachment entry of a custom homework: ids, attachment path, student answer, submit
 * time, status, user fields, a duration and two scores. Most fields are public and also have
 * getters and setters, so code may read them either way; score, Duration and StudentScore are
 * private and reachable only through their accessors.
 */
package com.melsatix.remotetutor.activity.customhomewordk.bean;

import java.util.Date;

public class CustomHwDetail {
    /**
     * CustomHomeworkID : 38
     * CustomHomeworkAttachmentID : 110
     * CustomHomeworkAttachmentObjectID : 70
     * SubmitDate : 2018-08-29T18:02:27.427
     * StatusInfo : 1
     * UserID : 1
     * Name :
     * UserName :
     */

    public int CustomHomeworkID;
    public int CustomHomeworkAttachmentID;
    public int CustomHomeworkAttachmentObjectID;
    /**
     * score and StudentScore are two separate values; getScore returns this lower-case field, not
     * StudentScore.
     */
    private int score;
    /**
     * Duration is an int here, while CustomHwRecord keeps its Duration as a long.
     */
    private int Duration;

    public int getStudentScore() {
        return StudentScore;
    }

    public void setStudentScore(int studentScore) {
        StudentScore = studentScore;
    }

    private int StudentScore;
    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCustomHomeworkAttachmentObjectID() {
        return CustomHomeworkAttachmentObjectID;
    }

    public void setCustomHomeworkAttachmentObjectID(int customHomeworkAttachmentObjectID) {
        CustomHomeworkAttachmentObjectID = customHomeworkAttachmentObjectID;
    }

    /**
     * CustomHwCorrectAdapter loads the image at this path for each detail, so it must hold a value
     * GlideUtils can load for the row to show a picture.
     */
    public String AttachmentPath;
    public String StudentAnswer;
    /**
     * Stays null until set, like the other object fields here.
     */
    public Date SubmitDate;
    public int StatusInfo;
    public int UserID;
    public String Name;
    public String UserName;

    public int getCustomHomeworkID() {
        return CustomHomeworkID;
    }

    public void setCustomHomeworkID(int customHomeworkID) {
        CustomHomeworkID = customHomeworkID;
    }

    public int getCustomHomeworkAttachmentID() {
        return CustomHomeworkAttachmentID;
    }

    public void setCustomHomeworkAttachmentID(int customHomeworkAttachmentID) {
        CustomHomeworkAttachmentID = customHomeworkAttachmentID;
    }

    public String getAttachmentPath() {
        return AttachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        AttachmentPath = attachmentPath;
    }

    public String getStudentAnswer() {
        return StudentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        StudentAnswer = studentAnswer;
    }

    public Date getSubmitDate() {
        return SubmitDate;
    }

    public void setSubmitDate(Date submitDate) {
        SubmitDate = submitDate;
    }

    public int getStatusInfo() {
        return StatusInfo;
    }

    public void setStatusInfo(int statusInfo) {
        StatusInfo = statusInfo;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

}
