package com.melsatix.remotetutor.activity.utils.net;

/**
 * Body of a teacher-status subscription: own account, action "1" subscribe / "-1" unsubscribe,
 * and the teacher account ids joined by commas.
 */
public class SubscribeTeaBean {
    private String accountid;
    private String action;
    private String subscribeaccountids;

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setSubscribeaccountids(String subscribeaccountids) {
        this.subscribeaccountids = subscribeaccountids;
    }
}
