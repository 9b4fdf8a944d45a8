/*
 * Holds one class's detail record as a flat set of text properties: teacher, schedule dates,
 * lesson counts, location, price and discount, and the My-prefixed join and exit fields. Every
 * value is a String with a plain getter and setter. Nothing is parsed, validated, defaulted or
 * derived, so numbers, dates and yes/no values are stored and returned as the exact text supplied.
 * Because the class implements Serializable, an instance can be written out whole, and toString
 * renders most fields as one line for logging.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class ClassDetailDto implements Serializable{
	
	/**
	 * Fixed at 1. Java serialization rejects a stream whose stored value differs, but adding or
	 * removing fields under the same value still loads, and any field missing from the stream is
	 * left null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The price is kept as text, like DisCount and DisCountPrice below. No arithmetic happens in
	 * this class, so a caller comparing prices must parse each value, and a null means the value
	 * was never set.
	 */
	private String LessonPrice;
	
	private String Teacher;
	
	/**
	 * Dates in this class are plain strings in no checked format. Sorting or comparing them as
	 * text follows time order only if every value uses one fixed-width layout.
	 */
	private String BeginDate;
	
	private String LessonBeginDate;
	
	/**
	 * Counts such as this one, AttendNumber, StudentNumber and LessonNumber are text and must be
	 * parsed before any arithmetic. A value like "12" and a null are both accepted unchanged.
	 */
	private String SignInNumber;
	
	private String VoipAccount;
	
	private String RecentBeginDate;
	
	private String CreateDate;
	
	private String ClassID;
	
	private String LessonEndDate;
	
	private String LessonDescription;
	
	private String Grade;
	
	private String Duration;
	
	private String CoverPath;
	
	private String Describe;
	
	/**
	 * The My-prefixed join, exit and status fields are stored independently. Nothing here ties
	 * MyStatus to MyStatusName or a pass date to its matching date, so whoever fills the object
	 * must keep them consistent.
	 */
	private String MyExitPassDate;
	
	private String LessonSerial;
	
	private String IsColletClass;
	
	private String MyStatus;
	
	private String MyExitReason;
	
	private String CourseInfoName;
	
	private String AttendNumber;
	
	private String StudentNumber;
	
	private String MyJoinDate;
	
	private String Province;
	
	private String MyJoinPassDate;
	
	private String Knowledge;
	
	private String City;
	
	private String Name;
	
	private String EndDate;
	
	private String TeacherAccountID;
	
	private String District;
	
	private String MyExitDate;
	
	private String LessonNumber;
	
	private String WorkAge;
	
	private String Stage;
	
	private String MyStatusName;

	/**
	 * Separate from Duration. Both are text, and neither is computed from LessonBeginDate and
	 * LessonEndDate.
	 */
	private String LessonDuration;	//课节时长
	
	private String LessonTitle;	//最新课节名称
	//是否可以购买单次课程
	private String canBuySingleLesson;
	
	private String TeacherRankCode;
	
	/**
	 * Yes/no values such as this one and canBuySingleLesson are kept as text with no boolean
	 * conversion. A check must match the exact string stored and treat null as unset.
	 */
	private String CanExitClass;	
	
	private String ClassStatus ;
	//折扣
	private String DisCount;
	//折扣价
	private String DisCountPrice;
	/**
	 * Paired in meaning with CourseInfoName, but toString prints only the name, not this ID.
	 */
	private String CourseInfoID;
	
	public String getDisCount() {
		return DisCount;
	}

	/**
	 * Stores the argument as given. The discount and the discounted price are separate fields, so
	 * setting one never recalculates the other.
	 */
	public void setDisCount(String disCount) {
		DisCount = disCount;
	}

	public String getDisCountPrice() {
		return DisCountPrice;
	}

	public void setDisCountPrice(String disCountPrice) {
		DisCountPrice = disCountPrice;
	}

	public String getCanBuySingleLesson() {
		return canBuySingleLesson;
	}

	/**
	 * The this prefix is required because the parameter has the same name as the lower-case field.
	 * Without it, the assignment would write the parameter back to itself and leave the field
	 * unchanged.
	 */
	public void setCanBuySingleLesson(String canBuySingleLesson) {
		this.canBuySingleLesson = canBuySingleLesson;
	}

	public String getTeacherRankCode() {
		return TeacherRankCode;
	}

	public void setTeacherRankCode(String teacherRankCode) {
		TeacherRankCode = teacherRankCode;
	}

	public String getCanExitClass() {
		return CanExitClass;
	}

	public void setCanExitClass(String canExitClass) {
		CanExitClass = canExitClass;
	}

	public String getClassStatus() {
		return ClassStatus;
	}

	public void setClassStatus(String classStatus) {
		ClassStatus = classStatus;
	}

	public String getLessonPrice() {
		return LessonPrice;
	}

	/**
	 * Field names start with a capital letter and parameters do not, so setters like this one can
	 * assign without the this prefix.
	 */
	public void setLessonPrice(String lessonPrice) {
		LessonPrice = lessonPrice;
	}

	public String getTeacher() {
		return Teacher;
	}

	public void setTeacher(String teacher) {
		Teacher = teacher;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getLessonBeginDate() {
		return LessonBeginDate;
	}

	public void setLessonBeginDate(String lessonBeginDate) {
		LessonBeginDate = lessonBeginDate;
	}

	public String getSignInNumber() {
		return SignInNumber;
	}

	public void setSignInNumber(String signInNumber) {
		SignInNumber = signInNumber;
	}

	public String getVoipAccount() {
		return VoipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		VoipAccount = voipAccount;
	}

	public String getRecentBeginDate() {
		return RecentBeginDate;
	}

	public void setRecentBeginDate(String recentBeginDate) {
		RecentBeginDate = recentBeginDate;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}

	public String getLessonEndDate() {
		return LessonEndDate;
	}

	public void setLessonEndDate(String lessonEndDate) {
		LessonEndDate = lessonEndDate;
	}

	public String getLessonDescription() {
		return LessonDescription;
	}

	public void setLessonDescription(String lessonDescription) {
		LessonDescription = lessonDescription;
	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String grade) {
		Grade = grade;
	}

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	public String getCoverPath() {
		return CoverPath;
	}

	public void setCoverPath(String coverPath) {
		CoverPath = coverPath;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public String getMyExitPassDate() {
		return MyExitPassDate;
	}

	public void setMyExitPassDate(String myExitPassDate) {
		MyExitPassDate = myExitPassDate;
	}

	public String getLessonSerial() {
		return LessonSerial;
	}

	public void setLessonSerial(String lessonSerial) {
		LessonSerial = lessonSerial;
	}

	public String getIsColletClass() {
		return IsColletClass;
	}

	public void setIsColletClass(String isColletClass) {
		IsColletClass = isColletClass;
	}

	public String getMyStatus() {
		return MyStatus;
	}

	public void setMyStatus(String myStatus) {
		MyStatus = myStatus;
	}

	public String getMyExitReason() {
		return MyExitReason;
	}

	public void setMyExitReason(String myExitReason) {
		MyExitReason = myExitReason;
	}

	public String getCourseInfoName() {
		return CourseInfoName;
	}

	/**
	 * Here the parameter keeps the field's capitalised name, so the this prefix is what makes the
	 * assignment reach the field.
	 */
	public void setCourseInfoName(String CourseInfoName) {
		this.CourseInfoName = CourseInfoName;
	}

	public String getAttendNumber() {
		return AttendNumber;
	}

	public void setAttendNumber(String attendNumber) {
		AttendNumber = attendNumber;
	}

	public String getStudentNumber() {
		return StudentNumber;
	}

	public void setStudentNumber(String studentNumber) {
		StudentNumber = studentNumber;
	}

	public String getMyJoinDate() {
		return MyJoinDate;
	}

	public void setMyJoinDate(String myJoinDate) {
		MyJoinDate = myJoinDate;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getMyJoinPassDate() {
		return MyJoinPassDate;
	}

	public void setMyJoinPassDate(String myJoinPassDate) {
		MyJoinPassDate = myJoinPassDate;
	}

	public String getKnowledge() {
		return Knowledge;
	}

	public void setKnowledge(String knowledge) {
		Knowledge = knowledge;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getTeacherAccountID() {
		return TeacherAccountID;
	}

	public void setTeacherAccountID(String teacherAccountID) {
		TeacherAccountID = teacherAccountID;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getMyExitDate() {
		return MyExitDate;
	}

	public void setMyExitDate(String myExitDate) {
		MyExitDate = myExitDate;
	}

	public String getLessonNumber() {
		return LessonNumber;
	}

	public void setLessonNumber(String lessonNumber) {
		LessonNumber = lessonNumber;
	}

	public String getWorkAge() {
		return WorkAge;
	}

	public void setWorkAge(String workAge) {
		WorkAge = workAge;
	}

	public String getStage() {
		return Stage;
	}

	public void setStage(String stage) {
		Stage = stage;
	}

	public String getMyStatusName() {
		return MyStatusName;
	}

	public void setMyStatusName(String myStatusName) {
		MyStatusName = myStatusName;
	}

	public String getLessonDuration() {
		return LessonDuration;
	}

	public void setLessonDuration(String lessonDuration) {
		LessonDuration = lessonDuration;
	}

	public String getLessonTitle() {
		return LessonTitle;
	}

	public void setLessonTitle(String lessonTitle) {
		LessonTitle = lessonTitle;
	}

	/**
	 * Lists the fields in a hand-written order and prints CourseInfoName under the label Subject.
	 * It leaves out canBuySingleLesson, TeacherRankCode, CanExitClass, DisCount, DisCountPrice and
	 * CourseInfoID, and a null field shows as the word null.
	 */
	@Override
	public String toString() {
		return "ClassDetailDto [LessonPrice=" + LessonPrice + ", Teacher=" + Teacher
				+ ", BeginDate=" + BeginDate + ", LessonBeginDate="
				+ LessonBeginDate + ", SignInNumber=" + SignInNumber + ", VoipAccount="
				+ VoipAccount + ", RecentBeginDate=" + RecentBeginDate
				+ ", CreateDate=" + CreateDate + ", ClassID=" + ClassID
				+ ", ClassStatus=" + ClassStatus + ", LessonEndDate=" + LessonEndDate
				+ ", LessonDescription=" + LessonDescription + ", Grade="
				+ Grade + ", Duration=" + Duration + ", CoverPath=" + CoverPath
				+ ", Describe=" + Describe + ", MyExitPassDate="
				+ MyExitPassDate + ", LessonSerial=" + LessonSerial
				+ ", IsColletClass=" + IsColletClass + ", MyStatus="
				+ MyStatus + ", MyExitReason=" + MyExitReason + ", Subject="
				+ CourseInfoName + ", AttendNumber=" + AttendNumber + ", StudentNumber="
				+ StudentNumber + ", MyJoinDate=" + MyJoinDate + ", Province="
				+ Province + ", MyJoinPassDate=" + MyJoinPassDate
				+ ", Knowledge=" + Knowledge + ", City=" + City + ", Name="
				+ Name + ", EndDate=" + EndDate + ", TeacherAccountID="
				+ TeacherAccountID + ", District=" + District + ", MyExitDate="
				+ MyExitDate + ", LessonNumber=" + LessonNumber
				+ ", WorkAge=" + WorkAge + ", Stage=" + Stage
				+ ", MyStatusName=" + MyStatusName 
				+ ", LessonDuration=" + LessonDuration 
				+ ", LessonTitle=" + LessonTitle + "]";
	}

	public String getCourseInfoID() {
		return CourseInfoID;
	}

	public void setCourseInfoID(String courseInfoID) {
		CourseInfoID = courseInfoID;
	}

	
}
