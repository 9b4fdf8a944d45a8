/*
 * Describes one tutoring question record. It covers who asked, the stage and course, the question
 * text and image, and the tutoring session that may follow, with its teacher, times, cost,
 * recording, cover and complaint state. Every field is a public String, so flags such as
 * IsResolved, IsEvaluate or IsComplain and numbers such as Duration or TutorCost are text that
 * callers must compare or parse. The public fields and the getters and setters reach the same
 * storage, so writing through either one changes what the other sees.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class ClassAnswerMineDto implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes,
	 * instead of relying on an id computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	public String AccountID;//答疑人员ID
	public String QuestionID;//答疑ID
	public String Stage;//学段
	public String CourseInfoID;
	public String CourseInfoName;
	public String TutorCategory;//类型
	public String IsResolved;//问题是否已解决
	public String ContentImage;//提问内容:图片
	public String TutorDescription;//提问内容:文字
	public String TutorTitle;//问题描述
	public String KnowledgeNames;
	public String IsEvaluate;//是否已评价
	public String CreateDate;//发布时间
	public String Status;
	/**
	 * LimitTime and RestTime are stored as text with no format enforced here, so any countdown
	 * needs them parsed first.
	 */
	public String LimitTime;
	public String IsTutor;
	public String TeacherAccountID;
	public String TeacherName;
	/**
	 * The begin and end dates are plain strings, so a length computed from them needs parsing
	 * first. Duration is stored separately and is not derived from them.
	 */
	public String TutorBeginDate;
	public String TutorEndDate;
	public String Duration;
	/**
	 * TutorCost and TutorFee are separate fields with separate accessors, so setting one leaves
	 * the other unchanged.
	 */
	public String TutorCost;
	public String RefuseReason;
	public String TutorVoicePath;
	public String StopCategory;
	public String IsSupport;
	public String Cent;//已辅导次数
	public String WorkAge;
	public String TutorFee;
	public String CoverPath;
	public String VideoDuration;
	public String TeacherVoipAccount;
	public String IsHaveRecord;
	public String IsComplain;
	public String RestTime;
	/**
	 * The accessors do not follow field order. Each getter returns its field and each setter
	 * assigns it with no checks, so null or empty values pass straight through.
	 */
	public String getStopCategory() {
		return StopCategory;
	}
	public void setStopCategory(String stopCategory) {
		StopCategory = stopCategory;
	}
	public String getTutorVoicePath() {
		return TutorVoicePath;
	}
	public void setTutorVoicePath(String tutorVoicePath) {
		TutorVoicePath = tutorVoicePath;
	}
	public String getRestTime() {
		return RestTime;
	}
	public void setRestTime(String restTime) {
		RestTime = restTime;
	}
	public String getIsComplain() {
		return IsComplain;
	}
	public void setIsComplain(String isComplain) {
		IsComplain = isComplain;
	}
	public String getTutorFee() {
		return TutorFee;
	}
	public void setTutorFee(String tutorFee) {
		TutorFee = tutorFee;
	}
	public String getIsHaveRecord() {
		return IsHaveRecord;
	}
	public void setIsHaveRecord(String isHaveRecord) {
		IsHaveRecord = isHaveRecord;
	}
	public String getCoverPath() {
		return CoverPath;
	}
	public void setCoverPath(String coverPath) {
		CoverPath = coverPath;
	}
	public String getVideoDuration() {
		return VideoDuration;
	}
	public void setVideoDuration(String videoDuration) {
		VideoDuration = videoDuration;
	}
	public String getTeacherVoipAccount() {
		return TeacherVoipAccount;
	}
	public void setTeacherVoipAccount(String teacherVoipAccount) {
		TeacherVoipAccount = teacherVoipAccount;
	}
	public String getCourseInfoID() {
		return CourseInfoID;
	}
	public void setCourseInfoID(String courseInfoID) {
		CourseInfoID = courseInfoID;
	}
	public String getAccountID() {
		return AccountID;
	}
	public void setAccountID(String accountID) {
		AccountID = accountID;
	}
	public String getQuestionID() {
		return QuestionID;
	}
	public void setQuestionID(String questionID) {
		QuestionID = questionID;
	}
	public String getStage() {
		return Stage;
	}
	public void setStage(String stage) {
		Stage = stage;
	}
	public String getCourseInfoName() {
		return CourseInfoName;
	}
	public void setCourseInfoName(String courseInfoName) {
		CourseInfoName = courseInfoName;
	}
	public String getTutorCategory() {
		return TutorCategory;
	}
	public void setTutorCategory(String tutorCategory) {
		TutorCategory = tutorCategory;
	}
	public String getIsResolved() {
		return IsResolved;
	}
	public void setIsResolved(String isResolved) {
		IsResolved = isResolved;
	}
	public String getContentImage() {
		return ContentImage;
	}
	public void setContentImage(String contentImage) {
		ContentImage = contentImage;
	}
	public String getTutorDescription() {
		return TutorDescription;
	}
	public void setTutorDescription(String tutorDescription) {
		TutorDescription = tutorDescription;
	}
	public String getTutorTitle() {
		return TutorTitle;
	}
	public void setTutorTitle(String tutorTitle) {
		TutorTitle = tutorTitle;
	}
	public String getKnowledgeNames() {
		return KnowledgeNames;
	}
	public void setKnowledgeNames(String knowledgeNames) {
		KnowledgeNames = knowledgeNames;
	}
	public String getIsEvaluate() {
		return IsEvaluate;
	}
	public void setIsEvaluate(String isEvaluate) {
		IsEvaluate = isEvaluate;
	}


	/**
	 * CreateDate is kept as the raw string it was set with; sorting by it is text ordering unless
	 * it is parsed.
	 */
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getLimitTime() {
		return LimitTime;
	}
	public void setLimitTime(String limitTime) {
		LimitTime = limitTime;
	}
	public String getIsTutor() {
		return IsTutor;
	}
	public void setIsTutor(String isTutor) {
		IsTutor = isTutor;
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
	public String getTutorBeginDate() {
		return TutorBeginDate;
	}
	public void setTutorBeginDate(String tutorBeginDate) {
		TutorBeginDate = tutorBeginDate;
	}
	public String getTutorEndDate() {
		return TutorEndDate;
	}
	public void setTutorEndDate(String tutorEndDate) {
		TutorEndDate = tutorEndDate;
	}
	public String getDuration() {
		return Duration;
	}
	public void setDuration(String duration) {
		Duration = duration;
	}

	public String getTutorCost() {
		return TutorCost;
	}

	public void setTutorCost(String tutorCost) {
		TutorCost = tutorCost;
	}
	public String getRefuseReason() {
		return RefuseReason;
	}
	public void setRefuseReason(String refuseReason) {
		RefuseReason = refuseReason;
	}
	public String getIsSupport() {
		return IsSupport;
	}
	public void setIsSupport(String isSupport) {
		IsSupport = isSupport;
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
}
