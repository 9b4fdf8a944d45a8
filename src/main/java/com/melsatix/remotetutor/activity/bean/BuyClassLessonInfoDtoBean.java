/*
 * Two string fields, a lesson amount and a student balance, each exposed through a getter and a
 * setter that assign them directly with no parsing or checks.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * 购买课时的返回类
 */
public class BuyClassLessonInfoDtoBean {

    private String ClassLessonAmount;
    private String StudentBalance;
    public String getStudentBalance ()
    {
        return StudentBalance;
    }

    public void setStudentBalance (String StudentBalance)
    {
        this.StudentBalance = StudentBalance;
    }

    public String getClassLessonAmount ()
    {
        return ClassLessonAmount;
    }

    public void setClassLessonAmount (String ClassLessonAmount)
    {
        this.ClassLessonAmount = ClassLessonAmount;
    }

}
