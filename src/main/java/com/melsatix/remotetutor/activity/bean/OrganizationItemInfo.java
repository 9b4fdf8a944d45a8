/*
 * Pairs an organization ID with its name for fastjson. The JSONField annotations bind the
 * capitalized JSON keys OrganizationID and OrganizationName to these fields.
 */
package com.melsatix.remotetutor.activity.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class OrganizationItemInfo {
    @JSONField(name = "OrganizationID")
    private String OrganizationID;
    @JSONField(name = "OrganizationName")
    private String OrganizationName;

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String organizationID) {
        OrganizationID = organizationID;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String organizationName) {
        OrganizationName = organizationName;
    }

		@Override
		public String toString() {
			// Produces a debug string with each value in single quotes, and a null value prints as
			// the word null.
			return "OrganizationItemInfo{" +
							"OrganizationID='" + OrganizationID + '\'' +
							", OrganizationName='" + OrganizationName + '\'' +
							'}';
		}
}
