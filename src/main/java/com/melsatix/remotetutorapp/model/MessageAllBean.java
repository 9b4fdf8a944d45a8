/*
 * Carries one message as six strings (creation date, body, id, status, type and title) plus two
 * boolean flags, all behind plain getters and setters with no validation.
 */
package com.melsatix.remotetutorapp.model;

public class MessageAllBean {
    private String CreateDate;
    private String MsgBody;
    private String MsgID;
    private String MsgStatus;
    private String MsgType;
    private String MsgTitle;
    /**
     * Both flags start false when the object is built, while the string fields start null;
     * isCheck() and isShowCheck() read them, and setCheck and setShowCheck write them.
     */
    private boolean isCheck = false;
    private boolean isShowCheck = false;

    public String getMsgTitle() {
        return MsgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        MsgTitle = msgTitle;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getMsgBody() {
        return MsgBody;
    }

    public void setMsgBody(String msgBody) {
        MsgBody = msgBody;
    }

    public String getMsgID() {
        return MsgID;
    }

    public void setMsgID(String msgID) {
        MsgID = msgID;
    }

    public String getMsgStatus() {
        return MsgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        MsgStatus = msgStatus;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }
}
