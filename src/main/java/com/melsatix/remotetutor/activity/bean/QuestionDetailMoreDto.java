/*
 * Holds one follow-up entry on a question as eight public String fields: IDs, the poster's account
 * and teacher flag, an image, text, a date and a head image. The same fields are reachable through
 * accessors that only store or return them, so direct field writes and setter calls share storage.
 */
package com.melsatix.remotetutor.activity.bean;

public class QuestionDetailMoreDto {
    /**
     * Because these fields are public, code can change them without the setters, and each getter
     * returns whatever was written last.
     */
    public String QuestionMoreID,QuestionID,AccountID,IsTeacher,ContentImage,ContentDescription,CreateDate,HeadImage;

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getQuestionMoreID() {
        return QuestionMoreID;
    }

    public void setQuestionMoreID(String questionMoreID) {
        QuestionMoreID = questionMoreID;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public String getIsTeacher() {
        return IsTeacher;
    }

    public void setIsTeacher(String isTeacher) {
        IsTeacher = isTeacher;
    }

    public String getContentImage() {
        return ContentImage;
    }

    public void setContentImage(String contentImage) {
        ContentImage = contentImage;
    }

    public String getContentDescription() {
        return ContentDescription;
    }

    public void setContentDescription(String contentDescription) {
        ContentDescription = contentDescription;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    @Override
    public String toString() {
        // Builds a bracketed debug string from seven fields. HeadImage is not part of it, and null
        // values print as the word null.
        return "QuestionDetailMoreDto [QuestionMoreID=" + QuestionMoreID
                + ", QuestionID=" + QuestionID + ", AccountID=" + AccountID
                + ", IsTeacher=" + IsTeacher + ", ContentImage=" + ContentImage
                + ", ContentDescription=" + ContentDescription
                + ", CreateDate=" + CreateDate + "]";
    }




}
