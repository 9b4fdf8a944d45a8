/*
 * Holds one question record with its answers, scores, dates and owning user, plus a list of child
 * records of the same class, so a question can nest sub-questions to any depth. Every accessor
 * only reads or writes its one field, with no checks, copying or conversion, so a setter's value
 * is returned exactly as given, null included. Four fields (fatherUrl, fatherTxt, fuPosition,
 * position) sit apart from the rest and are the only fields toString does not print.
 */
package com.melsatix.remotetutor.activity.bean.unit_wrongnew;

import java.util.Date;
import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument constructor exists; an instance
 * starts with the defaults below and is filled through its setters.
 */
public class WrongSelfDetailBean{

    /**
     * Initialised to an empty string rather than null, so getFatherUrl returns a non-null value
     * until a setter stores null.
     */
    private String fatherUrl = "";
    /**
     * Starts at -1 instead of the int default of 0, so -1 is what getFatherTxt returns when
     * setFatherTxt was never called.
     */
    private int fatherTxt = -1;
    /**
     * Both this and position keep the int default of 0 until their setters are called.
     */
    private int fuPosition;
    private int position;

    /**
     * Lower-case id is a field of its own; no code here links it to any of the ID-suffixed fields
     * below.
     */
    private int id;

    /**
     * Elements have this same class, so records form a tree; the field stays null until
     * setChildQuestionInfoList is called, and toString prints each child through the child's own
     * toString.
     */
    private List<WrongSelfDetailBean> ChildQuestionInfoList;
    /**
     * AddDate, SubmitDate and UpdateDate are held by reference: the getters return the stored Date
     * object and the setters keep the caller's object, so changing a Date after passing or
     * receiving it changes this record too.
     */
    private Date AddDate;
    private String Analysis;
    private String Answer;
    private String AnswerContentImage;
    private int AutoLearnObjectQuestionID;
    private int AutoLearningID;
    private String Content;
    private String ContentImage;
    private int CourseInfoID;
    private int DifficultyLevelID;
    private String DifficultyLevelName;
    private String Evaluation;
    /**
     * The four Is...Text fields differ in type: IsAnalysisText and IsText are ints defaulting to
     * 0, while IsAnswerText and IsStudentAnswerText are Strings defaulting to null, so callers
     * must test them differently.
     */
    private int IsAnalysisText;
    private String IsAnswerText;
    /**
     * Defaults to -1 while every other int field defaults to 0, so getIsCorrect returns -1 when
     * setIsCorrect was never called.
     */
    private int IsCorrect=-1;
    private int IsMerge;
    private String IsStudentAnswerText;
    private int IsText;
    private String KnowledgePointNames;
    private String Name;
    private int OrderNum;
    private int ParentID;
    private int QuestionBasicTypeID;
    private int QuestionExtendTypeID;
    private String QuestionExtendTypeName;
    private int QuestionInfoID;
    private int QuestionOptionCount;
    /**
     * Score and StudentScore are whole numbers, so a fractional value has to be rounded before it
     * is passed to setScore or setStudentScore.
     */
    private int Score;
    private int StatusInfo;
    private String StudentAnswer;
    private int StudentScore;
    private Date SubmitDate;
    private Date UpdateDate;
    private int UserID;
    private String UserLibraryNames;
    private String UserName;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * record.
     */
    public List<WrongSelfDetailBean> getChildQuestionInfoList() {
        return ChildQuestionInfoList;
    }

    /**
     * Keeps the caller's list reference; later edits through either reference affect both.
     */
    public void setChildQuestionInfoList(List<WrongSelfDetailBean> childQuestionInfoList) {
        ChildQuestionInfoList = childQuestionInfoList;
    }

    /**
     * Returns -1 until a setter has stored another value.
     */
    public int getFatherTxt() {
        return fatherTxt;
    }

    public void setFatherTxt(int fatherTxt) {
        this.fatherTxt = fatherTxt;
    }

