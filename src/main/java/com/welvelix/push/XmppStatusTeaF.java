package com.welvelix.push;

import java.io.Serializable;

/**
 * Push message body, 教师在线状态 (110): Accountid of the teacher and the new Status; passed on in a Bundle.
 */
public class XmppStatusTeaF implements Serializable {
	private String	Accountid;
	private String	Status;
	private static final long	serialVersionUID	= 1L;

	public String getAccountid() {
		return Accountid;
	}

	public void setAccountid(String accountid) {
		Accountid = accountid;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}
}
