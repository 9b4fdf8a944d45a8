/*
 * Plain holder for the lesson-change message: a title and the class ID, each with a getter and
 * setter.
 */
package com.welvelix.push;

/**
 * Push message body, 课时调整 (211).
 */
public class ClassLessonChange {
	private String	Title;
	private String	ClassID;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}
}
