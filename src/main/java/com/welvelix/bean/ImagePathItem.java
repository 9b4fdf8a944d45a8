/*
 * Serializable pair linking an image's local storage path (Key) with its URL (Value); the fields
 * are public and also reachable through getters and setters.
 */
package com.welvelix.bean;

import java.io.Serializable;

/**
 * 实体类，保存图片的key和value值
 */
public class ImagePathItem implements Serializable {
	// 图片在SD卡的路径
	public String Key;
	// 图片的url路径
	public String Value;

	public ImagePathItem() {
		super();
	}

	public ImagePathItem(String key, String value) {
		super();
		Key = key;
		Value = value;
	}



	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}



	@Override
	public String toString() {
		return "ImagePathItem{" +
				"Key='" + Key + '\'' +
				", Value='" + Value + '\'' +
				'}';
	}

}
