/*
 * Holds one class's summary as flat text: identity, teacher, schedule, location, price, pupil and
 * lesson counts, rating figures, and a Recent group describing its most recent lesson. Every field
 * is a String with a plain getter and setter, so codes, counts, true/false values and dates keep
 * the exact text supplied and are never checked. Many field names match ClassDetailDto, but the
 * two classes have no link, so copying values between them is up to callers. Unlike
 * ClassDetailDto, it does not override toString.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class ClassIngListDto implements Serializable{
	
	/**
	 * Same fixed value as ClassDetailDto. The serialized stream also records the class name, so
	 * the shared number causes no clash.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both preview counts are text, so comparing them with zero or adding them needs parsing
	 * first; null means the value was never set.
	 */
	private String PreResourceCount;//预习资源数量
	private String PreQuestionCount;//预习习题数量
	/**
	 * RecentLessonStatus and RecentIsTeaching are set separately, so a status of "1" and a
	 * teaching value of "false" can coexist. Nothing here reconciles them.
	 */
	private String RecentLessonStatus;//课节状态 0 未上课， 1 上课， 2 下课
	private String RecentIsTeaching;//true上课中，false 未上课
	private String RecentIsStudentReady;
	private String RecentClassLessonID;//最近课节ID
	/**
	 * The Recent fields describe one lesson but are set one by one. Code that changes
	 * RecentClassLessonID must also replace the title, begin date and status, or they will
	 * describe different lessons.
	 */
	private String RecentLessonTitle;//最近课节名称
	private String RecentBeginDate;
	private String EvaluateAvgCent;//平均星级
	
	/**
	 * The code is stored as text, so a check must compare strings such as "4". A value outside the
	 * listed 1 to 9 passes through unchanged.
	 */
	private String MyStatus;//"当前状态：1调查(升班)中、2升班申请中、3试听中、4正式生、5升班未通过、6已退课、7调查(升班)退班未通过、8新申请、9新申请拒绝",
	private String AttendNumber;//考勤数值
	private String BeginDate;
	private String City;
	private String ClassID;//班级Id
	private String ClassSupportCount;//"班级点赞数",
	private String CoverPath;
	private String CreateDate;
	private String Describe;//简介
	private String District;//区县
	/**
	 * Minutes as text. A value such as "45" must be parsed before any time arithmetic with
	 * BeginDate or RecentBeginDate.
	 */
	private String Duration;//"单位：分钟",
	private String EndDate;//"结束年",
	/**
	 * The review counts are plain text. A good-review share needs GoodEvaluateCount and
	 * EvaluateCount both parsed, for example 8 of 10 gives 0.8, and an EvaluateCount of "0" must
	 * be handled by the caller.
	 */
	private String EvaluateCount;	//班级评价总数（直属家长）",
	private String EvaluateTotalNum;	//班级总评价(直属家长)",
	private String GoodEvaluateCount;	//班级好评数（直属家长）",
	private String Grade;
	private String IsColletClass;
	private String Knowledge;
	private String LessonNumber;	//班级课次数量",
	private String LessonPrice;
	private String Name;
	private String Province;
	/**
	 * Kept exactly as received. No clock is read here, so the value goes stale as time passes
	 * unless the object is refilled.
	 */
	private String RestTime;	//直播剩余时间",	//开始距离今天还多久
	private String School;
	private String SignInNumber;	//签到数量",
	private String Stage;
	/**
	 * A class-level code, separate from MyStatus and RecentLessonStatus; each uses its own code
	 * set.
	 */
	private String Status;//"1 已开课，2 课程进行中
	private String StudentNumber;//"班级学生数",
	private String CourseInfoName;
	private String Teacher;
	private String TeacherAccountID;
	private String VoipAccount;//教师语聊号
	private String WorkAge;
	
	
	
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

	public String getRecentLessonStatus() {
		return RecentLessonStatus;
	}

	public void setRecentLessonStatus(String recentLessonStatus) {
		RecentLessonStatus = recentLessonStatus;
	}

	public String getRecentIsTeaching() {
		return RecentIsTeaching;
	}

	public void setRecentIsTeaching(String recentIsTeaching) {
		RecentIsTeaching = recentIsTeaching;
	}

	public String getRecentIsStudentReady() {
		return RecentIsStudentReady;
	}

	public void setRecentIsStudentReady(String recentIsStudentReady) {
		RecentIsStudentReady = recentIsStudentReady;
	}

	public String getRecentClassLessonID() {
		return RecentClassLessonID;
	}

	public void setRecentClassLessonID(String recentClassLessonID) {
		RecentClassLessonID = recentClassLessonID;
	}

	public String getRecentLessonTitle() {
		return RecentLessonTitle;
	}

	public void setRecentLessonTitle(String recentLessonTitle) {
		RecentLessonTitle = recentLessonTitle;
	}

	public String getEvaluateAvgCent() {
		return EvaluateAvgCent;
	}

	public void setEvaluateAvgCent(String evaluateAvgCent) {
		EvaluateAvgCent = evaluateAvgCent;
	}

	public String getMyStatus() {
		return MyStatus;
	}

	/**
	 * Accepts any text, including null or codes outside the documented list.
	 */
	public void setMyStatus(String myStatus) {
		MyStatus = myStatus;
	}

	public String getRecentBeginDate() {
		return RecentBeginDate;
	}

	public void setRecentBeginDate(String recentBeginDate) {
		RecentBeginDate = recentBeginDate;
	}

	public String getAttendNumber() {
		return AttendNumber;
	}

	public void setAttendNumber(String attendNumber) {
		AttendNumber = attendNumber;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}

	public String getClassSupportCount() {
		return ClassSupportCount;
	}

	public void setClassSupportCount(String classSupportCount) {
		ClassSupportCount = classSupportCount;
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

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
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

	public String getEvaluateCount() {
		return EvaluateCount;
	}

	public void setEvaluateCount(String evaluateCount) {
		EvaluateCount = evaluateCount;
	}

	public String getEvaluateTotalNum() {
		return EvaluateTotalNum;
	}

	public void setEvaluateTotalNum(String evaluateTotalNum) {
		EvaluateTotalNum = evaluateTotalNum;
	}

	public String getGoodEvaluateCount() {
		return GoodEvaluateCount;
	}

	public void setGoodEvaluateCount(String goodEvaluateCount) {
		GoodEvaluateCount = goodEvaluateCount;
	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String grade) {
		Grade = grade;
	}

	public String getIsColletClass() {
		return IsColletClass;
	}

	public void setIsColletClass(String isColletClass) {
		IsColletClass = isColletClass;
	}

	public String getKnowledge() {
		return Knowledge;
	}

	public void setKnowledge(String knowledge) {
		Knowledge = knowledge;
	}

	public String getLessonNumber() {
		return LessonNumber;
	}

	public void setLessonNumber(String lessonNumber) {
		LessonNumber = lessonNumber;
	}

	public String getLessonPrice() {
		return LessonPrice;
	}

	public void setLessonPrice(String lessonPrice) {
		LessonPrice = lessonPrice;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getRestTime() {
		return RestTime;
	}

	public void setRestTime(String restTime) {
		RestTime = restTime;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getSignInNumber() {
		return SignInNumber;
	}

	public void setSignInNumber(String signInNumber) {
		SignInNumber = signInNumber;
	}

	public String getStage() {
		return Stage;
	}

	public void setStage(String stage) {
		Stage = stage;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getStudentNumber() {
		return StudentNumber;
	}

	public void setStudentNumber(String studentNumber) {
		StudentNumber = studentNumber;
	}

	public String getCourseInfoName() {
		return CourseInfoName;
	}

	public void setCourseInfoName(String courseInfoName) {
		CourseInfoName = courseInfoName;
	}

	public String getTeacher() {
		return Teacher;
	}

	public void setTeacher(String teacher) {
		Teacher = teacher;
	}

	public String getTeacherAccountID() {
		return TeacherAccountID;
	}

	public void setTeacherAccountID(String teacherAccountID) {
		TeacherAccountID = teacherAccountID;
	}

	public String getVoipAccount() {
		return VoipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		VoipAccount = voipAccount;
	}

	public String getWorkAge() {
		return WorkAge;
	}

	public void setWorkAge(String workAge) {
		WorkAge = workAge;
	}

}
