/*
 * Plain holder for one push body, with a getter and setter per field and no checks.
 */
package com.welvelix.push;

/**
 * Push message body, 退班结果 (207): Type 0 agreed, 1 refused.
 */
public class ClassQuitTeaF {
	private String	Title;
	private String	ClassID;
	/**
	 * Left unset it stays 0, which reads as agreed.
	 */
	private int	Type;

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

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
