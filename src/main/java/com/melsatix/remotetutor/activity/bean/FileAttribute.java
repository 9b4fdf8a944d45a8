package com.melsatix.remotetutor.activity.bean;

/**
 * A file found in a folder: name, absolute path and last-modified time (ms).
 */
public class FileAttribute {
    private final String filePath;
    private final long fileTime;

    public FileAttribute(String fileName, String filePath, long fileTime) {
        this.filePath = filePath;
        this.fileTime = fileTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileTime() {
        return fileTime;
    }
}
