/*
 * Plain holder for one push body about an offline question; setters store values unchecked and
 * getters return them.
 */
package com.welvelix.push;

/**
 * Push message body, 离线问题结果 (201): Type 0 answered, 1 refused.
 */
public class QuestionPublishTeaF {
	private String	Title;
	/**
	 * Left unset it stays 0, which reads as answered rather than refused.
	 */
	private int	Type;
	private String	QuestionID;
	private String	VoipAccount;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getQuestionID() {
		return QuestionID;
	}

	public void setQuestionID(String questionID) {
		QuestionID = questionID;
	}

	public String getVoipAccount() {
		return VoipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		VoipAccount = voipAccount;
	}
}
