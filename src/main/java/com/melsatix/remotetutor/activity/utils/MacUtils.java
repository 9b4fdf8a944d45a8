/*
 * Returns a MAC address text for the device. It tries the wlan0 network interface first, then the
 * WifiManager connection info, and falls back to UNKNOWN. Each lookup catches its own exceptions,
 * and every return path yields a non-null string, so getMac never returns null.
 */
package com.melsatix.remotetutor.activity.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The device's Wi-Fi MAC address, used as the device id ("02:00:00:00:00:00" when hidden).
 */
public class MacUtils {

    private static final String UNKNOWN = "02:00:00:00:00:00";

    private MacUtils() {
    }

    public static String getMac(Context context) {
        String mac = fromInterface();
        if (mac != null) {
            return mac;
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UNKNOWN;
    }

    private static String fromInterface() {
        try {
            // Only the interface named wlan0 (in any letter case) is read. If no such interface
            // exists, the loop ends and null is returned.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                // A null or empty hardware address on wlan0 ends the search at once, which sends
                // getMac on to the WifiManager step.
                if (bytes == null || bytes.length == 0) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two upper-case hex digits, with bytes separated by colons;
                    // for example, byte 0x0a becomes "0A".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
