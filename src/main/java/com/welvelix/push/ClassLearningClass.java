/*
 * Plain holder for the class-start message, carrying a title and the class lesson ID, each with
 * its own getter and setter.
 */
package com.welvelix.push;

/**
 * Push message body, 开始上课 (105).
 */
public class ClassLearningClass {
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
