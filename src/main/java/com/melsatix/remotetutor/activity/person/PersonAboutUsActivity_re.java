/*
 * Shows the about screen: the app version, an update check, the local cache size with a
 * confirm-to-clear dialog, and rows that open the user agreement and privacy policy in
 * CommonWebActivity. onCreate picks a phone or tablet layout, binds the annotated views through
 * ButterKnife, and then init fills the labels. onViewClicked dispatches every tap by view id.
 * getCacheSize feeds the cache label at start and again after a clear. The update row resets a
 * stored upgrade flag and then redraws the version label through setupVersion.
 */
package com.melsatix.remotetutor.activity.person;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miratra.util.DialogUtil;
import com.miratra.util.PackageUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.CommonWebActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.DataCleanManager;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutorapp.R;

/**
 * 关于我们
 */

public class PersonAboutUsActivity_re extends BaseActivity {
    @BindView(R.id.menu_back)
    ImageView mBack;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.account_about_update_version_tv)
    TextView mUpdateVersionTv;
    @BindView(R.id.account_about_update_rlyt)
    RelativeLayout mUpdateRlyt;
    @BindView(R.id.account_about_delete_cache_tv)
    TextView mCacheTv;
    @BindView(R.id.account_about_delete_cache_rlyt)
    RelativeLayout mCacheRlyt;
    @BindView(R.id.account_about_agreement_rlyt)
    RelativeLayout mAgreementRlyt;
    @BindView(R.id.account_about_privacy_rlyt)
    RelativeLayout mPrivacyRlyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyApplication.IsPhone selects the small-screen layout. Both layouts must contain every
        // id bound below, because a required view that is missing makes binding throw.
        setContentView(MyApplication.IsPhone ?
                R.layout.activity_account_about_s_re : R.layout.activity_account_about_re);
        // Must follow setContentView, because binding looks up views in the content just set. init
        // relies on the bound fields being non-null.
        ButterKnife.bind(this);

        init();
    }


    private void init() {
        tvVersion.setText("课鱼学生端 " + PackageUtil.getAppVersionName(this));

        mUpdateVersionTv.setText("版本号 V" + PackageUtil.getAppVersionName(this));

        // The label shows an empty string if the size lookup throws; see getCacheSize.
        mCacheTv.setText(getCacheSize());
    }

    @OnClick({R.id.menu_back, R.id.account_about_update_rlyt, R.id.account_about_delete_cache_rlyt,
            R.id.account_about_agreement_rlyt, R.id.account_about_privacy_rlyt})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.menu_back:
                finish();
                break;
            case R.id.account_about_agreement_rlyt:
                intent = new Intent();
                intent.setClass(getApplicationContext(), CommonWebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://web.example/CustomerAgree.html");
                startActivity(intent);
                break;
            case R.id.account_about_privacy_rlyt:
                intent = new Intent();
                intent.setClass(getApplicationContext(), CommonWebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://web.example/SecretNotice.html");
                startActivity(intent);
                break;
            case R.id.account_about_delete_cache_rlyt:
                // The cache is cleared only after confirmation. The listener reports which choice
                // was made through position.
                DialogUtil.showConfirmCancelDialog(context, "提醒", "确定清除本地缓存？", "是", "否",
                        new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onDialogResult(int position, Dialog dialog, int which) {
                                switch (position) {
                                    // Position 0 clears the cache and then reads the size again,
                                    // so the label shows the new total rather than the stale one.
                                    case 0:
                                        DataCleanManager.clearAllCache(context);
                                        ToastUtil.showToast("清除成功");
                                        mCacheTv.setText(getCacheSize());
                                        dialog.dismiss();
                                        break;
                                    // Position 2 only closes the dialog. Any other position takes
                                    // no action here.
                                    case 2:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
                break;
            case R.id.account_about_update_rlyt:
                // checkVersion is given a callback that starts the APK download with the URL it
                // supplies.
                AppUtils.checkVersion(this, true, url-> startDownloadApk(url));
                // The upgrade hint flag is cleared before setupVersion runs, so the label then
                // shows the installed version number rather than the new-version notice.
                PreferencesUtils.putBoolean("PersonCenterUpgradeMsg", false);
                setupVersion();
                break;
            default:
                break;
        }
    }

    /**
     * 版本号
     */
    private void setupVersion() {
        // Defaults to false when the key was never stored, which gives the plain version text.
        if (PreferencesUtils.getBoolean("PersonCenterUpgradeMsg", false)) {
            mUpdateVersionTv.setText("有新版本");
        } else {
            mUpdateVersionTv.setText("版本号 V" + PackageUtil.getAppVersionName(this));
        }
    }

    /**
     * 缓存大小
     */
    private String getCacheSize() {
        // This empty default is what the label shows when getTotalCacheSize throws.
        String cacheSize = "";

        try {
            cacheSize = DataCleanManager.getTotalCacheSize(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }
}
