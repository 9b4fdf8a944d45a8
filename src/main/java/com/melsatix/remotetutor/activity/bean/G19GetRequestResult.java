/*
 * Holds three values of one request result: an int ID, a MAC string and an int status, with
 * getters, setters and a readable toString.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * Description：G19拿请求返回结果集
 */
public class G19GetRequestResult {
    private int RequestID;
    private String RequestMAC;
    private int RequestStatus;

    /**
     * Leaves RequestID and RequestStatus at 0 and RequestMAC at null until the setters run, so a
     * real 0 cannot be told apart from an unset value.
     */
    public G19GetRequestResult() {

    }

    public G19GetRequestResult(int requestID, String requestMAC, int requestStatus) {
        RequestID = requestID;
        RequestMAC = requestMAC;
        RequestStatus = requestStatus;
    }

    public int getRequestID() {
        return RequestID;
    }

    public void setRequestID(int requestID) {
        RequestID = requestID;
    }

    public String getRequestMAC() {
        return RequestMAC;
    }

    public void setRequestMAC(String requestMAC) {
        RequestMAC = requestMAC;
    }

    public int getRequestStatus() {
        return RequestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        RequestStatus = requestStatus;
    }

    /**
     * Prints all three fields; for example, ID 5, MAC "ab" and status 1 give
     * G19GetRequestResult{RequestID='5', RequestMAC='ab', RequestStatus='1'}.
     */
    @Override
    public String toString() {
        return "G19GetRequestResult{" +
                "RequestID='" + RequestID + '\'' +
                ", RequestMAC='" + RequestMAC + '\'' +
                ", RequestStatus='" + RequestStatus + '\'' +
                '}';
    }
}
