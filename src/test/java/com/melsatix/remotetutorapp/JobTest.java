package com.melsatix.remotetutorapp;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/**
 * Around every test of a job: fresh stand-in servers (seed store) and a host before it, and none
 * of its requests left under way after it.
 */
public abstract class JobTest {
    protected StubServer server;
    protected Host host;

    @Before
    public void startServers() throws Exception {
        server = Host.servers();
        host = new Host();
    }

    @After
    public void stopRequests() {
        Host.stopRequests();
    }

    /** Adds student 10008 (13800000008): the seed's 10003 with 4.50 鱼丸, too little to buy a lesson or a series. */
    protected void addPoorStudent() {
        JSONObject poor = server.table("users").stream().filter(u -> "10003".equals(u.getString("AccountID"))).findFirst().get();
        poor.put("AccountID", "10008");
        poor.put("UserName", "13800000008");
        poor.put("MyInvitationCode", "S10008");
        poor.put("Balance", "4.50");
        server.put("users", poor);
    }
}
