/*
 * Pairs a school name with its ID as two private Strings, each null until its setter is called.
 */
package com.melsatix.remotetutor.activity.bean;

public class SchoolInfoModel {
    private String Name,SchoolID;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }
}
