/*
 * Holds one leave request as strings. The fields cover the class and lesson it concerns, the
 * lesson's times and serial number, the leave date, length and reason, its status, and the review
 * date and reason. Each field has a plain getter and setter, and toString gives a one-line text
 * form for logging.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * @Describe 请假列表
 */
public class LeaveListInfoDto {

	/** 主键ID */
	private String ID;
	/** 班Id */
	private String ClassID;
	/** 课程名称 */
	private String Name;
	/** 课时ID */
	private String ClassLessonID;
	/** 课时名称 */
	private String LessonTitle;
	/** 课时序号 */
	private String Serial;
	/** 开始时间 */
	private String BeginDate;
	/** 结束时间 */
	private String EndDate;
	/** 请假时长 */
	private String Duration;
	/** 请假日期 */
	private String LeaveDate;
	/** 请假原因 */
	private String LeaveReason;
	/** 状态 */
	private String Status;
    /**
     * These review accessors come before the fields they read, which are declared just below; Java
     * does not require fields to be declared before use in methods.
     */
    public String getCheckDate() {
		return CheckDate;
	}

	public void setCheckDate(String checkDate) {
		CheckDate = checkDate;
	}

	public String getCheckReason() {
		return CheckReason;
	}

	public void setCheckReason(String checkReason) {
		CheckReason = checkReason;
	}

    /** 批准时间 */
	private String CheckDate;
	/** 审核原因 */
	private String CheckReason;

	public String getID() {
		return ID;
	}

	public void setID(String aID) {
		this.ID = aID;
	}

	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String aClassID) {
		this.ClassID = aClassID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String aName) {
		this.Name = aName;
	}

	public String getClassLessonID() {
		return ClassLessonID;
	}

	public void setClassLessonID(String aClassLessonID) {
		this.ClassLessonID = aClassLessonID;
	}

	public String getLessonTitle() {
		return LessonTitle;
	}

	public void setLessonTitle(String aLessonTitle) {
		this.LessonTitle = aLessonTitle;
	}

	public String getSerial() {
		return Serial;
	}

	public void setSerial(String aSerial) {
		this.Serial = aSerial;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String aBeginDate) {
		this.BeginDate = aBeginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String aEndDate) {
		this.EndDate = aEndDate;
	}

	/**
	 * The duration is text with no unit fixed here, so any arithmetic on it needs parsing by the
	 * caller.
	 */
	public String getDuration() {
		return Duration;
	}

	public void setDuration(String aDuration) {
		this.Duration = aDuration;
	}

	public String getLeaveDate() {
		return LeaveDate;
	}

	public void setLeaveDate(String aLeaveDate) {
		this.LeaveDate = aLeaveDate;
	}

	public String getLeaveReason() {
		return LeaveReason;
	}

	public void setLeaveReason(String aLeaveReason) {
		this.LeaveReason = aLeaveReason;
	}

	/**
	 * The status is a string, and no set of allowed values is fixed in this class.
	 */
	public String getStatus() {
		return Status;
	}

	public void setStatus(String aStatus) {
		this.Status = aStatus;
	}

	/**
	 * Joins the twelve fields declared before CheckDate, in declaration order, and prints unset
	 * fields as null.
	 */
	@Override
	public String toString() {
		return "LeaveListInfoDto [ID=" + ID + ", ClassID=" + ClassID + ", Name=" + Name + ", ClassLessonID="
				+ ClassLessonID + ", LessonTitle=" + LessonTitle + ", Serial=" + Serial + ", BeginDate=" + BeginDate
				+ ", EndDate=" + EndDate + ", Duration=" + Duration + ", LeaveDate=" + LeaveDate + ", LeaveReason="
				+ LeaveReason + ", Status=" + Status + "]";
	}
}
