package com.welvelix.push;

/**
 * Body of a student's quit message to the teacher (207): Type 0 asks to quit, 1 has quit.
 */
public class ClassQuit {
	private String	Content;
	private int		Type;
	private String	ClassID;
	private String	ClassName;

	public ClassQuit(String content, int type, String classID, String className) {
		Content = content;
		Type = type;
		ClassID = classID;
		ClassName = className;
	}
}
