package com.welvelix.push;

/**
 * Push message body, 系统消息 (100): Type "2" or "3" is shown.
 */
public class PushMsg {
	private String	Title;
	private String	Type;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}
}
