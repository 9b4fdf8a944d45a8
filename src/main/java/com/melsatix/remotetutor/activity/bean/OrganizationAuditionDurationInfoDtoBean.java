/*
 * Carries three text values for an organization audition: a duration, a video URL and a result
 * code, each stored and returned unchanged with no defaults.
 */
package com.melsatix.remotetutor.activity.bean;

public class OrganizationAuditionDurationInfoDtoBean {
	private String AuditionDuration;
	private String VideoUrl;
	private String CodeReslut;
	public String getAuditionDuration() {
		return AuditionDuration;
	}
	public void setAuditionDuration(String auditionDuration) {
		AuditionDuration = auditionDuration;
	}
	public String getVideoUrl() {
		return VideoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}
	public String getCodeReslut() {
		return CodeReslut;
	}
	public void setCodeReslut(String codeReslut) {
		CodeReslut = codeReslut;
	}
	
	
}
