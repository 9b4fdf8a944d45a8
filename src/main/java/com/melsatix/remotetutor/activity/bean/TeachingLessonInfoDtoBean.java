/*
 * Holds a lesson's streaming setup as String fields with getters and setters: the interaction and
 * class modes, the push stream address, whether a push already exists, and the device list.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * 辅导课堂信息
 * 
 */
public class TeachingLessonInfoDtoBean {
	private String TeachingType; // 课堂互动模式（“2”：直播；“3”：视频互动）
	private String TeachingWay; // 课堂模式（“1”：1对1；“2”：1对多；“3”：多对多）
	private String Stream_Id; // 推流地址
	/**
	 * Compare against the text "1" or "0"; a null value matches neither.
	 */
	private String IsExistPushRTMP; // 已存在推流（1：表示已经推流成功 , 0：表示还没有推流）
	/**
	 * Several codes share one string separated by commas, so splitting and trimming fall to the
	 * caller.
	 */
	private String DeviceCodes; // 设备编号（注：多个设备编号用逗号隔开）
	
	public String getTeachingType() {
		return TeachingType;
	}
	public void setTeachingType(String teachingType) {
		TeachingType = teachingType;
	}
	public String getTeachingWay() {
		return TeachingWay;
	}
	public void setTeachingWay(String teachingWay) {
		TeachingWay = teachingWay;
	}
	public String getStream_Id() {
		return Stream_Id;
	}
	public void setStream_Id(String stream_Id) {
		Stream_Id = stream_Id;
	}
	public String getIsExistPushRTMP() {
		return IsExistPushRTMP;
	}
	public void setIsExistPushRTMP(String isExistPushRTMP) {
		IsExistPushRTMP = isExistPushRTMP;
	}
	public String getDeviceCodes() {
		return DeviceCodes;
	}
	public void setDeviceCodes(String deviceCodes) {
		DeviceCodes = deviceCodes;
	}
	
}
