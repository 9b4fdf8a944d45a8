/*
 * Describes one lesson in a class listing: a playback flag, attachment and question counts,
 * teacher and VoIP accounts, price, timing, readiness, leave and complaint state, and ordering
 * fields. Every value is a String behind a plain getter and setter with no checks, so the caller
 * parses codes and counts. There is no toString override, so printing an instance shows only the
 * class name and hash code.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class VideoLessonInfoDto implements Serializable {
    /**
     * The fixed UID keeps serialized copies readable after compatible field additions. Changing it
     * makes older streams fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Per its note, null and "0" both mean not playable. "1".equals(getStuCanStudyLesson()) covers
     * both cases without a separate null check.
     */
    private String StuCanStudyLesson;//视频播放标识：0 表示不能播放，或者为空，1表示能播放，如果未赋值则前几个是教师录制的课程，不能播放，5,8课程如果没有思博伦VoIP账号，则不能播放，6,8课程如果没有思博伦视频，则不能播放
    private String PreResourceCount;//课程附件数
    private String PreQuestionCount;//课程问题数
    private String TeacherAccountID;//教师VoIP账号
    private String TeacherName;//教师真实姓名
    /**
     * VoipAccount is separate from TeacherAccountID. Its note limits when it is filled, so code
     * reading it for other lessons or roles can get null.
     */
    private String VoipAccount;//教师VoIP账号,只有取当前课和以后的课并且登录角色是学生是才有值
    /**
     * Per its note, a missing price stands for free. Integer.parseInt throws NumberFormatException
     * on both null and empty, so handle those before parsing.
     */
    private String LessonPrice;//课程价格，通过如果没有价格，则是免费购买的
    private String ClassLessonID;//录播课ID
    /**
     * LessonStuNums is the capacity and StudentNumber the current count. Compare them as numbers
     * after parsing, because as strings "9".compareTo("10") is positive and 9 would wrongly rank
     * above 10.
     */
    private String LessonStuNums;//一节录播课能参加的学生最大数据
    /**
     * TurtorVoiceDuration and Duration are both in seconds. For example, "90" is a minute and a
     * half.
     */
    private String TurtorVoiceDuration;//导学音频时长，单位秒
    private String BeginDate;//课程开始-结束间隔
    /**
     * This flag is inverted: "0" grants permission and "1" denies it. An access check must compare
     * against "0", and a null value matches neither code.
     */
    private String IsHavePower;//是否有权限操作此课程，0：是有权限，1：没有权限
    /**
     * CreateDate is text, so String.compareTo orders it by time only if every value has the same
     * fixed-width format.
     */
    private String CreateDate;//小课的创建时间  //安排课程日期（仅供排序使用）
    /**
     * Only "1" marks the first unwatched lesson. Compare with "1".equals(...) so null reads as not
     * recent.
     */
    private String IsRecentlyLesson;//是否当前第一个学生未观看的课程，0：否，1：是
    private String ClassID;//课程所属班级Id
    private String ListenNums;//学习此课程人数
    private String LessonDescription;//课程描述
    private String IsAssignHomework;//是否布置作业
    private String Duration;//小课总时长，单位秒
    /**
     * IsHaveComplain is a 0/1 flag, while ComplainContent holds the complaint text. Nothing here
     * keeps the two consistent.
     */
    private String IsHaveComplain;//	课程是否投诉过，0：没有投诉，1：投诉过
    /**
     * StatusName uses different codes from Status below. Here "1" means the lesson is under way,
     * but in Status "1" means not started, so never compare the two fields or share constants
     * between them.
     */
    private String StatusName;//小课的状态：1：上课了  2：结束上课   3：未上课
    /**
     * LeaveStatus has four codes from its note. Any code outside that list, or null, falls through
     * any check written for those four.
     */
    private String LeaveStatus;//小课的状态：0：无操作 1：等待老师同意  2：老师不同意 3：老师同意
    private String ComplainContent;//小课投诉内容
    private String StudentNumber;//课程学生数
    private String IsTeaching;//是否已经有未完结录播小课程
    private String TutorCoverPath;//导播小课程封面
    private String LessNumber;//现在上课的是第几节课
    private String IsTeacherReady;//教师是否已提前进入课程
    /**
     * Status takes codes 1 to 8 from its note, all held as text. Parsing it with Integer.parseInt
     * throws on null.
     */
    private String Status;//同大课的状态；1：未上课，2：准备上课，3：开始上课，4：上课结束，5：上课投诉，6：班级禁用，7：暂停上课，8：课程结束
    /**
     * Serial is text, so a string sort puts "10" before "2". Parse it to an int when ordering
     * lessons by position.
     */
    private String Serial;//序号
    private String IsAssignPreview;//是否布置了预习
    private String EndDate;//小课的结束时间
    private String IsStudentReady;//学生是否已提前进入课程
    private String TurtorVoicePath;//导播小课音频
    /**
     * Null is the usual value here, and "1" is the only other value in its note. Test with
     * "1".equals(...).
     */
    private String ImmediatelyNumber;//一般为：null  “1”立即取消立即排课
    private String EvaluateCount;//录播课程的评价汇总信息
    private String LessonTitle;//录播课题

    /**
     * The accessors that follow store and return references unchanged. Setters accept null or any
     * text.
     */
    public String getStuCanStudyLesson() {
        return StuCanStudyLesson;
    }

    public void setStuCanStudyLesson(String stuCanStudyLesson) {
        StuCanStudyLesson = stuCanStudyLesson;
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

    public String getTeacherAccountID() {
        return TeacherAccountID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherAccountID(String teacherAccountID) {
        TeacherAccountID = teacherAccountID;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getVoipAccount() {
        return VoipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        VoipAccount = voipAccount;
    }

    public String getLessonPrice() {
        return LessonPrice;
    }

    public void setLessonPrice(String lessonPrice) {
        LessonPrice = lessonPrice;
    }

    public String getClassLessonID() {
        return ClassLessonID;
    }

    public void setClassLessonID(String classLessonID) {
        ClassLessonID = classLessonID;
    }

    public String getLessonStuNums() {
        return LessonStuNums;
    }

    public void setLessonStuNums(String lessonStuNums) {
        LessonStuNums = lessonStuNums;
    }

    public String getTurtorVoiceDuration() {
        return TurtorVoiceDuration;
    }

    public void setTurtorVoiceDuration(String turtorVoiceDuration) {
        TurtorVoiceDuration = turtorVoiceDuration;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getIsHavePower() {
        return IsHavePower;
    }

    public void setIsHavePower(String isHavePower) {
        IsHavePower = isHavePower;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getIsRecentlyLesson() {
        return IsRecentlyLesson;
    }

    public void setIsRecentlyLesson(String isRecentlyLesson) {
        IsRecentlyLesson = isRecentlyLesson;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getListenNums() {
        return ListenNums;
    }

    public void setListenNums(String listenNums) {
        ListenNums = listenNums;
    }

    public String getLessonDescription() {
        return LessonDescription;
    }

    public void setLessonDescription(String lessonDescription) {
        LessonDescription = lessonDescription;
    }

    public String getIsAssignHomework() {
        return IsAssignHomework;
    }

    public void setIsAssignHomework(String isAssignHomework) {
        IsAssignHomework = isAssignHomework;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getIsHaveComplain() {
        return IsHaveComplain;
    }

    public void setIsHaveComplain(String isHaveComplain) {
        IsHaveComplain = isHaveComplain;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getLeaveStatus() {
        return LeaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        LeaveStatus = leaveStatus;
    }

    public String getComplainContent() {
        return ComplainContent;
    }

    public void setComplainContent(String complainContent) {
        ComplainContent = complainContent;
    }

    public String getStudentNumber() {
        return StudentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        StudentNumber = studentNumber;
    }

    public String getIsTeaching() {
        return IsTeaching;
    }

    public void setIsTeaching(String isTeaching) {
        IsTeaching = isTeaching;
    }

    public String getTutorCoverPath() {
        return TutorCoverPath;
    }

    public void setTutorCoverPath(String tutorCoverPath) {
        TutorCoverPath = tutorCoverPath;
    }

    public String getLessNumber() {
        return LessNumber;
    }

    public void setLessNumber(String lessNumber) {
        LessNumber = lessNumber;
    }

    public String getIsTeacherReady() {
        return IsTeacherReady;
    }

    public void setIsTeacherReady(String isTeacherReady) {
        IsTeacherReady = isTeacherReady;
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

    public String getIsAssignPreview() {
        return IsAssignPreview;
    }

    public void setIsAssignPreview(String isAssignPreview) {
        IsAssignPreview = isAssignPreview;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getIsStudentReady() {
        return IsStudentReady;
    }

    public void setIsStudentReady(String isStudentReady) {
        IsStudentReady = isStudentReady;
    }

    public String getTurtorVoicePath() {
        return TurtorVoicePath;
    }

    public void setTurtorVoicePath(String turtorVoicePath) {
        TurtorVoicePath = turtorVoicePath;
    }

    public String getImmediatelyNumber() {
        return ImmediatelyNumber;
    }

    public void setImmediatelyNumber(String immediatelyNumber) {
        ImmediatelyNumber = immediatelyNumber;
    }

    public String getEvaluateCount() {
        return EvaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        EvaluateCount = evaluateCount;
    }

    /**
     * LessonTitle is the last field. Like the rest, it has no default, so it stays null until it
     * is set.
     */
    public String getLessonTitle() {
        return LessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        LessonTitle = lessonTitle;
    }

};
