/*
 * Wraps the HiPermission library for runtime permission requests and adds two plain Android
 * helpers. The request methods build a list of PermissionItem entries, each a permission with a
 * label and an icon. They pass the list to a HiPermission dialog with a shared title, message and
 * blue style. The outcome goes to the caller's PermissionCallback or, in requestPermission, to a
 * callback that only prints. isPermission checks grants directly, and
 * startInstallPermissionSettingActivity opens the system screen for installing unknown apps.
 */
package com.melsatix.remotetutorapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;

import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * 权限帮助类
 *
 */
public class PermissionUtils {

    /**
     * 申请存储权限
     *
     * @param context
     * @param permissionCallback
     */
    public static void requestExternalStoragePermission(Context context, PermissionCallback permissionCallback) {
        // The list covers camera, both storage permissions, audio recording and coarse location.
        // The caller gets one callback for the whole set.
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "拍照权限", R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入权限", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取权限", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录制权限", R.drawable.permission_ic_micro_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION, "位置权限", R.drawable.permission_ic_location));
        // checkMutiPermission starts the request; results reach the callback rather than a return
        // value.
        HiPermission.create(context)
                .title("权限申请")
                .permissions(permissionItems)
                .msg("为了正常使用软件，请打开以下权限！")
                .style(R.style.PermissionDefaultBlueStyle)
                //filterColor:图标的背景色
                .filterColor(R.color.white)//图标的背景色
                .checkMutiPermission(permissionCallback);
    }


    /**
     * Asks for the same five permissions in the same dialog, but the caller gets no result. Each
     * outcome is only written with System.out.print, which adds no line break.
     */
    public static void requestPermission(Context context) {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "拍照权限", R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入权限", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取权限", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录制权限", R.drawable.permission_ic_micro_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION, "位置权限", R.drawable.permission_ic_location));
        HiPermission.create(context)
                .title("权限申请")
                .permissions(permissionItems)
                .msg("为了正常使用软件，请打开以下权限！")
                .style(R.style.PermissionDefaultBlueStyle)
                //filterColor:图标的背景色
                .filterColor(R.color.white)//图标的背景色
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        System.out.print("用户关闭权限申请");
                    }

                    @Override
                    public void onFinish() {
                        System.out.print("所有权限已打开");
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        System.out.print("onDeny" + permission);
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        System.out.print("onGuarantee" + permission);
                    }
                });
    }

    /**
     * 申请拨打电话权限
     *
     * @param context
     * @param permissionCallback
     */
    public static void requestCallPhonePermission(Context context, PermissionCallback permissionCallback) {

        List<PermissionItem> permissionItems = new ArrayList<>();
        // A single permission; its icon reuses the camera drawable.
        permissionItems.add(new PermissionItem(Manifest.permission.CALL_PHONE, "拨打电话权限", R.drawable.permission_ic_camera));
        HiPermission.create(context)
                .title("权限申请")
                .permissions(permissionItems)
                .msg("为了正常使用软件，请打开以下权限！")
                .style(R.style.PermissionDefaultBlueStyle)
                .filterColor(R.color.white)
                .checkMutiPermission(permissionCallback);
    }

    /**
     * 开启安装未知来源权限的设置
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void startInstallPermissionSettingActivity(Activity activity, int requestCode) {
        // The package URI opens the setting for this app alone, and the outcome returns to the
        // activity's onActivityResult under requestCode.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent canSearchInstallation1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(canSearchInstallation1, requestCode);
    }

    /**
     * 判断权限是否开启
     *
     * @param permissions ：类型
     * @return True  or False
     */
    public static boolean isPermission(Context context, String... permissions) {
        // Below API 23 permissions are granted at install, so true is returned without checking.
        // Otherwise it returns false at the first permission not granted, and an empty argument
        // list gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                int pResult = ContextCompat.checkSelfPermission(context, permissions[i]);
                if (pResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

}
