/*
 * Runs the start screen that gates app startup: it shows a start image, asks once for agreement to
 * the privacy dialog, requests storage permission, fades the image in, and then sends the user to
 * the guide, login or home screen. Control moves from onCreate to showPrivateDialog or
 * requestPermission, then to toNext and initV, and, when the animation ends, to redirectTo. The
 * AgreeProtocol and ISFIRST preferences decide which of these steps run. loginClz, fixed per
 * instance from JarApplication.IsNew, picks the login screen. onReceiveSuccess and onReceiveError,
 * called through OnSdkReceiverActivity, close the loading dialog that redirectTo opens and choose
 * the next screen.
 */
package com.melsatix.remotetutor.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DeviceUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.CommonWebActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.DeviceDisableUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.MyBitmapUtil;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;
import com.melsatix.remotetutorapp.ui.activity.LongmenCourseActivity;
import com.melsatix.remotetutorapp.utils.PermissionUtils;

import me.weyye.hipermission.PermissionCallback;

public class AppStartActivity extends OnSdkReceiverActivity {
	String TAG = "AppStartActivity";
	private ImageView img;
	private LoadingUtils loading;
	/**
	 * Chosen once when the activity is created; every path in this class that falls back to login
	 * opens this class.
	 */
	Class loginClz=JarApplication.IsNew?LoginActivity_re.class:LoginActivity.class;

	@Override
	protected void onReceiveSuccess() {
		super.onReceiveSuccess();
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		// With IsNew the home screen opens first and openPath may then push the course screen on
		// top of it; otherwise MainActivity opens, and in both cases the start screen finishes.
		if(JarApplication.IsNew){
			ActivityUtils.goActivity(context,HomeActivity.class);
			openPath();
		}else {
			ActivityUtils.goActivity(context,MainActivity.class);
		}
		finish();
	}

	@Override
	protected void onReceiveError() {
		super.onReceiveError();
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		ToastUtil.showToast("登录失败");
		startActivity(new Intent(AppStartActivity.this, loginClz));
		finish();
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launcher intent that arrives while this activity is not the root of its task finishes
		// this copy at once, so the start flow is not run a second time inside that task; nothing
		// else in onCreate runs then.
		if (checkTaskRoot()) {
			return;
		}
		setContentView(R.layout.activity_account_app_start);
		initImg();

		// Consent is asked only until AgreeProtocol is stored; after that, startup goes straight
		// to the permission request.
		if(PreferencesUtils.getBoolean("AgreeProtocol")){
			requestPermission();
		}else{
			showPrivateDialog();
		}
	}

	/**
	 * 许可后跳转
	 */
	private void toNext(){
		initV();
		DeviceUtil.printCurrentDpi(context);
		setG19();
	}



	/**
	 * 通过外部链接打开时，按参数跳转到课程页
	 */
	private void openPath() {
		Intent mIntent=getIntent();
		String action=mIntent.getAction();
		// Only a VIEW intent carrying data is checked: a link whose query has isOpenClass=1 opens
		// LongmenCourseActivity with isJump set to true, and any other value or a missing
		// parameter does nothing.
		if(TextUtils.equals(action,Intent.ACTION_VIEW)){
			Uri uri1 = mIntent.getData();
			if(uri1!=null) {
				String id= uri1.getQueryParameter("isOpenClass");
				if(TextUtils.equals(id,"1")){
					Bundle bundle=new Bundle();
					bundle.putBoolean("isJump",true);
					ActivityUtils.goActivity(this, LongmenCourseActivity.class,bundle);
				}
			}
		}
	}


