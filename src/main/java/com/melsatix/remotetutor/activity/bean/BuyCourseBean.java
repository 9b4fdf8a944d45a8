/*
 * Pairs a balance with a course price, both as strings; checking whether the balance covers the
 * price needs both parsed as numbers first.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 *  购物礼卷bean
 */
public class BuyCourseBean {

    private String Balance;
    private String CoursePrice;
    public String getBalance ()
    {
        return Balance;
    }

    public void setBalance (String Balance)
    {
        this.Balance = Balance;
    }

    public String getCoursePrice ()
    {
        return CoursePrice;
    }

    public void setCoursePrice (String CoursePrice)
    {
        this.CoursePrice = CoursePrice;
    }
}
