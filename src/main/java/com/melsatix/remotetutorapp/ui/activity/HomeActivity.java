/*
 * Hosts the main screen: four tab pages that share one container, plus a side drawer of device
 * tools and account actions. onCreate picks a phone or tablet layout, binds views, fills the
 * header from preferences, builds the tab bar and fragments, runs a silent version check and
 * starts the lock status query. Selecting a tab calls showHideFragment, which relies on the
 * fragments list sharing index order with tabs and icons. Push callbacks from the base activity
 * are passed on to the fragments that exist. mRequestStatus is written by setLock's server
 * callbacks and read by the lock entry in onClick, which can go through sendLockReq and call
 * setLock again.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DeviceUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.NatureDialogUtils;
import com.miratra.util.PackageUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.welvelix.push.XmppStatusTeaF;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.account.LoginActivity_re;
import com.melsatix.remotetutor.activity.account.fragment.HomePeopleCenter;
import com.melsatix.remotetutor.activity.account.fragment.WrongTitleFragment;
import com.melsatix.remotetutor.activity.account.set.AppActivity;
import com.melsatix.remotetutor.activity.account.set.WifiSettingActivity;
import com.melsatix.remotetutor.activity.account.set.view.LightSettingDialog;
import com.melsatix.remotetutor.activity.bean.G19GetRequestResult;
import com.melsatix.remotetutor.activity.person.PersonalChangePwdActivity;
import com.melsatix.remotetutor.activity.person.fragment.PersonMyTeacherFragment_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.DeviceDisableUtils;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.MacUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.fragment.HomePageFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class HomeActivity extends OnSdkReceiverActivity {


    /**
     * Tab titles and icons are looked up by tab position, so index i here must match index i in
     * the fragments list built by initFragment.
     */
    static String[] tabs = {"首页", "错题本", "求助", "我的"};
        static int[] icons = {R.drawable.icon_home_tab1,
            R.drawable.icon_home_tab2, R.drawable.icon_home_tab3, R.drawable.icon_home_tab5};
    @BindView(R.id.v4_drawerlayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.home_tab_layout)
    TabLayout homeTabLayout;
    @BindView(R.id.homeGroup)
    FrameLayout homeGroup;


    /**
     * These four stay null until initFragment runs, so the callbacks below check for null before
     * forwarding.
     */
    HomePageFragment homePageFragment;
    WrongTitleFragment wrongTitleFragment;
    PersonMyTeacherFragment_re teacherListFragment;
    HomePeopleCenter peopleCenter;


    @BindView(R.id.lock_txt)
    TextView lock_txt;
    @BindView(R.id.lock_img)
    ImageView lock_img;
    @BindView(R.id.ll_left_item_applications)
    LinearLayout ll_left_item_applications;
    @BindView(R.id.ll_left_item_brightseting)
    LinearLayout ll_left_item_brightseting;
    @BindView(R.id.ll_left_item_cameras)
    LinearLayout ll_left_item_cameras;
    @BindView(R.id.ll_left_item_changepassword)
    LinearLayout ll_left_item_changepassword;
    @BindView(R.id.ll_left_item_changeuser)
    LinearLayout ll_left_item_changeuser;
    @BindView(R.id.ll_left_item_checkNetWork)
    LinearLayout ll_left_item_checkNetWork;
    @BindView(R.id.ll_left_item_clearcache)
    LinearLayout ll_left_item_clearcache;
    @BindView(R.id.ll_left_item_clearfile)
    LinearLayout ll_left_item_clearfile;
    @BindView(R.id.ll_left_item_lock)
    LinearLayout ll_left_item_lock;
    @BindView(R.id.ll_left_item_notic)
    LinearLayout ll_left_item_notic;
    @BindView(R.id.ll_left_item_update)
    LinearLayout ll_left_item_update;
    @BindView(R.id.ll_left_item_wifiseting)
    LinearLayout ll_left_item_wifiseting;
    //申请系统修改权限
    private static final int REQUEST_CODE_WRITE_SETTINGS = 2;
    /**
     * Holds the tab pages in tab order; showHideFragment indexes into it by tab position.
     */
    List<Fragment> fragments;
    private GestureDetector gestureDetector;

    /**
     * Forwards online status changes to the personal centre page, but only once it has been
     * created.
     */
    @Override
    protected void onOnlineStatus(int status, String tips) {
        super.onOnlineStatus(status, tips);
        if (peopleCenter != null) {
            peopleCenter.setOnlineStatus(status, tips);
        }
    }

    @Override
    protected void onIMReceive(Bundle bundle) {
        super.onIMReceive(bundle);
        int nNewIMCmd = bundle.getInt("Type", 0);
        if (nNewIMCmd == 110)// 接收到好友列表 刷新页面
        {
            if (homePageFragment != null) {
                // Both pages receive the object stored under the same key; each branch reads it
                // separately, so either page can be absent without affecting the other.
                XmppStatusTeaF xmppfriend = (XmppStatusTeaF) bundle
                        .getSerializable("XmppStatusTeaF");
                homePageFragment.refreshXmppStatusTeaF(xmppfriend);
            }

            if (teacherListFragment != null) {
                XmppStatusTeaF xmppfriend = (XmppStatusTeaF) bundle
                        .getSerializable("XmppStatusTeaF");
                teacherListFragment.refreshXmppStatusTeaF(xmppfriend);
            }
        }

    }

    /**
     * 申请系统修改权限返回后触发
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the write settings request is handled; other request codes, such as the camera's 1,
        // do nothing here.
        switch (requestCode) {
            case REQUEST_CODE_WRITE_SETTINGS:
                // The permission is checked again because the user can come back from the settings
                // screen without granting it; below Android M nothing happens, and
                // requestWriteSettings never opens that screen there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(getApplicationContext())) {
                        LightSettingDialog.showDialog(HomeActivity.this);
                    } else {
                        ToastUtil.showToast("打开权限失败,请重试!");
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone and tablet layouts must both define every bound id, because ButterKnife.bind
        // runs on whichever layout is chosen.
        if(MyApplication.IsPhone){
            setContentView(R.layout.activity_home_s);
        }else{
            setContentView(R.layout.activity_home);
        }
        ButterKnife.bind(this);
        // The header shows the stored name, passed through StringUtil.isNull1, and loads the
        // stored head image only when AppUtils.legalPicAddress accepts it, so the layout's default
        // image stays otherwise.
        String name = PreferencesUtils.getString(KeysPref.Name);
        tv_name.setText(StringUtil.isNull1(name));
        String headImage = PreferencesUtils.getString(KeysPref.HeadImage);
        if (AppUtils.legalPicAddress(headImage)) {
            GlideUtils.load(this, headImage, iv_head, R.drawable.universal_loading_headimg);
        }
        // Tabs are built before the fragments, but the tab listener is attached only after all
        // tabs are added, so the automatic selection of the first tab never reaches
        // showHideFragment while fragments is still null.
        initHomeTabLayout();
        initFragment();
        // The false flag marks this as the startup check; the drawer's update entry passes true.
        // When a download URL comes back, it is passed to startDownloadApk.
        AppUtils.checkVersion(context, false, apkUrl -> startDownloadApk(apkUrl));
        // True means the first call: the device model is checked and the lock entry is shown or
        // hidden before the server is queried.
        setLock(true);
    }

    /**
     * Each tab gets its own inflated custom view. Text and icon are set through getTabAt(i) right
     * after addTab, so tab i always exists when it is accessed.
     */
    private void initHomeTabLayout() {
        int tab_layout;
        if(MyApplication.IsPhone){
            tab_layout = R.layout.tab_home_bottom_s;
        }else{
            tab_layout = R.layout.tab_home_bottom;
        }

        // The fixed count of 4 must stay equal to the lengths of tabs, icons and the fragments
        // list.
        for (int i = 0; i < 4; i++) {
            homeTabLayout.addTab(
                    homeTabLayout.newTab().setCustomView(tab_layout));
            ((TextView) homeTabLayout.getTabAt(i).getCustomView()
                    .findViewById(R.id.tab_text)).setText(tabs[i]);
            ((ImageView) homeTabLayout.getTabAt(i).getCustomView()
                    .findViewById(R.id.tab_icon)).setImageResource(icons[i]);
        }
        homeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab arg0) {
                // The tab position is used as the fragment index. For example, tapping the third
                // tab passes 2, which shows teacherListFragment.
                showHideFragment(arg0.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab arg0) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab arg0) {

            }
        });
    }

    /**
     * Creates fresh instances of the four pages and adds them all to homeGroup in one transaction,
     * then shows only the first.
     */
    private void initFragment() {
        fragments = new ArrayList<Fragment>();
        //第一个页面
        homePageFragment = new HomePageFragment();
        //第二个页面
        wrongTitleFragment = new WrongTitleFragment();
        //第三个页面
        Bundle bundle = new Bundle();
        // The teacher list is told through this argument that it is shown inside the home screen.
        bundle.putBoolean("insideHome", true);
        teacherListFragment = new PersonMyTeacherFragment_re();
        teacherListFragment.setArguments(bundle);
        //第四个页面
        peopleCenter = new HomePeopleCenter();
        fragments.add(homePageFragment);

        fragments.add(wrongTitleFragment);
        fragments.add(teacherListFragment);
        fragments.add(peopleCenter);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the fragment manager can already hold pages in
        // homeGroup. They are removed in the same transaction, so the container never holds two
        // copies of a page and only the new instances are referenced by the fields.
        for (Fragment old : getSupportFragmentManager().getFragments()) {
            if (old != null && old.getId() == R.id.homeGroup) {
                transaction.remove(old);
            }
        }
        transaction.add(R.id.homeGroup, homePageFragment);
        transaction.add(R.id.homeGroup, wrongTitleFragment);
        transaction.add(R.id.homeGroup, teacherListFragment);
        transaction.add(R.id.homeGroup, peopleCenter);
        // Transactions commit asynchronously but run in order, so the show and hide transaction
        // from showHideFragment(0) runs after these adds.
        transaction.commit();
        showHideFragment(0);
    }

    /**
     * Uses one transaction that shows the fragment at fragmentIndex and hides every other one, so
     * all four stay added and keep their state. An index outside 0 to 3 hides all of them.
     */
    private void showHideFragment(int fragmentIndex) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragmentIndex == i) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing the activity, so the
        // home screen and its fragments stay alive.
        moveTaskToBack(true);
    }

    @OnClick({
            R.id.ll_left_item_lock, R.id.ll_left_item_notic, R.id.ll_left_item_cameras, R.id.ll_left_item_applications,
            R.id.ll_left_item_wifiseting, R.id.ll_left_item_brightseting, R.id.ll_left_item_checkNetWork, R.id.ll_left_item_clearfile,
            R.id.ll_left_item_clearcache, R.id.ll_left_item_update, R.id.ll_left_item_changepassword, R.id.ll_left_item_changeuser

    })
    public void onClick(View v) {
        // Most entries first call isLatestVersion and return without acting when it is false.
        // Change user, network check, update and lock skip that gate.
        switch (v.getId()) {
            case R.id.ll_left_item_applications://打开我的应用
                if (!isLatestVersion()) return;
                Intent intent_Applications = new Intent(this,
                        AppActivity.class);
                startActivity(intent_Applications);
                break;

            case R.id.ll_left_item_brightseting://屏幕亮度设置
                if (!isLatestVersion()) return;
                requestWriteSettings();

                break;
            case R.id.ll_left_item_cameras://打开摄像头
                if (!isLatestVersion()) return;
                // Builds a capture intent whose full image is written to the cache subfolder
                // setimage. The file name is the capture time formatted with the pattern
                // yyyyMMddHHmmss, 14 digits, plus .jpg.
                Intent intentcamera = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // 文件夹的名字与地址
                String storagePathcamera = FileUtil
                        .getVisibleDiskCacheDir() + "/setimage/";
                // 照片的名字
                long timeStamp = System.currentTimeMillis();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                String strTimeStamp = sdf.format(new Date(timeStamp));

                String picName = strTimeStamp + ".jpg";
                File file = new File(storagePathcamera);
                // The folder must exist before the camera app writes into it; mkdirs also creates
                // any missing parent folders.
                if (!file.exists()) {
                    file.mkdirs();
                }

                File imageFile = new File(storagePathcamera, picName);
                intentcamera.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUriFromFile(context, imageFile));
                intentcamera
                        .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intentcamera, 1);

                break;


            case R.id.ll_left_item_changepassword://修改密码
                if (!isLatestVersion()) return;
                ActivityUtils.goActivity(this, PersonalChangePwdActivity.class);
                break;

            case R.id.ll_left_item_changeuser://切换用户
                NatureDialogUtils.showConfirmCancleDialog(context, "提示", "确认要退出登陆吗？", "确认", "取消", new NatureDialogUtils.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int dialogVlue, DialogInterface dialog, int whichButton) {
                        // Result 2 only closes the dialog; result 0 runs the logout sequence
                        // below; any other value does nothing.
                        switch (dialogVlue) {
                            case 2:
                                dialog.dismiss();
                                break;
                            case 0:
                                PreferencesUtils.getString(KeysPref.UserName);
                                PreferencesUtils.clearPreferencesInfo();
                                /**
                                 * 登出音视频流
                                 */
                                MyApplication.getInstance().unLoginTICSDK();
                                dialog.dismiss();//关闭弹出框
                                //关闭首页
                                CloseMe.close();
                                // These writes come after clearPreferencesInfo, so after logout
                                // the stored user name is empty and both flags are explicitly
                                // false.
                                PreferencesUtils.putString(KeysPref.UserName, "");
                                PreferencesUtils.putBoolean("ISFIRST", false);
                                PreferencesUtils.putBoolean("isAytoLogin", false);
                                //打开登陆页
                                ActivityUtils.goActivity(HomeActivity.this, LoginActivity_re.class);
                                break;
                        }
                    }
                });

                break;

            case R.id.ll_left_item_clearcache://清理缓存
                if (!isLatestVersion()) return;
                ToastUtil.showToast("本地缓存已清除");
                break;
            case R.id.ll_left_item_clearfile://清理本地文件缓存
                if (!isLatestVersion()) return;
                // Only the apkList folder under the disk cache directory is emptied, through
                // AppUtils.deleteAllFiles.
                File apkPath = new File(FileUtil.getDiskCacheDir() + "/apkList/");
                AppUtils.deleteAllFiles(apkPath);
                ToastUtil.showToast("本地文件已清除");
                break;

            case R.id.ll_left_item_checkNetWork://检测网络信号
                checkPing();
                break;
            case R.id.ll_left_item_wifiseting://wifi设置
                if (!isLatestVersion()) return;
                Intent mIntent = new Intent(HomeActivity.this, WifiSettingActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_left_item_update://版本更新
                // Passing true marks this as the user-started check. Any returned download URL is
                // passed to startDownloadApk, as at startup.
                AppUtils.checkVersion(this, true, new AppUtils.onCheckVersionListener() {
                    @Override
                    public void onUploadSuccess(String apkUrl) {
                        startDownloadApk(apkUrl);
                    }
                });
                //设置小红点
                PreferencesUtils.putBoolean("PersonCenterUpgradeMsg", false);
                initMsg();
                break;

            case R.id.ll_left_item_lock://点击锁图进行锁屏
                // The status codes are the ones listed in setLock. -1, meaning unknown or a failed
                // query, falls through to an unlock application, just like status 1.
                if (mRequestStatus != -1) {
                    switch (mRequestStatus) {
                        case 1:
                            sendLockReq("确定申请解锁吗?", 0);
                            break;
                        case 2:
                            // Status 2 only queries the server again; passing false skips the
                            // device model check that ran at startup.
                            setLock(false);
                            ToastUtil.showToast("已刷新你的申请状态");
                            break;
                        case 3:
                            sendLockReq("审核平台已通过你的解锁请求,确定要解锁你的设备吗?", 1);
                            break;
                        case 4:
                            sendLockReq("当前设备是已解锁状态,确定要加锁你的设备吗?", 2);
                            break;
                    }
                } else {
                    sendLockReq("确定申请解锁吗?", 0);
                }

                break;
        }
    }

    /**
     * Reads the upgrade flag from preferences and sets the red dot to match. INVISIBLE keeps the
     * dot's space in the layout, so the row does not shift. It also writes the current version
     * name into the update entry.
     */
    private void initMsg() {
        boolean msg = PreferencesUtils.getBoolean("PersonCenterUpgradeMsg", false);

        TextView eff_person_update_msg = (TextView) findViewById(R.id.eff_person_update_msg);
        if (msg) {
            eff_person_update_msg.setVisibility(View.VISIBLE);
        } else {
            eff_person_update_msg.setVisibility(View.INVISIBLE);
        }
        TextView tv = (TextView) findViewById(R.id.tv_left_item_update);
        tv.setText("版本号" + PackageUtil.getAppVersionName(this));
    }

    /**
     * 发送解锁/加锁请求
     *
     * @param msg  对话框提示内容
     * @param type 0:申请解锁 1:解锁 2:加锁
     */
    private void sendLockReq(String msg, final int type) {
        // The request starts only on confirmation. Result 2 closes the dialog and does nothing
        // else.
        DialogUtil.showConfirmCancelDialog(this, "提示", msg, "确定",
                "取消", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int arg0, Dialog dialog, int arg2) {
                        switch (arg0) {
                            case 2:
                                dialog.dismiss();
                                break;
                            case 0:
                                if (type == 0) {//申请解锁
                                    DeviceDisableUtils.g19RequestUnlockPad();
                                    // After applying to unlock, the status is refreshed right away
                                    // so the label can change to the in-review text.
                                    setLock(false);
                                } else if (type == 1) {//解锁
                                    // Unlock and lock use the same helper with different endpoint
                                    // paths; the status is refreshed only in the success callback,
                                    // so a failed call leaves the label as it was.
                                    DeviceDisableUtils.g19LockOrUnlockPad(NetUrls.PadHOST + "/PadService.svc/UnlockReply",
                                            new DeviceDisableUtils.OnLockOrUnlockPadInterface() {
                                                @Override
                                                public void OnSuccess() {
                                                    setLock(false);
                                                }
                                            });
                                } else if (type == 2) {//加锁
                                    DeviceDisableUtils.g19LockOrUnlockPad(NetUrls.PadHOST + "/PadService.svc/LockReply",
                                            new DeviceDisableUtils.OnLockOrUnlockPadInterface() {
                                                @Override
                                                public void OnSuccess() {
                                                    setLock(false);
                                                }
                                            });
                                }

                                // The dialog is dismissed as soon as the request is started,
                                // without waiting for its outcome.
                                dialog.dismiss();
                                break;
                        }
                    }
                });
    }

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.eff_person_update_msg)
    TextView eff_person_update_msg;
    @BindView(R.id.tv_left_item_update)
    TextView tv_left_item_update;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    /**
     * -1 means the status has not been loaded yet or the last query failed; setLock is the only
     * method that assigns it.
     */
    private int mRequestStatus = -1;


    /**
     * 设置是否锁屏
     *
     * @param isFirst 是否第一次进入
     */
    private void setLock(final boolean isFirst) {
        // The device id from MacUtils.getMac is shown in every lock label and sent with the status
        // query.
        final String DeviceId = MacUtils.getMac(JarApplication.getInstance());

        if (isFirst) {
            String systemModel = DeviceUtil.getSystemModel();
            // Only devices reporting model G19 or G19A show the lock entry. On any other model the
            // entry is hidden and no status query is made.
            if (systemModel.equals("G19") || systemModel.equals("G19A")) {
                findViewById(R.id.ll_left_item_lock).setVisibility(View.VISIBLE);
                lock_img = (ImageView) findViewById(R.id.lock_img);
                lock_txt = (TextView) findViewById(R.id.lock_txt);
                lock_txt.setText("申请解锁\n(" + DeviceId + ")");
            } else {
                findViewById(R.id.ll_left_item_lock).setVisibility(View.GONE);
                return;
            }
        }

        // The query is asynchronous. The callbacks update the shared status field, a stored copy
        // under RequestStatus, the lock label and icon, and whether the app is locked.
        DeviceDisableUtils.g19GetRequestResult(DeviceId, new DeviceDisableUtils.OnGetRequestResultInterface() {
            @Override
            public void OnSuccess(G19GetRequestResult resp) {
//                1：未申请过，点击发出请求；
//                2：已申请，正在审核中，点击刷新状态；
//                3：审核通过，点击解锁；
//                4：审核通过，点击加锁
                mRequestStatus = resp.getRequestStatus();
                PreferencesUtils.putInt("RequestStatus", mRequestStatus);
                // Statuses 1 to 3 keep the app locked and show the lock icon; only 4 unlocks it.
                // Any other value updates the field and stored copy but leaves the label, icon and
                // lock state unchanged.
                switch (mRequestStatus) {
                    case 1:
                        lock_txt.setText("申请解锁\n(" + DeviceId + ")");
                        lock_img.setImageResource(R.drawable.lock);
                        DeviceDisableUtils.lockOrUnlockCurApp(true);
                        break;
                    case 2:
                        lock_txt.setText("已申请,正在审核中\n(" + DeviceId + ")");
                        lock_img.setImageResource(R.drawable.lock);
                        DeviceDisableUtils.lockOrUnlockCurApp(true);
                        break;
                    case 3:
                        lock_txt.setText("点击解锁\n(" + DeviceId + ")");
                        lock_img.setImageResource(R.drawable.lock);
                        DeviceDisableUtils.lockOrUnlockCurApp(true);
                        break;
                    case 4:
                        lock_txt.setText("点击加锁\n(" + DeviceId + ")");
                        lock_img.setImageResource(R.drawable.unlock);
                        DeviceDisableUtils.lockOrUnlockCurApp(false);
                        break;
                }
            }

            @Override
            public void OnFail() {
                // On failure the status goes back to -1, so the next tap on the lock entry sends a
                // new unlock application, and the app stays locked.
                mRequestStatus = -1;
                PreferencesUtils.putInt("RequestStatus", mRequestStatus);
                lock_txt.setText("申请解锁\n(" + DeviceId + ")");
                lock_img.setImageResource(R.drawable.lock);
                DeviceDisableUtils.lockOrUnlockCurApp(true);
            }
        });
    }

    /**
     * On Android M and above, changing brightness needs the write settings permission. Without it,
     * the system settings page for this app is opened, and the brightness dialog is shown later
     * from onActivityResult. With the permission, or on older versions, the dialog opens at once.
     */
    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                ToastUtil.showToast("该操作需要获取手机相关权限,请授权!");
                final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI makes the settings screen open directly on this app's entry
                // instead of a general list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
            } else {
                LightSettingDialog.showDialog(HomeActivity.this);
            }
        } else {
            LightSettingDialog.showDialog(HomeActivity.this);
        }
    }

}
