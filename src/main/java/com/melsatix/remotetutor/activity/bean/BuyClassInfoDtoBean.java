/*
 * Four string fields, the attend number, class amount, discount and student balance, each with a
 * getter and a setter that assigns it directly. No value is parsed or range-checked here, so a
 * null field stays null until set.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * 购买讲练测的返回类
 */
public class BuyClassInfoDtoBean {

    private String AttendNumber;
    private String ClassAmount;
    /**
     * Kept as text, so applying it to ClassAmount needs both values parsed first.
     */
    private String DisCount;
    private String StudentBalance;
    public String getStudentBalance ()
    {
        return StudentBalance;
    }

    public void setStudentBalance (String StudentBalance)
    {
        this.StudentBalance = StudentBalance;
    }

    public String getClassAmount ()
    {
        return ClassAmount;
    }

    public void setClassAmount (String ClassAmount)
    {
        this.ClassAmount = ClassAmount;
    }

    public String getAttendNumber ()
    {
        return AttendNumber;
    }

    public void setAttendNumber (String AttendNumber)
    {
        this.AttendNumber = AttendNumber;
    }

    public String getDisCount ()
    {
        return DisCount;
    }

    public void setDisCount (String DisCount)
    {
        this.DisCount = DisCount;
    }

}
