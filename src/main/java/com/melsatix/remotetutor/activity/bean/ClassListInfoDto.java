/*
 * Holds one course entry of a list as String properties with plain getters and setters. These
 * cover the course, its teacher and location, and a set of Recent fields about its latest lesson.
 * Flags, counts, prices and dates are all kept as text and never parsed or checked here, so unset
 * values read back as null. The Recent fields and the course-wide fields are stored side by side
 * with no link kept between them. The class is Serializable with a fixed serialVersionUID, so
 * changing the field set affects reading older serialized data.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

/**
 * 课程信息
 */
public class ClassListInfoDto implements Serializable {

	/**
	 * Fixed at 1L; Java serialization sets fields missing from an older stream to null instead of
	 * rejecting it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The yes/no fields hold text, so tests must compare strings, e.g.
	 * "1".equals(getIsColletClass()), which gives false for null.
	 */
	private String IsColletClass; // 是否已经收藏的课程 1：是，0：否
	/**
	 * This field starts in lower case, unlike its neighbours, yet its accessors are still named
	 * getIsTopTeacher and setIsTopTeacher.
	 */
	private String isTopTeacher; // 1：是，0：否
	/**
	 * Its 0/1 meaning is the reverse of IsColletClass and isTopTeacher, where "1" means yes, so
	 * the same "1" test cannot be reused here.
	 */
	private String IsMySingleClass;// （0：是，1：否)
	private String PreResourceCount;// 预习资源数
	private String PreQuestionCount;// 预习测验数
	/**
	 * The Recent fields describe the latest lesson only and are set independently; nothing here
	 * checks that RecentClassLessonID, RecentLessonTitle and the Recent status flags refer to the
	 * same lesson.
	 */
	private String RecentLessonStatus;// 最近一次课次状态
	private String RecentIsTeaching;// 最近一次课次是否已开始上课:1表示是，0表示否
	private String RecentIsStudentReady;// 最近一次课次学生是否已经开课,即勾上“我已准备好上课”：1表示是，0表示否
	private String RecentClassLessonID;// 最近一次课次ID
	private String RecentLessonTitle;// 最近一次课次标题
	/**
	 * The empty string for a missing referrer comes from whoever fills the object; before
	 * setRefererCode runs the field is null, so a check should cover both, e.g. code == null ||
	 * code.isEmpty().
	 */
	private String RefererCode;// 老师推荐人，如果不存在返回“”
	/**
	 * Stored as text, so averaging or sorting by satisfaction needs parsing first, e.g.
	 * Double.parseDouble("4.5") gives 4.5.
	 */
	private String EvaluateAvgCent;// 1对1老师满意度
	private String RecentBeginDate;// 最近课次的开课时间
	/**
	 * MyStatus uses "0" and "1" as stage codes rather than yes/no, so a "1" test here means the
	 * second stage, not a true flag.
	 */
	private String MyStatus;// 我的此课程的学习状态：0 试听，1 正式
	private String AttendNumber;// 出勤人数
	private String BeginDate;// 开课时间
	private String City;// 市
	private String ClassID;// 当前课程实体对象ID
	/**
	 * Counts from here on are text; arithmetic needs Integer.parseInt, which throws
	 * NumberFormatException on null or empty input.
	 */
	private String ClassSupportCount;// 点赞数
	private String CoverPath;// 课程封面
	private String CreateDate;// 课程创建时间
	private String Describe;// 课程描述
	private String District;// 区
	private String Duration;// 课程总时长
	private String EndDate;// 新课结束时间
	/**
	 * EvaluateCount, EvaluateTotalNum and GoodEvaluateCount are set separately, so any ratio is
	 * worked out by the caller, e.g. GoodEvaluateCount "9" over EvaluateCount "12" gives 9 / 12 =
	 * 0.75 after parsing both.
	 */
	private String EvaluateCount;// 所有评价数量
	private String EvaluateTotalNum;// 总评价数量
	private String GoodEvaluateCount;// 所有好评数量
	private String Grade;// 适用年级
	/**
	 * 知识点
	 */
	private String Knowledge;
	/**
	 * LessonNumber is stored apart from any list of lessons and is never recounted from one.
	 */
	private String LessonNumber;// 当前课程总课次数量
	private String LessonPrice;// 课次价格
	private String Name;// 课程命名
	private String Province;// 省
	/**
	 * RestTime is stored as given; it is not worked out from BeginDate, EndDate or Duration.
	 */
	private String RestTime;// 课程剩余时间
	private String School;// 适用学校
	private String SignInNumber;// 报名人数
	private String Stage;// 适用学科
	private String Status;// 课程状态
	private String StudentNumber;// 上课学生总数
	private String CourseInfoName;// 课程所属课程名
	private String Teacher;// 教师姓名
	private String TeacherAccountID;// 教师ID
	private String VoipAccount;// 教师云id
	private String WorkAge;// 教龄
	private String TeacherRankCode;// 老师排名

