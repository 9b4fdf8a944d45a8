/*
 * Serializable holder for a course listing's summary: ids, counts, prices, evaluation averages,
 * teacher details, location and dates, every one kept as a String with a plain getter and setter.
 * Nothing parses, validates or defaults the values, so an unset field reads as null, and
 * numeric-looking fields such as CourseCount or TotalPrice must be converted by callers. Unlike
 * VideoCourseDetail, it has no toString override, so logging an instance prints only Object's
 * default class-name-and-hash form.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class VideoCourseDetailInfo implements Serializable {

	/**
	 * Fixed at 1, so Java serialization keeps loading older serialized forms after fields change;
	 * added fields come back null.
	 */
	private static final long serialVersionUID = 1L;

	private String CourseInfoID;

	private String CourseTitleID;

	/**
	 * CourseCount, MyBuyCount, EvalCount and StudyCount are counts stored as text, and nothing in
	 * this class relates one to another.
	 */
	private String CourseCount;

	private String MyBuyCount;

	private String ClassID;

	private String Stage;

	private String Grade;

	private String CourseInfoName;

	private String KnowledgeName;

	private String Name;//课程名称

	private String TeacherName;

	/**
	 * TotalPrice and EvaluateAvgPrice stay strings, so their decimal formatting is whatever was
	 * set.
	 */
	private String TotalPrice;

	private String TeacherWorkAge;

	private String EvaluateAvgPrice;

	/**
	 * Kept as text like the other averages; callers parse it before comparing or sorting.
	 */
	private String EvaluateAvgCent;

	private String Describe;

	private String Status;

	private String EvalCount;

	private String StudyCount;

	private String CoverPath;

	/**
	 * Province, City and District are stored as three separate names here, with no combined
	 * display form.
	 */
	private String Province;

	private String City;

	private String District;

	private String TeacherHeadImg;

	private String TeacherRankCode;

	private String TeacherAccountID;

	/**
	 * CheckDate, CreateDate and UpdateDate are unparsed strings, so their format is whatever was
	 * set and nothing orders or checks them.
	 */
	private String CheckDate;

	private String CreateDate;

	private String UpdateDate;




	/**
	 * Returns the stored text unchanged, null when unset.
	 */
	public String getMyBuyCount() {
		return MyBuyCount;
	}


	public void setMyBuyCount(String value) {
		this.MyBuyCount = value;
	}

	public String getCourseInfoID() {
		return CourseInfoID;
	}

	public void setCourseInfoID(String value) {
		this.CourseInfoID = value;
	}

	public String getEvaluateAvgPrice() {
		return EvaluateAvgPrice;
	}

	public void setEvaluateAvgPrice(String value) {
		this.EvaluateAvgPrice = value;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(String value) {
		this.TotalPrice = value;
	}

	public String getTeacherAccountID() {
		return TeacherAccountID;
	}

	public void setTeacherAccountID(String value) {
		this.TeacherAccountID = value;
	}

	public String getTeacherHeadImg() {
		return TeacherHeadImg;
	}

	public void setTeacherHeadImg(String value) {
		this.TeacherHeadImg = value;
	}

	public String getCourseTitleID() {
		return CourseTitleID;
	}

	public void setCourseTitleID(String value) {
		this.CourseTitleID = value;
	}

	public String getCourseCount() {
		return CourseCount;
	}

	public void setCourseCount(String value) {
		this.CourseCount = value;
	}

	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String value) {
		this.ClassID = value;
	}

	public String getStage() {
		return Stage;
	}

	public void setStage(String value) {
		this.Stage = value;
	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String value) {
		this.Grade = value;
	}

	public String getCourseInfoName() {
		return CourseInfoName;
	}

	public void setCourseInfoName(String value) {
		this.CourseInfoName = value;
	}

	public String getKnowledgeName() {
		return KnowledgeName;
	}

	public void setKnowledgeName(String value) {
		this.KnowledgeName = value;
	}

	public String getName() {
		return Name;
	}

	public void setName(String value) {
		this.Name = value;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String value) {
		this.TeacherName = value;
	}

	public String getTeacherWorkAge() {
		return TeacherWorkAge;
	}

	public void setTeacherWorkAge(String value) {
		this.TeacherWorkAge = value;
	}

	public String getEvaluateAvgCent() {
		return EvaluateAvgCent;
	}

	public void setEvaluateAvgCent(String value) {
		this.EvaluateAvgCent = value;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String value) {
		this.Describe = value;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String value) {
		this.Status = value;
	}

	public String getCheckDate() {
		return CheckDate;
	}

	public void setCheckDate(String value) {
		this.CheckDate = value;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String value) {
		this.CreateDate = value;
	}

	public String getUpdateDate() {
		return UpdateDate;
	}

	public void setUpdateDate(String value) {
		this.UpdateDate = value;
	}

	public String getStudyCount() {
		return StudyCount;
	}

	public void setStudyCount(String value) {
		this.StudyCount = value;
	}

	public String getEvalCount() {
		return EvalCount;
	}

	public void setEvalCount(String value) {
		this.EvalCount = value;
	}

	public String getCoverPath() {
		return CoverPath;
	}

	public void setCoverPath(String value) {
		this.CoverPath = value;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String value) {
		this.Province = value;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String value) {
		this.City = value;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String value) {
		this.District = value;
	}

	/**
	 * Returns the rank code as a raw string; nothing here maps it to a label or number.
	 */
	public String getTeacherRankCode() {
		return TeacherRankCode;
	}

	public void setTeacherRankCode(String value) {
		this.TeacherRankCode = value;
	}






}
