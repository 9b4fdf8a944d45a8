/*
 * Carries one record of flat fields through plain getters and setters, with three dates held as
 * java.util.Date objects and the rest as ints and Strings. Nothing validates or converts, so unset
 * ints read 0 and unset objects read null.
 */
package com.melsatix.remotetutor.activity.bean.unit_wrongnew;

import java.util.Date;

public class WrongSelfBean {
	private int AutoLearningID;
	private String AutoLearningName;
	private int CourseInfoID;
	/**
	 * Date is mutable, and the setter and getter pass the same object through, so changing a
	 * returned Date changes this bean; SubmitDate and UpdateDate behave the same.
	 */
	private Date CreateDate;
	private int CreateUserID;
	private String Describe;
	/**
	 * Stored as an int, not a boolean, so any value can be set; 0 is the default before
	 * setIsParent runs.
	 */
	private int IsParent;
	private int LearningCategory;
	private String Name;
	private String QuestionInfo;
	private int ReadType;
	private int RowsCount;
	private int StatusInfo;
	private Date SubmitDate;
	private Date UpdateDate;
	private int UpdateUserID;
	private int UserID;
	private String UserName;
	
	public int getAutoLearningID() {
		return AutoLearningID;
	}
	public void setAutoLearningID(int autoLearningID) {
		AutoLearningID = autoLearningID;
	}
	public String getAutoLearningName() {
		return AutoLearningName;
	}
	public void setAutoLearningName(String autoLearningName) {
		AutoLearningName = autoLearningName;
	}
	public int getCourseInfoID() {
		return CourseInfoID;
	}
	public void setCourseInfoID(int courseInfoID) {
		CourseInfoID = courseInfoID;
	}
	public Date getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(Date createDate) {
		CreateDate = createDate;
	}
	public int getCreateUserID() {
		return CreateUserID;
	}
	public void setCreateUserID(int createUserID) {
		CreateUserID = createUserID;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
	public int getIsParent() {
		return IsParent;
	}
	public void setIsParent(int isParent) {
		IsParent = isParent;
	}
	public int getLearningCategory() {
		return LearningCategory;
	}
	public void setLearningCategory(int learningCategory) {
		LearningCategory = learningCategory;
	}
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
	public int getReadType() {
		return ReadType;
	}
	public void setReadType(int readType) {
		ReadType = readType;
	}
	public int getRowsCount() {
		return RowsCount;
	}
	public void setRowsCount(int rowsCount) {
		RowsCount = rowsCount;
	}
	public int getStatusInfo() {
		return StatusInfo;
	}
	public void setStatusInfo(int statusInfo) {
		StatusInfo = statusInfo;
	}
	/**
	 * Returns the stored Date object itself, so a caller that adjusts it without copying it first
	 * also changes this bean's value.
	 */
	public Date getSubmitDate() {
		return SubmitDate;
	}
	public void setSubmitDate(Date submitDate) {
		SubmitDate = submitDate;
	}
	public Date getUpdateDate() {
		return UpdateDate;
	}
	public void setUpdateDate(Date updateDate) {
		UpdateDate = updateDate;
	}
	public int getUpdateUserID() {
		return UpdateUserID;
	}
	public void setUpdateUserID(int updateUserID) {
		UpdateUserID = updateUserID;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public String getUserName() {
		return UserName;
	}
	/**
	 * Stores the String as given, with no trimming or null check.
	 */
	public void setUserName(String userName) {
		UserName = userName;
	}
}
