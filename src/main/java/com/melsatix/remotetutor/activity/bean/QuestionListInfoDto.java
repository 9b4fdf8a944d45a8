/*
 * Carries one question-and-tutoring list entry as thirty-five public String fields, each also
 * reachable through a getter and setter pair. The class implements Serializable so an entry can
 * pass through Java object serialization. Dates, durations, money amounts and flags are all held
 * as unparsed text. No accessor validates, converts or defaults anything, so each value is null
 * until set.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class QuestionListInfoDto implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized entries readable after compatible field changes,
     * and altering the number makes older serialized entries fail with InvalidClassException. All
     * fields below are public, so direct writes bypass the setters and a getter returns whatever
     * was last written by either route.
     */
    private static final long serialVersionUID = 1L;
    /**
     * QuestionID，TeacherName，CreateDate，CourseInfoName，TutorTitle，Stage，IsEvaluate，TutorCategory，KnowledgeNames
     */
    public String QuestionID,TeacherName,CreateDate,CourseInfoName,TutorTitle,Stage,IsEvaluate,TutorCategory,KnowledgeNames,
    ContentImage,TutorDescription,IsResolved,CourseInfoID,Status,LimitTime,TutorVoicePath,IsTutor,
    TeacherAccountID,TutorBeginDate,TutorEndDate,TutorCost,TutorFee,Duration,TeacherVoipAccount,VideoDuration,CoverPath,IsHaveRecord,RefuseReason,StopCategory,
    IsSupport,Cent,AccountID,IsComplain,RestTime,WorkAge;

    /**
     * RestTime is stored exactly as set. Nothing in this class recomputes it from LimitTime or the
     * tutoring dates.
     */
    public String getRestTime() {
        return RestTime;
    }

    public void setRestTime(String restTime) {
        RestTime = restTime;
    }

    public String getIsComplain() {
        return IsComplain;
    }

    public void setIsComplain(String isComplain) {
        IsComplain = isComplain;
    }

    /**
     * TutorFee and TutorCost are separate fields, and neither is derived from the other, so both
     * must be filled from the source.
     */
    public String getTutorFee() {
        return TutorFee;
    }

    public void setTutorFee(String tutorFee) {
        TutorFee = tutorFee;
    }

    public String getIsHaveRecord() {
        return IsHaveRecord;
    }

    public void setIsHaveRecord(String isHaveRecord) {
        IsHaveRecord = isHaveRecord;
    }

    public String getCoverPath() {
        return CoverPath;
    }

    public void setCoverPath(String coverPath) {
        CoverPath = coverPath;
    }

    /**
     * VideoDuration and Duration are stored independently as text, with no unit recorded here, so
     * any arithmetic needs parsing and an agreed unit.
     */
    public String getVideoDuration() {
        return VideoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        VideoDuration = videoDuration;
    }

    public String getTeacherVoipAccount() {
        return TeacherVoipAccount;
    }

    public void setTeacherVoipAccount(String teacherVoipAccount) {
        TeacherVoipAccount = teacherVoipAccount;
    }


    public String getCourseInfoID() {
        return CourseInfoID;
    }

    public void setCourseInfoID(String courseInfoID) {
        CourseInfoID = courseInfoID;
    }

    /**
     * AccountID and TeacherAccountID are separate values, and setting one never changes the other.
     */
    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public String getStage() {
        return Stage;
    }

    public void setStage(String stage) {
        Stage = stage;
    }

    public String getCourseInfoName() {
        return CourseInfoName;
    }

    public void setCourseInfoName(String courseInfoName) {
        CourseInfoName = courseInfoName;
    }

    public String getTutorCategory() {
        return TutorCategory;
    }

    public void setTutorCategory(String tutorCategory) {
        TutorCategory = tutorCategory;
    }

    /**
     * Flags such as IsResolved are strings, so compare them with equals. A null flag means only
     * that it was never set.
     */
    public String getIsResolved() {
        return IsResolved;
    }

    public void setIsResolved(String isResolved) {
        IsResolved = isResolved;
    }

    public String getContentImage() {
        return ContentImage;
    }

    public void setContentImage(String contentImage) {
        ContentImage = contentImage;
    }


    public String getTutorDescription() {
        return TutorDescription;
    }

    public void setTutorDescription(String tutorDescription) {
        TutorDescription = tutorDescription;
    }

    public String getTutorTitle() {
        return TutorTitle;
    }

    public void setTutorTitle(String tutorTitle) {
        TutorTitle = tutorTitle;
    }

    public String getKnowledgeNames() {
        return KnowledgeNames;
    }

    public void setKnowledgeNames(String knowledgeNames) {
        KnowledgeNames = knowledgeNames;
    }

    public String getIsEvaluate() {
        return IsEvaluate;
    }

    public void setIsEvaluate(String isEvaluate) {
        IsEvaluate = isEvaluate;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * LimitTime is kept as text, and nothing here checks it against CreateDate or the tutoring
     * dates.
     */
    public String getLimitTime() {
        return LimitTime;
    }

    public void setLimitTime(String limitTime) {
        LimitTime = limitTime;
    }

    public String getIsTutor() {
        return IsTutor;
    }

    public void setIsTutor(String isTutor) {
        IsTutor = isTutor;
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

    /**
     * TutorBeginDate and TutorEndDate are plain strings. Text order matches time order only when
     * both use the same fixed-width format, and nothing here checks that the end follows the
     * begin.
     */
    public String getTutorBeginDate() {
        return TutorBeginDate;
    }

    public void setTutorBeginDate(String tutorBeginDate) {
        TutorBeginDate = tutorBeginDate;
    }

    public String getTutorEndDate() {
        return TutorEndDate;
    }

    public void setTutorEndDate(String tutorEndDate) {
        TutorEndDate = tutorEndDate;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getTutorCost() {
        return TutorCost;
    }

    public void setTutorCost(String tutorCost) {
        TutorCost = tutorCost;
    }

    /**
     * RefuseReason, like StopCategory below, is free text, and this class does not tie its
     * presence to Status.
     */
    public String getRefuseReason() {
        return RefuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        RefuseReason = refuseReason;
    }

    public String getTutorVoicePath() {
        return TutorVoicePath;
    }

    public void setTutorVoicePath(String tutorVoicePath) {
        TutorVoicePath = tutorVoicePath;
    }

    public String getStopCategory() {
        return StopCategory;
    }

    public void setStopCategory(String stopCategory) {
        StopCategory = stopCategory;
    }

    public String getIsSupport() {
        return IsSupport;
    }

    public void setIsSupport(String isSupport) {
        IsSupport = isSupport;
    }

    /**
     * Cent is a String, so parse it before any arithmetic and handle null and non-numeric values.
     */
    public String getCent() {
        return Cent;
    }

    public void setCent(String cent) {
        Cent = cent;
    }

    /**
     * WorkAge is text too, so a caller that needs a number must parse it and handle null.
     */
    public String getWorkAge() {
        return WorkAge;
    }

    public void setWorkAge(String workAge) {
        WorkAge = workAge;
    }

}
