/*
 * Holds an activity id, an int wheel value and a title, each with a plain getter and setter and no
 * checks.
 */
package com.welvelix.bean;

public class PublicityDto {
	private int actid;
	private int wheel;
	private String title;
	public int getActid() {
		return actid;
	}
	public void setActid(int actid) {
		this.actid = actid;
	}
	public int getWheel() {
		return wheel;
	}
	public void setWheel(int wheel) {
		this.wheel = wheel;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
