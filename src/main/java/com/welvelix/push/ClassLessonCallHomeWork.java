package com.welvelix.push;

/**
 * Push message body, 催交作业 (501): HWType is the homework type of the lesson.
 */
public class ClassLessonCallHomeWork {
	private String	Title;
	private String	ClassLessonID;
	private String	HWType;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getClassLessonID() {
		return ClassLessonID;
	}

	public void setClassLessonID(String classLessonID) {
		ClassLessonID = classLessonID;
	}

	public String getHWType() {
		return HWType;
	}

	public void setHWType(String hWType) {
		HWType = hWType;
	}
}