    /**
     * Returns the empty-string default until a setter has stored another value.
     */
    public String getFatherUrl() {
        return fatherUrl;
    }

    public void setFatherUrl(String fatherUrl) {
        this.fatherUrl = fatherUrl;
    }

    public int getFuPosition() {
        return fuPosition;
    }

    public void setFuPosition(int fuPosition) {
        this.fuPosition = fuPosition;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getAddDate() {
        return AddDate;
    }

    /**
     * Keeps the given Date object itself, so the caller should not modify it afterwards unless
     * that change is meant to reach this record.
     */
    public void setAddDate(Date addDate) {
        AddDate = addDate;
    }

    public String getAnalysis() {
        return Analysis;
    }

    public void setAnalysis(String analysis) {
        Analysis = analysis;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getAnswerContentImage() {
        return AnswerContentImage;
    }

    public void setAnswerContentImage(String answerContentImage) {
        AnswerContentImage = answerContentImage;
    }

    public int getAutoLearnObjectQuestionID() {
        return AutoLearnObjectQuestionID;
    }

    public void setAutoLearnObjectQuestionID(int autoLearnObjectQuestionID) {
        AutoLearnObjectQuestionID = autoLearnObjectQuestionID;
    }

    public int getAutoLearningID() {
        return AutoLearningID;
    }

    public void setAutoLearningID(int autoLearningID) {
        AutoLearningID = autoLearningID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getContentImage() {
        return ContentImage;
    }

    public void setContentImage(String contentImage) {
        ContentImage = contentImage;
    }

    public int getCourseInfoID() {
        return CourseInfoID;
    }

    public void setCourseInfoID(int courseInfoID) {
        CourseInfoID = courseInfoID;
    }

    public int getDifficultyLevelID() {
        return DifficultyLevelID;
    }

    public void setDifficultyLevelID(int difficultyLevelID) {
        DifficultyLevelID = difficultyLevelID;
    }

    public String getDifficultyLevelName() {
        return DifficultyLevelName;
    }

    public void setDifficultyLevelName(String difficultyLevelName) {
        DifficultyLevelName = difficultyLevelName;
    }

    public String getEvaluation() {
        return Evaluation;
    }

    public void setEvaluation(String evaluation) {
        Evaluation = evaluation;
    }

    public int getIsAnalysisText() {
        return IsAnalysisText;
    }

    public void setIsAnalysisText(int isAnalysisText) {
        IsAnalysisText = isAnalysisText;
    }

    public String getIsAnswerText() {
        return IsAnswerText;
    }

    public void setIsAnswerText(String isAnswerText) {
        IsAnswerText = isAnswerText;
    }

    /**
     * Returns -1 when no result was ever stored, otherwise the last value passed to setIsCorrect.
     */
    public int getIsCorrect() {
        return IsCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        IsCorrect = isCorrect;
    }

    public int getIsMerge() {
        return IsMerge;
    }

    public void setIsMerge(int isMerge) {
        IsMerge = isMerge;
    }

    public String getIsStudentAnswerText() {
        return IsStudentAnswerText;
    }

    public void setIsStudentAnswerText(String isStudentAnswerText) {
        IsStudentAnswerText = isStudentAnswerText;
    }

    public int getIsText() {
        return IsText;
    }

    public void setIsText(int isText) {
        IsText = isText;
    }

    public String getKnowledgePointNames() {
        return KnowledgePointNames;
    }

    public void setKnowledgePointNames(String knowledgePointNames) {
        KnowledgePointNames = knowledgePointNames;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }

    public int getQuestionBasicTypeID() {
        return QuestionBasicTypeID;
    }

    public void setQuestionBasicTypeID(int questionBasicTypeID) {
        QuestionBasicTypeID = questionBasicTypeID;
    }

    public int getQuestionExtendTypeID() {
        return QuestionExtendTypeID;
    }

    public void setQuestionExtendTypeID(int questionExtendTypeID) {
        QuestionExtendTypeID = questionExtendTypeID;
    }

    public String getQuestionExtendTypeName() {
        return QuestionExtendTypeName;
    }

    public void setQuestionExtendTypeName(String questionExtendTypeName) {
        QuestionExtendTypeName = questionExtendTypeName;
    }

    public int getQuestionInfoID() {
        return QuestionInfoID;
    }

    public void setQuestionInfoID(int questionInfoID) {
        QuestionInfoID = questionInfoID;
    }

    public int getQuestionOptionCount() {
        return QuestionOptionCount;
    }

    public void setQuestionOptionCount(int questionOptionCount) {
        QuestionOptionCount = questionOptionCount;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getStatusInfo() {
        return StatusInfo;
    }

    public void setStatusInfo(int statusInfo) {
        StatusInfo = statusInfo;
    }

    public String getStudentAnswer() {
        return StudentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        StudentAnswer = studentAnswer;
    }

    public int getStudentScore() {
        return StudentScore;
    }

    public void setStudentScore(int studentScore) {
        StudentScore = studentScore;
    }

    public Date getSubmitDate() {
        return SubmitDate;
    }

    public void setSubmitDate(Date submitDate) {
        SubmitDate = submitDate;
    }

    public Date getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(Date updateDate) {
        UpdateDate = updateDate;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUserLibraryNames() {
        return UserLibraryNames;
    }

    public void setUserLibraryNames(String userLibraryNames) {
        UserLibraryNames = userLibraryNames;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public String toString() {
        // Produces one line of the form WrongSelfDetailBean{name=value, ...}; String values are
        // wrapped in single quotes, so an unset String prints as 'null', while ints and Dates
        // print without quotes and an unset Date prints as null.
        return "WrongSelfDetailBean{" +
                "ChildQuestionInfoList=" + ChildQuestionInfoList +
                ", id=" + id +
                ", AddDate=" + AddDate +
                ", Analysis='" + Analysis + '\'' +
                ", Answer='" + Answer + '\'' +
                ", AnswerContentImage='" + AnswerContentImage + '\'' +
                ", AutoLearnObjectQuestionID=" + AutoLearnObjectQuestionID +
                ", AutoLearningID=" + AutoLearningID +
                ", Content='" + Content + '\'' +
                ", ContentImage='" + ContentImage + '\'' +
                ", CourseInfoID=" + CourseInfoID +
                ", DifficultyLevelID=" + DifficultyLevelID +
                ", DifficultyLevelName='" + DifficultyLevelName + '\'' +
                ", Evaluation='" + Evaluation + '\'' +
                ", IsAnalysisText=" + IsAnalysisText +
                ", IsAnswerText='" + IsAnswerText + '\'' +
                ", IsCorrect=" + IsCorrect +
                ", IsMerge=" + IsMerge +
                ", IsStudentAnswerText='" + IsStudentAnswerText + '\'' +
                ", IsText=" + IsText +
                ", KnowledgePointNames='" + KnowledgePointNames + '\'' +
                ", Name='" + Name + '\'' +
                ", OrderNum=" + OrderNum +
                ", ParentID=" + ParentID +
                ", QuestionBasicTypeID=" + QuestionBasicTypeID +
                ", QuestionExtendTypeID=" + QuestionExtendTypeID +
                ", QuestionExtendTypeName='" + QuestionExtendTypeName + '\'' +
                ", QuestionInfoID=" + QuestionInfoID +
                ", QuestionOptionCount=" + QuestionOptionCount +
                ", Score=" + Score +
                ", StatusInfo=" + StatusInfo +
                ", StudentAnswer='" + StudentAnswer + '\'' +
                ", StudentScore=" + StudentScore +
                ", SubmitDate=" + SubmitDate +
                ", UpdateDate=" + UpdateDate +
                ", UserID=" + UserID +
                ", UserLibraryNames='" + UserLibraryNames + '\'' +
                ", UserName='" + UserName + '\'' +
                '}';
    }
}
