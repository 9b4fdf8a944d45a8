/*
 * Shows a dialog that asks for the password of one scanned Wi-Fi network and hands it to the given
 * WifiAdmin. The dialog is shown before its child views are looked up and wired, and both buttons
 * close it; confirm closes it only after a non-empty password has been turned into a configuration
 * and added.
 */
package com.melsatix.remotetutor.activity.account.set.view;

import android.app.AlertDialog;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.account.set.WifiSettingActivity;
import com.melsatix.remotetutor.activity.account.set.utils.WifiAdmin;
import com.melsatix.remotetutorapp.R;

public class WifiConnectDialog {

    public static void showDialog(final WifiSettingActivity mContext, final ScanResult result, final WifiAdmin wifiAmdin){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_wifi_connect, null);
        builder.setView(layout);
        // builder.show() both creates and displays the dialog, and the returned handle is kept
        // final so the click listeners below can dismiss it.
        final android.app.AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true); //点击外部区域关闭


        TextView tv_Title = (TextView) layout.findViewById(R.id.tv_title);
        final EditText et_pwd = (EditText) layout.findViewById(R.id.et_pwd);
        TextView tv_confirm = (TextView) layout.findViewById(R.id.confirm);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.cancel);

        // The title shows the SSID taken directly from the scan result, passed through
        // StringUtil.isNull1.
        tv_Title.setText(StringUtil.isNull1(result.SSID));

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password stops here with a toast, and the dialog stays open so the user
                // can type one.
                if(TextUtils.isEmpty(et_pwd.getText().toString())){
                    ToastUtil.showToast("请先输入wifi密码");
                    return;
                }
                // The same SSID shown in the title is paired with the typed password, and the
                // resulting configuration is handed straight to addNetwork.
                WifiConfiguration configuration = wifiAmdin.createWifiInfo(result.SSID,et_pwd.getText().toString(),3);
                wifiAmdin.addNetwork(configuration);
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
