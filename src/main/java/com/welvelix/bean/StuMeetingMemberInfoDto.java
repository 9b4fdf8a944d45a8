/*
 * Holds one student's meeting state: pre-answer and speak permissions, raised hand, online flag,
 * listener count, name, VoIP account, login account id and a state code. Most fields are set one
 * by one, but setNameVoipAccount fills name, VoIP account, account id and listener count together
 * from one comma-separated string, split by strToListNoHost. By default CanPreAnswer is true, the
 * student is offline and not applying, and ListenPeople is -1.
 */
package com.welvelix.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StuMeetingMemberInfoDto {
	//flag:是否可以预答题和点赞,true,可以预答题
	private boolean CanPreAnswer=true;
	//是否在线
	private boolean isOnline=false;
	//是否举手 true为举手
	private boolean stuApplying=false;
	//学生在摄像头旁听人数
	private int ListenPeople=-1;
	//true表示举手上台
	private boolean CanSpeak;
	//用户名称
	private String Name;
	//voip账号(也就是voip中的username)
	private String VoipAccount;
	//AccountID(登录时账号id)
	private String AccountID;
	//状态state[{值,属性}={1空闲2，占线3掉线}]
	private int state;

	public StuMeetingMemberInfoDto() {
		super();
	}
	
	/**
	 * The arguments come in a different order from the field declarations (state before accountID,
	 * listenPeople last), and isOnline isn't taken, so it keeps false.
	 */
	public StuMeetingMemberInfoDto(boolean canPreAnswer, boolean canSpeak,
			String name, String voipAccount, int state, String accountID,
			boolean stuApplying, int listenPeople) {
		super();
		CanPreAnswer = canPreAnswer;
		CanSpeak = canSpeak;
		Name = name;
		VoipAccount = voipAccount;
		this.state = state;
		AccountID = accountID;
		this.stuApplying = stuApplying;
		ListenPeople = listenPeople;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public boolean isCanPreAnswer() {
		return CanPreAnswer;
	}


	public void setCanPreAnswer(boolean canPreAnswer) {
		CanPreAnswer = canPreAnswer;
	}

	public boolean isStuApplying() {
		return stuApplying;
	}

	public void setStuApplying(boolean stuApplying) {
		this.stuApplying = stuApplying;
	}

	public String getAccountID() {
		return AccountID;
	}


	public void setAccountID(String accountID) {
		AccountID = accountID;
	}

	public boolean isCanSpeak() {
		return CanSpeak;
	}
	public void setCanSpeak(boolean canSpeak) {
		CanSpeak = canSpeak;
	}
	
	//设置名字与voip账号
	public void setNameVoipAccount(String context){
		// Parts fill name, VoIP account, account id and listener count from the front; any field
		// the string doesn't reach is reset to "" or -1, so each call overwrites all four.
		// Example: "A,v1" gives Name A, VoipAccount v1, AccountID "" and ListenPeople -1.
		List<String> arrayList = strToListNoHost(context);
		// Null or empty input clears all four fields.
		if(arrayList.size()==0){
			Name="";
			VoipAccount="";
			AccountID="";
			ListenPeople=-1;
		}else{
			if(arrayList.size()==1){
				Name=arrayList.get(0);
				VoipAccount="";
				AccountID="";
				ListenPeople=-1;
			}else if(arrayList.size()==2){
				Name=arrayList.get(0);
				VoipAccount=arrayList.get(1);
				AccountID="";
				ListenPeople=-1;
			}else if(arrayList.size()==3){
				Name=arrayList.get(0);
				VoipAccount=arrayList.get(1);
				AccountID=arrayList.get(2);
				ListenPeople=-1;
			}else if(arrayList.size()==4){
				Name=arrayList.get(0);
				VoipAccount=arrayList.get(1);
				AccountID=arrayList.get(2);
				// The fourth part must be an integer, or Integer.parseInt throws
				// NumberFormatException after Name, VoipAccount and AccountID have already been
				// overwritten.
				ListenPeople=Integer.parseInt(arrayList.get(3));
			}else if(arrayList.size()>4){
				String nameSrting="";
				for (int i = 0; i < arrayList.size()-3; i++) {
					// The last name part, at index size-4, gets no trailing comma.
					if(i==arrayList.size()-4){
						nameSrting=nameSrting+arrayList.get(i);
					}else{
						nameSrting=nameSrting+arrayList.get(i)+",";
					}
				}
				Name=nameSrting;
				VoipAccount=arrayList.get(arrayList.size()-3);
				AccountID=arrayList.get(arrayList.size()-2);
				ListenPeople=Integer.parseInt(arrayList.get(arrayList.size()-1));
			}
		}
	}
	
	/**
	 * String.split keeps empty middle parts but drops trailing empty ones, so "A,,v1" gives [A,
	 * "", v1] while "A,," gives just [A]; null or empty input gives an empty list.
	 */
	private List<String> strToListNoHost(String str){
		List<String> arrayList = new ArrayList<String>();
		if(!TextUtils.isEmpty(str)){
			String array[] = str.split(",");
			for (int i = 0; i < array.length; i++) {
				arrayList.add(array[i]);
			}
		}
		return arrayList;
	}

	public int getListenPeople() {
		return ListenPeople;
	}

	public void setListenPeople(int listenPeople) {
		ListenPeople = listenPeople;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getName() {
		return Name;
	}

	public String getVoipAccount() {
		return VoipAccount;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setVoipAccount(String voipAccount) {
		VoipAccount = voipAccount;
	}

	/**
	 * isOnline is left out of this text.
	 */
	@Override
	public String toString() {
		return "StuMeetingMemberInfoDto [CanPreAnswer=" + CanPreAnswer
				+ ", CanSpeak=" + CanSpeak + ", Name=" + Name
				+ ", VoipAccount=" + VoipAccount + ", AccountID=" + AccountID
				+ ", state=" + state + ", stuApplying=" + stuApplying
				+ ", ListenPeople=" + ListenPeople + "]";
	}
	
}
