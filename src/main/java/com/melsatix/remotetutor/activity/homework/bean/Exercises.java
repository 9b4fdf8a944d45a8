/*
 * Holds one question's data as a mutable, Serializable bean: question text and images, the
 * reference answer and analysis, the student's answer and score, a revision round, display state,
 * and a list of nested child questions of the same type. Callers fill it through setters or the
 * public fields, and read it through getters, several of which convert on the way out. Child
 * questions can be set as a ready list or as JSON text, which fastjson parses into more Exercises
 * objects, so a question can form a tree. No method checks or links one field to another.
 */
package com.melsatix.remotetutor.activity.homework.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class Exercises implements Serializable {
	/**
	 * The explicit version number fixes the serialized form's identity; changing it makes objects
	 * written under the old number fail to deserialize.
	 */
	private static final long serialVersionUID = 5L;

	private int QuestionInfoID, HomeworkObjectQuestionID, QuestionBasicTypeID,
			QuestionExtendTypeID, DifficultyLevelID;
	private String Content, ContentImage;
	private int IsText;
	/**
	 * IsAnswerText is a String, while the sibling flags IsText, IsAnalysisText and
	 * IsRevisedAnswerText are ints, so callers must compare it as text.
	 */
	private String Answer, AnswerContentImage, IsAnswerText;
	private int QuestionOptionCount;
	private String Analysis;
	private int IsAnalysisText;

	private String QuestionExtendTypeName, DifficultyLevelName,
			UserLibraryNames, KnowledgePointNames;

	private String StudentAnswer;
	/**
	 * Starts at -5 rather than 0, so an object whose setter is never called reads -5 from
	 * getIsCorrect.
	 */
	private int IsCorrect = -5;
	private int RevisedCheckType;

	private int WorkType;

	private String RevisedAnswer;
	private int IsRevisedAnswerText;
	/**
	 * Like IsCorrect, this defaults to -5 until setIsRevisedCorrect runs.
	 */
	private int IsRevisedCorrect = -5;
	/**
	 * Defaults to -1; getRevisedScore returns -1 until a score is set.
	 */
	private double RevisedScore = -1;

	private int IsAttention;
	/**
	 * Public, so code can change it directly without going through setStatusInfo.
	 */
	public int StatusInfo;
	private int IsCollection;

	/**
	 * Public and stored as a double, while getScore returns an int; direct reads of the field see
	 * the fraction that the getter drops.
	 */
	public double Score;
	/**
	 * Public and defaults to -1, so an unset student score reads -1 through both the field and
	 * getStudentScore.
	 */
	public double StudentScore = -1;

	private String ExerciseNotes;
	private int IsMerge;

	private int StudyMaterialsSum1, StudyMaterialsSum2;

	private int CourseInfoID;

	private String RightRate;

	/**
	 * Holds nested questions of the same type; each child can hold its own children to any depth.
	 */
	private List<Exercises> ChildQuestionInfoList;

	private String AnswerLocalImg, AnswerNetImg;

	private String StudentNote;

	/**
	 * Plain boolean with no default, so it starts false; its accessors are isExpend and setExpend.
	 */
	private boolean isExpend;

	private int Height;// 高度
	private int status;
	private String AnswerStr;
	/**
	 * Starts false; toString leaves this field out, so a printed object does not show it.
	 */
	private boolean isCheck;

	private String offlineUrl;
	private int IsExistsMicroClass;
	
	/**
	 * The boolean accessors drop the "is" from the field name, so bean tools see this property as
	 * "check", not "isCheck".
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		this.isCheck = check;
	}

	public int getIsExistsMicroClass() {
		return IsExistsMicroClass;
	}

	public void setIsExistsMicroClass(int isExistsMicroClass) {
		IsExistsMicroClass = isExistsMicroClass;
	}

	public String getAnswerStr() {
		return AnswerStr;
	}

	public void setAnswerStr(String answerStr) {
		AnswerStr = answerStr;
	}

	public String getOfflineUrl() {
		return offlineUrl;
	}

	public void setOfflineUrl(String offlineUrl) {
		this.offlineUrl = offlineUrl;
	}

	public String getRightRate() {
		return RightRate;
	}

	public void setRightRate(String rightRate) {
		RightRate = rightRate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	/**
	 * Casts the stored double to int, which truncates toward zero: a Score of 4.5 returns 4, and
	 * 0.9 returns 0.
	 */
	public int getScore() {
		return (int) Score;
	}

	public void setScore(double score) {
		Score = score;
	}

	/**
	 * Truncates like getScore; the default -1.0 comes back as -1, and -0.5 would come back as 0,
	 * which looks the same as a real zero.
	 */
	public int getStudentScore() {
		return (int) StudentScore;
	}

	public void setStudentScore(double studentScore) {
		StudentScore = studentScore;
	}

	public int getCourseInfoID() {
		return CourseInfoID;
	}

	public void setCourseInfoID(int courseInfoID) {
		CourseInfoID = courseInfoID;
	}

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

	public int getQuestionInfoID() {
		return QuestionInfoID;
	}

	public void setQuestionInfoID(int questionInfoID) {
		QuestionInfoID = questionInfoID;
	}

	public int getIsMerge() {
		return IsMerge;
	}

	public void setIsMerge(int isMerge) {
		IsMerge = isMerge;
	}

	public String getExerciseNotes() {
		return ExerciseNotes;
	}

	public void setExerciseNotes(String exerciseNotes) {
		ExerciseNotes = exerciseNotes;
	}

	public boolean isExpend() {
		return isExpend;
	}

	public void setExpend(boolean isExpend) {
		this.isExpend = isExpend;
	}

	public int getIsCollection() {
		return IsCollection;
	}

	public void setIsCollection(int isCollection) {
		IsCollection = isCollection;
	}

	public int getStatusInfo() {
		return StatusInfo;
	}

	public void setStatusInfo(int statusInfo) {
		StatusInfo = statusInfo;
	}

	public String getStudentNote() {
		return StudentNote;
	}

	public void setStudentNote(String studentNote) {
		StudentNote = studentNote;
	}

	public String getRevisedAnswer() {
		return RevisedAnswer;
	}

	public void setRevisedAnswer(String revisedAnswer) {
		RevisedAnswer = revisedAnswer;
	}

	public int getIsRevisedAnswerText() {
		return IsRevisedAnswerText;
	}

	public void setIsRevisedAnswerText(int isRevisedAnswerText) {
		IsRevisedAnswerText = isRevisedAnswerText;
	}

	public int getIsRevisedCorrect() {
		return IsRevisedCorrect;
	}

	public void setIsRevisedCorrect(int isRevisedCorrect) {
		IsRevisedCorrect = isRevisedCorrect;
	}

	/**
	 * Truncates the double RevisedScore to int, so 7.8 returns 7 and the default -1.0 returns -1.
	 */
	public int getRevisedScore() {
		return (int) RevisedScore;
	}

	public void setRevisedScore(double revisedScore) {
		RevisedScore = revisedScore;
	}

	public int getIsAttention() {
		return IsAttention;
	}

	public void setIsAttention(int isAttention) {
		IsAttention = isAttention;
	}

	/**
	 * Stores the caller's list reference as is; later changes the caller makes to that list show
	 * up here, since nothing copies it.
	 */
	public void setChildQuestionInfoList(List<Exercises> childQuestionInfoList) {
		ChildQuestionInfoList = childQuestionInfoList;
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

	public int getDifficultyLevelID() {
		return DifficultyLevelID;
	}

	public void setDifficultyLevelID(int difficultyLevelID) {
		DifficultyLevelID = difficultyLevelID;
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

	public int getIsText() {
		return IsText;
	}

	public void setIsText(int isText) {
		IsText = isText;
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

	public String getIsAnswerText() {
		return IsAnswerText;
	}

	public void setIsAnswerText(String isAnswerText) {
		IsAnswerText = isAnswerText;
	}

	public int getQuestionOptionCount() {
		return QuestionOptionCount;
	}

	public void setQuestionOptionCount(int questionOptionCount) {
		QuestionOptionCount = questionOptionCount;
	}

	public String getAnalysis() {
		return Analysis;
	}

	public void setAnalysis(String analysis) {
		Analysis = analysis;
	}

	public int getIsAnalysisText() {
		return IsAnalysisText;
	}

	public void setIsAnalysisText(int isAnalysisText) {
		IsAnalysisText = isAnalysisText;
	}

	public String getQuestionExtendTypeName() {
		return QuestionExtendTypeName;
	}

	public void setQuestionExtendTypeName(String questionExtendTypeName) {
		QuestionExtendTypeName = questionExtendTypeName;
	}

	public String getDifficultyLevelName() {
		return DifficultyLevelName;
	}

	public void setDifficultyLevelName(String difficultyLevelName) {
		DifficultyLevelName = difficultyLevelName;
	}

	public String getUserLibraryNames() {
		return UserLibraryNames;
	}

	public void setUserLibraryNames(String userLibraryNames) {
		UserLibraryNames = userLibraryNames;
	}

	public String getKnowledgePointNames() {
		return KnowledgePointNames;
	}

	public void setKnowledgePointNames(String knowledgePointNames) {
		KnowledgePointNames = knowledgePointNames;
	}

	public String getStudentAnswer() {
		return StudentAnswer;
	}

	public void setStudentAnswer(String studentAnswer) {
		StudentAnswer = studentAnswer;
	}

	public int getIsCorrect() {
		return IsCorrect;
	}

	public void setIsCorrect(int isCorrect) {
		IsCorrect = isCorrect;
	}

	public int getRevisedCheckType() {
		return RevisedCheckType;
	}

	public void setRevisedCheckType(int revisedCheckType) {
		RevisedCheckType = revisedCheckType;
	}

	public int getWorkType() {
		return WorkType;
	}

	public void setWorkType(int workType) {
		WorkType = workType;
	}

	public List<Exercises> getChildQuestionInfoList() {
		return ChildQuestionInfoList;
	}

	/**
	 * Overload that takes JSON array text and has fastjson build one Exercises per element,
	 * replacing any earlier list. Malformed text makes the parse throw, so the old list stays in
	 * place when that happens.
	 */
	public void setChildQuestionInfoList(String childQuestionInfoList) {
		ChildQuestionInfoList = JSON.parseArray(childQuestionInfoList,
				Exercises.class);
	}

	public int getHomeworkObjectQuestionID() {
		return HomeworkObjectQuestionID;
	}

	public void setHomeworkObjectQuestionID(int homeworkObjectQuestionID) {
		HomeworkObjectQuestionID = homeworkObjectQuestionID;
	}

	public String getAnswerLocalImg() {
		return AnswerLocalImg;
	}

	public void setAnswerLocalImg(String answerLocalImg) {
		AnswerLocalImg = answerLocalImg;
	}

	public String getAnswerNetImg() {
		return AnswerNetImg;
	}

	public void setAnswerNetImg(String answerNetImg) {
		AnswerNetImg = answerNetImg;
	}

	/**
	 * Lists every instance field except isCheck in declaration order. The scores print as raw
	 * doubles, not the truncated ints the getters return, so a Score of 4.5 prints as 4.5.
	 */
	@Override
	public String toString() {
		// Concatenating ChildQuestionInfoList calls toString on each child, so a nested tree
		// prints in full, with every level inside its parent's brackets.
		return "Exercises [QuestionInfoID=" + QuestionInfoID
				+ ", HomeworkObjectQuestionID=" + HomeworkObjectQuestionID
				+ ", QuestionBasicTypeID=" + QuestionBasicTypeID
				+ ", QuestionExtendTypeID=" + QuestionExtendTypeID
				+ ", DifficultyLevelID=" + DifficultyLevelID + ", Content="
				+ Content + ", ContentImage=" + ContentImage + ", IsText="
				+ IsText + ", Answer=" + Answer + ", AnswerContentImage="
				+ AnswerContentImage + ", IsAnswerText=" + IsAnswerText
				+ ", QuestionOptionCount=" + QuestionOptionCount
				+ ", Analysis=" + Analysis + ", IsAnalysisText="
				+ IsAnalysisText + ", QuestionExtendTypeName="
				+ QuestionExtendTypeName + ", DifficultyLevelName="
				+ DifficultyLevelName + ", UserLibraryNames=" + UserLibraryNames
				+ ", KnowledgePointNames=" + KnowledgePointNames
				+ ", StudentAnswer=" + StudentAnswer + ", IsCorrect="
				+ IsCorrect + ", RevisedCheckType=" + RevisedCheckType
				+ ", WorkType=" + WorkType + ", RevisedAnswer=" + RevisedAnswer
				+ ", IsRevisedAnswerText=" + IsRevisedAnswerText
				+ ", IsRevisedCorrect=" + IsRevisedCorrect + ", RevisedScore="
				+ RevisedScore + ", IsAttention=" + IsAttention
				+ ", StatusInfo=" + StatusInfo + ", IsCollection="
				+ IsCollection + ", Score=" + Score + ", StudentScore="
				+ StudentScore + ", ExerciseNotes=" + ExerciseNotes
				+ ", IsMerge=" + IsMerge + ", StudyMaterialsSum1="
				+ StudyMaterialsSum1 + ", StudyMaterialsSum2="
				+ StudyMaterialsSum2 + ", CourseInfoID=" + CourseInfoID
				+ ", RightRate=" + RightRate + ", ChildQuestionInfoList="
				+ ChildQuestionInfoList + ", AnswerLocalImg=" + AnswerLocalImg
				+ ", AnswerNetImg=" + AnswerNetImg + ", StudentNote="
				+ StudentNote + ", isExpend=" + isExpend + ", Height=" + Height
				+ ", status=" + status + ", AnswerStr=" + AnswerStr
				+ ", offlineUrl=" + offlineUrl + ", IsExistsMicroClass="
				+ IsExistsMicroClass + "]";
	}

}
