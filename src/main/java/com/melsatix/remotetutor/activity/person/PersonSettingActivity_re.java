/*
 * Builds the account settings screen, choosing the phone or tablet layout from
 * JarApplication.IsPhone, then wires each row in init: back, change password, agreement, update
 * check, clear cache, cancel account and logout. setupCache and setupVersion fill the cache-size
 * and version labels. They run once at the end of init and again after the clear-cache and version
 * clicks, so those labels follow the change without reopening the screen.
 */
package com.melsatix.remotetutor.activity.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.util.PackageUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.account.ForgetPasswordActivity_re;
import com.melsatix.remotetutor.activity.account.LoginActivity_re;
import com.melsatix.remotetutor.activity.account.register.AccountAgreementActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.DataCleanManager;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutorapp.R;

import java.io.File;

/**
 * 设置
 */
public class PersonSettingActivity_re extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout resource differs between phone and tablet; init looks up the same view
        // ids, so each id used below must exist in both layouts.
        int layoutId;
        if (JarApplication.IsPhone) {
            layoutId = R.layout.acitivity_account_setting_s_re;
        } else {
            layoutId = R.layout.acitivity_account_setting_re;
        }
        setContentView(layoutId);
        init();
    }

    private void init() {
        final PersonSettingActivity_re activity = this;
        findViewById(R.id.menu_back).setOnClickListener(view -> activity.finish());
        findViewById(R.id.layout_change_pwd).setOnClickListener(view -> ActivityUtils.goActivity(activity, ForgetPasswordActivity_re.class));
        findViewById(R.id.layout_private_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement screen with the extra "ReadType" set to 2;
                // AccountAgreementActivity decides what that value shows.
                ActivityUtils.goActivity(PersonSettingActivity_re.this, AccountAgreementActivity.class, "ReadType", 2);

            }
        });
        findViewById(R.id.layout_version).setOnClickListener(view -> {
            // startDownloadApk is passed as the callback and is handed the download url when an
            // update is to be installed.
            AppUtils.checkVersion(activity, true, url -> startDownloadApk(url));
            // The upgrade flag is cleared right after the check is started, and setupVersion then
            // redraws the row, so the "有新版本" text and badge go away at once, whatever the check
            // later finds.
            PreferencesUtils.putBoolean("PersonCenterUpgradeMsg", false);
            activity.setupVersion();
        });
        findViewById(R.id.layout_cache).setOnClickListener(view -> {
            // Deletes everything under the disk cache directory; the toast below is shown without
            // checking how much was removed.
            AppUtils.deleteAllFiles(new File(FileUtil.getDiskCacheDir()));
            ToastUtil.showToast("清除成功");
            // Recomputes the label from the folder as it is now, so any file left behind still
            // counts toward the shown size.
            activity.setupCache();
        });
        findViewById(R.id.layout_cancel_account).setOnClickListener(view -> {
            startActivity(new Intent(context, CancelAccountActivity.class));
        });
        // Logout only runs after the user confirms; the cancel button has a null listener, which
        // just closes the dialog.
        findViewById(R.id.btn_logout).setOnClickListener(view -> new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定退出登录吗?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The head image and user name are read before clearPreferencesInfo and
                        // written back after it, so both are kept across it; writing them before
                        // the clear would lose them.
                        String url = PreferencesUtils.getString(KeysPref.HeadImage);
                        String username = PreferencesUtils.getString(KeysPref.UserName);
                        PreferencesUtils.clearPreferencesInfo();
                        MyApplication.getInstance().unLoginTICSDK();
                        CloseMe.close();
                        PreferencesUtils.putString(KeysPref.HeadImage, url);
                        PreferencesUtils.putString(KeysPref.UserName, username);
                        // These three flags are written after the clear so each has an explicit
                        // value: first run false, auto-login false, agreement accepted true.
                        PreferencesUtils.putBoolean("ISFIRST", false);
                        PreferencesUtils.putBoolean("isAytoLogin", false);
                        PreferencesUtils.putBoolean("AgreeProtocol", true);
                        ActivityUtils.goActivity(context, LoginActivity_re.class);
                    }
                })
                .setNegativeButton("取消", null)
                .show());

        // Both labels are filled once after the listeners are set; the click handlers call these
        // again to refresh.
        setupCache();
        setupVersion();
    }

    /**
     * Picks one of two label states from the "PersonCenterUpgradeMsg" preference, which reads as
     * false when it was never written.
     */
    private void setupVersion() {
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        ImageView iv_new_version = (ImageView) findViewById(R.id.iv_new_version);
        if (PreferencesUtils.getBoolean("PersonCenterUpgradeMsg", false)) {
            tv_version.setText("有新版本");
            iv_new_version.setVisibility(View.VISIBLE);
        } else {
            tv_version.setText("版本号 " + PackageUtil.getAppVersionName(this));
            iv_new_version.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the disk cache size in whole megabytes, or "0MB" when the directory does not exist.
     */
    private void setupCache() {
        TextView tv_cache = (TextView) findViewById(R.id.tv_cache);
        File file = new File(FileUtil.getDiskCacheDir());
        if (file.exists()) {
            double rate = 1024.0 * 1024.0;
            // The byte total is divided by 1,048,576 and the int cast drops the fraction:
            // 5,767,168 bytes gives 5.5, shown as "5MB", and anything under one megabyte shows
            // "0MB".
            int size = (int) (DataCleanManager.getFolderSize(file) / rate);
            tv_cache.setText(size + "MB");
        } else {
            tv_cache.setText("0MB");
        }
    }
}
