/*
 * Wraps one info ID whose getter turns an unset or null value into an empty string.
 */
package com.melsatix.remotetutor.activity.bean;

public class RollCallDto {
    private String infoID;

    public String getInfoID() {
        if (infoID==null){
            return "";
        }
        return infoID;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }
}
