package com.melsatix.remotetutor.activity.bean;

/**
 * Plain holder in which every field is a String, including the IsExistPushRTMP flag, so callers
 * compare text rather than a boolean.
 */
public class TeachingClassRtmpInfo {

    private String DeviceCodes;
    private String IsExistPushRTMP;
    private String TeachingType;

    public String getDeviceCodes() {
        return DeviceCodes;
    }

    public void setDeviceCodes(String deviceCodes) {
        DeviceCodes = deviceCodes;
    }

    public String getIsExistPushRTMP() {
        return IsExistPushRTMP;
    }

    public void setIsExistPushRTMP(String isExistPushRTMP) {
        IsExistPushRTMP = isExistPushRTMP;
    }

    public String getTeachingType() {
        return TeachingType;
    }

    public void setTeachingType(String teachingType) {
        TeachingType = teachingType;
    }


}
