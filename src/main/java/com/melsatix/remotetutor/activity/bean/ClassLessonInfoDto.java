/*
 * Holds the details of one lesson session as plain get/set properties. Every lesson value,
 * including IDs, times, counts and yes/no flags, is kept as a String and returned exactly as
 * stored; the isChecked boolean holds a selection state. Nothing is parsed, checked or derived, so
 * a property that was never set reads back as null. Related pairs such as Status and StatusName,
 * or IsHaveComplain and ComplainContent, are not kept in step. Implementing Serializable with a
 * fixed serialVersionUID lets instances go through Java serialization as long as the field set
 * stays compatible.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class ClassLessonInfoDto implements Serializable {

	/**
	 * Kept at 1L so streams written before a field was added or removed still match this class; on
	 * reading such a stream Java leaves fields missing from it at their type defaults, which means
	 * null for the Strings and false, not true, for isChecked, because field initializers are not
	 * run during deserialization.
	 */
	private static final long serialVersionUID = 1L;
	private String ClassLessonID; // 当前课次ID
	/**
	 * Status and StatusName are independent fields, so setting one never updates the other and
	 * callers must set both.
	 */
	private String Status; // 课次状态:StatusName表示状态名称;
	private String Serial; // 课次序号
	private String BeginDate; // 开始时间
	private String EndDate; // 结束时间
	private String LessonDescription; // 课次描述，没有则为空
	private String Duration; // 课次时长
	private String StatusName; // 状态名称
	private String CreateDate; // 创建时间
	private String LessonTitle; // 课次标题
	/**
	 * The counts here are text, so arithmetic needs parsing, e.g. Integer.parseInt("12") gives 12,
	 * while parseInt throws NumberFormatException for null or non-digit text.
	 */
	private String LessonStuNums; // 报名数
	private String ListenNums; // 听课数量
	private String EvaluateCount; // 评价数量
	private String VoipAccount; // 云信号
	/**
	 * The yes/no flags from here on hold text such as "1" or "0", so a check should be written as
	 * "1".equals(getIsTeacherReady()), which also gives false rather than throwing when the value
	 * is null.
	 */
	private String IsTeacherReady; // 老师是否已开课：1表示是，0表示否
	private String IsStudentReady; // 学生是否已经开课：1表示是，0表示否
	private String IsAssignHomework; // 老师是否已布置课后作业
	private String IsAssignPreview; // 老师是否已布置预习作业
	private String IsTeaching; // 当前课次是否已开始上课:1表示是，0表示否
	private String IsHavePower;// 当前用户是否有权限进教室（不是老师、不是学员身份不允许进入）
	/**
	 * Starts as true in each new instance, so an item counts as selected until setChecked(false)
	 * is called; it is the only instance field that is not a String.
	 */
	private boolean isChecked = true;// 是否选择
	private String TurtorVoiceDuration; // 辅导老师语音总时长

	private String IsHaveComplain;// 是否有投诉
	private String ComplainContent;// 投诉内容
	/**
	 * The -1 default named in the comment is whatever the supplier of the data sends; a fresh
	 * instance holds null here until setLeaveStatus is called.
	 */
	private String LeaveStatus;// 请假类型 -1默认 0、学生已经请假 1、老师准许请假 2、老师拒绝请假
	private String TutorCoverPath;// 课程封面
	private String LessonPrice;// 课次价格
	private String PreResourceCount;// 预习资源数
	private String PreQuestionCount;// 预习测验数

	/**
	 * A boolean property, so its getter follows the isX form instead of getX.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getLessonPrice() {
		return LessonPrice;
	}

	public void setLessonPrice(String lessonPrice) {
		LessonPrice = lessonPrice;
	}

	public String getPreResourceCount() {
		return PreResourceCount;
	}

	public void setPreResourceCount(String preResourceCount) {
		PreResourceCount = preResourceCount;
	}

	public String getPreQuestionCount() {
		return PreQuestionCount;
	}

	public void setPreQuestionCount(String preQuestionCount) {
		PreQuestionCount = preQuestionCount;
	}

	public String getIsAssignPreview() {
		return IsAssignPreview;
	}

	public void setIsAssignPreview(String isAssignPreview) {
		IsAssignPreview = isAssignPreview;
	}

	public String getIsAssignHomework() {
		return IsAssignHomework;
	}

	public void setIsAssignHomework(String isAssignHomework) {
		IsAssignHomework = isAssignHomework;
	}

	public String getIsTeaching() {
		return IsTeaching;
	}

	public void setIsTeaching(String isTeaching) {
		IsTeaching = isTeaching;
	}

	public String getIsHavePower() {
		return IsHavePower;
	}

	public void setIsHavePower(String isHavePower) {
		IsHavePower = isHavePower;
	}

	public String getTurtorVoiceDuration() {
		return TurtorVoiceDuration;
	}

	public void setTurtorVoiceDuration(String turtorVoiceDuration) {
		TurtorVoiceDuration = turtorVoiceDuration;
	}

	public String getIsHaveComplain() {
		return IsHaveComplain;
	}

	public void setIsHaveComplain(String isHaveComplain) {
		IsHaveComplain = isHaveComplain;
	}

	public String getComplainContent() {
		return ComplainContent;
	}

	public void setComplainContent(String complainContent) {
		ComplainContent = complainContent;
	}

	public String getLeaveStatus() {
		return LeaveStatus;
	}

	public void setLeaveStatus(String leaveStatus) {
		LeaveStatus = leaveStatus;
	}

	public String getTutorCoverPath() {
		return TutorCoverPath;
	}

	public void setTutorCoverPath(String tutorCoverPath) {
		TutorCoverPath = tutorCoverPath;
	}

	public String getClassLessonID() {
		return ClassLessonID;
	}

	public void setClassLessonID(String classLessonID) {
		ClassLessonID = classLessonID;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getSerial() {
		return Serial;
	}

	public void setSerial(String serial) {
		Serial = serial;
	}

	public String getLessonDescription() {
		return LessonDescription;
	}

	public void setLessonDescription(String lessonDescription) {
		LessonDescription = lessonDescription;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getLessonTitle() {
		return LessonTitle;
	}

	public void setLessonTitle(String lessonTitle) {
		LessonTitle = lessonTitle;
	}

	public String getLessonStuNums() {
		return LessonStuNums;
	}

	public void setLessonStuNums(String lessonStuNums) {
		LessonStuNums = lessonStuNums;
	}

	public String getListenNums() {
		return ListenNums;
	}

	public void setListenNums(String listenNums) {
		ListenNums = listenNums;
	}

	public String getEvaluateCount() {
		return EvaluateCount;
	}

	public void setEvaluateCount(String evaluateCount) {
		EvaluateCount = evaluateCount;
	}

	public String getVoipAccount() {
		return VoipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		VoipAccount = voipAccount;
	}

	public String getIsTeacherReady() {
		return IsTeacherReady;
	}

	public void setIsTeacherReady(String isTeacherReady) {
		IsTeacherReady = isTeacherReady;
	}

	public String getIsStudentReady() {
		return IsStudentReady;
	}

	public void setIsStudentReady(String isStudentReady) {
		IsStudentReady = isStudentReady;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state and gives 1
	 * whatever object it is called through.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