	public String getIsTopTeacher() {
		return isTopTeacher;
	}

	public void setIsTopTeacher(String isTopTeacher) {
		this.isTopTeacher = isTopTeacher;
	}

	// 老师推荐人，如果不存在返回“”
	public String getRefererCode() {
		return RefererCode;
	}

	public void setRefererCode(String refererCode) {
		this.RefererCode = refererCode;
	}

	public String getIsMySingleClass() {
		return IsMySingleClass;
	}

	/**
	 * Takes the raw "0" or "1" text with no check, so any other value is stored too.
	 */
	public void setIsMySingleClass(String isMySingleClass) {
		this.IsMySingleClass = isMySingleClass;
	}

	public String getPreResourceCount() {
		return PreResourceCount;
	}

	public void setPreResourceCount(String preResourceCount) {
		this.PreResourceCount = preResourceCount;
	}

	public String getPreQuestionCount() {
		return PreQuestionCount;
	}

	public void setPreQuestionCount(String preQuestionCount) {
		this.PreQuestionCount = preQuestionCount;
	}

	public String getRecentLessonStatus() {
		return RecentLessonStatus;
	}

	public void setRecentLessonStatus(String recentLessonStatus) {
		this.RecentLessonStatus = recentLessonStatus;
	}

	public String getRecentIsTeaching() {
		return RecentIsTeaching;
	}

	public void setRecentIsTeaching(String recentIsTeaching) {
		this.RecentIsTeaching = recentIsTeaching;
	}

	public String getRecentIsStudentReady() {
		return RecentIsStudentReady;
	}

	public void setRecentIsStudentReady(String recentIsStudentReady) {
		this.RecentIsStudentReady = recentIsStudentReady;
	}

	public String getRecentClassLessonID() {
		return RecentClassLessonID;
	}

	public void setRecentClassLessonID(String recentClassLessonID) {
		this.RecentClassLessonID = recentClassLessonID;
	}

	public String getRecentLessonTitle() {
		return RecentLessonTitle;
	}

	public void setRecentLessonTitle(String recentLessonTitle) {
		this.RecentLessonTitle = recentLessonTitle;
	}

	// 1对1老师满意度
	public String getEvaluateAvgCent() {
		return EvaluateAvgCent;
	}

	public void setEvaluateAvgCent(String evaluateAvgCent) {
		this.EvaluateAvgCent = evaluateAvgCent;
	}

	/**
	 * Returns the stage code text as stored; turning "0" or "1" into a label is left to the
	 * caller.
	 */
	public String getMyStatus() {
		return MyStatus;
	}

	public void setMyStatus(String myStatus) {
		this.MyStatus = myStatus;
	}

	// 最近课次的开课时间
	public String getRecentBeginDate() {
		return RecentBeginDate;
	}

	public void setRecentBeginDate(String recentBeginDate) {
		this.RecentBeginDate = recentBeginDate;
	}

	public String getAttendNumber() {
		return AttendNumber;
	}

