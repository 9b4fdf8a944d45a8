/*
 * A Serializable data holder for one wrong-question entry, including its images, course and
 * knowledge-point names, teacher details, status, dates, scores and reason. It has twenty-three
 * String fields with paired getters and setters and no logic, so any value comes back exactly as
 * it was set. Because it has no toString, printing an instance falls back to Object's
 * class-name-and-hash form.
 */
package com.melsatix.remotetutor.activity.bean.unit_wrongnew;

import java.io.Serializable;

/*** 错题本 ***/
public class MyWrongQuestionListDto implements Serializable {
	/**
	 * Java serialization compares this value when an instance is read back. If the writing and
	 * reading class versions disagree, reading fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a String and starts as null. Dates, scores, cost, limit and rest times, and
	 * the evaluate flag are all raw text, so callers parse and null-check them.
	 */
	private String AdoptDate;
	private String Cent;
	private String ContentImage;
	private String CourseInfoName;
	private String CreateDate;
	private String EvaluateCent;
	private String IsEvaluate;
	private String KnowledgeID;

	private String KnowledgeName;
	/**
	 * LimitTime and RestTime are independent text fields. Nothing in this class derives one from
	 * the other or checks them against each other.
	 */
	private String LimitTime;

	private String QuestionImage;
	private String RefuseReason;
	private String RestTime;
	private String Status;
	private String TaggingCost;
	private String TeacherAccountID;
	private String TeacherHeadImg;
	private String TeacherName;
	private String TeacherVoipAccount;
	private String ToggingDate;
	private String WorkAge;
	private String WrongQuestionID;

	private String WrongReason;

	/**
	 * The accessors are not in field order. Each getter or setter still touches only the field
	 * whose name it carries.
	 */
	public String getLimitTime() {
		return LimitTime;
	}

	public void setLimitTime(String limitTime) {
		LimitTime = limitTime;
	}

	public String getRestTime() {
		return RestTime;
	}

	public void setRestTime(String restTime) {
		RestTime = restTime;
	}

	public String getTeacherAccountID() {
		return TeacherAccountID;
	}

	public void setTeacherAccountID(String teacherAccountID) {
		TeacherAccountID = teacherAccountID;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

	public String getTeacherVoipAccount() {
		return TeacherVoipAccount;
	}

	public void setTeacherVoipAccount(String teacherVoipAccount) {
		TeacherVoipAccount = teacherVoipAccount;
	}

	public String getTeacherHeadImg() {
		return TeacherHeadImg;
	}

	public void setTeacherHeadImg(String teacherHeadImg) {
		TeacherHeadImg = teacherHeadImg;
	}

	public String getRefuseReason() {
		return RefuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		RefuseReason = refuseReason;
	}

	public String getCent() {
		return Cent;
	}

	public void setCent(String cent) {
		Cent = cent;
	}

	public String getWorkAge() {
		return WorkAge;
	}

	public void setWorkAge(String workAge) {
		WorkAge = workAge;
	}

	public String getWrongQuestionID() {
		return WrongQuestionID;
	}

	public void setWrongQuestionID(String wrongQuestionID) {
		WrongQuestionID = wrongQuestionID;
	}

	public String getCourseInfoName() {
		return CourseInfoName;
	}

	public void setCourseInfoName(String courseInfoName) {
		CourseInfoName = courseInfoName;
	}

	public String getContentImage() {
		return ContentImage;
	}

	/**
	 * ContentImage and QuestionImage are separate fields. Their accessors are interleaved here,
	 * but setting one never affects the other.
	 */
	public String getQuestionImage() {
		return QuestionImage;
	}

	public void setQuestionImage(String questionImage) {
		QuestionImage = questionImage;
	}

	public void setContentImage(String contentImage) {
		ContentImage = contentImage;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getAdoptDate() {
		return AdoptDate;
	}

	public void setAdoptDate(String adoptDate) {
		AdoptDate = adoptDate;
	}

	public String getToggingDate() {
		return ToggingDate;
	}

	public void setToggingDate(String toggingDate) {
		ToggingDate = toggingDate;
	}

	public String getStatus() {
		return Status;
	}

	/**
	 * Status is free text. Nothing here limits it to known values, so comparisons elsewhere must
	 * allow for null or unexpected strings.
	 */
	public void setStatus(String status) {
		Status = status;
	}

	public String getTaggingCost() {
		return TaggingCost;
	}

	public void setTaggingCost(String taggingCost) {
		TaggingCost = taggingCost;
	}

	public String getIsEvaluate() {
		return IsEvaluate;
	}

	public void setIsEvaluate(String isEvaluate) {
		IsEvaluate = isEvaluate;
	}

	public String getEvaluateCent() {
		return EvaluateCent;
	}

	public void setEvaluateCent(String evaluateCent) {
		EvaluateCent = evaluateCent;
	}

	public String getKnowledgeID() {
		return KnowledgeID;
	}

	public void setKnowledgeID(String knowledgeID) {
		KnowledgeID = knowledgeID;
	}

	public String getKnowledgeName() {
		return KnowledgeName;
	}

	public void setKnowledgeName(String knowledgeName) {
		KnowledgeName = knowledgeName;
	}

	public String getWrongReason() {
		return WrongReason;
	}

	/**
	 * The setter stores the reason as given, with no trimming or length check.
	 */
	public void setWrongReason(String wrongReason) {
		WrongReason = wrongReason;
	}

}
