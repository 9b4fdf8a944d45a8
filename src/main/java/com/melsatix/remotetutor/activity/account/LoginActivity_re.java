/*
 * Login screen that fills the username, password and protocol checkbox from preferences and starts
 * AppUtils.login behind a loading box. The outcome arrives through the receiver callbacks
 * inherited from OnSdkReceiverActivity: success moves to the next screen, error shows a toast. A
 * side drawer, opened by a rightward fling caught in dispatchTouchEvent, holds device tools:
 * camera, app management, Wi-Fi, brightness, network check, file clearing and a version check.
 * Brightness needs the write-settings permission on API 23 and later, which takes a round trip
 * through onActivityResult under REQUEST_CODE_WRITE_SETTINGS.
 */
package com.melsatix.remotetutor.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.PackageUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.miratra.widget.view.CircleImageView;
import com.melsatix.remotetutor.activity.CommonWebActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.account.register.AccountRegisterActivity_re;
import com.melsatix.remotetutor.activity.account.set.AppActivity;
import com.melsatix.remotetutor.activity.account.set.WifiSettingActivity;
import com.melsatix.remotetutor.activity.account.set.view.LightSettingDialog;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.widget.ClearEditTextView;
import com.melsatix.remotetutor.xmpp.NotificationUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;
import com.melsatix.remotetutorapp.utils.PermissionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.nereo.multi_image_selector.utils.GlideUtils;
import me.weyye.hipermission.PermissionCallback;

public class LoginActivity_re extends OnSdkReceiverActivity implements View.OnClickListener {
	private ClearEditTextView et_username;
	private ClearEditTextView et_password;
	private TextView bt_login;
	private TextView tv_forget_password;
	private TextView tv_protocol;
	private TextView tv_register;
	private CheckBox cb_agree;
	private CircleImageView civ_head_img;
	private TextView tv_name;
	private ImageView iv_head;

	private String mUsername;
	private String mPassword;
	private View line_et_user_name, line_et_password;
	private LoadingUtils loading;
	private ImageView civ_title_application;

	private DrawerLayout drawerLayout;
	private GestureDetector gestureDetector;

