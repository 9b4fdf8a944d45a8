/*
 * Plain holder for one push body; each setter stores its value unchecked, null included, and each
 * getter returns it.
 */
package com.welvelix.push;

/**
 * Push message body, 移出班级 (209).
 */
public class ClassRemoveTeaF {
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
