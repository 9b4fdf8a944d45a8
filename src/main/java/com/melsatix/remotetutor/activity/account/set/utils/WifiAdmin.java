package com.melsatix.remotetutor.activity.account.set.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi on the platform WifiManager: scanning, connecting (open or with a password) and the
 * broadcasts about scan results, signal strength, supplicant state, wrong password and success.
 */
public class WifiAdmin {
    /** Security types of getCapabilityType / createWifiInfo. */
    public static final int TYPE_NO_PASSWORD = 1;
    public static final int TYPE_WEP = 2;
    public static final int TYPE_WPA = 3;

    private final Context context;
    private final WifiManager wifiManager;
    private WifiConfiguration pendingConfig;
    private boolean receiverRegistered;

    private OnWifiScanResultsListener scanResultsListener;
    private OnWifiRSSIListener rssiListener;
    private OnWifiSupplicantStateChangeListener supplicantStateChangeListener;
    private OnWifiPWDErrorListener pwdErrorListener;
    private OnWifiConnectSuccessListener connectSuccessListener;

    public interface OnWifiScanResultsListener {
        void onWifiScanResults(List<ScanResult> scanResults, List<WifiConfiguration> configuration);
    }

    public interface OnWifiRSSIListener {
        void onWifiRSSI(List<ScanResult> scanResults, List<WifiConfiguration> configuration);
    }

    public interface OnWifiSupplicantStateChangeListener {
        void OnWifiSupplicantStateChange(List<ScanResult> scanResults, List<WifiConfiguration> configuration);
    }

    public interface OnWifiPWDErrorListener {
        void onWifiPWDError(WifiConfiguration wifiConfiguration);
    }

    public interface OnWifiConnectSuccessListener {
        void onWifiSuccess(WifiInfo wifiInfo, boolean flag);
    }

    public WifiAdmin(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.context.registerReceiver(receiver, filter);
        receiverRegistered = true;
    }

    public void setOnScanResultsListener(OnWifiScanResultsListener listener) {
        this.scanResultsListener = listener;
    }

    public void setOnRSSIListener(OnWifiRSSIListener listener) {
        this.rssiListener = listener;
    }

    public void setOnWifiSupplicantStateChangeListener(OnWifiSupplicantStateChangeListener listener) {
        this.supplicantStateChangeListener = listener;
    }

    public void setOnWifiPWDErrorListener(OnWifiPWDErrorListener listener) {
        this.pwdErrorListener = listener;
    }

    public void setOnWifiConnectSuccessListener(OnWifiConnectSuccessListener listener) {
        this.connectSuccessListener = listener;
    }

    public void closeReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public WifiInfo getConnectInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * Connects to a network that needs no password: its saved configuration if there is one,
     * otherwise a new open configuration.
     */
    public void createConfig(String ssid) {
        WifiConfiguration saved = findSaved(ssid);
        if (saved != null) {
            pendingConfig = saved;
            wifiManager.enableNetwork(saved.networkId, true);
            wifiManager.reconnect();
            return;
        }
        addNetwork(createWifiInfo(ssid, "", TYPE_NO_PASSWORD));
    }

    /**
     * Builds a configuration for the SSID; type is TYPE_NO_PASSWORD, TYPE_WEP or TYPE_WPA. A saved
     * configuration of the same SSID is removed first.
     */
    public WifiConfiguration createWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        WifiConfiguration old = findSaved(ssid);
        if (old != null) {
            wifiManager.removeNetwork(old.networkId);
        }
        if (type == TYPE_WEP) {
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * Saves the configuration and connects to it.
     */
    public void addNetwork(WifiConfiguration config) {
        int netId = wifiManager.addNetwork(config);
        config.networkId = netId;
        pendingConfig = config;
        if (netId != -1) {
            wifiManager.enableNetwork(netId, true);
            wifiManager.reconnect();
        } else if (pwdErrorListener != null) {
            pwdErrorListener.onWifiPWDError(config);
        }
    }

    private WifiConfiguration findSaved(String ssid) {
        List<WifiConfiguration> configs = configuredNetworks();
        for (WifiConfiguration c : configs) {
            if (("\"" + ssid + "\"").equals(c.SSID)) {
                return c;
            }
        }
        return null;
    }

    private List<WifiConfiguration> configuredNetworks() {
        List<WifiConfiguration> configs = null;
        try {
            configs = wifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return configs == null ? new ArrayList<WifiConfiguration>() : configs;
    }

    private List<ScanResult> scanResults() {
        List<ScanResult> results = wifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : new ArrayList<ScanResult>(results);
    }

    /**
     * TYPE_WPA for WPA/WPA2/WPA3 (PSK, EAP, SAE), TYPE_WEP for WEP, else TYPE_NO_PASSWORD.
     */
    public static int getCapabilityType(String capabilities) {
        if (capabilities == null) {
            return TYPE_NO_PASSWORD;
        }
        if (capabilities.contains("WPA") || capabilities.contains("PSK") || capabilities.contains("EAP")
                || capabilities.contains("SAE")) {
            return TYPE_WPA;
        }
        if (capabilities.contains("WEP")) {
            return TYPE_WEP;
        }
        return TYPE_NO_PASSWORD;
    }

    /**
     * Text naming the protection of a network, e.g. "通过WPA/WPA2进行保护"; openText for an open
     * network.
     */
    public static String getCapability(String capabilities, String openText) {
        if (capabilities == null) {
            return openText;
        }
        boolean wpa = capabilities.contains("WPA-") || capabilities.contains("WPA]");
        boolean wpa2 = capabilities.contains("WPA2") || capabilities.contains("RSN");
        if (wpa && wpa2) {
            return "通过WPA/WPA2进行保护";
        }
        if (wpa2) {
            return "通过WPA2进行保护";
        }
        if (wpa) {
            return "通过WPA进行保护";
        }
        if (capabilities.contains("WEP")) {
            return "通过WEP进行保护";
        }
        return openText;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                if (scanResultsListener != null) {
                    scanResultsListener.onWifiScanResults(scanResults(), configuredNetworks());
                }
            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                if (rssiListener != null) {
                    rssiListener.onWifiRSSI(scanResults(), configuredNetworks());
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
                if (error == WifiManager.ERROR_AUTHENTICATING && pwdErrorListener != null) {
                    pwdErrorListener.onWifiPWDError(pendingConfig);
                }
                if (supplicantStateChangeListener != null) {
                    supplicantStateChangeListener.OnWifiSupplicantStateChange(scanResults(), configuredNetworks());
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected()) {
                    WifiInfo wifiInfo = getConnectInfo();
                    if (connectSuccessListener != null && wifiInfo != null
                            && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                        connectSuccessListener.onWifiSuccess(wifiInfo, true);
                    }
                }
            }
        }
    };
}
