/*
 * Data holder for one homework package as seen for a student. It carries ids, name and type codes,
 * three dates, status, question-list text, and class and grade statistics such as rates, ranks,
 * question counts, scores and times spent. Every field has a plain getter and setter with no
 * checks, so nothing ties related fields together; for instance, DoneQuestionCount is never
 * compared with AllQuestionCount. toString prints every field.
 */
package com.melsatix.remotetutor.activity.homework.bean;

import java.util.Date;

public class Book {
    /**
     * Int fields start at 0 when never set, so an unset id cannot be told apart from an id of 0.
     */
    private int HomeworkInfoID;//作业包ID
    private int CourseInfoID;//课程ID
    private String Name;//作业包名称
    private int WorkType;//作业包类别
    /**
     * String fields start as null; callers that compare or parse them must handle null first.
     */
    private String FormType;//练习形式
    private int RevisedCheckType;//作业包完成方式
    /**
     * Dates are java.util.Date objects held by reference; the getters hand out the same object, so
     * changing it through a caller also changes this Book.
     */
    private Date AssignTime;//开始布置时间
    private Date FinishTime;//截止时间
    private Date PublicTime;//公开发布时间
    /**
     * Kept as a raw int code; this class defines no constants or range for it.
     */
    private int StatusInfo;//学生作业包状态
    private String DisplayMode;//显示模式
    /**
     * Kept as a single string; any splitting or parsing into separate questions happens outside
     * this class.
     */
    private String QuestionInfo;//试题列表
    private String CourseInfoName;//课程名称
    /**
     * Just a stored number; nothing here counts rows or checks it against other fields.
     */
    private int RowsCount;//总行数

    /**
     * Rates are whole ints, so any fractional part must be dropped or scaled before setting.
     */
    private int UnDoneQuestionRate;//全班未完成率
    private int WrongRate;//全班错误率
    /**
     * Rank fields accept any int, including 0 or negatives; nothing here checks ordering or
     * uniqueness.
     */
    private int UnDoneRankNO;//未完成率排名
    private int WrongRankNo;//错误率排名
    private int DoneQuestionCount;//已完成题数
    private int DoneQuestionRank;//完成情况排名
    private int AllQuestionCount;//总题数
    /**
     * Stored independently of DoneQuestionCount and AllQuestionCount; no invariant such as wrong ≤
     * done is enforced.
     */
    private int WrongQuestionCount;//错题数
    private String KnowledgePointName;//知识点名称
    private int DoneRankNO;//完全做完数排名
    private int GradeDoneRankNO;// 年级排名
    private int GradeWrongRankNo;// 年级错误率排名
    private int StudentID;//学生ID
    /**
     * Both scores are text, not numbers, so arithmetic needs parsing plus handling of null or
     * non-numeric values.
     */
    private String HomeworkScores;//作业包得分
    private String PercentScore;//百分制得分
    private String Analysis;//讲解
    /**
     * A string flag, unlike the int flags below; its accepted values are not defined here.
     */
    private String IsAnalysisText;//是否有讲解
    private String HomeworkRanking;// 作业包形成性测评

    /*最小花费时间，自己的花费时间，平均花费时间*/
    private int MinConsumptionTime;
    /**
     * The three consumption times are independent ints with no unit or ordering check, so min ≤
     * avg is not guaranteed.
     */
    private int SelfConsumptionTime;
    private int AvgConsumptionTime;

    /*是否分配为考试*/
    private int IsExam;

    //	答题剩余时间
    private int SurplusSeconds;

    //是否从家长APP跳转到学生APP
    private int IsFromParent;

    /**
     * 是否允许做
     */
    private int IsAllowDo;

    /**
     * The flags IsAllowDo, IsFromParent and IsExam are ints rather than booleans, and nothing
     * restricts them to 0 or 1.
     */
    public int getIsAllowDo() {
        return IsAllowDo;
    }

    public void setIsAllowDo(int isAllowDo) {
        IsAllowDo = isAllowDo;
    }

    public int getIsFromParent() {
        return IsFromParent;
    }

    public void setIsFromParent(int isFromParent) {
        IsFromParent = isFromParent;
    }

    /**
     * Returns the stored remaining-time value as set; nothing stops it from being negative or
     * counts it down.
     */
    public int getSurplusSeconds() {
        return SurplusSeconds;
    }

    public void setSurplusSeconds(int surplusSeconds) {
        SurplusSeconds = surplusSeconds;
    }

    public int getIsExam() {
        return IsExam;
    }

    public void setIsExam(int isExam) {
        IsExam = isExam;
    }