	public void setAttendNumber(String attendNumber) {
		this.AttendNumber = attendNumber;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		this.BeginDate = beginDate;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		this.City = city;
	}

	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		this.ClassID = classID;
	}

	public String getClassSupportCount() {
		return ClassSupportCount;
	}

	public void setClassSupportCount(String classSupportCount) {
		this.ClassSupportCount = classSupportCount;
	}

	public String getCoverPath() {
		return CoverPath;
	}

	public void setCoverPath(String coverPath) {
		this.CoverPath = coverPath;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		this.CreateDate = createDate;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		this.Describe = describe;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		this.District = district;
	}

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		this.Duration = duration;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		this.EndDate = endDate;
	}

	public String getEvaluateCount() {
		return EvaluateCount;
	}

	public void setEvaluateCount(String evaluateCount) {
		this.EvaluateCount = evaluateCount;
	}

	public String getEvaluateTotalNum() {
		return EvaluateTotalNum;
	}

	public void setEvaluateTotalNum(String evaluateTotalNum) {
		this.EvaluateTotalNum = evaluateTotalNum;
	}

	public String getGoodEvaluateCount() {
		return GoodEvaluateCount;
	}

	public void setGoodEvaluateCount(String goodEvaluateCount) {
		this.GoodEvaluateCount = goodEvaluateCount;
	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String grade) {
		this.Grade = grade;
	}

	public String getIsColletClass() {
		return IsColletClass;
	}

	public void setIsColletClass(String isColletClass) {
		this.IsColletClass = isColletClass;
	}

	public String getKnowledge() {
		return Knowledge;
	}

	public void setKnowledge(String knowledge) {
		this.Knowledge = knowledge;
	}

	public String getLessonNumber() {
		return LessonNumber;
	}

	public void setLessonNumber(String lessonNumber) {
		this.LessonNumber = lessonNumber;
	}

	public String getLessonPrice() {
		return LessonPrice;
	}

	public void setLessonPrice(String lessonPrice) {
		this.LessonPrice = lessonPrice;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		this.Province = province;
	}

	public String getRestTime() {
		return RestTime;
	}

	public void setRestTime(String restTime) {
		this.RestTime = restTime;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		this.School = school;
	}

	public String getSignInNumber() {
		return SignInNumber;
	}

	public void setSignInNumber(String signInNumber) {
		this.SignInNumber = signInNumber;
	}

	public String getStage() {
		return Stage;
	}

	public void setStage(String stage) {
		this.Stage = stage;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	public String getStudentNumber() {
		return StudentNumber;
	}

	public void setStudentNumber(String studentNumber) {
		this.StudentNumber = studentNumber;
	}

	/**
	 * 课程所属课程名
	 */
	public String getCourseInfoName() {
		// The setters from here on assign without this., which works because the capitalised field
		// names differ from the lower-case parameter names.
		return CourseInfoName;
	}

	public void setCourseInfoName(String courseInfoName) {
		CourseInfoName = courseInfoName;
	}

	/**
	 * 教师姓名
	 */
	public String getTeacher() {
		return Teacher;
	}

	public void setTeacher(String teacher) {
		Teacher = teacher;
	}

	/**
	 * 教师ID
	 */
	public String getTeacherAccountID() {
		return TeacherAccountID;
	}

	public void setTeacherAccountID(String teacherAccountID) {
		TeacherAccountID = teacherAccountID;
	}

	/**
	 * 教师云id
	 */
	public String getVoipAccount() {
		return VoipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		VoipAccount = voipAccount;
	}

	/**
	 * 教龄
	 */
	public String getWorkAge() {
		return WorkAge;
	}

	public void setWorkAge(String workAge) {
		WorkAge = workAge;
	}

	/**
	 * The rank code is text as stored; no ordering over it is defined in this class.
	 */
	public String getTeacherRankCode() {
		return TeacherRankCode;
	}

	public void setTeacherRankCode(String teacherRankCode) {
		TeacherRankCode = teacherRankCode;
	}

}
