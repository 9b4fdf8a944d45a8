/*
 * Pairs a display name with a VoIP account string, set through the constructor or the setters.
 * toString wraps both in single quotes, so an empty value shows as '' and a null one as 'null'.
 */
package com.welvelix.bean;

/**  
 * 点名答题、课堂同讲
 */     
public class RaceAnswerOrSpeakDto {
	private String Name;
	private String VoipAccount;

	public RaceAnswerOrSpeakDto() {
		super();
	}

	public RaceAnswerOrSpeakDto(String name, String voipAccount) {
		super();
		Name = name;
		VoipAccount = voipAccount;
	}


	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getVoipAccount() {
		return VoipAccount;
	}
	public void setVoipAccount(String voipAccount) {
		VoipAccount = voipAccount;
	}


	@Override
	public String toString() {
		return "RaceAnswerOrSpeakDto{" +
				"Name='" + Name + '\'' +
				", VoipAccount='" + VoipAccount + '\'' +
				'}';
	}
}
