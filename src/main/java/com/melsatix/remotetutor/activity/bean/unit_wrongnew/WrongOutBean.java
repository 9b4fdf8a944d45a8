/*
 * Holds one wrong-question record as a flat set of fields, with plain getters and setters and a
 * toString that prints every field in declaration order. The class is Serializable under a fixed
 * version number, so its field list is part of its stored form. No setter validates or converts,
 * and each value is stored and returned exactly as given. Unset fields keep Java defaults: 0 for
 * ints, false for booleans and null for Strings.
 */
package com.melsatix.remotetutor.activity.bean.unit_wrongnew;

import java.io.Serializable;

/**
 * Java serialization matches fields by name under the fixed serialVersionUID. Data written before
 * a field was added reads back with that field at its default, and changing a field's type makes
 * older data fail to read.
 */
public class WrongOutBean implements Serializable {
	/**
	 * Kept fixed so that adding or removing fields stays compatible with instances serialized
	 * earlier; changing this value makes those instances fail to read with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3L;
	/**
	 * The accessors isCheck and setCheck follow the JavaBeans boolean pattern, so bean-property
	 * tools see a property named check while field-based tools see isCheck; isSlate and isSlateAns
	 * split the same way.
	 */
	private boolean isCheck;
	/**
	 * Held as text rather than a boolean, so callers must compare string values; null means it was
	 * never set.
	 */
	private String IsMark;
	/**
	 * This ID and WrongOutsideQuestionID are separate ints, and neither setter links or checks one
	 * against the other.
	 */
	private int WrongOutsideQuestionMarkID;
	private String AnswerImage;
	private int CourseInfoID;
	private String CourseInfoName;
	/**
	 * Kept as the text it arrived in; nothing here parses it, unlike WrongSelfBean, which holds
	 * its dates as Date objects.
	 */
	private String CreateDate;
	private int CreateUserID;
	private String Name;
	private int QuestionExtendTypeID;
	private int QuestionBasicTypeID;
	private int OptionCount;
	private String QuestionExtendTypeName;
	private String KnowledgePointName;
	private String QuestionImage;
	private int UserID;
	private String UserName;
	private int WrongOutsideQuestionID;
	private int WrongQuestionCategoryID;
	private String WrongQuestionCategoryName;
	private int WrongQuestionStatusID;
	private String WrongQuestionStatusName;
	private int WrongQuestionTypeID;
	private String WrongQuestionTypeName;
	private boolean isSlate;
	private boolean isSlateAns;
	private String StudentNote;
	private String AnswerNotes;
	/**
	 * Any int is accepted, including 0 or negatives, and 0 stays in place until setContentHeight
	 * is called; contentHeightAns behaves the same way.
	 */
	private int contentHeight;
	private int contentHeightAns;
	/**
	 * A text flag like IsMark, so checks compare strings, and null is the unset default.
	 */
	private String IsSubmission;//是否提交
	private String WrongReasonName;//错误归因
	private String ExerciseNotes;//练习笔记
	/**
	 * Defaults to 0 while DifficultyLevelName defaults to null, so an unset level reads as ID 0
	 * with no name; the two setters are independent and can disagree.
	 */
	private int DifficultyLevelID;//难度级别
	private String DifficultyLevelName;//难度级别名称
	public int getOptionCount() {
		return OptionCount;
	}
	public void setOptionCount(int optionCount) {
		OptionCount = optionCount;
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
	public int getWrongOutsideQuestionMarkID() {
		return WrongOutsideQuestionMarkID;
	}
	public void setWrongOutsideQuestionMarkID(int wrongOutsideQuestionMarkID) {
		WrongOutsideQuestionMarkID = wrongOutsideQuestionMarkID;
	}

	public String getExerciseNotes() {
		return ExerciseNotes;
	}

	public String getIsSubmission() {
		return IsSubmission;
	}

	public void setExerciseNotes(String exerciseNotes) {
		ExerciseNotes = exerciseNotes;
	}

	public void setIsSubmission(String isSubmission) {
		IsSubmission = isSubmission;
	}

	public String getKnowledgePointName() {
		return KnowledgePointName;
	}

	public void setKnowledgePointName(String knowledgePointName) {
		KnowledgePointName = knowledgePointName;
	}

	public String getIsMark() {
		return IsMark;
	}

	public void setIsMark(String isMark) {
		IsMark = isMark;
	}

	/**
	 * Reads the isCheck field; the getter drops the field's "is" prefix only in its setter name,
	 * setCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public int getQuestionBasicTypeID() {
		return QuestionBasicTypeID;
	}

	public void setQuestionBasicTypeID(int questionBasicTypeID) {
		QuestionBasicTypeID = questionBasicTypeID;
	}

	public String getWrongReasonName() {
		return WrongReasonName;
	}

	public void setWrongReasonName(String wrongReasonName) {
		WrongReasonName = wrongReasonName;
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
	}

	public int getContentHeightAns() {
		return contentHeightAns;
	}

	public void setContentHeightAns(int contentHeightAns) {
		this.contentHeightAns = contentHeightAns;
	}

	public String getStudentNote() {
		return StudentNote;
	}

	public void setStudentNote(String studentNote) {
		StudentNote = studentNote;
	}


	public String getAnswerNotes() {
		return AnswerNotes;
	}

	public void setAnswerNotes(String answerNotes) {
		AnswerNotes = answerNotes;
	}

	public boolean isSlate() {
		return isSlate;
	}

	public void setSlate(boolean slate) {
		isSlate = slate;
	}

	public boolean isSlateAns() {
		return isSlateAns;
	}

	public void setSlateAns(boolean slateAns) {
		isSlateAns = slateAns;
	}

	/**
	 * Returns the stored String as is; an empty string and null are both passed through without
	 * change.
	 */
	public String getAnswerImage() {
		return AnswerImage;
	}
	public void setAnswerImage(String answerImage) {
		AnswerImage = answerImage;
	}
	public int getCourseInfoID() {
		return CourseInfoID;
	}
	public void setCourseInfoID(int courseInfoID) {
		CourseInfoID = courseInfoID;
	}
	public String getCourseInfoName() {
		return CourseInfoName;
	}
	public void setCourseInfoName(String courseInfoName) {
		CourseInfoName = courseInfoName;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public int getCreateUserID() {
		return CreateUserID;
	}
	public void setCreateUserID(int createUserID) {
		CreateUserID = createUserID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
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
	public String getQuestionImage() {
		return QuestionImage;
	}
	public void setQuestionImage(String questionImage) {
		QuestionImage = questionImage;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public int getWrongOutsideQuestionID() {
		return WrongOutsideQuestionID;
	}
	public void setWrongOutsideQuestionID(int wrongOutsideQuestionID) {
		WrongOutsideQuestionID = wrongOutsideQuestionID;
	}
	public int getWrongQuestionCategoryID() {
		return WrongQuestionCategoryID;
	}
	public void setWrongQuestionCategoryID(int wrongQuestionCategoryID) {
		WrongQuestionCategoryID = wrongQuestionCategoryID;
	}
	public String getWrongQuestionCategoryName() {
		return WrongQuestionCategoryName;
	}
	public void setWrongQuestionCategoryName(String wrongQuestionCategoryName) {
		WrongQuestionCategoryName = wrongQuestionCategoryName;
	}
	public int getWrongQuestionStatusID() {
		return WrongQuestionStatusID;
	}
	public void setWrongQuestionStatusID(int wrongQuestionStatusID) {
		WrongQuestionStatusID = wrongQuestionStatusID;
	}
	public String getWrongQuestionStatusName() {
		return WrongQuestionStatusName;
	}
	public void setWrongQuestionStatusName(String wrongQuestionStatusName) {
		WrongQuestionStatusName = wrongQuestionStatusName;
	}
	public int getWrongQuestionTypeID() {
		return WrongQuestionTypeID;
	}
	public void setWrongQuestionTypeID(int wrongQuestionTypeID) {
		WrongQuestionTypeID = wrongQuestionTypeID;
	}
	public String getWrongQuestionTypeName() {
		return WrongQuestionTypeName;
	}
	public void setWrongQuestionTypeName(String wrongQuestionTypeName) {
		WrongQuestionTypeName = wrongQuestionTypeName;
	}
	
	/**
	 * Lists every field in declaration order and wraps String values in single quotes. A null
	 * String prints inside those quotes, so a null IsMark gives IsMark='null', which looks the
	 * same as the text "null". A field added to the class will not appear here until it is added
	 * to this chain.
	 */
	@Override
	public String toString() {
		return "WrongOutBean{" +
				"isCheck=" + isCheck +
				", IsMark='" + IsMark + '\'' +
				", WrongOutsideQuestionMarkID=" + WrongOutsideQuestionMarkID +
				", AnswerImage='" + AnswerImage + '\'' +
				", CourseInfoID=" + CourseInfoID +
				", CourseInfoName='" + CourseInfoName + '\'' +
				", CreateDate='" + CreateDate + '\'' +
				", CreateUserID=" + CreateUserID +
				", Name='" + Name + '\'' +
				", QuestionExtendTypeID=" + QuestionExtendTypeID +
				", QuestionBasicTypeID=" + QuestionBasicTypeID +
				", OptionCount=" + OptionCount +
				", QuestionExtendTypeName='" + QuestionExtendTypeName + '\'' +
				", KnowledgePointName='" + KnowledgePointName + '\'' +
				", QuestionImage='" + QuestionImage + '\'' +
				", UserID=" + UserID +
				", UserName='" + UserName + '\'' +
				", WrongOutsideQuestionID=" + WrongOutsideQuestionID +
				", WrongQuestionCategoryID=" + WrongQuestionCategoryID +
				", WrongQuestionCategoryName='" + WrongQuestionCategoryName + '\'' +
				", WrongQuestionStatusID=" + WrongQuestionStatusID +
				", WrongQuestionStatusName='" + WrongQuestionStatusName + '\'' +
				", WrongQuestionTypeID=" + WrongQuestionTypeID +
				", WrongQuestionTypeName='" + WrongQuestionTypeName + '\'' +
				", isSlate=" + isSlate +
				", isSlateAns=" + isSlateAns +
				", StudentNote='" + StudentNote + '\'' +
				", AnswerNotes='" + AnswerNotes + '\'' +
				", contentHeight=" + contentHeight +
				", contentHeightAns=" + contentHeightAns +
				", IsSubmission='" + IsSubmission + '\'' +
				", WrongReasonName='" + WrongReasonName + '\'' +
				", ExerciseNotes='" + ExerciseNotes + '\'' +
				", DifficultyLevelID=" + DifficultyLevelID +
				", DifficultyLevelName='" + DifficultyLevelName + '\'' +
				'}';
	}

	/**
	 * Static accessor that returns the serialization version 3 as a long; it reads the constant
	 * and needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
