package com.welvelix.push;

/**
 * Body of the message telling a teacher about a new offline question.
 */
public class QuestionPublish {
	private String	QuestionID;
	private String	VoipAccount;
	private String	Title;
	private String	TutorDescription;
	private String	TutorTitle;
	private String	ContentImage;

	public QuestionPublish(String questionID, String voipAccount, String title, String tutorDescription,
			String tutorTitle, String contentImage) {
		QuestionID = questionID;
		VoipAccount = voipAccount;
		Title = title;
		TutorDescription = tutorDescription;
		TutorTitle = tutorTitle;
		ContentImage = contentImage;
	}
}
