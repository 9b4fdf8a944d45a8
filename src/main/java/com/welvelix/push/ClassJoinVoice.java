/*
 * Mutable holder for a class-join notice: a title, class and lesson IDs, an int class type
 * defaulting to 0, a conference ID and a separate toclasstype string, all set and read only
 * through accessors.
 */
package com.welvelix.push;

public class ClassJoinVoice {

	private String	Title;											// 通知Title
	private String	ClassID;										// 班级ID
	/** 班级类型 */
	private int		ClassType		= 0;
	private String	ClassLessonID;									// 课一ID
	private String	VoiptoConfid;									// 语音会议室ID
	/**
	 * Unlike CameraResultBack, these getters return null for any field never set.
	 */
	private String	toclasstype;

	public String getToclasstype() {
		return toclasstype;
	}

	public void setToclasstype(String toclasstype) {
		this.toclasstype = toclasstype;
	}

	public int getClassType() {
		return ClassType;
	}

	public void setClassType(int classType) {
		ClassType = classType;
	}

	public String getVoiptoConfid() {
		return VoiptoConfid;
	}

	public void setVoiptoConfid(String voiptoConfid) {
		VoiptoConfid = voiptoConfid;
	}

	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}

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

	/**
	 * The text lists five of the six fields; toclasstype is not included.
	 */
	@Override
	public String toString() {
		return "ClassJoinVoice [Title=" + Title + ", ClassID=" + ClassID + ", ClassType=" + ClassType + ", ClassLessonID=" + ClassLessonID + ", VoiptoConfid=" + VoiptoConfid + "]";
	}

}
