/*
 * Holds an upgrade push body and makes it Parcelable so it can travel in a Bundle: writeToParcel
 * writes Title and then Type, and the Parcel constructor reads them back in that same order.
 */
package com.welvelix.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Push message body, 版本更新 (103): Type "4" is an upgrade to show; passed on in a Bundle.
 */
public class PushUpgradeMsg implements Parcelable {
	private String	Title;
	private String	Type;

	public PushUpgradeMsg() {
	}

	/**
	 * Reads must follow the write order in writeToParcel; swapping them would put the title into
	 * Type.
	 */
	protected PushUpgradeMsg(Parcel in) {
		Title = in.readString();
		Type = in.readString();
	}

	public static final Creator<PushUpgradeMsg> CREATOR = new Creator<PushUpgradeMsg>() {
		@Override
		public PushUpgradeMsg createFromParcel(Parcel in) {
			return new PushUpgradeMsg(in);
		}

		@Override
		public PushUpgradeMsg[] newArray(int size) {
			return new PushUpgradeMsg[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Title);
		dest.writeString(Type);
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}
}
