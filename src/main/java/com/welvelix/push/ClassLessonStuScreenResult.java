package com.welvelix.push;

/**
 * Body of the student's screen-push reply to the teacher: for 470 Result 1 pushing, 0 failed;
 * for 473 Result 1 entered, 0 left the pushed screen.
 */
public class ClassLessonStuScreenResult {
	private String	ClassLessonID;
	private String	StuAccountID;
	private int		Result;

	public ClassLessonStuScreenResult(String classLessonID, String stuAccountID, int result) {
		ClassLessonID = classLessonID;
		StuAccountID = stuAccountID;
		Result = result;
	}
}
