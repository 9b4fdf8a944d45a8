/*
 * Holds the detail record of one teacher and one showcase course as fifteen string fields. These
 * cover identity and profile text, course names and IDs, and media paths for a cover image, a
 * video, its duration and audio. Each field has a plain getter and setter with no parsing, so
 * numeric-looking values such as the GPA or the video duration stay text and are converted by
 * whatever code reads them. toString joins every field into one line for logging.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * Description：上课老师详情
 */
public class GetTeacherDetailsInfoDtoModel {

    private String TeacherName;// 老师姓名
    /**
     * Kept as a string, so a value like "3.8" must be parsed before it is compared or averaged,
     * and an unset GPA reads as null.
     */
    private String TeacherGPA;// GPA
    private String ClassicCourseDescribe;// 老师荣誉
    private String TeachingStyle;// 授课风格
    private String TeacherDetailsID;// 老师编号
    private String CourseInfoName;// 所授课程
    /**
     * The cover, video and audio locations are stored exactly as given; nothing here resolves them
     * against a base path or checks that they exist.
     */
    private String ClassicCourseCoverPath;// 课程封面
    private String ClassicCourseID;// 课程编号
    private String ClassicCourseVideoPath;// 视频地址
    private String TeacherIntroduced;// 老师简介
    private String Stage;// 所教阶段
    private String ClassicCourseName;// 课程名称
    private String FigurePhoto;// 老师头像
    /**
     * The duration is text with no unit fixed here, so code that formats or compares it must know
     * the form in which the value arrives.
     */
    private String ClassicCourseVideoDuration;// 视频时长
    private String AudioPath;// 音频
    /**
     * The accessor pairs do not follow field order; for example, the FigurePhoto pair sits between
     * getTeacherName and setTeacherName.
     */
    public String getClassicCourseVideoDuration() {
        return ClassicCourseVideoDuration;
    }

    public void setClassicCourseVideoDuration(
            String classicCourseVideoDuration) {
        ClassicCourseVideoDuration = classicCourseVideoDuration;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public String getFigurePhoto() {
        return FigurePhoto;
    }

    public void setFigurePhoto(String figurePhoto) {
        FigurePhoto = figurePhoto;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getTeacherGPA() {
        return TeacherGPA;
    }

    public void setTeacherGPA(String teacherGPA) {
        TeacherGPA = teacherGPA;
    }

    public String getClassicCourseDescribe() {
        return ClassicCourseDescribe;
    }

    public void setClassicCourseDescribe(String classicCourseDescribe) {
        ClassicCourseDescribe = classicCourseDescribe;
    }

    public String getTeachingStyle() {
        return TeachingStyle;
    }

    public void setTeachingStyle(String teachingStyle) {
        TeachingStyle = teachingStyle;
    }

    public String getTeacherDetailsID() {
        return TeacherDetailsID;
    }

    public void setTeacherDetailsID(String teacherDetailsID) {
        TeacherDetailsID = teacherDetailsID;
    }

    public String getCourseInfoName() {
        return CourseInfoName;
    }

    public void setCourseInfoName(String courseInfoName) {
        CourseInfoName = courseInfoName;
    }

    public String getClassicCourseCoverPath() {
        return ClassicCourseCoverPath;
    }

    public void setClassicCourseCoverPath(String classicCourseCoverPath) {
        ClassicCourseCoverPath = classicCourseCoverPath;
    }

    public String getClassicCourseID() {
        return ClassicCourseID;
    }

    public void setClassicCourseID(String classicCourseID) {
        ClassicCourseID = classicCourseID;
    }

    public String getClassicCourseVideoPath() {
        return ClassicCourseVideoPath;
    }

    public void setClassicCourseVideoPath(String classicCourseVideoPath) {
        ClassicCourseVideoPath = classicCourseVideoPath;
    }

    public String getTeacherIntroduced() {
        return TeacherIntroduced;
    }

    public void setTeacherIntroduced(String teacherIntroduced) {
        TeacherIntroduced = teacherIntroduced;
    }

    public String getStage() {
        return Stage;
    }

    public void setStage(String stage) {
        Stage = stage;
    }

    public String getClassicCourseName() {
        return ClassicCourseName;
    }

    public void setClassicCourseName(String classicCourseName) {
        ClassicCourseName = classicCourseName;
    }

    public String getAudioPath() {
        return AudioPath;
    }

    public void setAudioPath(String audioPath) {
        AudioPath = audioPath;
    }

    /**
     * Joins all fifteen fields in declaration order and prints unset fields as the word null.
     * CourseInfoName appears under the label Subject rather than its own name, so searches in log
     * output must use that label.
     */
    @Override
    public String toString() {
        return "GetTeacherDetailsInfoDtoModel [TeacherName="+TeacherName+", TeacherGPA="+TeacherGPA+", ClassicCourseDescribe="+ClassicCourseDescribe+", TeachingStyle="+TeachingStyle+", TeacherDetailsID="+TeacherDetailsID+", Subject="+CourseInfoName+", ClassicCourseCoverPath="+ClassicCourseCoverPath+", ClassicCourseID="+ClassicCourseID+", ClassicCourseVideoPath="+ClassicCourseVideoPath+", TeacherIntroduced="+TeacherIntroduced+", Stage="+Stage+", ClassicCourseName="+ClassicCourseName+", FigurePhoto="+FigurePhoto+", ClassicCourseVideoDuration="+ClassicCourseVideoDuration+", AudioPath="+AudioPath+"]";
    }
}
