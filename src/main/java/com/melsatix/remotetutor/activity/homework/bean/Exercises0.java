/*
 * Holds one question record of the homework package as a mutable bean. It carries the question
 * text and images, the reference answer and analysis, the student's answer and scores, the
 * teacher's revision data, many numeric IDs and several int and boolean flags. Values go in
 * through the setters or straight into the public fields, and come back out the same way; almost
 * every accessor just copies one field. The exception is setChildQuestionInfoList, which parses
 * JSON array text into nested instances of this class, so one question can carry a tree of child
 * questions. toString prints every field and walks down that tree.
 */
package com.melsatix.remotetutor.activity.homework.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Neither construction nor the setters check or default anything beyond Java's own rules. An unset
 * int reads as 0, an unset boolean as false, and an unset String, Double or list as null, so a
 * caller cannot tell an ID of 0 from an ID that was never set.
 */
public class Exercises0 {
    /**
     * AnswerStr, offlineUrl, isExpend and the other private fields can be reached only through
     * their accessors. The public fields further down can be read or assigned directly, which
     * bypasses the setters.
     */
    private String AnswerStr;
    private String offlineUrl;
    /**
     * Reached through isExpend() and setExpend(). JavaBean tools, fastjson among them, therefore
     * derive the property name expend from this pair, not isExpend.
     */
    private boolean isExpend;
    private int IsMerge;//是否合并作答
    private int IsCollection;//是否收藏
    private String StudentNote;
    
	private int IsMarking; //是否标记
    /**
     * Public even though it also has a getter and setter, so a direct write and a call to
     * setQuestionInfoID change the same storage. The same holds for every other public field of
     * this class.
     */
    public int QuestionInfoID;

    public int ParentID;

    public int CourseInfoID;

    public int QuestionBasicTypeID;

    public int QuestionExtendTypeID;

    public int DifficultyLevelID;

    public String Content;

    public String ContentImage;

    public int IsText;

    public String Answer;

    public String AnswerContentImage;

    /**
     * Held as a String while the neighbouring Is* flags are int. Callers must compare it as text,
     * and when unset it reads as null rather than 0.
     */
    public String IsAnswerText;

    public int QuestionOptionCount;

    public String Analysis;

    public int IsAnalysisText;

    public String QuestionExtendTypeName;

    public String DifficultyLevelName;

    public String UserLibraryNames;

    public String KnowledgePointNames;

    public String StudentAnswer;

    public int UserWrongQuestionID;

    public String ExerciseNotes;

    public int IsCorrect;

    /**
     * Stays null until setChildQuestionInfoList runs, because nothing else in this class assigns
     * it. Each element is another Exercises0, which can hold its own children in turn.
     */
    private List<Exercises0> ChildQuestionInfoList;

    public int RowsCount;
	private int RevisedCheckType;
	private int WorkType;
	private String RoomID;
	private int OnlineCount;

	public String getStudentNote() {
		return StudentNote;
	}
	public void setStudentNote(String studentNote) {
		StudentNote = studentNote;
	}
	public int getIsCollection() {
		return IsCollection;
	}
	public void setIsCollection(int isCollection) {
		IsCollection = isCollection;
	}
	public int getIsMarking() {
		return IsMarking;
	}
	public void setIsMarking(int isMarking) {
		IsMarking = isMarking;
	}

