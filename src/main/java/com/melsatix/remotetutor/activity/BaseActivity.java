/*
 * Base activity that adds shared UI helpers on top of BaseUploadActivity: a screen on/off receiver
 * that starts or finishes OnePxActivity, an inline loading frame, one reusable LoadingUtils
 * dialog, and confirm dialogs for a missing network, an outdated version and a speed test. Each
 * instance is added to CloseMe in onCreate and removed in onDestroy, which also dismisses the
 * dialog. The dialog helpers post their work through runOnUiThread, so background threads may call
 * them. The inline frame helpers touch views directly and must run on the UI thread.
 */
package com.melsatix.remotetutor.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miratra.R;
import com.miratra.util.CommonUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.NetworkUtil;
import com.miratra.util.PingUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.loading.CircleProgressBar;
import com.willpower.touch.image.AppRoundImageButton;
import com.melsatix.remotetutor.activity.account.UpdateAPKService;
import com.melsatix.remotetutor.activity.account.set.WifiSettingActivity;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.xmpp.utils.OnePxActivity;

public class BaseActivity extends BaseUploadActivity {

    /**
     * Looked up lazily by showLoadingProgress and stays null until the first show, so hiding
     * before any show does nothing.
     */
    private RelativeLayout main_frame;
    private CircleProgressBar loadingProgress;
    /**
     * The single loading dialog shared by every showDialog variant; it is created on the first
     * show and reused afterwards.
     */
    private LoadingUtils dialog;
    /**
     * Holds the activity itself, so receivers and lambdas below can reach a Context.
     */
    protected Context context = this;


    /**
     * Set to true on screen off and cleared only when the user unlocks, not when the screen merely
     * turns on.
     */
    protected boolean isScreenOff = false;//是否是锁屏
    protected boolean isClickItem = false;

    @Override
    public Resources getResources() {//还原字体大小影响
        // Every call resets the configuration to defaults before returning, so the user's font
        // scale is replaced by the default of 1 for all resources read through this activity.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Must be paired with unRegistScreen; unregisterReceiver throws IllegalArgumentException if
     * the receiver was never registered.
     */
    protected void registScreen() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(recScreen, filter);
    }

    protected void unRegistScreen() {
        unregisterReceiver(recScreen);
    }

    /**
     * Sends the three registered actions to private handlers and ignores any other action.
     */
    BroadcastReceiver recScreen = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {// 屏幕开启
                onScreenOn();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {// 屏幕关闭
                onScreenOff();
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {// 解锁屏幕
                onUserPresent();
            }
        }
    };

    private void onScreenOn() {
        System.out.println(">>>onScreenOn");
        // Screen on broadcasts OnePxActivity's finish action, while screen off starts
        // OnePxActivity.
        Intent intent = new Intent(OnePxActivity.OnePxFinishBro);
        context.sendBroadcast(intent);
    }

