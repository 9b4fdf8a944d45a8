package com.welvelix.push;

/**
 * Body of the leave request a student sends to the teacher (210).
 */
public class ClassLeave {
	private String	Content;
	private String	ClassID;
	private String	ClassLessonID;
	private String	Title;

	public ClassLeave(String content, String classID, String classLessonID, String title) {
		Content = content;
		ClassID = classID;
		ClassLessonID = classLessonID;
		Title = title;
	}
}
