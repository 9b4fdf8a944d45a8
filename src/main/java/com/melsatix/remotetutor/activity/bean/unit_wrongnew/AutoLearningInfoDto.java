/*
 * A plain data holder for one self-study record: eighteen String fields, each with its own getter
 * and setter, and a toString that prints them all. Nothing is computed, checked or converted, so
 * each value comes back exactly as it was set, null included. There is no call order to follow:
 * any field can be set or read at any time, and an unset field reads as null.
 */
package com.melsatix.remotetutor.activity.bean.unit_wrongnew;

/** 自学信息实体类 */
public class AutoLearningInfoDto {
    /**
     * Every field is a String and starts as null. Values that look like dates, counts or flags are
     * also kept as raw text, so callers must parse and null-check them.
     */
    private String AutoLearningID;
    private String AutoLearningName;
    private String CourseInfoID;
    private String CreateDate;
    private String CreateUserID;
    private String Describe;
    /**
     * IsParent is text rather than a boolean, so readers compare string values and must also allow
     * for null.
     */
    private String IsParent;//是否是父节点
    private String LearningCategory;
    private String Name;
    private String QuestionInfo;
    private String ReadType;
    /**
     * RowsCount is stored as a String. Code that needs a number parses it and must handle null or
     * non-numeric text itself.
     */
    private String RowsCount;
    private String StatusInfo;
    private String SubmitDate;
    private String UpdateDate;
    private String UpdateUserID;
    private String UserID;
    private String UserName;

    public String getAutoLearningID() {
        return AutoLearningID;
    }

    /**
     * Each setter assigns straight to the capitalized field. The parameter name differs only in
     * case, so no `this.` is needed, and nothing is trimmed or validated. Every setter below
     * follows this same pattern.
     */
    public void setAutoLearningID(String autoLearningID) {
        AutoLearningID = autoLearningID;
    }

    public String getAutoLearningName() {
        return AutoLearningName;
    }

    public void setAutoLearningName(String autoLearningName) {
        AutoLearningName = autoLearningName;
    }

    public String getCourseInfoID() {
        return CourseInfoID;
    }

    public void setCourseInfoID(String courseInfoID) {
        CourseInfoID = courseInfoID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(String createUserID) {
        CreateUserID = createUserID;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getIsParent() {
        return IsParent;
    }

    public void setIsParent(String isParent) {
        IsParent = isParent;
    }

    public String getLearningCategory() {
        return LearningCategory;
    }

    public void setLearningCategory(String learningCategory) {
        LearningCategory = learningCategory;
    }

    /**
     * Name is a field of its own, apart from AutoLearningName and UserName. Setting one leaves the
     * others unchanged.
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getQuestionInfo() {
        return QuestionInfo;
    }

    public void setQuestionInfo(String questionInfo) {
        QuestionInfo = questionInfo;
    }

    public String getReadType() {
        return ReadType;
    }

    public void setReadType(String readType) {
        ReadType = readType;
    }

    public String getRowsCount() {
        return RowsCount;
    }

    public void setRowsCount(String rowsCount) {
        RowsCount = rowsCount;
    }

    public String getStatusInfo() {
        return StatusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        StatusInfo = statusInfo;
    }

    public String getSubmitDate() {
        return SubmitDate;
    }

    public void setSubmitDate(String submitDate) {
        SubmitDate = submitDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUpdateUserID() {
        return UpdateUserID;
    }

    public void setUpdateUserID(String updateUserID) {
        UpdateUserID = updateUserID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * toString prints the fields in declaration order as "Field=value". String concatenation turns
     * null fields into the text "null", so unset fields never make it throw.
     */
    @Override
    public String toString() {
        return "AutoLearningInfoDto [AutoLearningID=" + AutoLearningID
                + ", AutoLearningName=" + AutoLearningName + ", CourseInfoID="
                + CourseInfoID + ", CreateDate=" + CreateDate
                + ", CreateUserID=" + CreateUserID + ", Describe=" + Describe
                + ", IsParent=" + IsParent + ", LearningCategory="
                + LearningCategory + ", Name=" + Name + ", QuestionInfo="
                + QuestionInfo + ", ReadType=" + ReadType + ", RowsCount="
                + RowsCount + ", StatusInfo=" + StatusInfo + ", SubmitDate="
                + SubmitDate + ", UpdateDate=" + UpdateDate
                + ", UpdateUserID=" + UpdateUserID + ", UserID=" + UserID
                + ", UserName=" + UserName + "]";
    }
}
