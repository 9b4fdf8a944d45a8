/*
 * Carries one open-class lesson record as text fields with get and set pairs, and implements
 * Serializable so an instance can be written and read back through Java object serialization.
 * Every field is a String, including dates, counts and yes-or-no values, and no method parses,
 * checks or converts anything. The first group of fields is public, so code can read and write
 * those fields directly as well as through the accessors, and both paths use the same storage.
 * Accessors have no side effects and need no call order, and each field is null until something
 * sets it.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class OpenClassLessonInfoDto implements Serializable {

    /**
     * A fixed serialVersionUID keeps the stream class ID stable when fields are added or removed.
     * Changing this number makes instances serialized under the old one fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These fields are public, so any code can overwrite them without the setters, and a getter
     * returns whatever was last written by either route.
     */
    public String ClassID, CoverPath, ClassLessonID, BeginDate, EndDate,
            KnowledgeID, RestTime, LessonTitle, LessonDescription,
            TutorCoverPath, TurtorVoiceDuration, KnowledgeNames, OrderNumber,
            IsOrder, IsHaveRecord, LessonStatus;
    /**
     * Counts, flags and WorkAge are stored as text, so a caller that wants a number must parse it
     * and handle null or non-numeric values itself.
     */
    private String PreResourceCount, PreQuestionCount, IsColletClass,
            IsAssignPreview, IsAssignHomework, IsTeaching, WorkAge, TeacherRankCode;

    /**
     * Returns the stored text unchanged, for example "3" rather than the int 3, or null if it was
     * never set.
     */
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

    public String getIsTeaching() {
        return IsTeaching;
    }

    public void setIsTeaching(String isTeaching) {
        IsTeaching = isTeaching;
    }

    public String getLessonStatus() {
        return LessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        LessonStatus = lessonStatus;
    }

    public String getIsAssignHomework() {
        return IsAssignHomework;
    }

    public void setIsAssignHomework(String isAssignHomework) {
        IsAssignHomework = isAssignHomework;
    }

    public String getIsAssignPreview() {
        return IsAssignPreview;
    }

    public void setIsAssignPreview(String isAssignPreview) {
        IsAssignPreview = isAssignPreview;
    }

    public String getIsHaveRecord() {
        return IsHaveRecord;
    }

    public void setIsHaveRecord(String isHaveRecord) {
        IsHaveRecord = isHaveRecord;
    }

    public String getIsColletClass() {
        return IsColletClass;
    }

    public void setIsColletClass(String isColletClass) {
        IsColletClass = isColletClass;
    }

    public String getWorkAge() {
        return WorkAge;
    }

    public void setWorkAge(String workAge) {
        WorkAge = workAge;
    }

    /**
     * Location and teacher details sit in this second private group. Declaration order has no
     * effect, since all fields start as null.
     */
    private String Province, City, District, CourseInfoName, TeacherName,
            VoipAccount, TeacherAccountID;

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getCourseInfoName() {
        return CourseInfoName;
    }

    public void setCourseInfoName(String courseInfoName) {
        CourseInfoName = courseInfoName;
    }

    public String getTeacherName() {
        return TeacherName;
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

    public String getCoverPath() {
        return CoverPath;
    }

    public void setCoverPath(String coverPath) {
        CoverPath = coverPath;
    }

    public String getClassLessonID() {
        return ClassLessonID;
    }

    public void setClassLessonID(String classLessonID) {
        ClassLessonID = classLessonID;
    }

    /**
     * BeginDate and EndDate are plain strings, so ordering them by text comparison is correct only
     * if the source uses one fixed-width format.
     */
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

    public String getKnowledgeID() {
        return KnowledgeID;
    }

    public void setKnowledgeID(String knowledgeID) {
        KnowledgeID = knowledgeID;
    }

    public String getKnowledgeNames() {
        return KnowledgeNames;
    }

    public void setKnowledgeNames(String knowledgeNames) {
        KnowledgeNames = knowledgeNames;
    }

    /**
     * RestTime is also text. Nothing here computes it from BeginDate or the current time, so it
     * holds only what was last set.
     */
    public String getRestTime() {
        return RestTime;
    }

    public void setRestTime(String restTime) {
        RestTime = restTime;
    }

    public String getLessonTitle() {
        return LessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        LessonTitle = lessonTitle;
    }

    public String getLessonDescription() {
        return LessonDescription;
    }

    public void setLessonDescription(String lessonDescription) {
        LessonDescription = lessonDescription;
    }

    public String getTutorCoverPath() {
        return TutorCoverPath;
    }

    public void setTutorCoverPath(String tutorCoverPath) {
        TutorCoverPath = tutorCoverPath;
    }

    public String getTurtorVoiceDuration() {
        return TurtorVoiceDuration;
    }

    public void setTurtorVoiceDuration(String turtorVoiceDuration) {
        TurtorVoiceDuration = turtorVoiceDuration;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getIsOrder() {
        return IsOrder;
    }

    public void setIsOrder(String isOrder) {
        IsOrder = isOrder;
    }

    /**
     * TeacherRankCode is declared with the first private group, but its accessors come last; the
     * position has no effect on behavior.
     */
    public String getTeacherRankCode() {
        return TeacherRankCode;
    }

    public void setTeacherRankCode(String teacherRankCode) {
        TeacherRankCode = teacherRankCode;
    }
}
