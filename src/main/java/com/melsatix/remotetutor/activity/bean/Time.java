package com.melsatix.remotetutor.activity.bean;

/**
 * A tab of the homework status bar ("待做", "待批"...) and its display status.
 */
public class Time {
    private String name;
    private int status;

    public Time(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
