package com.welvelix.push;

/**
 * Push message body, 上课提醒 (102, group message): shown only when SendToMemberType is "1"; ClassTypeID "3" is an open class.
 */
public class ClassLessonRemind {
	private String	Title;
	private String	ClassID;
	private String	ClassTypeID;
	private String	SendToMemberType;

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

	public String getClassTypeID() {
		return ClassTypeID;
	}

	public void setClassTypeID(String classTypeID) {
		ClassTypeID = classTypeID;
	}

	public String getSendToMemberType() {
		return SendToMemberType;
	}

	public void setSendToMemberType(String sendToMemberType) {
		SendToMemberType = sendToMemberType;
	}
}
