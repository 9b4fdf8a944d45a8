package com.melsatix.remotetutor.activity.bean;

/**
 * Network quality report: signal level (-1 none .. 4 best), raw signal value, network type text,
 * a message and the traffic speed text.
 */
public class NetLevelBack {
    private int level;
    private int issi;
    private String netTypeMsg = "";
    private String msg = "";
    private String speed = "";

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIssi(int issi) {
        this.issi = issi;
    }

    public String getNetTypeMsg() {
        return netTypeMsg;
    }

    public void setNetTypeMsg(String netTypeMsg) {
        this.netTypeMsg = netTypeMsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
