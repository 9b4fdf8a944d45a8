/*
 * Holds one course entry: a code, ID, name and summary as Strings, plus int version numbers, int
 * type IDs and a boolean selection flag. The accessors only read and write fields. Unset ints read
 * as 0, unset Strings as null, and isCleck starts false.
 */
package com.melsatix.remotetutor.activity.bean;

public class Course {
    private String Code;//课程编码
    /**
     * The version fields are ints that default to 0 when unset, so 0 cannot be told apart from a
     * version that was never supplied.
     */
    private int KnowledgePointVersion;//知识点版本
    private int UserLibraryVersion;//用户专属库版本
    private int StudyMaterialsLibraryVersion;//学习包版本
    /**
     * These two ID fields are public, so other code can write them directly without going through
     * their setters.
     */
    public int QuestionBasicTypeID;//科目ID
    public int QuestionExtendTypeID;//版本ID
	private String CourseInfoID;//课程ID
    private String Name;//课程名称
    private String Info;//课程简介
    /**
     * Starts false, unlike isChecked in ClassLessonInfoDto which starts true, so a new Course
     * counts as unselected.
     */
    private boolean isCleck;
    
    
    public int getQuestionExtendTypeID() {
		return QuestionExtendTypeID;
	}
	public void setQuestionExtendTypeID(int questionExtendTypeID) {
		QuestionExtendTypeID = questionExtendTypeID;
	}
	public int getQuestionBasicTypeID() {
		return QuestionBasicTypeID;
	}
	public void setQuestionBasicTypeID(int questionBasicTypeID) {
		QuestionBasicTypeID = questionBasicTypeID;
	}
	public int getStudyMaterialsLibraryVersion() {
		return StudyMaterialsLibraryVersion;
	}
	public void setStudyMaterialsLibraryVersion(int studyMaterialsLibraryVersion) {
		StudyMaterialsLibraryVersion = studyMaterialsLibraryVersion;
	}
	public int getUserLibraryVersion() {
		return UserLibraryVersion;
	}
	public void setUserLibraryVersion(int userLibraryVersion) {
		UserLibraryVersion = userLibraryVersion;
	}
	public int getKnowledgePointVersion() {
		return KnowledgePointVersion;
	}
	public void setKnowledgePointVersion(int knowledgePointVersion) {
		KnowledgePointVersion = knowledgePointVersion;
	}
	public boolean isCleck() {
		return isCleck;
	}
	public void setCleck(boolean isCleck) {
		this.isCleck = isCleck;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getCourseInfoID() {
		return CourseInfoID;
	}
	public void setCourseInfoID(String courseInfoID) {
		CourseInfoID = courseInfoID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	/**
	 * 课程简介
	 */
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
}
