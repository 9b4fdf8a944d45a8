/*
 * Login screen that restores saved credentials, sends a login request through AppUtils.login and
 * moves on when the receiver callbacks inherited from OnSdkReceiverActivity report the result.
 * onCreate picks a layout from device flags, then runs init, initView and initData in that order.
 * The order matters because initData writes into the text fields that initView looks up, and the
 * callbacks use the loading indicator that init creates. A rightward fling anywhere on screen
 * opens a side drawer. Its items open settings screens, take a photo, clear files or check for
 * updates. When started with an "errorMsg" extra, the screen first clears the saved login state
 * and shows the message in a dialog.
 */
package com.melsatix.remotetutor.activity.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.PackageUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.miratra.widget.view.CircleImageView;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.account.register.AccountRegisterActivity;
import com.melsatix.remotetutor.activity.account.set.AppActivity;
import com.melsatix.remotetutor.activity.account.set.WifiSettingActivity;
import com.melsatix.remotetutor.activity.account.set.view.LightSettingDialog;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.xmpp.NotificationUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * <p>
 * 登录
 * </p>
 */
public class LoginActivity extends OnSdkReceiverActivity implements View.OnClickListener {
    private EditText et_username;
    private EditText et_password;
    private Button bt_login;
    private TextView tv_forget_password;
    private TextView tv_register;
    private String mUsername;
    private String mPassword;
    private LoadingUtils loading;
    private ImageView civ_title_application;
    private CircleImageView civ_head_img;
    private ImageView iv_head;
    private TextView tv_name;
    private DrawerLayout drawerLayout;
    private GestureDetector gestureDetector;

    @Override
    protected void onReceiveSuccess() {
        // Dismisses the loading indicator shown by the login click. JarApplication.IsNew then
        // decides which home screen is launched, and CloseMe.close() is called only after that
        // launch.
        super.onReceiveSuccess();
        loading.dismiss();

        if (JarApplication.IsNew) {
            ActivityUtils.goActivity(context, HomeActivity.class);
        } else {
            ActivityUtils.goActivity(context, MainActivity.class);
        }

        CloseMe.close();
    }

