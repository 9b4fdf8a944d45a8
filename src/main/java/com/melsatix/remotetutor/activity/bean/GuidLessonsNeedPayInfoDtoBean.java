/*
 * Holds a payment step's balance, cost and payer count as strings. Comparing "50" with "120" as
 * strings puts "50" higher, so the caller must parse both to numbers first.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * Description：里面有学生余额,需要支付的课程费用,总人数
 */
public class GuidLessonsNeedPayInfoDtoBean {
    /** 本人总金额 */
    private String StudentBalance;
    /** 需要支付的课程金额 */
    private String GuidLessonsAmount;
    /** 支付人数 */
    private String AttendNumber;

    public String getStudentBalance() {
        return StudentBalance;
    }

    public void setStudentBalance(String studentBalance) {
        StudentBalance = studentBalance;
    }

    public String getGuidLessonsAmount() {
        return GuidLessonsAmount;
    }

    public void setGuidLessonsAmount(String guidLessonsAmount) {
        GuidLessonsAmount = guidLessonsAmount;
    }

    public String getAttendNumber() {
        return AttendNumber;
    }

    public void setAttendNumber(String attendNumber) {
        AttendNumber = attendNumber;
    }
}
