package com.melsatix.remotetutorapp;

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
}
