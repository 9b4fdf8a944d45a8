/*
 * Carries one teacher entry of a listing as mutable String fields, each with a getter and a
 * setter. Counts, ratings, fees and flags are all kept as text. Any parsing, range check or
 * default for a missing value therefore falls to the code that reads them. Setters store whatever
 * they are given, null included, and nothing here validates or converts.
 */
package com.melsatix.remotetutor.activity.bean;

public class SubjectTeacherListDto {

	/**
	 * Kept as the text received; no rounding or number format is applied here.
	 */
	private String EvaluateAvgCent;	// 老师评价平均分

	private String AccountID;//老师id
	/**
	 * Compare against the strings "0" and "1"; a null value matches neither.
	 */
	private String IsCollect;//是否收藏老师（0：否；1：是）
	/**
	 * A count held as text, so adding or comparing counts needs parsing first, and "9" sorts after
	 * "10" as a string.
	 */
	private String TutorTimes;// 辅导课次
	private String Province;//省
	private String VoipAccount;//老师VoipID
	/**
	 * Unlike StudentClassDetailsInfoDto, no date formatting is offered; getCreateDate returns the
	 * raw string.
	 */
	private String CreateDate;
	private String City;//市
	private String Name;//老师姓名
	private String HeadImage;//头像地址
	private String TutorTimeLength;//辅导时长
	private String CollectCount;//被收藏次数
	private String District;// 区
	/**
	 * A text flag like IsCollect, so callers compare strings rather than numbers.
	 */
	private String OnlineStatus;// 在线状态：0：不在线;1：在线
	private String WorkAge;// 老师执教年龄
	private String EvaluateRatio;// 好评率
	/**
	 * A text amount with no unit attached; nothing here checks that it parses as a number.
	 */
	private String TutorFee;//辅导费
	private String Sex;// 老师性别
	
	public String getEvaluateAvgCent() {
		return EvaluateAvgCent;
	}

	public void setEvaluateAvgCent(String evaluateAvgCent) {
		EvaluateAvgCent = evaluateAvgCent;
	}

	public String getAccountID() {
		return AccountID;
	}

	public void setAccountID(String accountID) {
		AccountID = accountID;
	}

	public String getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

	public String getTutorTimes() {
		return TutorTimes;
	}

	public void setTutorTimes(String tutorTimes) {
		TutorTimes = tutorTimes;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getVoipAccount() {
		return VoipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		VoipAccount = voipAccount;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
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

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getOnlineStatus() {
		return OnlineStatus;
	}

	public void setOnlineStatus(String onlineStatus) {
		OnlineStatus = onlineStatus;
	}

	public String getWorkAge() {
		return WorkAge;
	}

	public void setWorkAge(String workAge) {
		WorkAge = workAge;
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

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}
	
	
}
