/*
 * Serializable holder for one video course's details, every value kept as a String with a getter
 * and setter per field and a toString listing all of them. Nothing here parses, validates or
 * defaults a value, so an unset field reads as null. Flags such as StuStatus or IsHaveClass and
 * numbers such as Price or AuditionTime must be compared or converted by callers.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class VideoCourseDetail implements Serializable{

    /**
     * Fixed at 1, so Java serialization still accepts older serialized forms after fields are
     * added or removed: added fields load as null and fields absent from the class are ignored.
     */
    private static final long serialVersionUID = 1L;

    private String CourseID;//课程ID

    private String Name;//课程名称

    private String Grade;//年级

    private String TeacherAccountID;//老师AccountID

    private String CourseInfoName;//课程名称

    /**
     * Kept as text, so any price arithmetic needs the caller to parse it first.
     */
    private String Price;//价格

    private String Duration;//时长

    /**
     * A count kept as text; nothing here increments or checks it.
     */
    private String PlayTimes;//播放次数

    private String Describe;//详细介绍

    private String Stage;//学段

    private String KnowledgeName;//知识点

    /**
     * StuStatus, IsComplained and IsColletCourse hold "0"/"1" strings, and a missing flag is null
     * rather than "0".
     */
    private String StuStatus;//学生是否已结算 0否 1是

    private String IsComplained;//学生是否投诉 0否 1是

    private String IsColletCourse;//是否已收藏该课程 0否 1是

    /**
     * VideoPath and CoverPath are stored exactly as set; nothing resolves or checks them as URLs.
     */
    private String VideoPath;//视频地址

    private String CoverPath;//封面地址

    private String AuditionTime;//试听时长，如10表示是该视频的前10分钟内才可播放

    private String IsAssignHomework;//老师是否给作业 0无作业 1有作业

    private String IsHaveClass;//老师是否开课 0未开课 1开课

    /**
     * Returns the raw flag string; deciding whether it equals "1" is left to the caller.
     */
    public String getIsAssignHomework() {
        return IsAssignHomework;
    }

    public void setIsAssignHomework(String value) {
        this.IsAssignHomework = value;
    }

    public String getIsHaveClass() {
        return IsHaveClass;
    }

    public void setIsHaveClass(String value) {
        this.IsHaveClass = value;
    }

    /**
     * Returns the ID as text, null if it was never set.
     */
    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String value) {
        this.CourseID = value;
    }

    public String getStuStatus() {
        return StuStatus;
    }

    public void setStuStatus(String value) {
        this.StuStatus = value;
    }

    public String getIsComplained() {
        return IsComplained;
    }

    public void setIsComplained(String value) {
        this.IsComplained = value;
    }

    public String getIsColletCourse() {
        return IsColletCourse;
    }

    public void setIsColletCourse(String value) {
        this.IsColletCourse = value;
    }

    public String getVideoPath() {
        return VideoPath;
    }

    public void setVideoPath(String value) {
        this.VideoPath = value;
    }

    public String getCoverPath() {
        return CoverPath;
    }

    public void setCoverPath(String value) {
        this.CoverPath = value;
    }

    public String getAuditionTime() {
        return AuditionTime;
    }

    public void setAuditionTime(String value) {
        this.AuditionTime = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String value) {
        this.Grade = value;
    }

    public String getTeacherAccountID() {
        return TeacherAccountID;
    }

    public void setTeacherAccountID(String value) {
        this.TeacherAccountID = value;
    }

    public String getCourseInfoName() {
        return CourseInfoName;
    }

    public void setCourseInfoName(String value) {
        this.CourseInfoName = value;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String value) {
        this.Price = value;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String value) {
        this.Duration = value;
    }

    public String getPlayTimes() {
        return PlayTimes;
    }

    public void setPlayTimes(String value) {
        this.PlayTimes = value;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String value) {
        this.Describe = value;
    }

    public String getStage() {
        return Stage;
    }

    public void setStage(String value) {
        this.Stage = value;
    }

    public String getKnowledgeName() {
        return KnowledgeName;
    }

    public void setKnowledgeName(String value) {
        this.KnowledgeName = value;
    }

    /**
     * Prints all 19 fields in a bracketed name=value list, with unset ones shown as "null".
     */
    @Override
    public String toString() {
        return "VideoCourseDetail [CourseID=" + CourseID + ", Name=" + Name
                + ", Grade=" + Grade + ", TeacherAccountID="
                + TeacherAccountID + ", CourseInfoName=" + CourseInfoName
                + ", Price=" + Price + ", Duration=" + Duration + ", PlayTimes="
                + PlayTimes + ", Describe=" + Describe + ", Stage=" + Stage
                + ", KnowledgeName=" + KnowledgeName + ", StuStatus="
                + StuStatus + ", IsComplained=" + IsComplained
                + ", IsColletCourse=" + IsColletCourse + ", VideoPath="
                + VideoPath + ", CoverPath=" + CoverPath + ", AuditionTime="
                + AuditionTime + ", IsAssignHomework=" + IsAssignHomework
                + ", IsHaveClass=" + IsHaveClass + "]";
    }


}
