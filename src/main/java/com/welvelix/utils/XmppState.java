package com.welvelix.utils;

/**
 * A presence read from XML: the status text and the show value.
 */
public class XmppState {
	private String	status;
	private String	show;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setShow(String show) {
		this.show = show;
	}
}
