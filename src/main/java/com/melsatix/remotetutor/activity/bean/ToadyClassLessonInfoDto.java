/*
 * Holds one lesson of a class as seventeen String fields with getter and setter pairs, and nothing
 * more. Dates, durations, prices and counts are kept as text, so ordering, arithmetic or
 * formatting must parse them first. Unlike StudentClassDetailsInfoDto, which derives its status
 * label from the code, this class stores Status and StatusName side by side. Nothing here keeps
 * the two consistent.
 */
package com.melsatix.remotetutor.activity.bean;

public class ToadyClassLessonInfoDto {
	// 班级课程
	private String BeginDate;
	private String ClassID;
	private String ClassLessonID;
	private String CoverPath;
	private String CreateDate;
	private String Duration;
	/**
	 * BeginDate and EndDate are separate strings; nothing checks that the end falls after the
	 * start or that Duration agrees with them.
	 */
	private String EndDate;
	private String LessonDescription;
	/**
	 * A text amount, so comparing prices as strings orders "9" after "10".
	 */
	private String LessonPrice;
	private String LessonStuNums;
	private String LessonTitle;
	private String Name;
	private String RestTime;
	/**
	 * Also text, so sorting lessons by it as strings puts "10" before "2".
	 */
	private String Serial;
	private String Status;
	/**
	 * Set independently of Status, so changing one leaves the other as it was.
	 */
	private String StatusName;
	private String TypeID;
	
	public String getLessonPrice() {
		return LessonPrice;
	}
	public void setLessonPrice(String lessonPrice) {
		LessonPrice = lessonPrice;
	}
	public String getBeginDate() {
		return BeginDate;
	}
	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}
	public String getClassID() {
		return ClassID;
	}
	public void setClassID(String classID) {
		ClassID = classID;
	}
	public String getClassLessonID() {
		return ClassLessonID;
	}
	public void setClassLessonID(String classLessonID) {
		ClassLessonID = classLessonID;
	}
	public String getCoverPath() {
		return CoverPath;
	}
	public void setCoverPath(String coverPath) {
		CoverPath = coverPath;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getDuration() {
		return Duration;
	}
	public void setDuration(String duration) {
		Duration = duration;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getLessonDescription() {
		return LessonDescription;
	}
	public void setLessonDescription(String lessonDescription) {
		LessonDescription = lessonDescription;
	}
	public String getLessonStuNums() {
		return LessonStuNums;
	}
	public void setLessonStuNums(String lessonStuNums) {
		LessonStuNums = lessonStuNums;
	}
	public String getLessonTitle() {
		return LessonTitle;
	}
	public void setLessonTitle(String lessonTitle) {
		LessonTitle = lessonTitle;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getRestTime() {
		return RestTime;
	}
	public void setRestTime(String restTime) {
		RestTime = restTime;
	}
	public String getSerial() {
		return Serial;
	}
	public void setSerial(String serial) {
		Serial = serial;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getStatusName() {
		return StatusName;
	}
	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
	public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		TypeID = typeID;
	}
	
	
}
