package com.melsatix.remotetutor.activity.account.set.bean;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

/**
 * A tapped network in the Wi-Fi list: its scan result, the saved configuration (if any), the
 * row state (WifiSettingAdapter.STATE_*) and the security type (WifiAdmin.getCapabilityType).
 */
public class WifiBean {
    private ScanResult scanResult;
    private WifiConfiguration wifiConfiguration;
    private int state;
    private int type;

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public void setWifiConfiguration(WifiConfiguration wifiConfiguration) {
        this.wifiConfiguration = wifiConfiguration;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
