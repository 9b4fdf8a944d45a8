/*
 * Describes one recommended class for a listing: id, cover image, price, description, lesson
 * count, begin name, join and student counts, name, a collected flag and a join status. Every
 * value is a String with a plain getter and setter. Field declarations sit among the accessors,
 * which Java allows, and the static getSerialversionuid exposes the fixed serialization id.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

/**
 * Describe:推荐讲练测
 */
public class ClassCourseRecommendListModel implements Serializable {


    /**
     * Describe:UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Describe:班级ID
     */
    private String ClassID;

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }
    /**
     * Reads the collected flag as stored text; no mapping to a boolean happens here.
     */
    public String getIsColletClass() {
        return IsColletClass;
    }

    public void setIsColletClass(String isColletClass) {
        IsColletClass = isColletClass;
    }

    public String getJoinStatus() {
        return JoinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        JoinStatus = joinStatus;
    }

    /**
     * Describe:是否已收藏此班级
     */
    private String IsColletClass;
    /**
     * Stored as text, with no set of allowed values checked by this class.
     */
    private String JoinStatus;
    /**
     * Describe:课程封面图
     */
    private String ClassCoverPath;

    /**
     * Describe:课程价格
     */
    private String ClassPrice;

    public String getClassCoverPath() {
        return ClassCoverPath;
    }

    public void setClassCoverPath(String classCoverPath) {
        ClassCoverPath = classCoverPath;
    }

    public String getClassPrice() {
        return ClassPrice;
    }

    public void setClassPrice(String classPrice) {
        ClassPrice = classPrice;
    }

    public String getClassDescribe() {
        return ClassDescribe;
    }

    public void setClassDescribe(String classDescribe) {
        ClassDescribe = classDescribe;
    }

    public String getClassLessonNumber() {
        return ClassLessonNumber;
    }

    public void setClassLessonNumber(String classLessonNumber) {
        ClassLessonNumber = classLessonNumber;
    }

    public String getClassBeginName() {
        return ClassBeginName;
    }

    public void setClassBeginName(String classBeginName) {
        ClassBeginName = classBeginName;
    }

    /**
     * The join count and the student count are separate text fields; comparing them as strings
     * orders "20" after "100", so parse them before comparing.
     */
    public String getClassJoinInNumber() {
        return ClassJoinInNumber;
    }

    public void setClassJoinInNumber(String classJoinInNumber) {
        ClassJoinInNumber = classJoinInNumber;
    }

    public String getClassStudentNumber() {
        return ClassStudentNumber;
    }

    public void setClassStudentNumber(String classStudentNumber) {
        ClassStudentNumber = classStudentNumber;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }



    /**
     * Static and tied to no instance; it always returns the constant 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Describe:课程描述
     */
    private String ClassDescribe;

    /**
     * Describe:课时数量
     */
    private String ClassLessonNumber;

    /**
     * Describe:开课名称
     */
    private String ClassBeginName;

    /**
     * Describe:参与人数
     */
    private String ClassJoinInNumber;

    /**
     * Describe:学生数量
     */
    private String ClassStudentNumber;

    /**
     * Describe:班级名称
     */
    private String ClassName;

}
