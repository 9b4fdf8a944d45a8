package com.welvelix.push;

/**
 * Body of the student's screen picture for the teacher (471): the address of the uploaded JPEG.
 */
public class ClassLessonStuScreenImage {
	private String	ClassLessonID;
	private String	StuAccountID;
	private String	ImagePath;

	public ClassLessonStuScreenImage(String classLessonID, String stuAccountID, String imagePath) {
		ClassLessonID = classLessonID;
		StuAccountID = stuAccountID;
		ImagePath = imagePath;
	}
}
