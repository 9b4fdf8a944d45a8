/*
 * Carries the details of one class lesson as plain values: class, lesson, teacher, dates, student
 * count, price, discount, free flag and teaching type. The class implements Serializable with a
 * fixed serialVersionUID, so an instance can be written out and read back whole. Fields are
 * declared next to their accessors rather than at the top, and nothing checks one field against
 * another.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

/**
 * Description：直播课程列表——→班级列表的传值
 */
public class GoToClassModel implements Serializable {
    /**
     * Fixed at 1 so serialized instances stay readable after compatible field changes; changing it
     * makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    /** 班名 */
    private String ClassName;
    /** 班Id */
    private String ClassID;
    /** 课时Id */
    private String ClassLessonID;
    /** 课程名 */
    private String LessonTitle;
    /** 合格状态传回实体类,0 正常 1 校长退5 错班退  */
    private int ClassType = 0;

    /**
     * Returns "" instead of null, so callers can display or compare the end date without a null
     * check; an unset EndDate gives "".
     */
    public String getEndDate() {
        return EndDate==null ? "" : EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /** 班级结束时间 */
    private String EndDate;
    /**
     * Unlike getEndDate, this returns null when BeginDate was never set.
     */
    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    /** 班级开始时间 */
    private String BeginDate;

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getClassLessonID() {
        return ClassLessonID;
    }

    public void setClassLessonID(String classLessonID) {
        ClassLessonID = classLessonID;
    }

    public String getLessonTitle() {
        return LessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        LessonTitle = lessonTitle;
    }

    /**
     * Defaults to 0 from the field initializer; the other codes named in the field comment appear
     * only through setClassType.
     */
    public int getClassType() {
        return ClassType;
    }

    public void setClassType(int classType) {
        ClassType = classType;
    }

    /** 老师账户 */
    private String TxAccount;
    /** 老师名 */
    private String Teacher;

    public String getTxAccount() {
        return TxAccount;
    }

    public void setTxAccount(String txAccount) {
        TxAccount = txAccount;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String teacher) {
        Teacher = teacher;
    }

    public String getStudentNumber() {
        return StudentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        StudentNumber = studentNumber;
    }

    /** 学生人数 */
    private String StudentNumber;

    public String getLessonPrice() {
        return LessonPrice;
    }

    public void setLessonPrice(String lessonPrice) {
        LessonPrice = lessonPrice;
    }

    /**
     * 直播课程价格
     */
    private String LessonPrice;

    /**
     * A fresh instance reports false until setFree(true) is called.
     */
    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    /**
     * 是否是免费课程
     */
    private boolean isFree;

    /**
     * The discount is text, so applying it to LessonPrice requires the caller to parse both values
     * first.
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**折扣*/
    private String discount;

    /**
     * 空闲课时教学类型
     */
    private String teachingType;

    public String getTeachingType() {
        return teachingType;
    }

    public void setTeachingType(String teachingType) {
        this.teachingType = teachingType;
    }
}
