/*
 * Holds one question's int ID plus a list of child nodes of the same type, so questions can nest
 * to any depth. The child list is stored and returned by reference and stays null until it is set.
 */
package com.melsatix.remotetutor.activity.bean.unit_wrongnew;

import java.util.List;

public class QuestionInfoIDBean {

	private int QuestionInfoID;
	private List<QuestionInfoIDBean> ChildQuestionInfoList;

	public int getQuestionInfoID() {
		return QuestionInfoID;
	}

	public void setQuestionInfoID(int QuestionInfoID) {
		this.QuestionInfoID = QuestionInfoID;
	}

	public List<QuestionInfoIDBean> getChildQuestionInfoList() {
		return ChildQuestionInfoList;
	}

	public void setChildQuestionInfoList(List<QuestionInfoIDBean> ChildQuestionInfoList) {
		this.ChildQuestionInfoList = ChildQuestionInfoList;
	}

	/**
	 * toString prints the children before the ID and recurses through each child's toString.
	 */
	@Override
	public String toString() {
		return "QuestionInfoIDBean{" +
				"ChildQuestionInfoList=" + ChildQuestionInfoList +
				", QuestionInfoID=" + QuestionInfoID +
				'}';
	}
}
