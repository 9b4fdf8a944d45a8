/*
 * Holds plain values for one record: two int timings, an ID, a status, the exercise list as raw
 * text and a boolean flag. Each accessor only copies its field in or out, with no parsing or
 * checks.
 */
package com.melsatix.remotetutor.activity.homework.bean;

public class OffLine {

    private int averageTime;
    private int time;
    private String ID;
    /**
     * Stored as unparsed text. Any conversion into objects has to happen outside this class.
     */
    private String ExercisesList;
    private int StatusInfo;
    // 是否来自自主学习
    private boolean isFromSelfStudy;
    public int getAverageTime() {
        return averageTime;
    }

    public void setAverageTime(int averageTime) {
        this.averageTime = averageTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getExercisesList() {
        return ExercisesList;
    }

    public void setExercisesList(String exercisesList) {
        ExercisesList = exercisesList;
    }

    public int getStatusInfo() {
        return StatusInfo;
    }

    public void setStatusInfo(int statusInfo) {
        StatusInfo = statusInfo;
    }

    /**
     * Bean tools name this property fromSelfStudy, after the isFromSelfStudy/setFromSelfStudy
     * pair.
     */
    public boolean isFromSelfStudy() {
        return isFromSelfStudy;
    }

    public void setFromSelfStudy(boolean isFromSelfStudy) {
        this.isFromSelfStudy = isFromSelfStudy;
    }

}
