/*
 * Plain holder for one push body naming a question; each setter stores its value unchecked and
 * each getter returns it.
 */
package com.welvelix.push;

/**
 * Push message body, 过时已撤问题 (109).
 */
public class QuestionOutOfDate {
	private String	Title;
	private String	QuestionID;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getQuestionID() {
		return QuestionID;
	}

	public void setQuestionID(String questionID) {
		QuestionID = questionID;
	}
}
