/*
 * Holds one home-page content item, such as a notice, a carousel image or an advert, as seven
 * string fields with plain getters and setters.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * @类介绍 首页咨询公告解析
 */
public class HomeNoticeBean {
	private String AdvertisID;      // 主键
	private String Image;       // 文件路径
	/**
	 * Sort is text, so sorting items by it as strings puts "10" before "9"; numeric order needs
	 * the value parsed first.
	 */
	private String Sort;        // 排序
	/**
	 * Both the Status and Type codes are strings, so they are matched against values such as "0"
	 * or "3" rather than ints.
	 */
	private String Status;      // 状态(0发布 1草稿	2终止)
	private String Type;        // 内容类别(1文字	2首页公告	3首页图片轮播	4广告)
	private String TypeName;    // 内容类别名称
	/**
	 * Stored as given, with no check that it is a well-formed link.
	 */
	private String Url;         // 连接地址
	/**
	 * 编号
	 */
	public String getAdvertisID() {
		return AdvertisID;
	}
	/**
	 * 编号
	 */
	public void setAdvertisID(String advertisID) {
		AdvertisID = advertisID;
	}
	/**
	 * 文件路径
	 */
	public String getImage() {
		return Image;
	}
	/**
	 * 文件路径
	 */
	public void setImage(String image) {
		Image = image;
	}
	/**
	 * 排序
	 */
	public String getSort() {
		return Sort;
	}
	/**
	 * 排序
	 */
	public void setSort(String sort) {
		Sort = sort;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
}
