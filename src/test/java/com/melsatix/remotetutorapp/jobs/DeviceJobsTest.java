/*
 * Tests the tools of the left drawer in both the new home screen and the older main screen: Wi-Fi,
 * app centre, brightness, camera, speed test, file clearing, app update and the device lock. Each
 * test first stages platform state through Robolectric shadows (scan results, installed packages,
 * app-ops modes, build model, signatures) and rows in the stub server's tables. It then logs in,
 * clicks a drawer item and lets the main looper run. Dialogs are found by the text they show, and
 * results are read from toasts, intents recorded in host.outside, app broadcasts, saved system
 * settings and server rows. The later USB broadcast is the one that counts for the lock state, so
 * the helpers read the last matching broadcast, not the first.
 */
package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.account.MainActivity;
import com.melsatix.remotetutor.activity.account.set.AppActivity;
import com.melsatix.remotetutor.activity.account.set.WifiSettingActivity;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.MacUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.JobTest;
import com.melsatix.remotetutorapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Jobs 71-78: the device tools of the left drawer (HomeActivity, and MainActivity in the older UI). */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends JobTest {
    // ---- 71 Wi-Fi ----

    @Test
    public void wifiListsScannedNetworksAndConnects() {
        // Scan results are staged before login: one open network and two WPA2 networks.
        WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Library", "[ESS]", -50), scan("Classroom", "[WPA2-PSK-CCMP][ESS]", -60),
                scan("Office", "[WPA2-PSK-CCMP][ESS]", -70)));
        drawer(host.login("13800000001", "123456"), R.id.ll_left_item_wifiseting);
        WifiSettingActivity screen = host.until(WifiSettingActivity.class);
        // The scan-results broadcast makes the screen reload its list from the staged results.
        host.app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ListView list = screen.findViewById(R.id.listView);
        // Rows exist only as child views, so the text check relies on the first two rows and the
        // not-connected status label.
        host.until("three networks", () -> list.getAdapter().getCount() == 3
                && Host.texts(list).containsAll(Arrays.asList("Library", "Classroom", "未连接")));
        // The third network is checked through the adapter item instead, and keeps its place after
        // the first two.
        assertEquals("Office", ((ScanResult) list.getAdapter().getItem(2)).SSID);

        // A secured network opens a password dialog. Confirming with an empty password only shows
        // a toast, and nothing is saved.
        row(list, "Classroom").performClick();
        host.pump();
        Dialog connect = shown("Classroom");
        connect.findViewById(R.id.confirm).performClick();
        assertTrue(ShadowToast.showedToast("请先输入wifi密码"));
        ((EditText) connect.findViewById(R.id.et_pwd)).setText("secret123");
        connect.findViewById(R.id.confirm).performClick();
        host.pump();
        WifiConfiguration saved = saved(wifi, "Classroom");
        // Wi-Fi configurations keep the SSID and key wrapped in double quotes. The saved network
        // must also be the one enabled last.
        assertEquals("\"secret123\"", saved.preSharedKey);
        assertEquals(saved.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

        // An open network is saved straight away, with no dialog and key management NONE.
        row(list, "Library").performClick();
        host.pump();
        assertTrue(saved(wifi, "Library").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // A completed connection to Library is faked, then announced with the supplicant-state
        // broadcast.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Library");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        host.app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
        // The connected network moves to the first row, whose texts are the connected status
        // followed by the name.
        host.until("connected first", () -> Host.texts(list.getChildAt(0)).equals(Arrays.asList("已连接", "Library")));
    }

    // ---- 72 app centre ----

    @Test
    public void appCentreDownloadsInstallsAndOpensSchoolApps() throws Exception {
        File apk = new File(FileUtil.getDiskCacheDir() + "/apkList/英语词典.apk");
        // The file is deleted first, so its content below can only come from this download.
        apk.delete();
        // Installs the calculator package and a launcher entry for it, so that the open button has
        // an activity to start.
        PackageInfo calc = new PackageInfo();
        calc.packageName = "com.example.calc";
        shadowOf(host.app.getPackageManager()).installPackage(calc);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.calc");
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.calc";
        ri.activityInfo.name = "com.example.calc.Main";
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(launcher, ri);

        drawer(host.login("13800000001", "123456"), R.id.ll_left_item_applications);
        AppActivity screen = host.until(AppActivity.class);
        ListView list = screen.findViewById(R.id.base_lv);
        // The server lists two school apps. The one not installed offers download (下载) and the
        // installed one offers open (打开).
        host.until("the school apps", () -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("英语词典", "离线英汉词典", "下载"), Host.texts(row(list, "英语词典")));
        assertEquals(Arrays.asList("计算器", "科学计算器", "打开"), Host.texts(row(list, "计算器")));

        Host.find(row(list, "计算器"), "打开").performClick();
        // Opening starts the calculator's launcher activity through the package manager entry
        // staged above.
        assertEquals("com.example.calc", shadowOf(host.app).getNextStartedActivity().getComponent().getPackageName());

        Host.find(row(list, "英语词典"), "下载").performClick();
        // The download runs asynchronously; the installer intent appears in host.outside once the
        // file is written.
        host.until("the installer", () -> !host.outside.isEmpty());
        Intent install = host.outside.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file holds the stub server's body for app-dict.apk.
        assertEquals("stub file app-dict.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // A whitelist broadcast must also carry the downloaded app's package name.
        assertEquals(Arrays.asList("com.example.dict"), lastBroadcast("com.hra.whitelist_app.update").getStringArrayListExtra("packageName"));
        // The row then offers install (安装) in place of download.
        host.until("ready to install", () -> Host.texts(row(list, "英语词典")).contains("安装"));
    }

    // ---- 73 brightness ----

    @Test
    public void brightnessAsksForTheSettingsGrantThenSetsTheScreen() {
        AppOpsManager ops = (AppOpsManager) host.app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies the write-settings permission, so the drawer click asks for the
        // grant instead of opening the slider.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), host.app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Activity home = host.login("13800000001", "123456");
        drawer(home, R.id.ll_left_item_brightseting);
        assertTrue(ShadowToast.showedToast("该操作需要获取手机相关权限,请授权!"));
        Intent grant = host.outside.get(host.outside.size() - 1);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        // A cancelled grant shows the failure toast, and the brightness dialog must not open.
        shadowOf(home).receiveResult(grant, Activity.RESULT_CANCELED, null);
        assertEquals("打开权限失败,请重试!", ShadowToast.getTextOfLatestToast());
        assertNull(showing("亮度调节"));

        // The permission is allowed before the OK result arrives, since the app is expected to
        // check the mode again on return.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), host.app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(home).receiveResult(grant, Activity.RESULT_OK, null);
        SeekBar bar = seekBar(shown("亮度调节").getWindow().getDecorView());
        int before = bar.getProgress();
        // Two right-arrow key presses move the slider up.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(bar.getProgress() > before);
        // The stored system brightness is the slider progress plus 10; for example, progress 50
        // writes 60. Mode is switched to manual.
        assertEquals(bar.getProgress() + 10, Settings.System.getInt(host.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(host.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    // ---- 74 camera ----

    @Test
    public void cameraSavesThePhotoInTheAppsImageFolder() {
        // The camera tool sends an image-capture intent whose output file lies under setimage, and
        // that directory must already exist.
        drawer(host.login("13800000001", "123456"), R.id.ll_left_item_cameras);
        Intent camera = host.outside.get(host.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(out.getPath().contains("/setimage/"));
        assertTrue(new File(FileUtil.getVisibleDiskCacheDir() + "/setimage/").isDirectory());
    }

    @Test
    public void olderUiDrawerCarriesTheSameTools() {
        // The older UI is selected before login, so the drawer items below are the main screen's.
        JarApplication.IsNew = false;
        Activity main = host.login("13800000001", "123456");
        drawer(main, R.id.ll_left_item_cameras);
        Intent camera = host.outside.get(host.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An OK result from the camera gives the saved toast.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("拍摄图片已保存", ShadowToast.getTextOfLatestToast());

        drawer(main, R.id.ll_left_item_brightseting);
        shown("亮度调节").dismiss();
        drawer(main, R.id.ll_left_item_wifiseting);
        // The Wi-Fi screen is closed, and the main screen must be on top again before the next
        // drawer item is clicked.
        host.until(WifiSettingActivity.class).finish();
        host.until(MainActivity.class);
        drawer(main, R.id.ll_left_item_applications);
        ListView apps = host.until(AppActivity.class).findViewById(R.id.base_lv);
        // The app centre opened from the older drawer must list the same two school apps.
        host.until("the school apps", () -> apps.getChildCount() == 2);
    }

    // ---- 75 speed test ----

    @Test
    public void speedTestMeasuresTheServerAndReportsAFailure() {
        // The speed-test dialog is found by its start button's text.
        Activity home = host.login("13800000001", "123456");
        drawer(home, R.id.ll_left_item_checkNetWork);
        Dialog speed = shown("开始测速");
        TextView result = speed.findViewById(R.id.check_ping_result);
        press(speed, "开始测速");
        host.until("a measurement", () -> result.getText().toString().startsWith("当前访问速度:"));
        // The result text has the form of a speed in kb/s and a delay in ms, both whole numbers.
        assertTrue(result.getText().toString().matches("当前访问速度:\\d+kb/s 网络时延:\\d+ms"));
        // With the stub server stopped, the second run must show the failure text.
        StubServer.stop();
        press(speed, "开始测速");
        host.until("the failure", () -> result.getText().toString().equals("网络测速失败"));
    }

    // ---- 76 clear local files ----

    @Test
    public void clearLocalFilesDeletesTheDownloadedApps() throws Exception {
        File dir = new File(FileUtil.getDiskCacheDir() + "/apkList/");
        // Two fake APKs are placed where downloaded apps are kept.
        dir.mkdirs();
        Files.write(new File(dir, "a.apk").toPath(), new byte[] {1});
        Files.write(new File(dir, "b.apk").toPath(), new byte[] {2});
        Activity home = host.login("13800000001", "123456");
        drawer(home, R.id.ll_left_item_clearcache);
        // Clearing the cache must leave the downloaded apps in place.
        assertEquals("本地缓存已清除", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "a.apk").exists() && new File(dir, "b.apk").exists());
        drawer(home, R.id.ll_left_item_clearfile);
        assertEquals("本地文件已清除", ShadowToast.getTextOfLatestToast());
        // Clearing local files empties the folder but leaves the folder itself in place.
        assertEquals(0, dir.list().length);
    }

    // ---- 77 update ----

    @Test
    public void updateDownloadsChecksTheSignatureAndInstalls() throws Exception {
        // The installed app and the downloaded APK carry the same signature. Installing from
        // unknown sources is not allowed yet, so the grant must be asked for first.
        Signature ours = new Signature("30820122300d");
        signedApk(ours, ours);
        shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(false);
        // UpgradeFlag 0 is the optional update: its dialog shows the close icon.
        server.put("appVersions", version("0"));
        Activity home = host.login("13800000001", "123456");
        Dialog update = shown("课鱼全新版本V2.0抢先体验");
        assertEquals(View.VISIBLE, update.findViewById(R.id.check_version_close_iv).getVisibility());
        assertTrue(Host.texts(update.getWindow().getDecorView()).contains("修复若干问题"));
        update.findViewById(R.id.check_version_dowload_rlyt).performClick();
        assertTrue(ShadowToast.showedToast("开始下载最新版本"));
        // The download finishes, and the file is written, before the grant request is recorded.
        host.until("the unknown-sources grant", () -> !host.outside.isEmpty());
        Intent grant = host.outside.get(0);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, grant.getAction());
        assertEquals("stub file app-release.apk", new String(Files.readAllBytes(new File(MyApplication.ApkPath).toPath()), StandardCharsets.UTF_8));

        // The install permission is granted before the OK result, so the install intent follows.
        shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(home).receiveResult(grant, Activity.RESULT_OK, null);
        host.pump();
        Intent install = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void forcedUpdateCannotBeClosedAndAForeignApkIsNotInstalled() {
        // The downloaded APK has a different signature from the installed one. UpgradeFlag 1 is
        // the forced update: no close icon and no cancelling.
        signedApk(new Signature("30820122300d"), new Signature("3082aaaa"));
        shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(true);
        server.put("appVersions", version("1"));
        host.login("13800000001", "123456");
        Dialog update = shown("课鱼全新版本V2.0抢先体验");
        assertEquals(View.GONE, update.findViewById(R.id.check_version_close_iv).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
        update.findViewById(R.id.check_version_dowload_rlyt).performClick();
        // The static download flag goes false when the download is over. The pump lets the
        // follow-up work run.
        host.until("the download", () -> !MyApplication.apkDownload);
        host.pump();
        // The foreign APK is removed and no installer intent is sent.
        assertFalse(new File(MyApplication.ApkPath).exists());
        assertTrue(host.outside.isEmpty());
    }

    @Test
    public void versionGateBlocksTheDrawerUntilTheAppIsUpdated() {
        // With no version row on the server, the update item reports that the app is up to date,
        // and the app centre opens freely.
        Activity home = host.login("13800000001", "123456");
        drawer(home, R.id.ll_left_item_update);
        host.until("the answer", () -> ShadowToast.showedToast("当前应用已是最新版本"));
        drawer(home, R.id.ll_left_item_applications);
        host.until(AppActivity.class).finish();
        host.pump();

        // Once a newer optional version exists and its dialog is closed, the app centre is blocked
        // by a dialog that cannot be cancelled.
        server.put("appVersions", version("0"));
        drawer(home, R.id.ll_left_item_update);
        shown("课鱼全新版本V2.0抢先体验").findViewById(R.id.check_version_close_iv).performClick();
        drawer(home, R.id.ll_left_item_applications);
        assertFalse(shadowOf(shown("请升级到最新版本后,再进行操作")).isCancelable());
        // Its upgrade button (升级) downloads and starts the installer, while the home screen stays
        // on top with no app centre opened.
        press(shown("请升级到最新版本后,再进行操作"), "升级");
        host.until("the installer", () -> !host.outside.isEmpty());
        assertEquals("application/vnd.android.package-archive", host.outside.get(0).getType());
        assertTrue(host.top() == home);
    }

    // ---- 78 G19 lock ----

    @Test
    public void g19UnlockAndLockAgain() {
        // On the G19 model with a server row in status 3, the label offers unlock with the device
        // MAC, and USB is closed. In these tests 1 follows locking, 2 an unlock request, 3 the
        // approved request and 4 unlocking.
        ShadowBuild.setModel("G19");
        String mac = MacUtils.getMac(host.app);
        server.put("padRequests", pad(mac, 3));
        Activity home = host.login("13800000001", "123456");
        TextView label = home.findViewById(R.id.lock_txt);
        host.until("the approved status", () -> label.getText().toString().equals("点击解锁\n(" + mac + ")"));
        assertEquals("com.hra.closeUSB", usb());

        // Confirming the unlock sets the server row to 4 and opens USB.
        drawer(home, R.id.ll_left_item_lock);
        press(shown("审核平台已通过你的解锁请求,确定要解锁你的设备吗?"), "确定");
        host.until("unlocked", () -> label.getText().toString().startsWith("点击加锁"));
        assertEquals(4, padStatus(mac));
        assertEquals("com.hra.openUSB", usb());

        // Confirming the lock sets the row to 1 and closes USB again.
        drawer(home, R.id.ll_left_item_lock);
        press(shown("当前设备是已解锁状态,确定要加锁你的设备吗?"), "确定");
        host.until("locked", () -> label.getText().toString().startsWith("申请解锁"));
        assertEquals(1, padStatus(mac));
        assertEquals("com.hra.closeUSB", usb());
    }

    @Test
    public void g19aRequestsUnlockFromThePadManager() {
        // On G19A the lock item is shown and the device starts locked. There is no server row, so
        // the item asks to request an unlock.
        ShadowBuild.setModel("G19A");
        String mac = MacUtils.getMac(host.app);
        Activity home = host.login("13800000001", "123456");
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_left_item_lock).getVisibility());
        host.until("locked", () -> "com.hra.closeUSB".equals(usb()));
        drawer(home, R.id.ll_left_item_lock);
        press(shown("确定申请解锁吗?"), "确定");
        host.until("the request", () -> ShadowToast.showedToast("你的解锁申请已提交,请耐心等待"));
        // The request leaves a server row for this MAC with status 2.
        assertEquals(2, padStatus(mac));
    }

    @Test
    public void g19StaysLockedWhenThePadManagerCannotBeReached() {
        ShadowBuild.setModel("G19");
        String mac = MacUtils.getMac(host.app);
        // The row says unlocked (4), but the pad manager URL is moved so the query fails, as the
        // wait for -1 requires.
        server.put("padRequests", pad(mac, 4));
        String padHost = NetUrls.PadHOST;
        NetUrls.PadHOST = "http://" + JarApplication.BASEHOST + ":9";
        try {
            Activity home = host.login("13800000001", "123456");
            host.until("the failed query", () -> PreferencesUtils.getInt("RequestStatus", 0) == -1);
            assertEquals("申请解锁\n(" + mac + ")", ((TextView) home.findViewById(R.id.lock_txt)).getText().toString());
            assertEquals("com.hra.closeUSB", usb());
            // Despite the status 4 row, USB must never have been opened.
            assertFalse(actions().contains("com.hra.openUSB"));
        } finally {
            // The static URL is restored even on failure, so later tests reach the stub server
            // again.
            NetUrls.PadHOST = padHost;
        }
    }

    @Test
    public void olderUiUnlocksOnG19Only() {
        // The same unlock flow as on the new screen, with the older UI selected before login.
        ShadowBuild.setModel("G19");
        String mac = MacUtils.getMac(host.app);
        server.put("padRequests", pad(mac, 3));
        JarApplication.IsNew = false;
        Activity main = host.login("13800000001", "123456");
        TextView label = main.findViewById(R.id.lock_txt);
        host.until("the approved status", () -> label.getText().toString().startsWith("点击解锁"));
        drawer(main, R.id.ll_left_item_lock);
        press(shown("审核平台已通过你的解锁请求,确定要解锁你的设备吗?"), "确定");
        host.until("unlocked", () -> label.getText().toString().startsWith("点击加锁"));
        assertEquals(4, padStatus(mac));
        assertEquals("com.hra.openUSB", usb());
    }

    // ---- helpers ----

    private void drawer(Activity screen, int item) {
        screen.findViewById(item).performClick();
        // Pumps so the work the click queued has run before the caller asserts.
        host.pump();
    }

    /** The dialog in front showing the text, once it is there. */
    private Dialog shown(String text) {
        // host.until only waits, so the dialog is looked up again once it is there.
        host.until(text, () -> showing(text) != null);
        return showing(text);
    }

    private void press(Dialog dialog, String button) {
        Host.find(dialog.getWindow().getDecorView(), button).performClick();
        host.pump();
    }

    /**
     * The last shown dialog whose texts contain the text wins. Joining with | keeps a match from
     * spanning two views' texts.
     */
    private static Dialog showing(String text) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && String.join("|", Host.texts(d.getWindow().getDecorView())).contains(text)) {
                found = d;
            }
        }
        return found;
    }

    private void signedApk(Signature installed, Signature downloaded) {
        // Sets the signature of the installed app and the signature the package manager reports
        // for the file at ApkPath, so the update can compare the two.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).signatures = new Signature[] {installed};
        PackageInfo apk = new PackageInfo();
        apk.packageName = host.app.getPackageName();
        apk.signatures = new Signature[] {downloaded};
        shadowOf(host.app.getPackageManager()).setPackageArchiveInfo(new File(MyApplication.ApkPath).getAbsolutePath(), apk);
    }

    private static JSONObject version(String upgradeFlag) {
        // A server version row: code 2, version 2.0, the APK served by the stub server, the remark
        // checked in the dialog and the given upgrade flag.
        return JSONObject.parseObject("{\"AppCode\":\"2\",\"AppVersion\":\"2.0\",\"AppPath\":\"" + NetUrls.HOST
                + "/files/app-release.apk\",\"Remark\":\"修复若干问题\",\"UpgradeFlag\":\"" + upgradeFlag + "\",\"APPType\":\"1\",\"DeviceType\":\"1\"}");
    }

    /**
     * Depth-first search for the first SeekBar; null if there is none.
     */
    private static SeekBar seekBar(View v) {
        if (v instanceof SeekBar) {
            return (SeekBar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SeekBar s = seekBar(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    private static ScanResult scan(String ssid, String capabilities, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        // The last BSSID part is 10 plus the SSID length: Library gives 17, Classroom 19 and
        // Office 16, so each network here is distinct.
        r.BSSID = "00:11:22:33:44:" + (10 + ssid.length());
        r.capabilities = capabilities;
        r.level = level;
        return r;
    }

    /**
     * Looks the SSID up in its quoted form; a missing network fails the test.
     */
    private static WifiConfiguration saved(WifiManager wifi, String ssid) {
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            if (c.SSID.equals("\"" + ssid + "\"")) {
                return c;
            }
        }
        throw new AssertionError("no saved network " + ssid);
    }

    /**
     * Only rows that exist as child views are searched, and the failure message lists all their
     * texts.
     */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + Host.texts(list));
    }

    private static JSONObject pad(String mac, int status) {
        JSONObject r = new JSONObject();
        r.put("RequestMAC", mac);
        r.put("RequestStatus", status);
        return r;
    }

    /**
     * 0 when the server has no row for this MAC.
     */
    private int padStatus(String mac) {
        for (JSONObject r : server.table("padRequests")) {
            if (mac.equals(r.getString("RequestMAC"))) {
                return r.getIntValue("RequestStatus");
            }
        }
        return 0;
    }

    private List<String> actions() {
        List<String> out = new ArrayList<>();
        // All broadcast actions the app has sent, in the order they were sent.
        for (Intent i : shadowOf(host.app).getBroadcastIntents()) {
            out.add(i.getAction());
        }
        return out;
    }

    /** The last USB broadcast to the tablet's system: com.hra.closeUSB (locked) or com.hra.openUSB. */
    private String usb() {
        // Null if neither USB action was ever sent.
        String last = null;
        for (String a : actions()) {
            if (a.equals("com.hra.closeUSB") || a.equals("com.hra.openUSB")) {
                last = a;
            }
        }
        return last;
    }

    private Intent lastBroadcast(String action) {
        // Null when no broadcast with this action was sent.
        Intent last = null;
        for (Intent i : shadowOf(host.app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                last = i;
            }
        }
        return last;
    }
}
