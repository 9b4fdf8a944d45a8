package com.welvelix.utils;

/**
 * A school's code entry, read from XML or JSON with the keys name, ip and code.
 */
public class QShoolCode {
	private String	name;
	private String	ip;
	private String	code;

	public void setName(String name) {
		this.name = name;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "QShoolCode [name=" + name + ", ip=" + ip + ", code=" + code + "]";
	}
}
