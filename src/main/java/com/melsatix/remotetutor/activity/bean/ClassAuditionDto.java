/*
 * Holds an audition id and an AuditionLenght long, which defaults to 0 when unset; no unit is
 * fixed here.
 */
package com.melsatix.remotetutor.activity.bean;

public class ClassAuditionDto {
    public long AuditionLenght;
    public String ClassAuditionID;

    public long getAuditionLenght() {
        return AuditionLenght;
    }

    public void setAuditionLenght(long auditionLenght) {
        AuditionLenght = auditionLenght;
    }

    public String getClassAuditionID() {
        return ClassAuditionID;
    }

    public void setClassAuditionID(String classAuditionID) {
        ClassAuditionID = classAuditionID;
    }
}
