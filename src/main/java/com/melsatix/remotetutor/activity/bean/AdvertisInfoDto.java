/*
 * Carries one advertisement record: status, sort order, id, type and type name, a URL and an
 * image, all as strings with plain accessors. It implements Serializable with a fixed
 * serialVersionUID so it can be written with Java serialization.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class AdvertisInfoDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;//广告状态
	/**
	 * Held as a String, so ordering by it compares text: "10" comes before "9" unless it is parsed
	 * to a number first.
	 */
	private String Sort;//顺序
	private String AdvertisID;
	private String TypeName;//类型名称
	private String Url;//URL
	private String Type;//广告类型
	private String Image;

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getSort() {
		return Sort;
	}

	public void setSort(String sort) {
		Sort = sort;
	}

	public String getAdvertisID() {
		return AdvertisID;
	}

	public void setAdvertisID(String advertisID) {
		AdvertisID = advertisID;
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

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}
}
