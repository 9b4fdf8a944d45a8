/*
 * Queries, locks and unlocks a device by its MAC address, using a pad service over HTTP and
 * on-device components over broadcasts. The three network methods each post a JSON body holding
 * RequestMAC through VolleyClient's token-carrying request, then turn the reply's Code field into
 * a listener call or a toast. The broadcast methods send intents through
 * MyApplication.getJarInstance(), with no extras, one boolean extra, or a list of package names.
 * No state is kept between calls.
 */
package com.melsatix.remotetutor.activity.utils;

import android.content.Intent;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.G19GetRequestResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDisableUtils {

    /**
     * Receives the outcome of g19GetRequestResult; each path below calls exactly one of these
     * methods per reply.
     */
    public interface OnGetRequestResultInterface {

        void OnSuccess(G19GetRequestResult g19GetRequestResult);

        void OnFail();
    }

    /**
     * Looks up the request stored for the given MAC. With a Code of 1, the server's JsonData is
     * parsed with Gson. Any other code still reports success, with a locally built object. A
     * missing Code or JsonData field, or a transport failure, ends in OnFail.
     */
    public static void g19GetRequestResult(final String mac,  final OnGetRequestResultInterface listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("RequestMAC", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(">>>g19 g19GetRequestResult params:" + params);

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.PadHOST + "/PadService.svc/GetRequestResult", params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                System.out.println(">>>g19 g19GetRequestResult response:" + response);
                try {
                    int Code = response.getInt("Code");
                    if (Code == 1) {
                        String JsonData = response.getString("JsonData");
                        G19GetRequestResult g19GetRequestResult = GsonHelper.fromJson(JsonData, G19GetRequestResult.class);
                        listener.OnSuccess(g19GetRequestResult);
                    } else {
                        // Fallback built from the MAC that was asked about, used for every code
                        // other than 1.
                        G19GetRequestResult g19GetRequestResult = new G19GetRequestResult(0, mac, 1);
                        listener.OnSuccess(g19GetRequestResult);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.OnFail();
                }
            }

            @Override
            public void onFailure(String message) {
                listener.OnFail();
            }
        });
    }

    /**
     * Submits an unlock request for this device's own MAC and reports only through toasts. Code 1
     * shows a fixed "request submitted, please wait" message; any other code shows the server's
     * Message.
     */
    public static void g19RequestUnlockPad() {
        String mac = MacUtils.getMac(JarApplication.getInstance());
        System.out.println(">>>g19 g19RequestUnlockPad mac:" + mac);
        JSONObject params = new JSONObject();
        try {
            params.put("RequestMAC", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.PadHOST + "/PadService.svc/RequestUnlockPad", params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                System.out.println(">>>g19 g19RequestUnlockPad response:" + response);
                try {
                    int Code = response.getInt("Code");
                    // Message is read before Code is checked, so a reply without Message gets the
                    // parse-failure toast even when Code is 1.
                    String Message = response.getString("Message");
                    if (Code == 1) {
                        ToastUtil.showToast("你的解锁申请已提交,请耐心等待");
                    } else ToastUtil.showToast(Message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("解析数据失败");
                }
            }

            @Override
            public void onFailure(String message) {
                System.out.println(">>>g19 g19RequestUnlockPad onFailure:" + message);
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Called only on a Code 1 reply; other replies and transport failures become toasts and never
     * reach the listener.
     */
    public interface OnLockOrUnlockPadInterface {
        void OnSuccess();
    }

    /**
     * Same request shape as g19RequestUnlockPad, but posted to a full URL the caller chooses, so
     * one method can serve different endpoints.
     */
    public static void g19LockOrUnlockPad(String url, final OnLockOrUnlockPadInterface listener) {
        String mac = MacUtils.getMac(JarApplication.getInstance());
        System.out.println(">>>g19 g19LockOrUnlockPad mac:" + mac);
        JSONObject params = new JSONObject();
        try {
            params.put("RequestMAC", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(url, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                System.out.println(">>>g19 g19LockOrUnlockPad response:" + response);
                try {
                    int Code = response.getInt("Code");
                    String Message = response.getString("Message");
                    if (Code == 1) {
                        listener.OnSuccess();
                    } else ToastUtil.showToast(Message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("解析数据失败");
                }
            }

            @Override
            public void onFailure(String message) {
                System.out.println(">>>g19 g19RequestUnlockPad onFailure:" + message);
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Sends four status queries with no extras, in this order: developer options, Bluetooth, USB,
     * TF card.
     */
    public static void sendBroadCas5() {
        Intent mIntent1 = new Intent();
        mIntent1.setAction(QueryDeveloperOptions);
        MyApplication.getJarInstance().sendBroadcast(mIntent1);

        Intent mIntent11 = new Intent();
        mIntent11.setAction(QueryBluetoothStatus);
        MyApplication.getJarInstance().sendBroadcast(mIntent11);

        Intent mIntent13 = new Intent();
        mIntent13.setAction(QueryUSBStatus);
        MyApplication.getJarInstance().sendBroadcast(mIntent13);

        Intent mIntent15 = new Intent();
        mIntent15.setAction(QueryTFStatus);
        MyApplication.getJarInstance().sendBroadcast(mIntent15);
    }

    /**
     * Each branch sends five broadcasts. Developer options and TF use one action for both branches
     * and differ only in the extra: develor is false when locking and true when unlocking, and
     * disabled is the reverse.
     */
    public static void lockOrUnlockCurApp(boolean needLock) {
        if (needLock) {
            sendBroadCast("com.hra.closeUSB");//禁用USB
            sendBroadCast1("com.hra.disableDeveloper", "develor", false);//禁用开发者
            sendBroadCast("com.hra.closeBluetooth");//禁用蓝牙
            sendBroadCast1("com.hra.disableSDandOTG", "disabled", true);//禁用TF
            sendBroadCast1("com.hra.Setting", "SETTING", true);//禁用设置
        } else {
            sendBroadCast("com.hra.openUSB");//启用USB
            sendBroadCast1("com.hra.disableDeveloper", "develor", true);//启用开发者
            sendBroadCast("com.hra.openBluetooth");//启用蓝牙
            sendBroadCast1("com.hra.disableSDandOTG", "disabled", false);//启用TF
            sendBroadCast1("com.hra.Setting", "SETTING", true);//禁用设置
        }
    }

    public static void sendBroadCast(String broadcastName) {
        Intent mIntent1 = new Intent(broadcastName);
        MyApplication.getJarInstance().sendBroadcast(mIntent1);
    }

    public static void sendBroadCast1(String broadcastName, String key, boolean bol) {
        Intent mIntent1 = new Intent(broadcastName);
        mIntent1.putExtra(key, bol);
        MyApplication.getJarInstance().sendBroadcast(mIntent1);
    }

    /**
     * The flag goes out as an int extra and the package list under the packageName key.
     */
    public static void sendBroadCast2(int flag, ArrayList<String> pkgList) {
        Intent mIntent1 = new Intent("com.hra.whitelist_app.update");//白名单
        mIntent1.putExtra("flag", flag);
        mIntent1.putExtra("packageName", pkgList);
        MyApplication.getJarInstance().sendBroadcast(mIntent1);
    }

    /**
     * Whitelists this app's own package with flag 0; addAPPWhiteList does the same for any package
     * passed in.
     */
    public static void sendBroadCast22() {//白名单
        ArrayList<String> appList = new ArrayList<>();
        appList.add("com.melsatix.remotetutorapp");

        int flag = 0;
        sendBroadCast2(flag, appList);
    }

    /**
     * Asks for the current whitelist, with BACK set to true.
     */
    public static void sendBroadCas3() {
        Intent mIntent = new Intent();
        mIntent.setAction(QueryAppWhite);
        mIntent.putExtra("BACK", true);
        MyApplication.getJarInstance().sendBroadcast(mIntent);
    }

    //白名单
    public static final String GetAppWhite = "broadcast.result.app.whitelist.update";
    /**
     * Action names come in Query/Get pairs; this class sends only the Query side of each pair.
     */
    public static final String QueryAppWhite = "com.hra.backName";

    //禁用蓝牙和开发者选项
    public static final String QueryDeveloperOptions = "com.hra.getStatus";
    public static final String GetDeveloperOptions = "com.hra.backStatus";
    public static final String QueryBluetoothStatus = "com.hra.BluetoothStatus";
    public static final String GetBluetoothStatus = "com.hra.backblueStatus";
    public static final String QueryUSBStatus = "com.hra.checkUSBStatus";
    public static final String GetUSBStatus = "com.hra.getMTPStatus";
    public static final String QueryTFStatus = "com.hra.checkSDandOTGStatus";
    public static final String GetTFStatus = "com.hra.backSdstatus";

    public static void addAPPWhiteList(String pkName) {
        ArrayList<String> appList = new ArrayList<>();
        appList.add(pkName);
        int flag = 0;
        sendBroadCast2(flag, appList);
    }

}
