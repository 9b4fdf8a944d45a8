/*
 * Carries the ID and name pairs used to classify wrong questions: category, status, type, extended
 * question type, reason, course, answer and difficulty level. It also holds a basic type ID with
 * no name, a question count, a free Name and a checked flag. There is no behavior beyond get/set
 * and toString. The int fields start at 0, the Strings at null and the flag at false until their
 * setters run.
 */
package com.melsatix.remotetutor.activity.bean.unit_wrongnew;

/*** 错题分类***/
public class WrongCategoryBean {

    /**
     * An int ID that was never set reads as 0, so this class cannot tell an unset ID apart from a
     * real ID of 0.
     */
    private int WrongQuestionCategoryID;
    private String WrongQuestionCategoryName;
    private int WrongQuestionStatusID;
    private String WrongQuestionStatusName;
    private int WrongQuestionTypeID;
    private String WrongQuestionTypeName;
    /**
     * QuestionBasicTypeID is the only ID here without a matching name field.
     */
    private int QuestionBasicTypeID;
    private int QuestionExtendTypeID;
    private String QuestionExtendTypeName;
    private int WrongReasonID;
    private String WrongReasonName;
    private int CourseInfoID;
    private String CourseInfoName;
    /**
     * QuestionCount is a plain int with no range check. A negative or zero count is stored as
     * given.
     */
    private int QuestionCount;
    private int QuestionAnswerID;
    private String QuestionAnswerName;
    private int DifficultyLevelID;
    private String Name;
    /**
     * The field is named isChecked, so its accessors are isChecked() and setChecked(). It is the
     * one field that is not data about a category.
     */
    private boolean isChecked;

    public int getQuestionBasicTypeID() {
		return QuestionBasicTypeID;
	}

	public void setQuestionBasicTypeID(int questionBasicTypeID) {
		QuestionBasicTypeID = questionBasicTypeID;
	}

	/**
	 * These accessors appear above the DifficultyLevelName declaration further down. Java allows
	 * this because where a field is declared in the class body does not affect access to it from
	 * methods.
	 */
	public String getDifficultyLevelName() {
		return DifficultyLevelName;
	}

	public void setDifficultyLevelName(String difficultyLevelName) {
		DifficultyLevelName = difficultyLevelName;
	}

	private String DifficultyLevelName;

	public int getDifficultyLevelID() {
        return DifficultyLevelID;
    }

    public void setDifficultyLevelID(int difficultyLevelID) {
        DifficultyLevelID = difficultyLevelID;
    }

    /**
     * Name is a free label, separate from every specific *Name field. Setting it leaves those
     * fields unchanged.
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getQuestionAnswerName() {
        return QuestionAnswerName;
    }

    public void setQuestionAnswerName(String questionAnswerName) {
        QuestionAnswerName = questionAnswerName;
    }

    public int getQuestionAnswerID() {
        return QuestionAnswerID;
    }

    public void setQuestionAnswerID(int questionAnswerID) {
        QuestionAnswerID = questionAnswerID;
    }

    public int getQuestionCount() {
        return QuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        QuestionCount = questionCount;
    }


    /**
     * CourseInfoID and CourseInfoName are independent. Nothing here keeps the ID and name in step.
     */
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


    public int getWrongQuestionCategoryID() {
        return WrongQuestionCategoryID;
    }

    public void setWrongQuestionCategoryID(int wrongQuestionCategoryID) {
        WrongQuestionCategoryID = wrongQuestionCategoryID;
    }

    public int getWrongReasonID() {
        return WrongReasonID;
    }

    public void setWrongReasonID(int wrongReasonID) {
        WrongReasonID = wrongReasonID;
    }

    public String getWrongReasonName() {
        return WrongReasonName;
    }

    public void setWrongReasonName(String wrongReasonName) {
        WrongReasonName = wrongReasonName;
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

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * setChecked changes the flag on this instance in place. Every holder of a reference to the
     * same bean sees the new value.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * toString prints the ID, name, count and flag fields as "Field=value" in a fixed order. Null
     * Strings appear as the text "null".
     */
    @Override
    public String toString() {
        return "WrongCategoryBean [WrongQuestionCategoryID="
				+ WrongQuestionCategoryID + ", WrongQuestionCategoryName="
				+ WrongQuestionCategoryName + ", WrongQuestionStatusID="
				+ WrongQuestionStatusID + ", WrongQuestionStatusName="
				+ WrongQuestionStatusName + ", WrongQuestionTypeID="
				+ WrongQuestionTypeID + ", WrongQuestionTypeName="
				+ WrongQuestionTypeName + ", QuestionBasicTypeID="
				+ QuestionBasicTypeID + ", QuestionExtendTypeID="
				+ QuestionExtendTypeID + ", QuestionExtendTypeName="
				+ QuestionExtendTypeName + ", WrongReasonID=" + WrongReasonID
				+ ", WrongReasonName=" + WrongReasonName + ", CourseInfoID="
				+ CourseInfoID + ", CourseInfoName=" + CourseInfoName
				+ ", QuestionCount=" + QuestionCount + ", QuestionAnswerID="
				+ QuestionAnswerID + ", QuestionAnswerName="
				+ QuestionAnswerName + ", DifficultyLevelID="
				+ DifficultyLevelID + ", Name=" + Name + ", isChecked="
				+ isChecked + "]";
    }
}
