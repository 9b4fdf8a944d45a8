/*
 * Holds a teacher's full profile as String fields, built either through the setters or from JSON
 * by the static getTeacherInfo. That method hands parsing to GsonHelper.fromJson with
 * TeacherModel.class as the target type. The class is Serializable with its own fixed version
 * number, so instances can be written with standard Java serialization. All values, including
 * counts, ratings and flags, stay text and are never validated. toString lists most fields for
 * logging but prints two under other labels and leaves two out.
 */
package com.melsatix.remotetutor.activity.bean;

import com.miratra.util.GsonHelper;

import java.io.Serializable;

public class TeacherModel implements Serializable {

	/**
	 * Stream version 20, separate from the 1 used by TeacherBasicInfoDto. Serialized TeacherModel
	 * data reads back only while this value is unchanged; otherwise deserialization throws
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 20L;

	/**
	 * The teacher identifier, kept as text; nothing here checks that it is non-null or unique.
	 */
	private String AccountID;//老师id
	private String Name;//老师姓名
	private String HeadImage;//头像地址
	private String Sex;//性别
	private String Province;//省
	private String City;//市
	private String District;//区
	private String Stage;//适合阶段
	private String CourseInfoName;//科目
	private String CourseInfoID;//科目ID
	private String School;//学校
	private String WorkAge;//老师执教年龄
	private String Signature;//老师个性签名
	/**
	 * A text code with three listed values; compare as strings, and a null value matches none of
	 * them.
	 */
	private String OnlineStatus;//在线状态（0：不在线；1：在线；2：忙）
	private String IsCollect;//被老师被当前用户收藏（0：否；1：是）
	private String SupportTimes;//支持次数
	/**
	 * Spelled with a trailing l, and the getter, setter and toString label all carry the same
	 * spelling, so renaming one means renaming all.
	 */
	private String EvaluateScorel;//老师评价分数
	private String EvaluateTimes;//老师被评价次数
	private String EvaluateRatio;//老师好评率
	private String EvaluateAvgCent;	// 老师评价平均分
	/**
	 * Stays an unformatted string; no conversion helper like StudentClassDetailsInfoDto's
	 * getStatusDate is offered here.
	 */
	private String CreateDate;
	private String TeacherRankCode;// 老师等级编号
	private String InvitationCode;// 直播的drm_id
	/**
	 * The free case is the text "0"; "0.00" would not equal it as a string.
	 */
	private String TutorFee;// 辅导费 0代表免费
	private String TutorTimes;//被辅导次数
	private String TutorTimeLength;//辅导时长
	private String CollectCount;//被收藏次数
	private String VoipAccount;//老师VoipID
	
	public String getTeacherRankCode() {
		return TeacherRankCode;
	}
	public void setTeacherRankCode(String teacherRankCode) {
		TeacherRankCode = teacherRankCode;
	}
	public String getInvitationCode() {
		return InvitationCode;
	}
	public void setInvitationCode(String invitationCode) {
		InvitationCode = invitationCode;
	}
	/**
	 * A static factory that needs no instance. It returns GsonHelper's result directly, with no
	 * null check or post-processing, so any defaults or failures come from the helper.
	 */
	public static TeacherModel getTeacherInfo(String json) {
		return GsonHelper.fromJson(json, TeacherModel.class);
	}
	
	public String getEvaluateAvgCent() {
		return EvaluateAvgCent;
	}
	public void setEvaluateAvgCent(String evaluateAvgCent) {
		EvaluateAvgCent = evaluateAvgCent;
	}
	
