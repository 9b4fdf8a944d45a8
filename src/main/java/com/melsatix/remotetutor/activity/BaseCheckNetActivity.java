/*
 * Activity base that reports headset plug changes and periodic network quality to subclasses
 * through the empty hooks OnLoudSpeaker and OnNetLevelBack. When a SIM is present,
 * startNetListener waits for a signal-strength callback to start the timer; otherwise it starts
 * the timer directly. The timer fires every 3000 ms and posts getNetWorkInfo to the UI thread.
 * getNetWorkInfo classifies the active connection, grades the signal strength or Wi-Fi RSSI into a
 * level, adds the traffic rate since the previous tick and passes the result to OnNetLevelBack.
 * stopNetListener ends both the signal listener and the timer.
 */
package com.melsatix.remotetutor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.melsatix.remotetutor.activity.bean.NetLevelBack;

import java.util.Timer;
import java.util.TimerTask;

public class BaseCheckNetActivity extends AppCompatActivity {
    private static final int NETWORKTYPE_WIFI = 0;
    private static final int NETWORKTYPE_Moblie = 1;
    private static final int NETWORKTYPE_NONE = 2;
    private static final int NETWORKTYPE_OTHER = 5;
    /**
     * Static, so the last detected type is shared by all instances of this class.
     */
    private static int mNetWorkType = -1;
    /**
     * startNetTimer cancels any previous timer before creating a new one, so at most one runs per
     * instance.
     */
    private Timer netTimer = null;
    private TelephonyManager Tel;
    /**
     * Latest strength from the phone listener. It stays null until the first callback, and on the
     * SIM path that callback is what starts the timer.
     */
    private SignalStrength mSignalStrength;
    private MyPhoneStateListener MyListener;

    /**
     * Unregistered in onDestroy, which skips the unregister when this method was never called.
     */
    protected void registLoudSpeaker() {
        loudSpeakerReceiver = new LoudSpeakerReceiver();
        IntentFilter headFilter = new IntentFilter();
        headFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(loudSpeakerReceiver, headFilter);
    }

    private LoudSpeakerReceiver loudSpeakerReceiver;

    protected void OnLoudSpeaker(boolean enable) {

    }