    public int getMinConsumptionTime() {
        return MinConsumptionTime;
    }

    public void setMinConsumptionTime(int minConsumptionTime) {
        MinConsumptionTime = minConsumptionTime;
    }

    public int getSelfConsumptionTime() {
        return SelfConsumptionTime;
    }

    public void setSelfConsumptionTime(int selfConsumptionTime) {
        SelfConsumptionTime = selfConsumptionTime;
    }

    public int getAvgConsumptionTime() {
        return AvgConsumptionTime;
    }

    /**
     * Writes the argument, whatever its parameter name, into AvgConsumptionTime only;
     * SelfConsumptionTime is left unchanged.
     */
    public void setAvgConsumptionTime(int selfConsumptionTime) {
        AvgConsumptionTime = selfConsumptionTime;
    }

    public String getHomeworkRanking() {
        return HomeworkRanking;
    }

    public void setHomeworkRanking(String homeworkRanking) {
        HomeworkRanking = homeworkRanking;
    }

    public int getHomeworkInfoID() {
        return HomeworkInfoID;
    }

    public void setHomeworkInfoID(int homeworkInfoID) {
        HomeworkInfoID = homeworkInfoID;
    }

    public int getCourseInfoID() {
        return CourseInfoID;
    }

    public void setCourseInfoID(int courseInfoID) {
        CourseInfoID = courseInfoID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getWorkType() {
        return WorkType;
    }

    public void setWorkType(int workType) {
        WorkType = workType;
    }

    public String getFormType() {
        return FormType;
    }

    public void setFormType(String formType) {
        FormType = formType;
    }

    public int getRevisedCheckType() {
        return RevisedCheckType;
    }

    public void setRevisedCheckType(int revisedCheckType) {
        RevisedCheckType = revisedCheckType;
    }

    public Date getAssignTime() {
        return AssignTime;
    }

    /**
     * Stores the caller's Date reference itself, so later edits to that Date change this Book's
     * AssignTime.
     */
    public void setAssignTime(Date assignTime) {
        AssignTime = assignTime;
    }

    public Date getFinishTime() {
        return FinishTime;
    }

    public void setFinishTime(Date finishTime) {
        FinishTime = finishTime;
    }

    public Date getPublicTime() {
        return PublicTime;
    }

    public void setPublicTime(Date publicTime) {
        PublicTime = publicTime;
    }

    public int getStatusInfo() {
        return StatusInfo;
    }

    public void setStatusInfo(int statusInfo) {
        StatusInfo = statusInfo;
    }

    public String getDisplayMode() {
        return DisplayMode;
    }

    public void setDisplayMode(String displayMode) {
        DisplayMode = displayMode;
    }

    public String getQuestionInfo() {
        return QuestionInfo;
    }

    public void setQuestionInfo(String questionInfo) {
        QuestionInfo = questionInfo;
    }

    public String getCourseInfoName() {
        return CourseInfoName;
    }

    public void setCourseInfoName(String courseInfoName) {
        CourseInfoName = courseInfoName;
    }

    public int getRowsCount() {
        return RowsCount;
    }

    public void setRowsCount(int rowsCount) {
        RowsCount = rowsCount;
    }

    public int getUnDoneQuestionRate() {
        return UnDoneQuestionRate;
    }

    public void setUnDoneQuestionRate(int unDoneQuestionRate) {
        UnDoneQuestionRate = unDoneQuestionRate;
    }

    public int getWrongRate() {
        return WrongRate;
    }

    public void setWrongRate(int wrongRate) {
        WrongRate = wrongRate;
    }

    public int getUnDoneRankNO() {
        return UnDoneRankNO;
    }

    public void setUnDoneRankNO(int unDoneRankNO) {
        UnDoneRankNO = unDoneRankNO;
    }

    public int getWrongRankNo() {
        return WrongRankNo;
    }

    public void setWrongRankNo(int wrongRankNo) {
        WrongRankNo = wrongRankNo;
    }

    public int getDoneQuestionCount() {
        return DoneQuestionCount;
    }

    public void setDoneQuestionCount(int doneQuestionCount) {
        DoneQuestionCount = doneQuestionCount;
    }

    public int getDoneQuestionRank() {
        return DoneQuestionRank;
    }

    public void setDoneQuestionRank(int doneQuestionRank) {
        DoneQuestionRank = doneQuestionRank;
    }

    /**
     * Plain read of the stored total; it is not derived from the done or wrong counts.
     */
    public int getAllQuestionCount() {
        return AllQuestionCount;
    }

    public void setAllQuestionCount(int allQuestionCount) {
        AllQuestionCount = allQuestionCount;
    }

    public int getWrongQuestionCount() {
        return WrongQuestionCount;
    }

    public void setWrongQuestionCount(int wrongQuestionCount) {
        WrongQuestionCount = wrongQuestionCount;
    }

    public String getKnowledgePointName() {
        return KnowledgePointName;
    }

    public void setKnowledgePointName(String knowledgePointName) {
        KnowledgePointName = knowledgePointName;
    }

    public int getDoneRankNO() {
        return DoneRankNO;
    }

    public void setDoneRankNO(int doneRankNO) {
        DoneRankNO = doneRankNO;
    }

    public int getGradeDoneRankNO() {
        return GradeDoneRankNO;
    }

    public void setGradeDoneRankNO(int gradeDoneRankNO) {
        GradeDoneRankNO = gradeDoneRankNO;
    }

    public int getGradeWrongRankNo() {
        return GradeWrongRankNo;
    }

    public void setGradeWrongRankNo(int gradeWrongRankNo) {
        GradeWrongRankNo = gradeWrongRankNo;
    }

    public int getStudentID() {
        return StudentID;
    }

    public void setStudentID(int studentID) {
        StudentID = studentID;
    }

    public String getHomeworkScores() {
        return HomeworkScores;
    }

    public void setHomeworkScores(String homeworkScores) {
        HomeworkScores = homeworkScores;
    }

    public String getPercentScore() {
        return PercentScore;
    }

    public void setPercentScore(String percentScore) {
        PercentScore = percentScore;
    }

    public String getAnalysis() {
        return Analysis;
    }

    public void setAnalysis(String analysis) {
        Analysis = analysis;
    }

    public String getIsAnalysisText() {
        return IsAnalysisText;
    }

    public void setIsAnalysisText(String isAnalysisText) {
        IsAnalysisText = isAnalysisText;
    }

    /**
     * Strings are wrapped in single quotes, while ints and Dates print bare, so a fresh Book gives
     * Book{HomeworkInfoID=0, CourseInfoID=0, Name='null', WorkType=0, … AssignTime=null, …}.
     */
    @Override
    public String toString() {
        return "Book{" +
                "HomeworkInfoID=" + HomeworkInfoID +
                ", CourseInfoID=" + CourseInfoID +
                ", Name='" + Name + '\'' +
                ", WorkType=" + WorkType +
                ", FormType='" + FormType + '\'' +
                ", RevisedCheckType=" + RevisedCheckType +
                ", AssignTime=" + AssignTime +
                ", FinishTime=" + FinishTime +
                ", PublicTime=" + PublicTime +
                ", StatusInfo=" + StatusInfo +
                ", DisplayMode='" + DisplayMode + '\'' +
                ", QuestionInfo='" + QuestionInfo + '\'' +
                ", CourseInfoName='" + CourseInfoName + '\'' +
                ", RowsCount=" + RowsCount +
                ", UnDoneQuestionRate=" + UnDoneQuestionRate +
                ", WrongRate=" + WrongRate +
                ", UnDoneRankNO=" + UnDoneRankNO +
                ", WrongRankNo=" + WrongRankNo +
                ", DoneQuestionCount=" + DoneQuestionCount +
                ", DoneQuestionRank=" + DoneQuestionRank +
                ", AllQuestionCount=" + AllQuestionCount +
                ", WrongQuestionCount=" + WrongQuestionCount +
                ", KnowledgePointName='" + KnowledgePointName + '\'' +
                ", DoneRankNO=" + DoneRankNO +
                ", GradeDoneRankNO=" + GradeDoneRankNO +
                ", GradeWrongRankNo=" + GradeWrongRankNo +
                ", StudentID=" + StudentID +
                ", HomeworkScores='" + HomeworkScores + '\'' +
                ", PercentScore='" + PercentScore + '\'' +
                ", Analysis='" + Analysis + '\'' +
                ", IsAnalysisText='" + IsAnalysisText + '\'' +
                ", HomeworkRanking='" + HomeworkRanking + '\'' +
                ", MinConsumptionTime=" + MinConsumptionTime +
                ", SelfConsumptionTime=" + SelfConsumptionTime +
                ", AvgConsumptionTime=" + AvgConsumptionTime +
                ", IsExam=" + IsExam +
                ", SurplusSeconds=" + SurplusSeconds +
                ", IsFromParent=" + IsFromParent +
                ", IsAllowDo=" + IsAllowDo +
                '}';
    }

}
