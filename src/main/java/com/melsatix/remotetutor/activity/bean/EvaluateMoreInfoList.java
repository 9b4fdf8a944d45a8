/*
 * Holds one follow-up comment as five string fields with plain getters and setters; instances sit
 * in the list held by EvaluateListInfoDtoModel.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * Description：追评Model
 */
public class EvaluateMoreInfoList {
    private String Content;//评论内容
    /**
     * A flag kept as a string, so telling a teacher comment from a student one is a string
     * comparison, and an unset flag reads as null.
     */
    private String IsTeacher;//是否为老师评论
    private String Image;//老师 学生图片
    private String AccountID;//账户编号
    private String CreateDate;//追评时间

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getIsTeacher() {
        return IsTeacher;
    }

    public void setIsTeacher(String isTeacher) {
        IsTeacher = isTeacher;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }
}
