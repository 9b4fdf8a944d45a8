/*
 * Models a question as a tree node: each instance carries its own content, answer and result
 * fields and may hold a list of child instances of the same type. Nested questions are reached by
 * recursing into ChildQuestionInfoList. All members are plain getters and setters with no
 * validation. Unlike WrongOutBean, the class is not Serializable and has no toString, so printing
 * an instance gives the default Object form of class name and hash.
 */
package com.melsatix.remotetutor.activity.bean.unit_wrongnew;

import java.util.List;

public class WrongOutSameBean {
	/**
	 * position and fuPosition are plain ints defaulting to 0. Nothing here derives them from list
	 * order or ParentID, so whoever builds the tree must set them.
	 */
	private int position;
	private int fuPosition;
	/**
	 * The isCheck and setCheck accessors give a JavaBeans property named check while the field is
	 * named isCheck; isSlate works the same way.
	 */
	private boolean isCheck;
	private int QuestionExtendTypeID;  //试题类型ID
	private String ExerciseNotes;//编辑笔记
	private String StudentNote;//学生笔记
	private String QuestionExtendTypeName;//试题类型名称
	/**
	 * Like IsText, IsAnswerText and IsCorrect, this flag is a String rather than a boolean, so
	 * checks compare text and an unset value is null.
	 */
	private String IsAnalysisText;//是否有文本解析
	private String StudentAnswer;//学生作答结果
	/**
	 * A plain int the setter stores as given; it is not computed from the size of
	 * ChildQuestionInfoList.
	 */
	private int RowsCount;//共多少条
	private int QuestionOptionCount;//选项数量
	private String UserLibraryNames;//习题库名称
	private int QuestionBasicTypeID;//	基础类型编号
	private String DifficultyLevelName;//难度级别名称
	private String Content;//试题内容
	private String ContentImage;//试题内容图片路径
	private String IsCorrect;//是否正确
	/**
	 * Defaults to 0; nothing here ties it to the QuestionInfoID of the instance whose list holds
	 * this one.
	 */
	private int ParentID;//父ID
	private int QuestionInfoID;//试题编号
	private String KnowledgePointNames;//知识点名称
	/**
	 * Unlike the other IDs this is a String, so it reads null rather than 0 when unset.
	 */
	private String UserWrongQuestionID;//	用户错题记录编号
	private String Analysis;//试题解析
	private String IsText;//	是否有文本题干
	private int DifficultyLevelID;//难度级别ID
	private String AnswerContentImage;//答案内容图片路径
	private String IsAnswerText;//	是否有文本答案
	private int CourseInfoID;//	课程类型ID
	private boolean isSlate;
	private int contentHeight;
	private String Answer;//标准答案
	/**
	 * Null until setChildQuestionInfoList is called, so code walking the tree must handle a null
	 * list as well as an empty one.
	 */
	private List<WrongOutSameBean> ChildQuestionInfoList;//子类型数据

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

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public int getQuestionExtendTypeID() {
		return QuestionExtendTypeID;
	}

	public void setQuestionExtendTypeID(int questionExtendTypeID) {
		QuestionExtendTypeID = questionExtendTypeID;
	}

	public String getExerciseNotes() {
		return ExerciseNotes;
	}

	public void setExerciseNotes(String exerciseNotes) {
		ExerciseNotes = exerciseNotes;
	}

	public String getStudentNote() {
		return StudentNote;
	}

	public void setStudentNote(String studentNote) {
		StudentNote = studentNote;
	}

	public String getQuestionExtendTypeName() {
		return QuestionExtendTypeName;
	}

	public void setQuestionExtendTypeName(String questionExtendTypeName) {
		QuestionExtendTypeName = questionExtendTypeName;
	}

	public String getIsAnalysisText() {
		return IsAnalysisText;
	}

	public void setIsAnalysisText(String isAnalysisText) {
		IsAnalysisText = isAnalysisText;
	}

	public String getStudentAnswer() {
		return StudentAnswer;
	}

	public void setStudentAnswer(String studentAnswer) {
		StudentAnswer = studentAnswer;
	}

	public int getRowsCount() {
		return RowsCount;
	}

	public void setRowsCount(int rowsCount) {
		RowsCount = rowsCount;
	}

	public int getQuestionOptionCount() {
		return QuestionOptionCount;
	}

	public void setQuestionOptionCount(int questionOptionCount) {
		QuestionOptionCount = questionOptionCount;
	}

	public String getUserLibraryNames() {
		return UserLibraryNames;
	}

	public void setUserLibraryNames(String userLibraryNames) {
		UserLibraryNames = userLibraryNames;
	}

	public int getQuestionBasicTypeID() {
		return QuestionBasicTypeID;
	}

	public void setQuestionBasicTypeID(int questionBasicTypeID) {
		QuestionBasicTypeID = questionBasicTypeID;
	}

	public String getDifficultyLevelName() {
		return DifficultyLevelName;
	}

	public void setDifficultyLevelName(String difficultyLevelName) {
		DifficultyLevelName = difficultyLevelName;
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

	public String getIsCorrect() {
		return IsCorrect;
	}

	public void setIsCorrect(String isCorrect) {
		IsCorrect = isCorrect;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}

	public int getQuestionInfoID() {
		return QuestionInfoID;
	}

	public void setQuestionInfoID(int questionInfoID) {
		QuestionInfoID = questionInfoID;
	}

	public String getKnowledgePointNames() {
		return KnowledgePointNames;
	}

	public void setKnowledgePointNames(String knowledgePointNames) {
		KnowledgePointNames = knowledgePointNames;
	}

	public String getUserWrongQuestionID() {
		return UserWrongQuestionID;
	}

	public void setUserWrongQuestionID(String userWrongQuestionID) {
		UserWrongQuestionID = userWrongQuestionID;
	}

	public String getAnalysis() {
		return Analysis;
	}

	public void setAnalysis(String analysis) {
		Analysis = analysis;
	}

	public String getIsText() {
		return IsText;
	}

	public void setIsText(String isText) {
		IsText = isText;
	}

	public int getDifficultyLevelID() {
		return DifficultyLevelID;
	}

	public void setDifficultyLevelID(int difficultyLevelID) {
		DifficultyLevelID = difficultyLevelID;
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

	public int getCourseInfoID() {
		return CourseInfoID;
	}

	public void setCourseInfoID(int courseInfoID) {
		CourseInfoID = courseInfoID;
	}

	public boolean isSlate() {
		return isSlate;
	}

	public void setSlate(boolean slate) {
		isSlate = slate;
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing items through the result
	 * changes this bean's children.
	 */
	public List<WrongOutSameBean> getChildQuestionInfoList() {
		return ChildQuestionInfoList;
	}

	/**
	 * Stores the reference it is given, so later changes to the caller's list show up here;
	 * passing null removes the children.
	 */
	public void setChildQuestionInfoList(List<WrongOutSameBean> childQuestionInfoList) {
		ChildQuestionInfoList = childQuestionInfoList;
	}
}
