/*
 * A tree node for one knowledge point, holding its IDs and name as Strings, a question count, and
 * a list of child nodes of the same type. The children can be set from a JSON array string, which
 * fastjson parses into WrongKnowledgePoint objects, or from a ready-made list. The node also
 * carries mutable view-state fields that start at fixed defaults and are set through their own
 * accessors.
 */
package com.melsatix.remotetutor.activity.bean.unit_wrongnew;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class WrongKnowledgePoint {

	private String id;
	/* 科目id */
	private String CourseInfoID;
	/* 是否末级 */
	private String IsFinalNode;
	/* 知识点id */
	private String KnowledgePointID;
	/* 知识点名称 */
	private String Name;
	/* 父节点 */
	private String ParentID;
	/* 同步知识点id */
	private String WordKPointID;

	private int QuestionSum;// 题目数量
	/* 子节点数据 */
	private List<WrongKnowledgePoint> ChildNodeJson;

	private boolean isExpanded;// 是否展开
	private boolean click;// 是否被点击

	 /**
	  * isClick starts at 0 and tlick at -1, while the other int field starts at 0 and both
	  * booleans start at false.
	  */
	 private int isClick= 0;

	 private int tlick =-1;
	
	
	
	public int getTlick() {
		return tlick;
	}

	public void setTlick(int tlick) {
		this.tlick = tlick;
	}

	public int getQuestionSum() {
		return QuestionSum;
	}

	public void setQuestionSum(int questionSum) {
		QuestionSum = questionSum;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	
	public int getIsClick() {
		return isClick;
	}

	public void setIsClick(int isClick) {
		this.isClick = isClick;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWordKPointID() {
		return WordKPointID;
	}

	public void setWordKPointID(String wordKPointID) {
		WordKPointID = wordKPointID;
	}

	public List<WrongKnowledgePoint> getChildNodeJson() {
		return ChildNodeJson;
	}

	/**
	 * The String overload replaces the child list with the result of JSON.parseArray, which maps
	 * each array element onto a new WrongKnowledgePoint. If the text is malformed the parse throws
	 * before the assignment, so the earlier list is left in place.
	 */
	public void setChildNodeJson(String ChildNodeJson) {
		this.ChildNodeJson = JSON.parseArray(ChildNodeJson,
				WrongKnowledgePoint.class);
	}

	/**
	 * The List overload stores the given reference without copying it. Later changes to the
	 * caller's list show up in this node.
	 */
	public void setChildNodeJson(List<WrongKnowledgePoint> childNodeJson) {
		ChildNodeJson = childNodeJson;
	}

	public String getCourseInfoID() {
		return CourseInfoID;
	}

	public void setCourseInfoID(String courseInfoID) {
		CourseInfoID = courseInfoID;
	}

	public String getIsFinalNode() {
		return IsFinalNode;
	}

	public void setIsFinalNode(String isFinalNode) {
		IsFinalNode = isFinalNode;
	}

	public String getKnowledgePointID() {
		return KnowledgePointID;
	}

	public void setKnowledgePointID(String knowledgePointID) {
		KnowledgePointID = knowledgePointID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	/**
	 * toString includes ChildNodeJson, so it recurses into every child's toString and grows with
	 * the size of the subtree.
	 */
	@Override
	public String toString() {
		return "WrongKnowledgePoint [id=" + id + ", CourseInfoID="
				+ CourseInfoID + ", IsFinalNode=" + IsFinalNode
				+ ", KnowledgePointID=" + KnowledgePointID + ", Name=" + Name
				+ ", ParentID=" + ParentID + ", WordKPointID=" + WordKPointID
				+ ", isClick=" + isClick + ", QuestionSum=" + QuestionSum
				+ ", ChildNodeJson=" + ChildNodeJson + ", isExpanded="
				+ isExpanded + ", click=" + click + ", tlick=" + tlick + "]";
	}




}
