/*
 * Plain holder for the lesson preview message: a title and the class lesson ID, each with its own
 * getter and setter.
 */
package com.welvelix.push;

/**
 * Push message body, 课前预习 (511).
 */
public class ClassLessonPreview {
	private String	Title;
	private String	ClassLessonID;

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
}
