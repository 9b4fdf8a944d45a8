/*
 * Describes one poster with an image URL, separate Android and iOS jump targets and a sort value,
 * all as raw Strings that this class never checks or orders by.
 */
package com.melsatix.remotetutor.activity.bean;

public class PosterInfoDtoBean {
	private String PosterUrl;
	private String JumpActive_Android;
	private String JumpActive_IOS;
	/**
	 * Sort is a String, so text comparison puts 10 before 9; parse it before ordering.
	 */
	private String Sort;
	public String getPosterUrl() {
		return PosterUrl;
	}
	public void setPosterUrl(String posterUrl) {
		PosterUrl = posterUrl;
	}
	public String getJumpActive_Android() {
		return JumpActive_Android;
	}
	public void setJumpActive_Android(String jumpActive_Android) {
		JumpActive_Android = jumpActive_Android;
	}
	public String getJumpActive_IOS() {
		return JumpActive_IOS;
	}
	public void setJumpActive_IOS(String jumpActive_IOS) {
		JumpActive_IOS = jumpActive_IOS;
	}
	public String getSort() {
		return Sort;
	}
	public void setSort(String sort) {
		Sort = sort;
	}
	
	
	
}