    @Override
    protected void onReceiveError() {
        // The error path keeps the user on this screen with the fields unchanged so they can
        // retry. It only shows a toast and hides the indicator.
        super.onReceiveError();
        ToastUtil.showToast("登录失败");
        loading.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // IsPhone is checked before isAllInOne, so a device with both flags set gets the phone
        // layout. Each layout must contain every view id that initView looks up, or findViewById
        // returns null and the later calls fail.
        if (JarApplication.IsPhone) {
            setContentView(R.layout.activity_account_login_s);
        } else {
            if (JarApplication.isAllInOne) {
                setContentView(R.layout.activity_account_login_v);
            }else {
                setContentView(R.layout.activity_account_login);
            }
        }

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // The fling counts when the finger moved mostly rightward, or when the release
                // velocity is mostly rightward. For example, a start at (100,200) and an end at
                // (300,250) give diffX=200 and diffY=50, and 200 > 50 returns true. Because of the
                // OR, a short drag with a strong rightward flick also qualifies.
                return (diffX > 0 && diffX > Math.abs(diffY)) || (velocityX > 0 && velocityX > Math.abs(velocityY));
            }
        });

        init();
        initView();
        initData();

        // This must run after initView, because showLogoutDialog clears et_password.
        if (getIntent().hasExtra("errorMsg")) {
            showLogoutDialog(getIntent().getStringExtra("errorMsg"));
        }

        // The same network check gates the login, forgot-password and register actions in onClick.
        hasNetWork();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch passes through the detector before any child view sees it. When a fling is
        // recognized, the drawer opens and the event is consumed, so the view under the finger
        // never receives that final event.
        if (gestureDetector.onTouchEvent(event)) {// 如果gestureDetector认为这是一个Fling事件就返回true，代表ok了，不做别的事情。
            drawerLayout.openDrawer(Gravity.START);
            return true;
        } else {// 如果不是Fling，那么事件派发给系统。
            return super.dispatchTouchEvent(event);
        }
    }

    private void init() {
        loading = new LoadingUtils(this);
    }

    private void initData() {
        //获得SharedPreference中的用户名和密码
        mUsername = PreferencesUtils.getString(KeysPref.UserName);
        mPassword = PreferencesUtils.getString("Password");

        // Empty or missing stored values leave whatever text the layout defines in the fields.
        if (!TextUtils.isEmpty(mUsername)) {
            et_username.setText(mUsername);
        }
        if (!TextUtils.isEmpty(mPassword)){
            et_password.setText(mPassword);
        }
    }

    /**
     * 弹窗提示框
     *
     * @param text
     */
    private void showLogoutDialog(String text) {
        // The stored password is cleared first, so the next launch does not prefill it through
        // initData. The field is then emptied as well, since initData has already filled it
        // earlier in onCreate.
        PreferencesUtils.putString("Password", "");
        PreferencesUtils.putBoolean("ISFIRST", false);
        PreferencesUtils.putBoolean("isAytoLogin", false);
        et_password.setText("");
        MyApplication.getInstance().unLoginTICSDK();
        NotificationUtils notificationUtils = new NotificationUtils(this);
        notificationUtils.cancelNotific();

        DialogUtil.showConfirmCancelDialog(context, "提示",
                text, "确定",
                null, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int resultCode, Dialog dialog, int clickType) {
                        // Only resultCode 0 dismisses the dialog here. The cancel label is null,
                        // so a single confirm button is passed in.
                        if (resultCode == 0) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        civ_title_application = findViewById(R.id.civ_user_title_application);
        civ_head_img = findViewById(R.id.civ_user_image);

        // The skin images are set before the saved head image is loaded, so a successful load
        // replaces the skin default.
        if (MyApplication.ISCuoTiBen) {//切换皮肤
            civ_title_application.setImageResource(R.drawable.ic_title_application_c);
            civ_head_img.setImageResource(R.drawable.ic_head_default_c);
        }

        String headImage = PreferencesUtils.getString(KeysPref.HeadImage);
        et_username = findViewById(R.id.et_login_user_name);
        et_password = findViewById(R.id.et_login_user_password);
        bt_login = findViewById(R.id.bt_login_get_user_info);
        tv_forget_password = findViewById(R.id.tv_login_foget_password);
        tv_register = findViewById(R.id.tv_login_register);
        bt_login.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        drawerLayout = findViewById(R.id.v4_drawerlayout);
        tv_name = findViewById(R.id.tv_name);
        iv_head = findViewById(R.id.iv_head);
        // The head image loads only when AppUtils.legalPicAddress accepts the stored value.
        // Otherwise both views keep their layout or skin defaults.
        if (AppUtils.legalPicAddress(headImage)) {
            GlideUtils.load(this, "" + headImage, iv_head, com.tencent.tic.R.drawable.universal_loading_headimg);
            GlideUtils.load(this, "" + headImage, civ_head_img, com.tencent.tic.R.drawable.universal_loading_headimg);
        }

        findViewById(R.id.ll_left_item_notic).setOnClickListener(this);
        findViewById(R.id.ll_left_item_cameras).setOnClickListener(this);

        findViewById(R.id.ll_left_item_applications).setOnClickListener(this);
        findViewById(R.id.ll_left_item_wifiseting).setOnClickListener(this);
        findViewById(R.id.ll_left_item_brightseting).setOnClickListener(this);
        findViewById(R.id.ll_left_item_checkNetWork).setOnClickListener(this);
        findViewById(R.id.ll_left_item_clearfile).setOnClickListener(this);
        findViewById(R.id.ll_left_item_clearcache).setOnClickListener(this);
        findViewById(R.id.ll_left_item_update).setOnClickListener(this);
        // The change-password and change-user drawer items are hidden on this screen.
        findViewById(R.id.ll_left_item_changepassword).setVisibility(View.GONE);
        findViewById(R.id.ll_left_item_changeuser).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login_get_user_info:
                //点击登录按钮
                if (!hasNetWork()) {
                    return;
                }

                mUsername = et_username.getText().toString().trim();
                mPassword = et_password.getText().toString().trim();

                // Both trimmed fields must be non-empty. Input made only of spaces trims to "" and
                // gets the prompt toast instead of a request.
                if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mPassword)) {
                    loading.show(false);
                    AppUtils.login(mUsername, mPassword, new AppUtils.OnLoginListener() {
                        @Override
                        public void onFail() {
                            // Both the fail and finish callbacks hide the indicator.
                            // onReceiveSuccess and onReceiveError also dismiss it when the
                            // receiver reports a result.
                            loading.dismiss();
                        }

                        @Override
                        public void onFinish() {
                            loading.dismiss();
                        }
                    });
                } else {
                    ToastUtil.showToast("请输入用户名和密码");
                }
                break;
            case R.id.tv_login_foget_password:
                //点击忘记密码
                if (!hasNetWork()) {
                    return;
                }
                ActivityUtils.goActivity(this, ForgetPasswordActivity.class);
                break;
            case R.id.tv_login_register:
                //点击注册
                if (!hasNetWork()) {
                    return;
                }
                ActivityUtils.goActivity(this, AccountRegisterActivity.class);
                break;

            case R.id.ll_left_item_applications:
                // The drawer actions that check isLatestVersion() do nothing when it returns
                // false. Brightness, network check and update skip this check.
                if (!isLatestVersion()) {
                    return;
                }
                Intent intent = new Intent(this, AppActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_left_item_wifiseting:
                if (!isLatestVersion()) {
                    return;
                }
                intent = new Intent(this, WifiSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_left_item_brightseting:
                LightSettingDialog.showDialog(this);
                break;

            case R.id.ll_left_item_cameras:
                if (!isLatestVersion()) {
                    return;
                }
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String diskPath = FileUtil.getVisibleDiskCacheDir();
                // The photo goes to <visible disk cache dir>/setimage/<timestamp>.jpg. The pattern
                // yyyyMMddHHmmss yields 14 digits, so names sort by capture time, and two captures
                // in the same second get the same name.
                String filePath = diskPath+"/setimage/";

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String date = simpleDateFormat.format(new Date());
                String name = date +".jpg";

                File imgDir = new File(filePath);

                // The directory is created before the file Uri is built, so the camera app has an
                // existing folder to write into.
                if (!imgDir.exists()) {
                    imgDir.mkdirs();
                }

                File imgPathFille = new File(filePath,name);

                // The Uri comes from UriUtils.getUriFromFile and is passed as EXTRA_OUTPUT, so the
                // camera writes the full image to that file. The result arrives with request code
                // 1.
                Uri uri =UriUtils.getUriFromFile(context,imgPathFille);


                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(captureIntent, 1);
                break;

            case R.id.ll_left_item_checkNetWork:
                checkPing();
                break;
            case R.id.ll_left_item_clearcache:
                if (!isLatestVersion()) {
                    return;
                }
                ToastUtil.showToast("本地缓存已清除");
                break;
            case R.id.ll_left_item_clearfile:
                if (!isLatestVersion()) {
                    return;
                }
                // Deletes what AppUtils.deleteAllFiles removes under the apkList folder in the
                // disk cache dir, then confirms with a toast.
                AppUtils.deleteAllFiles(new File(FileUtil.getDiskCacheDir() + "/apkList/"));
                ToastUtil.showToast("本地文件已清除");
                break;
            case R.id.ll_left_item_update:
                // When the check reports an update, its apkUrl is passed to startDownloadApk.
                AppUtils.checkVersion(this, true, new AppUtils.onCheckVersionListener() {
                    @Override
                    public void onUploadSuccess(String apkUrl) {
                        startDownloadApk(apkUrl);
                    }
                });
                // Clearing this flag before initMsg makes the update badge hide right after the
                // user opens the update check.
                PreferencesUtils.putBoolean("PersonCenterUpgradeMsg", false);
                initMsg();
                break;
            default:
                break;
        }
    }

    private void initMsg() {
        // The badge shows only when the stored flag is true, and defaults to hidden when it is
        // absent. INVISIBLE keeps the badge's space in the layout, so the row does not shift.
        boolean update = PreferencesUtils.getBoolean("PersonCenterUpgradeMsg", false);
        findViewById(R.id.eff_person_update_msg).setVisibility(update ? View.VISIBLE : View.INVISIBLE);

        ((TextView) findViewById(R.id.tv_left_item_update)).setText("版本号" + PackageUtil.getAppVersionName(this));
    }
}
