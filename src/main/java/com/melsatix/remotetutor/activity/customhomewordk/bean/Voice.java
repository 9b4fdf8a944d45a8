package com.melsatix.remotetutor.activity.customhomewordk.bean;

/**
 * One voice answer: length in seconds, the length as "mm:ss", and the local path or URL.
 */
public class Voice {
    private long length;
    private String strLength;
    private String filePath;

    public Voice() {
    }

    public Voice(long length, String strLength, String filePath) {
        this.length = length;
        this.strLength = strLength;
        this.filePath = filePath;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getStrLength() {
        return strLength;
    }

    public void setStrLength(String strLength) {
        this.strLength = strLength;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
