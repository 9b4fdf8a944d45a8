/*
 * Holds one complaint-list entry as twenty String properties with plain getters and setters and no
 * logic. The values fall into the complaint itself, the parties' IDs and the teacher's name,
 * payment type data, the Deal fields and the teacher's reply. IDs, amounts and dates are all text
 * and are never parsed, so unset values read back as null. Unlike ClassLessonInfoDto and
 * ClassListInfoDto this class does not implement Serializable.
 */
package com.melsatix.remotetutor.activity.bean;

public class ComplainListInfoDto {
	/**
	 * The ComplaiID and AccnountID spellings carry through to their accessors, so code reaching
	 * these values must use those exact names.
	 */
	private String ComplaiID;
	private String AccnountID;
	private String TeacherAccountID;
	/**
	 * PayType and PayTypeName are set separately; the class never derives the name from the type.
	 */
	private String PayType;
	private String InfoID;
	private String Content;
	private String CreateDate;
	private String Status;
	/**
	 * DealUserID, DealRemark and DealDate are set one by one, so a partly filled group is possible
	 * and callers should not take one being set as proof of the others.
	 */
	private String DealUserID;
	private String DealRemark;
	private String DealDate;
	private String PayTypeName;
	private String ComTitle;
	private String TeacherName;
	/**
	 * ComAmount is text; summing amounts means parsing, e.g. new java.math.BigDecimal("12.50")
	 * keeps the two decimal places exactly.
	 */
	private String ComAmount;
	private String ComBeginDate;
	private String ComEndDate;
	private String ComDuration;
	/**
	 * TeacherReply and TeacherReplyDate are independent fields, so each may be null while the
	 * other is set.
	 */
	private String TeacherReply;
	private String TeacherReplyDate;

	public String getTeacherReplyDate() {
		return TeacherReplyDate;
	}

	public void setTeacherReplyDate(String teacherReplyDate) {
		TeacherReplyDate = teacherReplyDate;
	}

	public String getTeacherReply() {
		return TeacherReply;
	}

	public void setTeacherReply(String teacherReply) {
		TeacherReply = teacherReply;
	}

	public String getComplaiID() {
		return ComplaiID;
	}

	public void setComplaiID(String complaiID) {
		ComplaiID = complaiID;
	}

	public String getAccnountID() {
		return AccnountID;
	}

	public void setAccnountID(String accnountID) {
		AccnountID = accnountID;
	}

	public String getTeacherAccountID() {
		return TeacherAccountID;
	}

	public void setTeacherAccountID(String teacherAccountID) {
		TeacherAccountID = teacherAccountID;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public String getInfoID() {
		return InfoID;
	}

	public void setInfoID(String infoID) {
		InfoID = infoID;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getDealUserID() {
		return DealUserID;
	}

	public void setDealUserID(String dealUserID) {
		DealUserID = dealUserID;
	}

	public String getDealRemark() {
		return DealRemark;
	}

	public void setDealRemark(String dealRemark) {
		DealRemark = dealRemark;
	}

	public String getDealDate() {
		return DealDate;
	}

	public void setDealDate(String dealDate) {
		DealDate = dealDate;
	}

	public String getPayTypeName() {
		return PayTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		PayTypeName = payTypeName;
	}

	public String getComTitle() {
		return ComTitle;
	}

	public void setComTitle(String comTitle) {
		ComTitle = comTitle;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

	public String getComAmount() {
		return ComAmount;
	}

	public void setComAmount(String comAmount) {
		ComAmount = comAmount;
	}

	public String getComBeginDate() {
		return ComBeginDate;
	}

	public void setComBeginDate(String comBeginDate) {
		ComBeginDate = comBeginDate;
	}

	public String getComEndDate() {
		return ComEndDate;
	}

	public void setComEndDate(String comEndDate) {
		ComEndDate = comEndDate;
	}

	public String getComDuration() {
		return ComDuration;
	}

	public void setComDuration(String comDuration) {
		ComDuration = comDuration;
	}

}
