/*
 * Holds a teacher's basic profile as String fields with getter and setter pairs. It implements
 * Serializable, so instances can be written with standard Java object serialization. Every field
 * is a String, which is itself serializable, so no field needs special handling. Nothing validates
 * or converts values, and numeric-looking fields such as fees, counts and ratings stay text.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

/**
 * 老师基本信息
 * 
 */
public class TeacherBasicInfoDto implements Serializable{
	/**
	 * Fixed stream version for Java serialization. Changing it makes previously written instances
	 * fail to deserialize with InvalidClassException. Adding or removing a field without changing
	 * it is tolerated under the default compatibility rules.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Free is signalled by the text "0", so a check for free must compare strings; "0.0" would not
	 * equal "0".
	 */
	private String TutorFee;// 辅导费 0代表免费
	private String VoipAccount;// voip账号
	private String TutorTimes;//被辅导次数
	private String Province;//省
	private String City;//市
	private String Name;//老师姓名
	private String HeadImage;//头像地址
	private String Sex;// 性别
	private String Stage;//适合阶段
	private String TutorTimeLength;//辅导时长
	private String CollectCount;//被收藏次数
	private String District;//区
	private String CourseInfoName;//科目
	/**
	 * A text flag; nothing here changes it when the teacher is collected or uncollected, so it
	 * reflects only the value last set.
	 */
	private String IsCollect;//老师是否被当前用户收藏
	/**
	 * The rank is a code string; nothing here maps it to a name or checks its range.
	 */
	private String TeacherRankCode;// 老师等级
	private String WorkAge;//老师执教年龄

	/**
	 * A text average kept as received, with no rounding applied.
	 */
	private String EvaluateAvgCent;	// 老师评价平均分
	
	public String getTutorFee() {
		return TutorFee;
	}

	public void setTutorFee(String tutorFee) {
		TutorFee = tutorFee;
	}

	public String getVoipAccount() {
		return VoipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		VoipAccount = voipAccount;
	}

	public String getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

	public String getWorkAge() {
		return WorkAge;
	}

	public void setWorkAge(String workAge) {
		WorkAge = workAge;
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

	public String getCourseInfoName() {
		return CourseInfoName;
	}

	public void setCourseInfoName(String courseInfoName) {
		CourseInfoName = courseInfoName;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getTutorTimes() {
		return TutorTimes;
	}

	public void setTutorTimes(String tutorTimes) {
		TutorTimes = tutorTimes;
	}

	public String getStage() {
		return Stage;
	}

	public void setStage(String stage) {
		Stage = stage;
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

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getTeacherRankCode() {
		return TeacherRankCode;
	}

	public void setTeacherRankCode(String teacherRankCode) {
		TeacherRankCode = teacherRankCode;
	}

	public String getEvaluateAvgCent() {
		return EvaluateAvgCent;
	}

	public void setEvaluateAvgCent(String evaluateAvgCent) {
		EvaluateAvgCent = evaluateAvgCent;
	}
	
	
}
