/*
 * Serializable holder for a room ID, a student account ID and a state, filled by the
 * three-argument constructor or by setters; each getter turns a null field into an empty string,
 * so readers never see null.
 */
package com.welvelix.push;

import java.io.Serializable;

public class CameraResultBack implements Serializable {
	private static final long	serialVersionUID	= 1L;

	public CameraResultBack() {
	}
	
	public CameraResultBack(String roomID, String stuid, String state) {
		RoomID = roomID;
		StuAccountID = stuid;
		State = state;
	}

	public String getRoomID() {
		return RoomID==null?"":RoomID;
	}

	public void setRoomID(String roomID) {
		RoomID = roomID;
	}

	public String getStuAccountID() {
		return StuAccountID==null?"":StuAccountID;
	}

	public void setStuAccountID(String stuAccountID) {
		StuAccountID = stuAccountID;
	}

	public String getState() {
		return State==null?"":State;
	}

	public void setState(String state) {
		State = state;
	}

	private String RoomID;
	private String StuAccountID;
	private String State;
}
