/*
 * Describes one class lesson as a set of strings: price, teacher id and names, class and lesson
 * ids, title, student count, begin and end times, and status flags. It is Serializable with a
 * fixed serialVersionUID, and toString lists its fields for logging.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class ClassCourseReadyDto implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text with no parsing, so price arithmetic needs conversion first.
	 */
	private String LessonPrice;
	private String TeacherAccountID;
	private String Name;//老师姓名
	private String ClassID;//班级ID
	private String LessonTitle;//课程名称
	private String StudentNumber;//学生数
	/**
	 * Name and Teacher are separate fields, so setting one leaves the other unchanged.
	 */
	private String Teacher;//老师名称
	private String BeginDate;//开课
	private String EndDate;//下课
	private String Status;
	/**
	 * IsTeaching and IsStudentReady are strings, so checks on them compare text rather than
	 * booleans, and a null value means the field was never set.
	 */
	private String IsTeaching;
	private String IsStudentReady;
	private String ClassLessonID;
	public String getLessonPrice() {
		return LessonPrice;
	}
	public void setLessonPrice(String lessonPrice) {
		LessonPrice = lessonPrice;
	}

	public String getTeacherAccountID() {
		return TeacherAccountID;
	}
	public void setTeacherAccountID(String teacherAccountID) {
		TeacherAccountID = teacherAccountID;
	}
	public String getClassID() {
		return ClassID;
	}
	public void setClassID(String classID) {
		ClassID = classID;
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
	public String getStudentNumber() {
		return StudentNumber;
	}
	public void setStudentNumber(String studentNumber) {
		StudentNumber = studentNumber;
	}
	public String getTeacher() {
		return Teacher;
	}
	public void setTeacher(String teacher) {
		Teacher = teacher;
	}
	public String getClassLessonID() {
		return ClassLessonID;
	}
	public void setClassLessonID(String classLessonID) {
		this.ClassLessonID = classLessonID;
	}
	public String getBeginDate() {
		return BeginDate;
	}
	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getIsTeaching() {
		return IsTeaching;
	}
	public void setIsTeaching(String isTeaching) {
		IsTeaching = isTeaching;
	}
	public String getIsStudentReady() {
		return IsStudentReady;
	}
	public void setIsStudentReady(String isStudentReady) {
		IsStudentReady = isStudentReady;
	}

	/**
	 * Prints twelve of the thirteen fields; LessonPrice is left out, so logged output never shows
	 * the price. A null field prints as 'null' inside the quotes.
	 */
	@Override
	public String toString() {
		return "ClassCourseReadyDto{" +
				"Name='" + Name + '\'' +
				", ClassID='" + ClassID + '\'' +
				", LessonTitle='" + LessonTitle + '\'' +
				", StudentNumber='" + StudentNumber + '\'' +
				", TeacherAccountID='" + TeacherAccountID + '\'' +
				", Teacher='" + Teacher + '\'' +
				", ClassLessonID='" + ClassLessonID + '\'' +
				", BeginDate='" + BeginDate + '\'' +
				", EndDate='" + EndDate + '\'' +
				", Status='" + Status + '\'' +
				", IsTeaching='" + IsTeaching + '\'' +
				", IsStudentReady='" + IsStudentReady + '\'' +
				'}';
	}
}