    private class LoudSpeakerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)
                    && intent.hasExtra("state")) {
                // State 1 (headset plugged in) calls OnLoudSpeaker(false) and state 0 (unplugged)
                // calls OnLoudSpeaker(true); other states and intents without the extra are
                // ignored.
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {
                    OnLoudSpeaker(false);
                } else if (state == 0) {
                    OnLoudSpeaker(true);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loudSpeakerReceiver != null)
            unregisterReceiver(loudSpeakerReceiver);
    }

    protected void startNetListener() {
        if (Tel == null) {
            Tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        }
        // A null or empty SIM serial is treated as no SIM, and control goes straight to the timer.
        String simSerialNumber = Tel.getSimSerialNumber();//获取SIM卡序列号
        if (simSerialNumber != null && !simSerialNumber.equals("")) { //有sim卡
            if (MyListener == null) {
                MyListener = new MyPhoneStateListener();
            }
            System.out.println(">>>startNetListener 本手机有sim卡 开始监听信号");
            Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } else {//无sim卡
            System.out.println(">>>startNetListener 本手机无sim卡");
            startNetTimer();
        }
    }

    /**
     * Each part is stopped only if it exists, so the method works whether the SIM path or the
     * timer path was used.
     */
    protected void stopNetListener() {
        if (MyListener != null) {
            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
        }
        if (netTimer != null) {
            netTimer.cancel();
            netTimer = null;
        }
    }

    private void startNetTimer() {
        // When a timer already exists, stopNetListener is also called, which removes the phone
        // listener. After the second signal-strength callback no further updates arrive, and
        // mSignalStrength keeps that value until startNetListener is called again.
        if (netTimer != null) {
            netTimer.cancel();
            netTimer = null;
            stopNetListener();
        }
        // The baselines are reset so the first rate covers only the time since this restart. The
        // first tick runs at delay 0, where the elapsed time can be 0 ms and is clamped to 1.
        lastTotalRxBytes = getTotalRxBytes();
        lastTotalTxBytes = getTotalTxBytes();
        lastTimeStamp = System.currentTimeMillis();
        netTimer = new Timer();
        netTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer's own thread, so the work is posted to the UI
                // thread before subclasses get the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getNetWorkInfo();
                    }
                });
            }
        }, 0, 3000);
    }

    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            mSignalStrength = signalStrength;
            startNetTimer();
        }
    }

    protected void OnNetLevelBack(NetLevelBack netLevelBack) {

    }

    private void getNetWorkInfo() {//0为wifi 1为移动网络 2为无网络 5为其他网络
        int type = getNetWorkType(this);
        String speed = getNetSpeed();
        switch (type) {
            // Each branch builds a NetLevelBack with the same speed string. The mobile branch
            // prefixes the carrier label from getPhoneType to the 2G/3G/4G text.
            case NETWORKTYPE_Moblie:
                NetLevelBack netLevelBack = getIssi(mSignalStrength);
                netLevelBack.setNetTypeMsg(getPhoneType() + netLevelBack.getNetTypeMsg());
                netLevelBack.setSpeed(speed);
                OnNetLevelBack(netLevelBack);
                break;
            case NETWORKTYPE_NONE:
                NetLevelBack back = new NetLevelBack();
                back.setNetTypeMsg("");
                back.setLevel(-1);
                back.setMsg("网络已断开");
                back.setSpeed(speed);
                OnNetLevelBack(back);
                break;
            case NETWORKTYPE_WIFI:
                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // RSSI is in dBm and is graded by the int overload of getIssi.
                int wifiSignal = wifiInfo.getRssi();
                NetLevelBack netLevelBack2 = getIssi(wifiSignal);
                netLevelBack2.setSpeed(speed);
                OnNetLevelBack(netLevelBack2);
                break;
            case NETWORKTYPE_OTHER:
                NetLevelBack back2 = new NetLevelBack();
                back2.setNetTypeMsg("网络");
                back2.setLevel(3);
                back2.setMsg("信号较好");
                back2.setSpeed(speed);
                OnNetLevelBack(back2);
                break;
            case -1:
                NetLevelBack back3 = new NetLevelBack();
                back3.setNetTypeMsg("");
                back3.setLevel(-1);
                back3.setMsg("网络错误");
                back3.setSpeed(speed);
                OnNetLevelBack(back3);
                break;
        }
    }


    private NetLevelBack getIssi(SignalStrength signalStrength) {
        // 100 is a sentinel for no reading. It remains for unknown network types or a failed LTE
        // parse, and yields level -2 with an empty message.
        int asu = 100;
        NetLevelBack back = new NetLevelBack();
        int newType = Tel.getNetworkType();
        switch (newType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                try {
                    // Reads the tenth space-separated token of SignalStrength.toString() as the
                    // LTE value; a missing or non-numeric token falls back to the sentinel.
                    asu = Integer.parseInt(signalStrength.toString().split(" ")[9]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    asu = 100;
                }
                back.setNetTypeMsg("4G");
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:// 3g
            case TelephonyManager.NETWORK_TYPE_HSDPA:// 3g
                // The GSM value is converted to dBm as value*2-113, so 20 gives -73.
                asu = signalStrength.getGsmSignalStrength() * 2 - 113;
                back.setNetTypeMsg("3G");
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:// 电信2G
                asu = signalStrength.getCdmaDbm();
                back.setNetTypeMsg("2G");
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:// 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_A:// 3G
                asu = signalStrength.getEvdoDbm();
                back.setNetTypeMsg("3G");
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:// 2g
            case TelephonyManager.NETWORK_TYPE_EDGE:// 2g
                asu = signalStrength.getGsmSignalStrength() * 2 - 113;
                back.setNetTypeMsg("2G");
                break;
            default:// unknown
                back.setNetTypeMsg("");
                break;
        }

        // Grading examples: -73 is >= -85, so level 4; -100 falls between -95 and -105, so level
        // 2; -120 is below -115, so level 0.
        if (asu == 100) {
            back.setLevel(-2);
            back.setMsg("");
        } else if (asu >= -85) {
            back.setLevel(4);
            back.setMsg("信号较好");
        } else if (asu < -85 && asu >= -95) {
            back.setLevel(3);
            back.setMsg("信号良好");
        } else if (asu < -95 && asu >= -105) {
            back.setLevel(2);
            back.setMsg("信号一般");
        } else if (asu < -105 && asu >= -115) {
            back.setLevel(1);
            back.setMsg("信号极差");
        } else if (asu < -115) {
            back.setLevel(0);
            back.setMsg("已断网");
        }
        back.setIssi(asu);
        return back;
    }

    private NetLevelBack getIssi(int issi) {
        NetLevelBack back = new NetLevelBack();
        // Wi-Fi thresholds are stricter than the mobile ones: -55 gives level 3 and -80 gives
        // level 1. An RSSI above 0 matches no branch, so level and message keep NetLevelBack's
        // defaults.
        if (issi <= 0 && issi >= -50) {
            back.setLevel(4);
            back.setMsg("信号较好");
        } else if (issi < -50 && issi >= -60) {
            back.setLevel(3);
            back.setMsg("信号良好");
        } else if (issi < -60 && issi >= -70) {
            back.setLevel(2);
            back.setMsg("信号一般");
        } else if (issi < -70 && issi >= -90) {
            back.setLevel(1);
            back.setMsg("信号极差");
        } else if (issi < -90) {
            back.setLevel(0);
            back.setMsg("可能已断网");
        }
        back.setIssi(issi);
        back.setNetTypeMsg("Wifi");
        return back;
    }

    /**
     * Only the type names WIFI and MOBILE are recognised. Any other connected type maps to 5 and
     * no connection maps to 2, and each call also updates the shared mNetWorkType.
     */
    public int getNetWorkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();

            if (type.equalsIgnoreCase("WIFI")) {
                mNetWorkType = NETWORKTYPE_WIFI;
            } else if (type.equalsIgnoreCase("MOBILE")) {
                mNetWorkType = NETWORKTYPE_Moblie;
            } else {
                mNetWorkType = NETWORKTYPE_OTHER;
            }
        } else {
            mNetWorkType = NETWORKTYPE_NONE;
        }
        return mNetWorkType;
    }

    /**
     * Compares the SIM operator code with fixed codes to choose a carrier label; a null or
     * unmatched code gives an empty label.
     */
    private String getPhoneType() {
        String phoneType = "";
        TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String oper = telManager.getSimOperator(); // 用于获取手机运营商类型
        if (oper != null) {
            if (oper.equals("46000") || oper.equals("46002")) {
                phoneType = "移动";
            } else if (oper.equals("46001")) {
                phoneType = "联通";
            } else if (oper.equals("46003")) {
                phoneType = "电信";
            }
        }
        return phoneType;
    }

    /**
     * Baselines in KB and milliseconds for the rate computed on each tick; startNetTimer resets
     * them.
     */
    private long lastTotalRxBytes = 0;
    private long lastTotalTxBytes = 0;
    private long lastTimeStamp = 0;

    private String getNetSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTotalTxBytes = getTotalTxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        // 至少1毫秒,避免除以0
        long elapsed = Math.max(nowTimeStamp - lastTimeStamp, 1);
        // Rates are in KB per second: 300 KB received over 3000 ms gives 300*1000/3000 = 100. The
        // result has the form "rx/tx kb/s", for example "100/20kb/s".
        long speedRx = (nowTotalRxBytes - lastTotalRxBytes) * 1000 / elapsed;// 毫秒转换
        long speedTx = (nowTotalTxBytes - lastTotalTxBytes) * 1000 / elapsed;// 毫秒转换

        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        lastTotalTxBytes = nowTotalTxBytes;

        return String.valueOf(speedRx) + "/" + String.valueOf(speedTx) + "kb/s";
    }

    private long getTotalRxBytes() {
        // The per-uid counter is used only to test support. The value returned is the device-wide
        // total in KB, or 0 when unsupported, which makes every rate 0.
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalRxBytes() / 1024);// 转为KB
    }

    private long getTotalTxBytes() {
        return TrafficStats.getUidTxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalTxBytes() / 1024);
    }
}
