/*
 * Holds one request to join an organization: group and organization ids, the organization name, a
 * title, the ispass review code and failinfo text. The fields are public, so callers may set them
 * directly or through the setters, and nothing here checks ispass against the codes noted below.
 */
package com.welvelix.bean;

public class JoinOrgDto {
	//	JoinOrgDto{Ispass:0(待审批),1(通过),2(未通过)}
	public int groupid;
	public int orgid;
	public String orgname;
	public String title;
	public int ispass;
	public String failinfo;

	public JoinOrgDto() {
		super();
	}

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

	public int getOrgid() {
		return orgid;
	}

	public void setOrgid(int orgid) {
		this.orgid = orgid;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIspass() {
		return ispass;
	}

	public void setIspass(int ispass) {
		this.ispass = ispass;
	}

	public String getFailinfo() {
		return failinfo;
	}

	public void setFailinfo(String failinfo) {
		this.failinfo = failinfo;
	}
	
}
