/*
 * Holds one video course's detail: enrolment and rating counts, the viewer's favourite, complaint
 * and study state, location ids, teacher fields and media paths. Every field is a String with a
 * plain getter and setter and no checks, so numbers, ids and flags stay text, and each caller
 * parses or compares them itself. The class is Serializable, so a whole instance can pass through
 * Java serialization. toString dumps every field for logging.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class VideoDetailInfo implements Serializable {

    /**
     * The fixed value keeps serialized copies loadable after compatible changes such as an added
     * field. Changing the number makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    private String StuStatus;//学生收藏状态
    /**
     * EvaluateNums is a head count and EvaluateCount a summary, so they are not interchangeable.
     * Integer.parseInt throws NumberFormatException on a null or empty count, so check before
     * parsing.
     */
    private String EvaluateNums;//课程的评价人数
    private String EvaluateCount;//评分汇总信息

    /**
     * The average is kept as text such as "4.5". Double.parseDouble throws NullPointerException on
     * null and NumberFormatException on empty, so guard it before doing any arithmetic.
     */
    private String EvaluateAvgCent;//评分平均分
    private String StudyPersons;//学习人数
    private String Persons;//报名人数

    /**
     * Test with "1".equals(getIsColletCourse()). That way a null field reads as not favourited
     * instead of throwing.
     */
    private String IsColletCourse;//是否收藏过该课程，0：未收藏；1：收藏过该课程
    /**
     * AuditionTime and Duration are both in seconds, so they compare directly. For example, with
     * AuditionTime "300" and Duration "1800", the trial covers the first 300 of 1800 seconds, one
     * sixth of the course.
     */
    private String AuditionTime;//试看时间长度     (秒)
    private String City;//城市Id
    private String ClassID;//课程所属班级Id
    /**
     * Per its note, whether this id is present is what signals enrolment. Test it for both null
     * and empty before using it as an id.
     */
    private String ClassLessonID;//如果当前登录学生对这个课程已经报名，则有课程ClassLessonID；否则没有课程ClassLessonID
    private String CourseID;//课程Id
    private String CoverPath;//课程封面
    private String CreateDate;//课程创建时间
    private String District;//区县Id
    /**
     * Duration is in seconds but TotalDuration is in minutes, so convert one before comparing
     * them. For example, TotalDuration "90" is 90 * 60 = 5400 seconds.
     */
    private String Duration;// 课程总时长     (秒)
    private String IsComplained;//当前登录用户对此课程是否投诉过，值为0，没有投诉；值为1，已经投诉
    private String KnowledgeID;//课程使用的课程链Id
    private String KnowledgeName;//课程使用的课程链名称
    private String LastDate;//获取课程最后修改学习的日期 时间
    /**
     * LastDuration is a playback offset in seconds, the same unit as Duration. For example, "600"
     * against a Duration of "1800" is a third of the way through.
     */
    private String LastDuration;//获取课程最后修改学习的时长，播放秒
    /**
     * MyStatus folds complaint and attendance into one code and overlaps IsComplained. The two are
     * separate strings, and nothing in this class keeps them in step.
     */
    private String MyStatus;//学生的上课状态和投诉状态：0=表示投诉了，1=没投诉未上课，2=上课中
    private String Name;//课程名称
    /**
     * Price is text, and both Integer.parseInt and new BigDecimal throw on an empty value, so
     * check it before converting.
     */
    private String Price;//课程价格
    private String Province;//省份Id
    private String Status;//点播标识
    private String CourseInfoName;//课程简介
    private String SubjectID;//课程科目
    private String TeacherAccountID;//教师VoIP账号
    private String TeacherName;//教师真实姓名
    private String TotalDuration;//课程总学习时长 (单位分钟）
    private String VideoPath;//观看视频
    private String WorkAge;//教师教龄
    private String Describe;//课程详情

    /**
     * Each accessor below returns or stores the field as it is. Setters accept null or any text
     * without checking its format.
     */
    public String getEvaluateCount() {
        return EvaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        EvaluateCount = evaluateCount;
    }

    public String getEvaluateNums() {
        return EvaluateNums;
    }

    public void setEvaluateNums(String evaluateNums) {
        EvaluateNums = evaluateNums;
    }

    public String getPersons() {
        return Persons;
    }

    public void setPersons(String persons) {
        Persons = persons;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getStuStatus() {

        return StuStatus;
    }

    public void setStuStatus(String stuStatus) {
        StuStatus = stuStatus;
    }

    public String getEvaluateAvgCent() {
        return EvaluateAvgCent;
    }

    public void setEvaluateAvgCent(String evaluateAvgCent) {
        EvaluateAvgCent = evaluateAvgCent;
    }

    public String getStudyPersons() {
        return StudyPersons;
    }

    public void setStudyPersons(String studyPersons) {
        StudyPersons = studyPersons;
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

    public String getClassLessonID() {
        return ClassLessonID;
    }

    public void setClassLessonID(String classLessonID) {
        ClassLessonID = classLessonID;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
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

    public String getIsComplained() {
        return IsComplained;
    }

    public void setIsComplained(String isComplained) {
        IsComplained = isComplained;
    }

    public String getKnowledgeID() {
        return KnowledgeID;
    }

    public void setKnowledgeID(String knowledgeID) {
        KnowledgeID = knowledgeID;
    }

    public String getKnowledgeName() {
        return KnowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        KnowledgeName = knowledgeName;
    }

    public String getLastDate() {
        return LastDate;
    }

    public void setLastDate(String lastDate) {
        LastDate = lastDate;
    }

    public String getLastDuration() {
        return LastDuration;
    }

    public void setLastDuration(String lastDuration) {
        LastDuration = lastDuration;
    }

    public String getMyStatus() {
        return MyStatus;
    }

    public void setMyStatus(String myStatus) {
        MyStatus = myStatus;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * A null Price read here reaches the caller unchanged. No default is substituted.
     */
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCourseInfoName() {
        return CourseInfoName;
    }

    public void setCourseInfoName(String courseInfoName) {
        CourseInfoName = courseInfoName;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public String getTeacherAccountID() {
        return TeacherAccountID;
    }

    public void setTeacherAccountID(String teacherAccountID) {
        TeacherAccountID = teacherAccountID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getTotalDuration() {
        return TotalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        TotalDuration = totalDuration;
    }

    /**
     * VideoPath and CoverPath are stored exactly as given. Nothing here resolves or checks them.
     */
    public String getVideoPath() {
        return VideoPath;
    }

    public void setVideoPath(String videoPath) {
        VideoPath = videoPath;
    }

    public String getWorkAge() {
        return WorkAge;
    }

    public void setWorkAge(String workAge) {
        WorkAge = workAge;
    }

    /**
     * Concatenates all 34 fields in declaration order. A null field prints as "null", so a log
     * line cannot tell a null value from the literal text "null".
     */
    @Override
    public String toString() {
        return "VideoDetailInfo [StuStatus=" + StuStatus + ", EvaluateNums="
                + EvaluateNums + ", EvaluateCount=" + EvaluateCount + ", EvaluateAvgCent=" + EvaluateAvgCent + ", StudyPersons="
                + StudyPersons + ", Persons=" + Persons + ", IsColletCourse=" + IsColletCourse + ", AuditionTime=" + AuditionTime + ", City=" + City + ", ClassID="
                + ClassID + ", ClassLessonID=" + ClassLessonID + ", CourseID=" + CourseID + ", CoverPath=" + CoverPath + ", CreateDate=" + CreateDate + ", District="
                + District + ", Duration=" + Duration + ", IsComplained=" + IsComplained + ", KnowledgeID=" + KnowledgeID + ", KnowledgeName=" + KnowledgeName
                + ", LastDate=" + LastDate + ", LastDuration=" + LastDuration + ", MyStatus=" + MyStatus + ", Name=" + Name + ", Price=" + Price + ", Province="
                + Province + ", Status=" + Status + ", CourseInfoName=" + CourseInfoName + ", SubjectID=" + SubjectID + ", TeacherAccountID=" + TeacherAccountID
                + ", TeacherName=" + TeacherName + ", TotalDuration=" + TotalDuration + ", VideoPath=" + VideoPath + ", WorkAge=" + WorkAge + ", Describe=" + Describe
                + "]";
    }

}
