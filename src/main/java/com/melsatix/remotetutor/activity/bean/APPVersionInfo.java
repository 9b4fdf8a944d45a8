/*
 * Holds one app release record, with code, path, version, remark and an upgrade flag, through
 * plain getters and setters. Every value, including the version and the flag, is a String, so
 * callers compare or parse them as text; for example, "10" sorts before "9".
 */
package com.melsatix.remotetutor.activity.bean;

public class APPVersionInfo {

    private String AppCode;
    private String AppPath;
    private String AppVersion;
    private String Remark;
    /**
     * Stored as text with no allowed values checked here; null until its setter is called.
     */
    private String UpgradeFlag;

    public String getAppCode() {
        return AppCode;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public String getAppPath() {
        return AppPath;
    }

    public void setAppPath(String appPath) {
        AppPath = appPath;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getUpgradeFlag() {
        return UpgradeFlag;
    }

    public void setUpgradeFlag(String upgradeFlag) {
        UpgradeFlag = upgradeFlag;
    }
}
