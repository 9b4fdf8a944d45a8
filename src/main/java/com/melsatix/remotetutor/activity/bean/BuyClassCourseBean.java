/*
 * Holds a class amount and a student balance, both as strings, so callers must parse them before
 * doing any arithmetic.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * 购买课程的返回类
 */
public class BuyClassCourseBean {

    private String ClassAmount;
    private String StudentBalance;

    public String getClassAmount() {
        return ClassAmount;
    }

    public void setClassAmount(String classAmount) {
        ClassAmount = classAmount;
    }

    public String getStudentBalance() {
        return StudentBalance;
    }

    public void setStudentBalance(String studentBalance) {
        StudentBalance = studentBalance;
    }
}
