/*
 * Describes one organization with an id, a name and an image string, as stored by its setters.
 */
package com.melsatix.remotetutorapp.model;

public class OrganizationListDto {
    /**
     * OrganizationID	String	"分校ID"
     * OrganizationName	String	"分校名称"
     * SpreadImage	String	"分校示意图片"
     */
    private String OrganizationID;
    private String OrganizationName;
    private String SpreadImage;

    public String getOrganizationID() {
        return OrganizationID == null ? "" : OrganizationID;
    }

    public void setOrganizationID(String OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public String getOrganizationName() {
        return OrganizationName == null ? "" : OrganizationName;
    }

    public void setOrganizationName(String OrganizationName) {
        this.OrganizationName = OrganizationName;
    }

    /**
     * The id and name getters turn null into an empty string, but this one returns the stored
     * value as is, so callers can still get null.
     */
    public String getSpreadImage() {
        return SpreadImage;
    }

    public void setSpreadImage(String SpreadImage) {
        this.SpreadImage = SpreadImage;
    }
}
