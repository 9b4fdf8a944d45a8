/*
 * Holds one custom homework record as plain fields behind getters and setters that neither check
 * nor convert values. Numeric fields read 0 and Date fields null until they are set.
 */
package com.melsatix.remotetutor.activity.customhomewordk.bean;

import java.util.Date;

/**
 * 定制作业bean
 */
public class CustomHw {
    /**
     * CustomHomeworkID : 38
     * CustomHomeworkName : 学生定制测试1
     * Describe : 描述
     * CheckType : 2
     * AssignTime : 2018-09-07T14:44:00
     * FinishTime : 2018-09-08T00:00:00
     * PublicTime : 2018-09-10T00:00:00
     * CreateUserID : 0
     * CreateDate : 2018-09-07T14:39:46
     * StatusInfo : 1
     * HomeworkCategory : 2
     * MinConsumptionTime :
     * AvgConsumptionTime :
     * SelfConsumptionTime :
     * Score :
     * HomeworkRanking :
     * StudentScore :
     */

    private int CustomHomeworkID;
    /**
     * Field names keep the capitalised spelling of the sample keys in the comment above, so
     * renaming one breaks that match even though the setters take lower-case parameter names.
     */
    private String CustomHomeworkName;
    private String Describe;
    private int CheckType;
    /**
     * The schedule times and CreateDate are Date objects and stay null until set.
     */
    private Date AssignTime;
    private Date FinishTime;
    private Date PublicTime;
    private int CreateUserID;
    private Date CreateDate;
    /**
     * StatusInfo, CheckType and HomeworkCategory are plain int codes; nothing here limits their
     * range.
     */
    private int StatusInfo;
    private int HomeworkCategory;
    /**
     * The timing statistics are ints that read 0 when never set, which cannot be told apart from a
     * real zero.
     */
    private int MinConsumptionTime;
    private int AvgConsumptionTime;
    private int SelfConsumptionTime;
    private int Score;
    private int HomeworkRanking;
    private int StudentScore;
    /**
     * SurplusSeconds and CustomHomeworkObjectID do not appear in the sample keys above but follow
     * the same get/set pattern.
     */
    private int SurplusSeconds;

    /**
     * Score, StudentScore and HomeworkRanking are separate ints; no method here computes one from
     * another.
     */
    public int getStudentScore() {
        return StudentScore;
    }

    public void setStudentScore(int studentScore) {
        StudentScore = studentScore;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getHomeworkRanking() {
        return HomeworkRanking;
    }

    public void setHomeworkRanking(int homeworkRanking) {
        HomeworkRanking = homeworkRanking;
    }

    /**
     * Reads CustomHomeworkObjectID, declared further down below its accessors; declaration order
     * has no effect on field access in Java.
     */
    public int getCustomHomeworkObjectID() {
        return CustomHomeworkObjectID;
    }

    public void setCustomHomeworkObjectID(int customHomeworkObjectID) {
        CustomHomeworkObjectID = customHomeworkObjectID;
    }

    private int CustomHomeworkObjectID;

    public int getHomeworkCategory() {
        return HomeworkCategory;
    }

    public void setHomeworkCategory(int homeworkCategory) {
        HomeworkCategory = homeworkCategory;
    }

    public int getCustomHomeworkID() {
        return CustomHomeworkID;
    }

    public void setCustomHomeworkID(int customHomeworkID) {
        CustomHomeworkID = customHomeworkID;
    }

    public String getCustomHomeworkName() {
        return CustomHomeworkName;
    }

    public void setCustomHomeworkName(String customHomeworkName) {
        CustomHomeworkName = customHomeworkName;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public int getCheckType() {
        return CheckType;
    }

    public void setCheckType(int checkType) {
        CheckType = checkType;
    }

    public Date getAssignTime() {
        return AssignTime;
    }

    public void setAssignTime(Date assignTime) {
        AssignTime = assignTime;
    }

    public Date getFinishTime() {
        return FinishTime;
    }

    public void setFinishTime(Date finishTime) {
        FinishTime = finishTime;
    }

    public Date getPublicTime() {
        return PublicTime;
    }

    public void setPublicTime(Date publicTime) {
        PublicTime = publicTime;
    }

    public int getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(int createUserID) {
        CreateUserID = createUserID;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    public int getStatusInfo() {
        return StatusInfo;
    }

    public void setStatusInfo(int statusInfo) {
        StatusInfo = statusInfo;
    }

    public int getMinConsumptionTime() {
        return MinConsumptionTime;
    }

    public void setMinConsumptionTime(int minConsumptionTime) {
        MinConsumptionTime = minConsumptionTime;
    }

    public int getAvgConsumptionTime() {
        return AvgConsumptionTime;
    }

    public void setAvgConsumptionTime(int avgConsumptionTime) {
        AvgConsumptionTime = avgConsumptionTime;
    }

    public int getSelfConsumptionTime() {
        return SelfConsumptionTime;
    }

    public void setSelfConsumptionTime(int selfConsumptionTime) {
        SelfConsumptionTime = selfConsumptionTime;
    }

    public int getSurplusSeconds() {
        return SurplusSeconds;
    }

    public void setSurplusSeconds(int surplusSeconds) {
        SurplusSeconds = surplusSeconds;
    }
}
