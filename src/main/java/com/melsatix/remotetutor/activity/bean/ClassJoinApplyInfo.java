/*
 * Carries the reply to a successful application: the class name and ID, the head teacher's name
 * and account, and the class's lesson records as a list of StudentClassDetailsInfoDto. Unlike the
 * other beans in this package, it is not Serializable.
 */
package com.melsatix.remotetutor.activity.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 升班申请成功返回数据
 */
public class ClassJoinApplyInfo {
	
	private String ClassName;//string,"班级名称"
	private String ClassID;//string,"班级ID"
	private String TeacherName;//string,"班主任"
	private String AccountID;//string,"班主任语聊号"
	
	/**
	 * Starts as an empty list, so getList never returns null unless setList(null) is called.
	 * getList hands out this same list, so adding to it changes the object.
	 */
	private List<StudentClassDetailsInfoDto> list = new ArrayList<StudentClassDetailsInfoDto>();//["班级对应课程课次信息（StudentClassDetailsInfoDto）"]

	public List<StudentClassDetailsInfoDto> getList() {
		return list;
	}

	public void setList(List<StudentClassDetailsInfoDto> list) {
		this.list = list;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

	public String getAccountID() {
		return AccountID;
	}

	public void setAccountID(String accountID) {
		AccountID = accountID;
	}

	
	
}
