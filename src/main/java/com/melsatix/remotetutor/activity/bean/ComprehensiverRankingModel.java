/*
 * Pairs a sort option's ID with its display name as two Strings, with plain accessors and no
 * checks.
 */
package com.melsatix.remotetutor.activity.bean;

public class ComprehensiverRankingModel {
    private String QueryItemID;  // 排序项ID
    private String QueryItemName; // 排序项名称
	public String getQueryItemID() {
		return QueryItemID;
	}
	public void setQueryItemID(String queryItemID) {
		QueryItemID = queryItemID;
	}
	public String getQueryItemName() {
		return QueryItemName;
	}
	public void setQueryItemName(String queryItemName) {
		QueryItemName = queryItemName;
	}  
}