	public String getOfflineUrl() {
		return offlineUrl;
	}
	public void setOfflineUrl(String offlineUrl) {
		this.offlineUrl = offlineUrl;
	}
	public boolean isExpend() {
		return isExpend;
	}
	public void setExpend(boolean isExpend) {
		this.isExpend = isExpend;
	}
	public String getAnswerStr() {
		return AnswerStr;
	}
	public void setAnswerStr(String answerStr) {
		AnswerStr = answerStr;
	}
	public int getIsMerge() {
		return IsMerge;
	}
	public void setIsMerge(int isMerge) {
		IsMerge = isMerge;
	}
	public int getOnlineCount() {
		return OnlineCount;
	}
	public void setOnlineCount(int onlineCount) {
		OnlineCount = onlineCount;
	}
	public String getRoomID() {
		return RoomID;
	}
	public void setRoomID(String roomID) {
		RoomID = roomID;
	}
	public int getWorkType() {
		return WorkType;
	}
	public void setWorkType(int workType) {
		WorkType = workType;
	}
	public int getRevisedCheckType() {
		return RevisedCheckType;
	}
	public void setRevisedCheckType(int revisedCheckType) {
		RevisedCheckType = revisedCheckType;
	}
	/**
	 * Declared here among the methods rather than with the other fields. In Java the position of a
	 * field does not affect the accessors. The same applies to StudyMaterialsSum1,
	 * StudyMaterialsSum2, isClick and the field block near the end of the class.
	 */
	public int ClassroomTeachingObjectQuestionID;
	public int getClassroomTeachingObjectQuestionID() {
		return ClassroomTeachingObjectQuestionID;
	}
	public void setClassroomTeachingObjectQuestionID(
			int classroomTeachingObjectQuestionID) {
		ClassroomTeachingObjectQuestionID = classroomTeachingObjectQuestionID;
	}

	private int StudyMaterialsSum1;
	private int StudyMaterialsSum2;

	public int getStudyMaterialsSum1() {
		return StudyMaterialsSum1;
	}

	public void setStudyMaterialsSum1(int studyMaterialsSum1) {
		StudyMaterialsSum1 = studyMaterialsSum1;
	}

	public int getStudyMaterialsSum2() {
		return StudyMaterialsSum2;
	}

	public void setStudyMaterialsSum2(int studyMaterialsSum2) {
		StudyMaterialsSum2 = studyMaterialsSum2;
	}

	/**
	 * Like isExpend, it is reached through isClick() and setClick(), so bean tools see a property
	 * named click.
	 */
	private boolean isClick;
	public boolean isClick() {
		return isClick;
	}
	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
	public int getQuestionInfoID() {
        return QuestionInfoID;
    }

    public void setQuestionInfoID(int questionInfoID) {
        this.QuestionInfoID = questionInfoID;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int parentID) {
        this.ParentID = parentID;
    }

    public int getCourseInfoID() {
        return CourseInfoID;
    }

    public void setCourseInfoID(int courseInfoID) {
        this.CourseInfoID = courseInfoID;
    }

    public int getQuestionBasicTypeID() {
        return QuestionBasicTypeID;
    }

    public void setQuestionBasicTypeID(int questionBasicTypeID) {
        this.QuestionBasicTypeID = questionBasicTypeID;
    }

    public int getQuestionExtendTypeID() {
        return QuestionExtendTypeID;
    }

    public void setQuestionExtendTypeID(int questionExtendTypeID) {
        this.QuestionExtendTypeID = questionExtendTypeID;
    }

    public int getDifficultyLevelID() {
        return DifficultyLevelID;
    }

