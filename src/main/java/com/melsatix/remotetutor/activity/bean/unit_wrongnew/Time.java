package com.melsatix.remotetutor.activity.bean.unit_wrongnew;

/**
 * A tab of the wrong-question filter bar and its display status.
 */
public class Time {
    private final String name;
    private final int status;

    public Time(String name, int status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
