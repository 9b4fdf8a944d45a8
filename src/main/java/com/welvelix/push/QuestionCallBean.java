package com.welvelix.push;

import java.io.Serializable;

/**
 * An online question a student calls a teacher with: the saved question's ID, its description,
 * its images (comma-separated) and the student's name.
 */
public class QuestionCallBean implements Serializable {
	private static final long	serialVersionUID	= 1L;

	private String	QHID;
	private String	QHDesc;
	private String	QHImg;
	private String	StuName;

	public void setQHID(String qHID) {
		QHID = qHID;
	}

	public String getQHDesc() {
		return QHDesc;
	}

	public void setQHDesc(String qHDesc) {
		QHDesc = qHDesc;
	}

	public String getQHImg() {
		return QHImg;
	}

	public void setQHImg(String qHImg) {
		QHImg = qHImg;
	}

	public void setStuName(String stuName) {
		StuName = stuName;
	}

	@Override
	public String toString() {
		return "QuestionCallBean [QHID=" + QHID + ", QHDesc=" + QHDesc + ", QHImg=" + QHImg + ", StuName=" + StuName + "]";
	}
}
