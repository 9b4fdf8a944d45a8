/*
 * Pairs a StudentAnswer string with the CustomHomeworkAttachmentID it belongs to.
 */
package com.melsatix.remotetutor.activity.customhomewordk.bean;

/**
 * 作业上传服务器的答案实体类
 */
public class CustomHwAnswer {

    private int CustomHomeworkAttachmentID;
    private String StudentAnswer;

    /**
     * Arguments come answer first and id second, the reverse of the field order, so callers must
     * not swap them.
     */
    public CustomHwAnswer(String StudentAnswer, int CustomHomeworkAttachmentID) {
        this.StudentAnswer = StudentAnswer;
        this.CustomHomeworkAttachmentID = CustomHomeworkAttachmentID;
    }

    public int getCustomHomeworkAttachmentID() {
        return CustomHomeworkAttachmentID;
    }

    public void setCustomHomeworkAttachmentID(int CustomHomeworkAttachmentID) {
        this.CustomHomeworkAttachmentID = CustomHomeworkAttachmentID;
    }

    public String getStudentAnswer() {
        return StudentAnswer;
    }

    public void setStudentAnswer(String StudentAnswer) {
        this.StudentAnswer = StudentAnswer;
    }
}