    public void setDifficultyLevelID(int difficultyLevelID) {
        this.DifficultyLevelID = difficultyLevelID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getContentImage() {
        return ContentImage;
    }

    public void setContentImage(String contentImage) {
        this.ContentImage = contentImage;
    }

    public int getIsText() {
        return IsText;
    }

    public void setIsText(int isText) {
        this.IsText = isText;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        this.Answer = answer;
    }

    public String getAnswerContentImage() {
        return AnswerContentImage;
    }

    public void setAnswerContentImage(String answerContentImage) {
        this.AnswerContentImage = answerContentImage;
    }

    public String getIsAnswerText() {
        return IsAnswerText;
    }

    public void setIsAnswerText(String isAnswerText) {
        this.IsAnswerText = isAnswerText;
    }

    public int getQuestionOptionCount() {
        return QuestionOptionCount;
    }

    public void setQuestionOptionCount(int questionOptionCount) {
        this.QuestionOptionCount = questionOptionCount;
    }

    public String getAnalysis() {
        return Analysis;
    }

    public void setAnalysis(String analysis) {
        this.Analysis = analysis;
    }

    public int getIsAnalysisText() {
        return IsAnalysisText;
    }

    public void setIsAnalysisText(int isAnalysisText) {
        this.IsAnalysisText = isAnalysisText;
    }

    public String getQuestionExtendTypeName() {
        return QuestionExtendTypeName;
    }

    public void setQuestionExtendTypeName(String questionExtendTypeName) {
        this.QuestionExtendTypeName = questionExtendTypeName;
    }

    public String getDifficultyLevelName() {
        return DifficultyLevelName;
    }

    public void setDifficultyLevelName(String difficultyLevelName) {
        this.DifficultyLevelName = difficultyLevelName;
    }

    public String getUserLibraryNames() {
        return UserLibraryNames;
    }

    public void setUserLibraryNames(String userLibraryNames) {
        this.UserLibraryNames = userLibraryNames;
    }

    public String getKnowledgePointNames() {
        return KnowledgePointNames;
    }

    public void setKnowledgePointNames(String knowledgePointNames) {
        this.KnowledgePointNames = knowledgePointNames;
    }

    public String getStudentAnswer() {
        return StudentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.StudentAnswer = studentAnswer;
    }

    public int getUserWrongQuestionID() {
        return UserWrongQuestionID;
    }

    public void setUserWrongQuestionID(int userWrongQuestionID) {
        this.UserWrongQuestionID = userWrongQuestionID;
    }

    public String getExerciseNotes() {
        return ExerciseNotes;
    }

    public void setExerciseNotes(String exerciseNotes) {
        this.ExerciseNotes = exerciseNotes;
    }

    public int getIsCorrect() {
        return IsCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.IsCorrect = isCorrect;
    }

    /**
     * Returns the stored list itself, not a copy made here. A caller that adds or removes elements
     * changes this question's children directly. It returns null while the setter has not been
     * called.
     */
    public List<Exercises0> getChildQuestionInfoList() {
        return ChildQuestionInfoList;
    }

    /**
     * Takes the children as JSON array text, not as a List; a two-element JSON array yields a list
     * of two Exercises0 objects. Each call replaces the previous list rather than appending to it.
     * The assignment happens only after parsing returns, so if fastjson throws on malformed text,
     * the old list is kept.
     */
    public void setChildQuestionInfoList(String childQuestionInfoList) {
        this.ChildQuestionInfoList = JSON.parseArray(childQuestionInfoList, Exercises0.class);
    }

    public int getRowsCount() {
        return RowsCount;
    }

    public void setRowsCount(int rowsCount) {
        this.RowsCount = rowsCount;
    }

    /**
     * Reads HomeworkInfoID, which is declared further down along with the fields from
     * HomeworkQuestionID through IsTrack. The order is legal because a method body may use a field
     * declared later in the class.
     */
    public int getHomeworkInfoID() {
        return HomeworkInfoID;
    }

    public void setHomeworkInfoID(int homeworkInfoID) {
        this.HomeworkInfoID = homeworkInfoID;
    }

    public int getHomeworkQuestionID() {
        return HomeworkQuestionID;
    }

    public void setHomeworkQuestionID(int homeworkQuestionID) {
        this.HomeworkQuestionID = homeworkQuestionID;
    }

    public int getHomeworkObjectQuestionID() {
        return HomeworkObjectQuestionID;
    }

    public void setHomeworkObjectQuestionID(int homeworkObjectQuestionID) {
        this.HomeworkObjectQuestionID = homeworkObjectQuestionID;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        this.OrderNum = orderNum;
    }

    /**
     * Score, StudentScore and RevisedScore are boxed Double, so they are null until set. Unboxing
     * them then throws NullPointerException; for example, double s = q.getScore() fails on a
     * freshly built object, while getOrderNum() there simply returns 0.
     */
    public Double getScore() {
        return Score;
    }

    public void setScore(Double score) {
        this.Score = score;
    }

    public Double getStudentScore() {
        return StudentScore;
    }

    public void setStudentScore(Double studentScore) {
        this.StudentScore = studentScore;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        this.UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getClassInfoName() {
        return ClassInfoName;
    }

    public void setClassInfoName(String classInfoName) {
        this.ClassInfoName = classInfoName;
    }

    public int getStatusInfo() {
        return StatusInfo;
    }

    public void setStatusInfo(int statusInfo) {
        this.StatusInfo = statusInfo;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public String getAnnotation() {
        return Annotation;
    }

    public void setAnnotation(String annotation) {
        this.Annotation = annotation;
    }

    public String getRevisedAnswer() {
        return RevisedAnswer;
    }

    public void setRevisedAnswer(String revisedAnswer) {
        this.RevisedAnswer = revisedAnswer;
    }

    public int getIsRevisedAnswerText() {
        return IsRevisedAnswerText;
    }

    public void setIsRevisedAnswerText(int isRevisedAnswerText) {
        this.IsRevisedAnswerText = isRevisedAnswerText;
    }

    public int getIsRevisedCorrect() {
        return IsRevisedCorrect;
    }

    public void setIsRevisedCorrect(int isRevisedCorrect) {
        this.IsRevisedCorrect = isRevisedCorrect;
    }

    public Double getRevisedScore() {
        return RevisedScore;
    }

    public void setRevisedScore(Double revisedScore) {
        this.RevisedScore = revisedScore;
    }

    public String getRevisedEvaluation() {
        return RevisedEvaluation;
    }

    public void setRevisedEvaluation(String revisedEvaluation) {
        this.RevisedEvaluation = revisedEvaluation;
    }

    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int isAttention) {
        this.IsAttention = isAttention;
    }

    public String getRightRate() {
        return RightRate;
    }

    public void setRightRate(String rightRate) {
        this.RightRate = rightRate;
    }

    public int getAutoLearnObjectQuestionID() {
        return AutoLearnObjectQuestionID;
    }

    public void setAutoLearnObjectQuestionID(int autoLearnObjectQuestionID) {
        AutoLearnObjectQuestionID = autoLearnObjectQuestionID;
    }

    public int getAutoLearnWrongQuestionID() {
        return AutoLearnWrongQuestionID;
    }

    public void setAutoLearnWrongQuestionID(int autoLearnWrongQuestionID) {
        AutoLearnWrongQuestionID = autoLearnWrongQuestionID;
    }

    public int getAutoLearningID() {
        return AutoLearningID;
    }

    public void setAutoLearningID(int autoLearningID) {
        AutoLearningID = autoLearningID;
    }

    public int getIsStudentAnswerText() {
        return IsStudentAnswerText;
    }

    public void setIsStudentAnswerText(int isStudentAnswerText) {
        this.IsStudentAnswerText = isStudentAnswerText;
    }

    public String getFeedback() {
        return Feedback;
    }

    public void setFeedback(String feedback) {
        Feedback = feedback;
    }

    public String getEvaluation() {
        return Evaluation;
    }

    public void setEvaluation(String evaluation) {
        Evaluation = evaluation;
    }

    public int getReadType() {
        return ReadType;
    }

    public void setReadType(int readType) {
        ReadType = readType;
    }

    public int getTrackLevel() {
        return TrackLevel;
    }

    public void setTrackLevel(int trackLevel) {
        TrackLevel = trackLevel;
    }

    public int getIsTrack() {
        return IsTrack;
    }

    public void setIsTrack(int isTrack) {
        IsTrack = isTrack;
    }

    /**
     * These fields back the accessors from getHomeworkInfoID onward. Since they are public,
     * reading q.HomeworkInfoID and calling q.getHomeworkInfoID() always give the same value.
     */
    public int HomeworkInfoID;
    public int HomeworkQuestionID;
    public int HomeworkObjectQuestionID;
    public int OrderNum;//序号
    /**
     * Unlike the int fields, it is nullable. A question that was never scored prints Score=null in
     * toString, not Score=0.
     */
    public Double Score;//分数
    public Double StudentScore;
    public int UserID;//学生ID
    public String UserName;//学生name
    public String Name;
    public String ClassInfoName;
    public int StatusInfo;
    public String Remark;
    public String Annotation;
    public String RevisedAnswer;//老师修改答案
    public int IsRevisedAnswerText;//是否对老师修改答案进行文字识别
    public int IsRevisedCorrect;
    public Double RevisedScore;//分数
    public String RevisedEvaluation;
    public int IsAttention;//是否关注
    public String RightRate;//正确率
    public int AutoLearnObjectQuestionID;
    public int AutoLearnWrongQuestionID;
    public int AutoLearningID;
    public int IsStudentAnswerText;//是否对学生答案进行文字识别
    public String Feedback;
    public String Evaluation;
    public int ReadType;
    public int TrackLevel;//跟踪等级
    public int IsTrack;//是否跟踪

    /**
     * Builds one line of name=value pairs covering every field. The order of the pairs does not
     * follow the declaration order, and a null value prints as null.
     */
    @Override
    public String toString() {
        // ChildQuestionInfoList is printed through List.toString, which calls this method on each
        // child. The output therefore grows with the depth of the question tree, and a question
        // placed inside its own child tree would recurse until the stack overflows.
        return "Exercises0 [AnswerStr=" + AnswerStr + ", offlineUrl="
                + offlineUrl + ", isExpend=" + isExpend + ", IsMerge="
                + IsMerge + ", IsCollection=" + IsCollection + ", StudentNote="
                + StudentNote + ", IsMarking=" + IsMarking
                + ", QuestionInfoID=" + QuestionInfoID + ", ParentID="
                + ParentID + ", CourseInfoID=" + CourseInfoID
                + ", QuestionBasicTypeID=" + QuestionBasicTypeID
                + ", QuestionExtendTypeID=" + QuestionExtendTypeID
                + ", DifficultyLevelID=" + DifficultyLevelID + ", Content="
                + Content + ", ContentImage=" + ContentImage + ", IsText="
                + IsText + ", Answer=" + Answer + ", AnswerContentImage="
                + AnswerContentImage + ", IsAnswerText=" + IsAnswerText
                + ", QuestionOptionCount=" + QuestionOptionCount + ", Analysis="
                + Analysis + ", IsAnalysisText=" + IsAnalysisText
                + ", QuestionExtendTypeName=" + QuestionExtendTypeName
                + ", DifficultyLevelName=" + DifficultyLevelName
                + ", UserLibraryNames=" + UserLibraryNames
                + ", KnowledgePointNames=" + KnowledgePointNames
                + ", StudentAnswer=" + StudentAnswer + ", UserWrongQuestionID="
                + UserWrongQuestionID + ", ExerciseNotes=" + ExerciseNotes
                + ", IsCorrect=" + IsCorrect + ", ChildQuestionInfoList="
                + ChildQuestionInfoList + ", RowsCount=" + RowsCount
                + ", RevisedCheckType=" + RevisedCheckType + ", WorkType="
                + WorkType + ", RoomID=" + RoomID + ", OnlineCount="
                + OnlineCount + ", HomeworkInfoID=" + HomeworkInfoID
                + ", HomeworkQuestionID=" + HomeworkQuestionID
                + ", HomeworkObjectQuestionID=" + HomeworkObjectQuestionID
                + ", OrderNum=" + OrderNum + ", Score=" + Score
                + ", StudentScore=" + StudentScore + ", UserID=" + UserID
                + ", UserName=" + UserName + ", Name=" + Name
                + ", ClassInfoName=" + ClassInfoName + ", StatusInfo="
                + StatusInfo + ", Remark=" + Remark + ", Annotation="
                + Annotation + ", RevisedAnswer=" + RevisedAnswer
                + ", IsRevisedAnswerText=" + IsRevisedAnswerText
                + ", IsRevisedCorrect=" + IsRevisedCorrect + ", RevisedScore="
                + RevisedScore + ", RevisedEvaluation=" + RevisedEvaluation
                + ", IsAttention=" + IsAttention + ", RightRate=" + RightRate
                + ", StudyMaterialsSum1=" + StudyMaterialsSum1
                + ", StudyMaterialsSum2=" + StudyMaterialsSum2
                + ", ClassroomTeachingObjectQuestionID="
                + ClassroomTeachingObjectQuestionID
                + ", AutoLearnObjectQuestionID=" + AutoLearnObjectQuestionID
                + ", AutoLearnWrongQuestionID=" + AutoLearnWrongQuestionID
                + ", AutoLearningID=" + AutoLearningID
                + ", IsStudentAnswerText=" + IsStudentAnswerText
                + ", Feedback=" + Feedback + ", Evaluation=" + Evaluation
                + ", ReadType=" + ReadType + ", TrackLevel=" + TrackLevel
                + ", IsTrack=" + IsTrack + ", isClick=" + isClick + "]";
    }

}