	@Override
	protected void onReceiveSuccess() {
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
		super.onReceiveError();
		ToastUtil.showToast("登录失败");
		loading.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.ISClassing = false;
		// Picks the phone layout when IsPhone is set, else the all-in-one layout when isAllInOne
		// is set, else the default layout; initView looks up the same ids whichever one is chosen.
		if (JarApplication.IsPhone) {
			setContentView(R.layout.activity_account_login_s_re);
		} else {
			if (JarApplication.isAllInOne) {// 一体机设置
				setContentView(R.layout.activity_account_login_v);
			} else {
				setContentView(R.layout.activity_account_login_re);
			}
		}

		// Reports a rightward fling in two cases: the finger moved further right than it moved
		// vertically, or the horizontal velocity is positive and larger than the vertical speed.
		// Example: from (100,200) to (300,250) gives dx 200 > |dy| 50, so true; a move with dx
		// -150 but velocityX 800 and velocityY 100 is still true through the second branch.
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float beginX = e1.getX();
				float endX = e2.getX();
				float beginY = e1.getY();
				float endY = e2.getY();
				boolean ifFling = false;
				if (endX - beginX > 0 && (endX - beginX) > Math.abs(endY - beginY)) {// 从左向右滑
					ifFling = true;
				} else if (velocityX > 0 && velocityX > Math.abs(velocityY)) {
					ifFling = true;
				}
				return ifFling;
			}
		});

		init();
		initView();
		initData();
		if (getIntent().hasExtra("errorMsg")) {// 若含有错误信息
			showLogoutDialog(getIntent().getStringExtra("errorMsg"));
		}
		hasNetWork();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 右滑时打开侧边菜单
		if (gestureDetector.onTouchEvent(ev)) {
			drawerLayout.openDrawer(Gravity.START);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	// 初始化加载框
	private void init() {
		loading = new LoadingUtils(this);
	}

	/**
	 * 初始化复选框,用户名,密码控件
	 */
	private void initData() {
		mUsername = PreferencesUtils.getString(KeysPref.UserName);
		mPassword = PreferencesUtils.getString("Password");
		if (!TextUtils.isEmpty(mUsername)) {
			et_username.setText(mUsername);
		}
		if (!TextUtils.isEmpty(mPassword)) {
			et_password.setText(mPassword);
		}
		boolean agreeProtocol = PreferencesUtils.getBoolean("AgreeProtocol");
		cb_agree.setChecked(agreeProtocol);
	}

	// 显示退出登录提示框
	private void showLogoutDialog(String errorMsg) {
		PreferencesUtils.putString("Password", "");
		PreferencesUtils.putBoolean("ISFIRST", false);
		PreferencesUtils.putBoolean("isAytoLogin", false);
		et_password.setText("");
		MyApplication.getInstance().unLoginTICSDK();
		new NotificationUtils(this).cancelNotific();
		DialogUtil.showConfirmCancelDialog(context, "提示", errorMsg, "确定", null,
				new DialogUtil.OnDialogClickListener() {

					@Override
					public void onDialogResult(int type, Dialog dialog, int position) {
						if (type == 0) {
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * 初始化登录界面控件
	 */
	private void initView() {
		civ_title_application = (ImageView) findViewById(R.id.civ_user_title_application);
		civ_head_img = (CircleImageView) findViewById(R.id.civ_user_image);
		if (MyApplication.ISCuoTiBen) {
			civ_title_application.setImageResource(R.drawable.ic_title_application_c);
			civ_head_img.setImageResource(R.drawable.ic_head_default_c);
		}
		String HeadImage = PreferencesUtils.getString(KeysPref.HeadImage);
		et_username = (ClearEditTextView) findViewById(R.id.et_login_user_name);
		et_password = (ClearEditTextView) findViewById(R.id.et_login_user_password);
		bt_login = (TextView) findViewById(R.id.bt_login_get_user_info);
		tv_forget_password = (TextView) findViewById(R.id.tv_login_foget_password);
		cb_agree = (CheckBox) findViewById(R.id.cb_login_agree_protocol);
		tv_protocol = (TextView) findViewById(R.id.tv_login_Protocol);
		tv_register = (TextView) findViewById(R.id.tv_login_register);
		bt_login.setOnClickListener(this);
		tv_forget_password.setOnClickListener(this);
		tv_protocol.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		this.line_et_user_name = findViewById(R.id.line_et_user_name);
		this.line_et_password = findViewById(R.id.line_et_password);

		drawerLayout = (DrawerLayout) findViewById(R.id.v4_drawerlayout);

		tv_name = (TextView) findViewById(R.id.tv_name);

		iv_head = (ImageView) findViewById(R.id.iv_head);
		if (AppUtils.legalPicAddress(HeadImage)) {
			GlideUtils.load(this, "" + HeadImage, iv_head,
					com.tencent.tic.R.drawable.universal_loading_headimg);
			GlideUtils.load(this, "" + HeadImage, civ_head_img,
					com.tencent.tic.R.drawable.universal_loading_headimg);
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

		findViewById(R.id.ll_left_item_changepassword).setVisibility(View.GONE);
		findViewById(R.id.ll_left_item_changeuser).setVisibility(View.GONE);

		// Saves the checkbox state each time it changes, so initData can restore it the next time
		// this screen opens.
		cb_agree.setOnCheckedChangeListener((button, isChecked) -> {
			if (isChecked) {// 同意协议
				PreferencesUtils.putBoolean("AgreeProtocol", true);
			} else {
				PreferencesUtils.putBoolean("AgreeProtocol", false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_left_item_brightseting:// 屏幕亮度设置
			requestWriteSettings();
			break;
		case R.id.ll_left_item_cameras:
			// 创建一个隐式的intent,启动系统照相功能
			if (!isLatestVersion())
				return;
			// The photo goes to "/setimage/" under the visible disk cache directory, which is
			// created if it is missing. The file name is the current time as fourteen digits, year
			// down to second, plus ".jpg", so two captures within the same second get the same
			// name.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String path = FileUtil.getVisibleDiskCacheDir() + "/setimage/";
			String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String fileName = time + ".jpg";
			File temDir = new File(path);
			if (!temDir.exists()) {
				temDir.mkdirs();
			}
			File out = new File(path, fileName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUriFromFile(context, out));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, 0x001);
			break;
		case R.id.ll_left_item_applications:// 应用程序安装管理
			if (!isLatestVersion())
				return;
			startActivity(new Intent(this, AppActivity.class));
			break;
		case R.id.ll_left_item_wifiseting:// 网络WiFi管理
			if (!isLatestVersion())
				return;
			startActivity(new Intent(this, WifiSettingActivity.class));
			break;

		case R.id.ll_left_item_checkNetWork:// 网络检测
			checkPing();
			break;

		case R.id.ll_left_item_clearcache:// 清除缓存
			if (!isLatestVersion())
				return;
			ToastUtil.showToast("本地缓存已清除");
			break;
		case R.id.ll_left_item_clearfile:// 清除本地文件
			if (!isLatestVersion())
				return;
			// Deletes the contents of "/apkList/" under the disk cache directory through
			// AppUtils.deleteAllFiles, then confirms with a toast.
			File apkListFile = new File(FileUtil.getDiskCacheDir() + "/apkList/");

			AppUtils.deleteAllFiles(apkListFile);
			ToastUtil.showToast("本地文件已清除");
			break;

		case R.id.ll_left_item_update:
			/**
			 * 检查版本
			 */
			PermissionUtils.requestExternalStoragePermission(this, new PermissionCallback() {

				@Override
				public void onGuarantee(String permission, int position) {

				}

				@Override
				public void onFinish() {
					AppUtils.checkVersion(context, true, new AppUtils.onCheckVersionListener() {

						@Override
						public void onUploadSuccess(String url) {
							startDownloadApk(url);
						}
					});
					PreferencesUtils.putBoolean("PersonCenterUpgradeMsg", false);
					initMsg();
				}

				@Override
				public void onDeny(String permission, int position) {
				}

				@Override
				public void onClose() {
				}
			});
			break;

		case R.id.bt_login_get_user_info:
			if (!hasNetWork()) {
				return;
			}
			// Input is trimmed first. The agreement checkbox is checked before the fields, so with
			// it unchecked the protocol toast shows even when the fields are empty. The login
			// listener only closes the loading box; moving to the next screen is left to
			// onReceiveSuccess.
			mUsername = et_username.getText().toString().trim();
			mPassword = et_password.getText().toString().trim();
			if (cb_agree.isChecked()) {
				if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mPassword)) {
					loading.show(false);
					AppUtils.login(mUsername, mPassword, new AppUtils.OnLoginListener() {
						@Override
						public void onFinish() {
							loading.dismiss();
						}

						@Override
						public void onFail() {
							loading.dismiss();
						}
					});
				} else {
					ToastUtil.showToast("请输入用户名和密码");
				}
			} else {
				ToastUtil.showToast("请阅读协议内容");
			}
			break;
		case R.id.tv_login_foget_password:
			if (!hasNetWork()) {
				return;
			}
			ActivityUtils.goActivity(this, ForgetPasswordActivity_re.class);
			break;
		case R.id.tv_login_Protocol:
			if (!hasNetWork()) {
				return;
			}
			Intent intent1 = new Intent();
			intent1.setClass(context, CommonWebActivity.class);
			intent1.putExtra("title", "用户协议");
			intent1.putExtra("url", "http://tutor.example/CustomerAgree.html");
			startActivity(intent1);
			break;
		case R.id.tv_login_register:
			if (!hasNetWork()) {
				return;
			}
			ActivityUtils.goActivity(this, AccountRegisterActivity_re.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the upgrade badge only when "PersonCenterUpgradeMsg" is true (default false), and
	 * labels the update item with the app's version name.
	 */
	private void initMsg() {
		boolean msgEnable = PreferencesUtils.getBoolean("PersonCenterUpgradeMsg", false);
		TextView etv = (TextView) findViewById(R.id.eff_person_update_msg);
		etv.setVisibility(msgEnable ? View.VISIBLE : View.INVISIBLE);
		TextView tv = (TextView) findViewById(R.id.tv_left_item_update);
		tv.setText("版本号" + PackageUtil.getAppVersionName(this));
	}

	/**
	 * Request code that onActivityResult matches to resume the brightness flow after the system
	 * settings screen returns.
	 */
	private static final int REQUEST_CODE_WRITE_SETTINGS = 2;

	/**
	 * On API 23 and later, Settings.System.canWrite must be true before the brightness dialog
	 * opens. If it is false, a toast is shown and the system write-settings screen for this
	 * package is opened. Below API 23 the dialog opens directly.
	 */
	private void requestWriteSettings() {
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			if (!Settings.System.canWrite(getApplicationContext())) {
				ToastUtil.showToast("该操作需要获取手机相关权限,请授权!");
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
			} else {
				LightSettingDialog.showDialog(this);
			}
		} else {
			LightSettingDialog.showDialog(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_WRITE_SETTINGS) {// 请求打开系统权限
			if (android.os.Build.VERSION.SDK_INT >= 23) {
				if (Settings.System.canWrite(getApplicationContext())) {
					// 有了权限，具体的动作
					LightSettingDialog.showDialog(this);
				} else {
					ToastUtil.showToast("打开权限失败,请重试!");
				}
			}
		}
	}

}
