/*
 * Carries one photo path together with a flag for whether its delete control should be shown, both
 * set in the constructor and changeable afterwards.
 */
package com.melsatix.remotetutor.activity.customhomewordk.bean;

/**
 * =========================================================
 * 类 描 述：拍照订正照片路径
 * ========================================================
 */
public class CustomUploadBean {

    private String hwUrl;

    /**
     * Read through isShowDelete and written through setShowDelete.
     */
    private boolean isShowDelete;

    public CustomUploadBean(String hwUrl, boolean isShowDelete) {
        this.hwUrl = hwUrl;
        this.isShowDelete = isShowDelete;
    }

    public String getHwUrl() {
        return hwUrl;
    }

    public void setHwUrl(String hwUrl) {
        this.hwUrl = hwUrl;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }
}
