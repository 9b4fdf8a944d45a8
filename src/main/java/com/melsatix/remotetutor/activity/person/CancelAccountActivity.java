/*
 * Shows an account-cancellation screen with two actions: go back, or phone a fixed number. The
 * call path runs in order: check that the device has telephony, request the call permission, ask
 * for confirmation, then open the dialer with the number filled in. ACTION_DIAL only prefills the
 * dialer, so the user still places the call.
 */
package com.melsatix.remotetutor.activity.person;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.miratra.util.DialogUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.utils.PermissionUtils;

import me.weyye.hipermission.PermissionCallback;

public class CancelAccountActivity extends BaseActivity {
    /**
     * One number feeds both the confirmation text and the tel: URI, so changing it here updates
     * both.
     */
    String phoneNum = "010-5550 0100";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cancel_account_layout);

        CancelAccountActivity context = this;
        findViewById(R.id.menu_back).setOnClickListener((v -> {
            context.finish();
        }));

        findViewById(R.id.cancel_account_call_phone_tv).setOnClickListener((v -> {
            // Devices without telephony get a toast and never see the permission prompt.
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                requestPermission();
            } else {
                ToastUtil.showToast("当前设备暂不支持通话功能");
            }
        }));
    }

    private void requestPermission() {
        PermissionUtils.requestCallPhonePermission(this, new PermissionCallback() {
            @Override
            public void onClose() {

            }

            @Override
            public void onFinish() {
                //权限通过
                DialogUtil.showConfirmCancelDialog(context, "提示", "拨打电话：" + phoneNum, "是", "否", (errCode, dialog, type) -> {
                    // errCode 0 is the confirm button and opens the dialer; 2 only dismisses the
                    // dialog.
                    switch (errCode) {
                        case 0:
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel://" + phoneNum));
                            startActivity(intent);
                            dialog.dismiss();
                            break;

                        case 2:
                            dialog.dismiss();
                            break;
                    }
                });
            }

            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {

            }
        });


    }
}
