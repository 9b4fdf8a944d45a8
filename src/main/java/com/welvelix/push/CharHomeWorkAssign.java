package com.welvelix.push;

/**
 * Push message body, 课后作业通知 (512): opens the homework of the lesson, or of the video course for HomeWorkType 2.
 */
public class CharHomeWorkAssign {
	private String	Title;
	private String	LessonID;
	private String	CourseID;
	private String	HomeWorkType;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getLessonID() {
		return LessonID;
	}

	public void setLessonID(String lessonID) {
		LessonID = lessonID;
	}

	public String getCourseID() {
		return CourseID;
	}

	public void setCourseID(String courseID) {
		CourseID = courseID;
	}

	public String getHomeWorkType() {
		return HomeWorkType;
	}

	public void setHomeWorkType(String homeWorkType) {
		HomeWorkType = homeWorkType;
	}
}
