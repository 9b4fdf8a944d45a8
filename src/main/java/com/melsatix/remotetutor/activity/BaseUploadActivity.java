package com.melsatix.remotetutor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.google.android.apps.brushes.JarApplication;
import com.lidroid.xutils.http.HttpHandler;
import com.miratra.util.DialogUtil;
import com.miratra.util.PackageUtil;
import com.miratra.widget.view.HorizontalProgressBarWithNumber;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.FileUploadUtil;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.utils.PermissionUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class BaseUploadActivity extends BaseCheckNetActivity {
    private String url, apkPath;
    private HttpHandler<File> handle;
    private Dialog dialog;
    private View view;
    private HorizontalProgressBarWithNumber mProgressBar;
    public final static int REQUEST_PERMISSION = 110; // 开启安装权限请求码

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != handle) {
            handle.cancel();
            handle = null;
            MyApplication.apkDownload = false;
        }
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void startDownloadApk(String url) {
        apkPath = MyApplication.ApkPath;
        if (!MyApplication.apkDownload) {
            if (url != null) {
                MyApplication.apkDownload = true;

                this.url = url;
                System.out.println(">>>UpdateAPKService url:" + url);

                startDownloadNotify();
            }
        }
    }

    private void showDownLoadingProgress() {
        view = View.inflate(this, R.layout.common_loading_progress, null);
        mProgressBar = (HorizontalProgressBarWithNumber) view.findViewById(R.id.common_loading_progress);
        dialog = DialogUtil.showCustomViewDialog(BaseUploadActivity.this, JarApplication.AppName + "新版本更新", view, "取消", false, new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int which, Dialog mDialog, int positionInGroup) {
                if (which != 0) {
                    mDialog.dismiss();
                } else {
                    // 取消更新则退出应用
                    MyApplication.getInstance().unLoginTICSDK();
                    CloseMe.close();
                    System.exit(0);
                    mDialog.dismiss();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private int progress = 0;

    private void setDownLoadingProgress(final int progress) {
        new Handler(getMainLooper()).post(new Runnable() {
            public void run() {
                mProgressBar.setProgress(progress);
            }
        });
    }

    private void startDownloadNotify() {
        FileUtil.initFile(new File(apkPath));
        System.out.println(">>>UpdateAPKService startDownloadNotify url:" + url);
        handle = FileUploadUtil.downBigFile(BaseUploadActivity.this, url, apkPath, new FileUploadUtil.onDownFileCallback() {
            @Override
            public void onSuccess(String sdPath) {
                System.out.println(">>>UpdateAPKService startDownloadNotify sdPath:" + sdPath);
                dialog.dismiss();
                finishDownloadNotify();
            }

            @Override
            public void onStart() {
                showDownLoadingProgress();
            }

            @Override
            public void onLoading(long total, long current) {
                progress = (int) (current * 100 / total);
                setDownLoadingProgress(progress);
            }

            @Override
            public void onFailure(String msg) {
                MyApplication.apkDownload = false;
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PERMISSION && resultCode == RESULT_OK) {
            File apkFile = new File(apkPath);
            if (!isSignedLikeThisApp(apkFile)) {
                apkFile.delete();
                return;
            }
            PackageUtil.installApk(BaseUploadActivity.this, apkFile);
        }
    }

    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void finishDownloadNotify() {
        MyApplication.apkDownload = false;

        File apkFile = new File(apkPath);
        if (!isSignedLikeThisApp(apkFile)) {
            apkFile.delete();
            return;
        }

        if (Build.VERSION.SDK_INT >= 26)// 8.0及以上需要安装未知应用权限
        {
            // 判断是否允许安装未知来源应用
            boolean unKnowAppSources = getPackageManager().canRequestPackageInstalls();
            if (!unKnowAppSources) {
                //打开系统设置中未知应用权限页面
                PermissionUtils.startInstallPermissionSettingActivity(BaseUploadActivity.this, REQUEST_PERMISSION);
                return;
            }
        }

        // 安装
        PackageUtil.installApk(BaseUploadActivity.this, new File(apkPath));
    }
}
