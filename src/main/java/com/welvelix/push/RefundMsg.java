/*
 * Plain holder for one push body carrying only its title.
 */
package com.welvelix.push;

/**
 * Push message body, 报班退费 (113).
 */
public class RefundMsg {
	private String	Title;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}
}