    private void onScreenOff() {
        System.out.println(">>>onScreenOff");
        isScreenOff = true;
        Intent intent = new Intent(context, OnePxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    private void onUserPresent() {
        System.out.println(">>>onUserPresent");
        isScreenOff = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with CloseMe.remove in onDestroy.
        CloseMe.add(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout must contain main_frame and loading_progress; the google_colors scheme is applied
     * only once, at the first lookup.
     */
    protected void showLoadingProgress() {
        if (main_frame == null) {
            main_frame = (RelativeLayout) findViewById(R.id.main_frame);
        }
        main_frame.setVisibility(View.VISIBLE);
        if (loadingProgress == null) {
            loadingProgress = (CircleProgressBar) findViewById(R.id.loading_progress);
            int[] ints = getResources().getIntArray(R.array.google_colors);
            loadingProgress.setColorSchemeColors(ints);
        }
    }

    protected void hideLoadingProgress() {
        if (main_frame != null) {
            main_frame.setVisibility(View.GONE);
        }
    }


    protected void showBaroad(String msg) {
        // Posts to the main looper, so a toast can be requested from any thread.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(msg);
            }
        });
    }

    protected void setText(final TextView textView, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(StringUtil.isNull1(msg));
            }
        });
    }

    @Override
    protected void onDestroy() {
        CloseMe.remove(this);
        // Any dialog still showing is dismissed before the activity is torn down.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
    }


    public void dismissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * The convenience overloads fill in defaults: hint "正在加载数据", canTouch true and no listener.
     */
    public void showDialog() {
        showDialog("正在加载数据");
    }

    public void showDialog(String hint) {
        showDialog(hint, true);
    }

    public void showDialog(String hint, boolean canTouch) {
        showDialog(hint, canTouch, null);
    }

    public void showDialog(final String hint, final boolean canTouch, final OnDialogListener listener) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A dialog already on screen is dismissed and shown again with the new hint,
                    // so repeated calls never stack dialogs.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (dialog == null) {
                        dialog = new LoadingUtils(BaseActivity.this);
                    }
                    // A null or empty hint becomes an empty hint, so text from an earlier call is
                    // not kept.
                    if (!TextUtils.isEmpty(hint))
                        dialog.setHint(hint);
                    else
                        dialog.setHint("");
                    dialog.show(canTouch);
                    // The listener runs on the UI thread right after the dialog is shown.
                    if (listener != null) {
                        listener.OnShow();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog with an empty hint and canTouch set to false, then calls the listener.
     */
    public void showDialog2(OnDialogListener listener) {
        showDialog("", false, listener);
    }

    public interface OnDialogListener {
        void OnShow();
    }

    /**
     * Returns false at once when NetworkUtil reports no connection, and shows a confirm dialog.
     * Callers should stop their action on false. Choice 0 opens the system Wi-Fi settings when
     * MyApplication.IsPhone is set, or WifiSettingActivity otherwise; choice 2 only dismisses.
     */
    protected boolean hasNetWork() {
        if (!NetworkUtil.isConnected(context)) {
            DialogUtil.showConfirmCancelDialog(this, "提示", "当前网络未连接,确定去设置吗？", "去设置", "取消", (which, dialog, flag) -> {
                switch (which) {
                    case 0:
                        if (MyApplication.IsPhone) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            startActivity(new Intent(BaseActivity.this, WifiSettingActivity.class));
                            dialog.dismiss();
                        }
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 是否是最新的版本
     */
    protected boolean isLatestVersion() {
        // Example: a stored AppCode of 12 and an installed version code of 10 give 10 < 12, so the
        // upgrade dialog appears and false is returned. An equal or higher installed code returns
        // true with no dialog.
        int appCode = PreferencesUtils.getInt("AppCode");
        int currentCode = CommonUtil.getAppVersionCode(context);
        System.out.println(">>>isLatestVersion appCode currentCode:" + appCode + " " + currentCode);
        if (currentCode < appCode) {
            Dialog dialog = DialogUtil.showConfirmCancelDialog(context, "提示","请升级到最新版本后,再进行操作", "升级", "退出", (which, dialog1, flag) -> {
                switch (which) {
                    case 0:
                        String url = PreferencesUtils.getString("AppPath", "");
                        // With an empty AppPath the upgrade choice does nothing and the dialog
                        // stays open, because it cannot be cancelled.
                        if (!StringUtil.isNullBool(url)) {
                            Intent intent = new Intent(context, UpdateAPKService.class);
                            intent.putExtra("url", url + "");
                            context.startService(intent);
                            dialog1.dismiss();
                        }
                        break;
                    case 2:
                        dialog1.dismiss();
                        // The exit choice calls unLoginTICSDK and CloseMe.close() before
                        // System.exit(0) ends the process.
                        MyApplication.getInstance().unLoginTICSDK();
                        CloseMe.close();
                        System.exit(0);
                        break;
                }
            });
            // Neither the back key nor an outside touch dismisses it, so the user must choose
            // upgrade or exit.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return false;
        }
        return true;
    }


    /**
     * 检查网速
     */
    protected void checkPing() {
        View view;
        // Phone and non-phone layouts differ, and both must contain check_ping_result.
        if (MyApplication.IsPhone) {
           view = View.inflate(context, com.melsatix.remotetutorapp.R.layout.common_check_private_s, null);
        } else {
             view = View.inflate(context, com.melsatix.remotetutorapp.R.layout.common_check_private, null);
        }
        TextView check_ping_result = view.findViewById(R.id.check_ping_result);
        DialogUtil.showCustomViewDialog(context, "测试速度", view, "开始测速", (which, dialog, flag) -> {
            switch (which) {
                case 0:
                    showDialog();
                    // The ping blocks, so it runs on a new thread. dismissDialog works from here
                    // because it posts to the UI thread, and the result text is set through
                    // runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PingUtils.PingModel pingModel = new PingUtils().ping();
                            dismissDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String text;
                                    // A null model from PingUtils shows a failure text; otherwise
                                    // the text is built from the model's speed and delay.
                                    if (pingModel == null) {
                                        text = "网络测速失败";
                                    } else {
                                        text = "当前访问速度:" + pingModel.getSpeed() + "kb/s 网络时延:" + pingModel.getDelay() + "ms";
                                    }
                                    check_ping_result.setText(StringUtil.isNull1(text));
                                }
                            });
                        }
                    }).start();

                    break;
                case 2:
                    dialog.dismiss();
                    break;
            }
        });
    }

    /**
     * 初始化标题
     */
    protected void initTitleBar(String title){
        // A null title leaves the title text unchanged, and a missing tv_title or btn_back view is
        // skipped, so layouts without a title bar still work.
        if (null != title){
            TextView tv_title = (TextView)findViewById(com.melsatix.remotetutorapp.R.id.tv_title);
            if (null != tv_title){
                tv_title.setText(title);
            }
        }

        AppRoundImageButton back = (AppRoundImageButton) findViewById(com.tencent.tic.R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(v -> {
                finish();
            });
        }
    }
}
