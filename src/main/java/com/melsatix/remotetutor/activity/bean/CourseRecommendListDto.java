/*
 * Holds one recommended-course entry as String properties with plain getters and setters. Counts,
 * score, price and flags are all text, never parsed or checked here, and unset values read as
 * null. Fields that depend on each other, such as the two evaluation counts or StuStatus and
 * AuditionTime, are stored separately and not checked against each other.
 */
package com.melsatix.remotetutor.activity.bean;

public class CourseRecommendListDto {

	private String CourseID; // 课程ID
	private String CourseEvaluateTimes; // 评价次数
	private String CourseDescribe; // 课程描述
	private String CourseDuration; // 课程总时长
	private String CourseCoverPath; // 课程封面
	/**
	 * The score is text; ordering courses by it needs parsing, e.g. Double.parseDouble("4.8")
	 * gives 4.8.
	 */
	private String CourseAvgCent; // 课程评分
	private String CoursePlayTimes; // 播放次数
	private String CourseName; // 课程名称
	private String CoursePrice; // 价格
	/**
	 * A good-review rate is left to the caller, e.g. CourseGoodEvaluateTimes "8" over
	 * CourseEvaluateTimes "10" gives 8 / 10 = 0.8 once both are parsed; guard the zero count
	 * before dividing.
	 */
	private String CourseGoodEvaluateTimes; // 好评次数
	private String VideoPath; // 课程预览视频地址
	private String IsComplained; // 是否已经投诉
	private String StuStatus;//我(学生)报名的此课程的学习状态,0 试听,1 正式
	/**
	 * AuditionTime is stored whatever StuStatus holds, so a caller should read it only when
	 * StuStatus is "0".
	 */
	private String AuditionTime;//我(学生)报名的此课程,试听时课次数量
	/**
	 * Compare with "1".equals(getIsColletCourse()) so a null value gives false instead of
	 * throwing.
	 */
	private String IsColletCourse;// 是否收藏，1：是，0：否

	public String getCourseID() {
		return CourseID;
	}
	
	public String getIsColletCourse() {
		return IsColletCourse;
	}

	public void setIsColletCourse(String isColletCourse) {
		IsColletCourse = isColletCourse;
	}

	public String getAuditionTime() {
		return AuditionTime;
	}

	public void setAuditionTime(String auditionTime) {
		AuditionTime = auditionTime;
	}

	public String getStuStatus() {
		return StuStatus;
	}

	public void setStuStatus(String stuStatus) {
		StuStatus = stuStatus;
	}

	public String getIsComplained() {
		return IsComplained;
	}

	public void setIsComplained(String isComplained) {
		IsComplained = isComplained;
	}

	public String getVideoPath() {
		return VideoPath;
	}

	public void setVideoPath(String videoPath) {
		VideoPath = videoPath;
	}

	public void setCourseID(String courseID) {
		CourseID = courseID;
	}

	public String getCourseEvaluateTimes() {
		return CourseEvaluateTimes;
	}

	public void setCourseEvaluateTimes(String courseEvaluateTimes) {
		CourseEvaluateTimes = courseEvaluateTimes;
	}

	public String getCourseDescribe() {
		return CourseDescribe;
	}

	public void setCourseDescribe(String courseDescribe) {
		CourseDescribe = courseDescribe;
	}

	public String getCourseDuration() {
		return CourseDuration;
	}

	public void setCourseDuration(String courseDuration) {
		CourseDuration = courseDuration;
	}

	public String getCourseCoverPath() {
		return CourseCoverPath;
	}

	public void setCourseCoverPath(String courseCoverPath) {
		CourseCoverPath = courseCoverPath;
	}

	public String getCourseAvgCent() {
		return CourseAvgCent;
	}

	public void setCourseAvgCent(String courseAvgCent) {
		CourseAvgCent = courseAvgCent;
	}

	public String getCoursePlayTimes() {
		return CoursePlayTimes;
	}

	public void setCoursePlayTimes(String coursePlayTimes) {
		CoursePlayTimes = coursePlayTimes;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getCoursePrice() {
		return CoursePrice;
	}

	public void setCoursePrice(String coursePrice) {
		CoursePrice = coursePrice;
	}

	public String getCourseGoodEvaluateTimes() {
		return CourseGoodEvaluateTimes;
	}

	public void setCourseGoodEvaluateTimes(String courseGoodEvaluateTimes) {
		CourseGoodEvaluateTimes = courseGoodEvaluateTimes;
	}

}