	private boolean checkTaskRoot(){
		if (!this.isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return true;
			}
		}
		return false;
	}

	//G19 机型发送广播
	private void setG19(){
		String model = DeviceUtil.getSystemModel();
		if(model.equals("G19")){
			DeviceDisableUtils.sendBroadCast22();
		}
	}

	private void initV() {
		// Fades from 30% to full opacity over 1000 ms, so the start image stays at least one
		// second before redirectTo runs.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(1000);
		img.startAnimation(alphaAnimation);
		// The listener is attached right after startAnimation, before the next frame drives the
		// animation, so onAnimationEnd is still delivered.
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}
		});
	}

	private void initImg() {
		img = (ImageView) findViewById(R.id.img_appstart);
		// Phones always use the _3 image; other devices pick it from getHDividerWPos, where 3, 5
		// and 6 map to the matching image and ISCuoTiBen selects the _c variant.
		if (MyApplication.IsPhone) {
			if (MyApplication.ISCuoTiBen) {
				img.setBackground(MyBitmapUtil.getResIdDrawable(context, R.drawable.app_start_img_3_c));
			} else {
				img.setBackground(MyBitmapUtil.getResIdDrawable(context, R.drawable.app_start_img_3));
			}
		} else {
			int resid = 0;
			switch (DeviceUtil.getHDividerWPos(this)) {
				case 3:
					if (MyApplication.ISCuoTiBen) {
						resid = R.drawable.app_start_img_3_c;
					} else {
						resid = R.drawable.app_start_img_3;
					}
					break;
				case 5:
					if (MyApplication.ISCuoTiBen) {
						resid = R.drawable.app_start_img_5_c;
					} else {
						resid = R.drawable.app_start_img_5;
					}
					break;
				case 6:
					if (MyApplication.ISCuoTiBen) {
						resid = R.drawable.app_start_img_6_c;
					} else {
						resid = R.drawable.app_start_img_6;
					}
					break;

				default:
					break;
			}
			img.setBackground(MyBitmapUtil.getResIdDrawable(context, resid));
		}
	}

	/**
	 * 跳转主页或登录页面
	 */
	private void redirectTo() {
		//是否安装第一次启动
		if (PreferencesUtils.getBoolean("ISFIRST", true)) {//第一次安装
			// ISFIRST defaults to true, so a fresh install goes to GuideActivity and no loading
			// dialog is created.
			startActivity(new Intent(AppStartActivity.this, GuideActivity.class));
			finish();
		} else {
			//加载进度条
			loading = new LoadingUtils(AppStartActivity.this);
			loading.setHint("正在加载");
			loading.show(false);
			PreferencesUtils.putBoolean("ISFIRST", false);
			// Auto login reuses the stored user name and password; on failure the stored password
			// is set to empty and the login screen opens.
			if (PreferencesUtils.getBoolean("isAytoLogin", false)) {//自动登录
				// Holds the outer activity for the Intent, because inside the listener this refers
				// to the listener.
				final AppStartActivity activity=this;
				AppUtils.login(PreferencesUtils.getString(KeysPref.UserName), PreferencesUtils.getString("Password"), new AppUtils.OnLoginListener() {
					@Override
					public void onFinish() {
						if (loading != null) {
							loading.dismiss();
						}
						finish();
					}

					@Override
					public void onFail() {
						if (loading != null) {
							loading.dismiss();
						}
						PreferencesUtils.putString("Password", "");
						Intent intent = new Intent(activity,loginClz);
						startActivity(intent);
						finish();
					}
				});
			} else {//否则跳到登录页
				if (loading != null) {
					loading.dismiss();
				}
				startActivity(new Intent(AppStartActivity.this, loginClz));
				finish();
			}
		}
	}


	/**
	 * The dialog cannot be dismissed by back or by an outside touch, so the user must press a
	 * button: result 0 stores AgreeProtocol and continues to the permission request, result 2
	 * finishes this activity, and other results are ignored.
	 */
	private void showPrivateDialog(){
		View customView = null;
		TextView tv_protocol = null;
		if(MyApplication.IsPhone){
			customView = View.inflate(context, R.layout.common_check_private_s, null);
		}else{
			customView = View.inflate(context, R.layout.common_check_private, null);
		}

		// Tapping the protocol text opens the privacy page in CommonWebActivity through title and
		// url extras, without closing the dialog.
		tv_protocol = (TextView) customView.findViewById(R.id.check_private_protocol);

		tv_protocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CommonWebActivity.class);
				intent.putExtra("title", "隐私政策");
				intent.putExtra("url", "http://privacy.example/SecretNotice.html");
				startActivity(intent);
			}
		});

		Dialog dialog = DialogUtil.showCustomViewDialog(context,
				"隐私政策和用户协议",
				customView,
				"同意",
				new DialogUtil.OnDialogClickListener() {
					@Override
					public void onDialogResult(int result,
											   Dialog dialog,
											   int selectItem) {
						switch (result) {
							case 0:// 确定按钮
								dialog.dismiss();
								//记录同意协议
								PreferencesUtils.putBoolean("AgreeProtocol", true);
								requestPermission();
								break;

							case 2:// 取消按钮
								dialog.dismiss();
								AppStartActivity.this.finish();
								break;

							default:
								break;
						}
					}
				});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}

	/**
	 * Only onFinish moves startup on to toNext, and onClose finishes the activity; the
	 * per-permission callbacks do nothing.
	 */
	private void requestPermission(){
		PermissionUtils.requestExternalStoragePermission(this,
				new PermissionCallback() {
					@Override
					public void onClose() {
						AppStartActivity.this.finish();
					}

					@Override
					public void onFinish() {
						toNext();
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