	public String getVoipAccount() {
		return VoipAccount;
	}
	public void setVoipAccount(String voipAccount) {
		VoipAccount = voipAccount;
	}
	public String getTutorTimes() {
		return TutorTimes;
	}
	public void setTutorTimes(String tutorTimes) {
		TutorTimes = tutorTimes;
	}
	public String getTutorTimeLength() {
		return TutorTimeLength;
	}
	public void setTutorTimeLength(String tutorTimeLength) {
		TutorTimeLength = tutorTimeLength;
	}
	public String getCollectCount() {
		return CollectCount;
	}
	public void setCollectCount(String collectCount) {
		CollectCount = collectCount;
	}
	public String getAccountID() {
		return AccountID;
	}
	public void setAccountID(String accountID) {
		AccountID = accountID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getHeadImage() {
		return HeadImage;
	}
	public void setHeadImage(String headImage) {
		HeadImage = headImage;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getDistrict() {
		return District;
	}
	public void setDistrict(String district) {
		District = district;
	}
	public String getStage() {
		return Stage;
	}
	public void setStage(String stage) {
		Stage = stage;
	}
	public String getCourseInfoName() {
		return CourseInfoName;
	}
	public void setCourseInfoName(String courseInfoName) {
		CourseInfoName = courseInfoName;
	}
	public String getCourseInfoID() {
		return CourseInfoID;
	}
	public void setCourseInfoID(String courseInfoID) {
		CourseInfoID = courseInfoID;
	}
	public String getSchool() {
		return School;
	}
	public void setSchool(String school) {
		School = school;
	}
	public String getWorkAge() {
		return WorkAge;
	}
	public void setWorkAge(String workAge) {
		WorkAge = workAge;
	}
	public String getSignature() {
		return Signature;
	}
	public void setSignature(String signature) {
		Signature = signature;
	}
	public String getOnlineStatus() {
		return OnlineStatus;
	}
	public void setOnlineStatus(String onlineStatus) {
		OnlineStatus = onlineStatus;
	}
	public String getIsCollect() {
		return IsCollect;
	}
	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}
	public String getSupportTimes() {
		return SupportTimes;
	}
	public void setSupportTimes(String supportTimes) {
		SupportTimes = supportTimes;
	}
	public String getEvaluateScorel() {
		return EvaluateScorel;
	}
	public void setEvaluateScorel(String evaluateScorel) {
		EvaluateScorel = evaluateScorel;
	}
	public String getEvaluateTimes() {
		return EvaluateTimes;
	}
	public void setEvaluateTimes(String evaluateTimes) {
		EvaluateTimes = evaluateTimes;
	}

	
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	
	public String getEvaluateRatio() {
		return EvaluateRatio;
	}
	public void setEvaluateRatio(String evaluateRatio) {
		EvaluateRatio = evaluateRatio;
	}
	public String getTutorFee() {
		return TutorFee;
	}
	public void setTutorFee(String tutorFee) {
		TutorFee = tutorFee;
	}
	/**
	 * CourseInfoName and CourseInfoID print under the labels Subject and SubjectID, so log text
	 * won't match the field names. TeacherRankCode and InvitationCode are left out entirely.
	 */
	@Override
	public String toString() {
		return "TeacherModel [AccountID=" + AccountID + ", Name=" + Name
				+ ", HeadImage=" + HeadImage + ", Sex=" + Sex + ", Province="
				+ Province + ", City=" + City + ", District=" + District
				+ ", Stage=" + Stage + ", Subject=" + CourseInfoName
				+ ", SubjectID=" + CourseInfoID + ", School="
				+ School + ", WorkAge=" + WorkAge + ", Signature=" + Signature
				+ ", OnlineStatus=" + OnlineStatus + ", IsCollect=" + IsCollect
				+ ", SupportTimes=" + SupportTimes + ", EvaluateScorel="
				+ EvaluateScorel + ", EvaluateTimes=" + EvaluateTimes
				+ ", EvaluateRatio=" + EvaluateRatio + ", EvaluateAvgCent=" + EvaluateAvgCent 
				+ ", CreateDate=" + CreateDate 
				+ ", TutorFee=" + TutorFee + ", CollectCount=" + CollectCount + ", TutorTimes=" + TutorTimes + ", TutorTimeLength=" + TutorTimeLength + ", VoipAccount=" + VoipAccount 
				+ "]";
	}
	/**
	 * A static accessor returning the constant 20. Callers get the same value the serialization
	 * runtime uses for this class.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
