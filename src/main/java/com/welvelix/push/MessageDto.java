package com.welvelix.push;

/**
 * One IM message between student and teacher: type is the message code (see XmppType), from the
 * sender's account ID, body the JSON of the message itself, sendTime "yyyy-MM-dd HH:mm:ss",
 * txAccount the comma-separated accounts a group message is for (empty: everyone), membertype
 * the sender's member type.
 */
public class MessageDto {
	private int		type;
	private String	from;
	public String	body;
	private String	sendTime;
	private String	txAccount;
	private int		membertype;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getTxAccount() {
		return txAccount;
	}

	public void setTxAccount(String txAccount) {
		this.txAccount = txAccount;
	}

	public void setMembertype(int membertype) {
		this.membertype = membertype;
	}

	@Override
	public String toString() {
		return "MessageDto [type=" + type + ", from=" + from + ", sendTime=" + sendTime + ", txAccount=" + txAccount
				+ ", membertype=" + membertype + ", body=" + body + "]";
	}
}
