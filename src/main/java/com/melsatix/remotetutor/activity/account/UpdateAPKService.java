/*
 * Downloads a new APK from the URL passed in the start intent and starts its installation. The
 * static flag MyApplication.apkDownload marks a download in progress: it is set before starting
 * and cleared on failure or after installation begins, so repeated start requests are ignored in
 * the meantime. The download callbacks drive the UI: onStart shows a non-cancellable progress
 * dialog, onLoading updates it, onSuccess dismisses it and installs, and onFailure dismisses it.
 * The dialog's only button quits the whole app.
 */
package com.melsatix.remotetutor.activity.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.google.android.apps.brushes.JarApplication;
import com.lidroid.xutils.http.HttpHandler;
import com.miratra.util.PackageUtil;
import com.miratra.widget.view.HorizontalProgressBarWithNumber;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.FileUploadUtil;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutorapp.R;

import java.io.File;

public class UpdateAPKService extends Service {

    private View view;
    private int progress = 0;
    private String apkPath = MyApplication.ApkPath;
    private HttpHandler<File> handle;
    private Dialog dialog;
    private String url;
    private HorizontalProgressBarWithNumber mProgressBar;

    @Override
    public IBinder onBind(Intent arg0) {
        // Started with startService only; there is no binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!MyApplication.apkDownload) {
            // A null intent is skipped, which leaves the flag unset so a later start can still
            // download.
            if (intent != null) {
                MyApplication.apkDownload = true;
                this.url = intent.getStringExtra("url");
                System.out.println(">>>UpdateAPKService url:" + url);
                startDownloadNotify();
            }
        }
        // After the process is killed the service is not recreated, so an interrupted download is
        // not resumed automatically.
        return Service.START_NOT_STICKY;
    }

    private void showDownLoadingProgress() {
        view = View.inflate(this, R.layout.common_loading_progress, null);
        mProgressBar = (HorizontalProgressBarWithNumber) view.findViewById(R.id.common_loading_progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(JarApplication.AppName + "新版本更新");
        builder.setView(view);
        // Cancelling ends the whole process rather than just the download: it logs out of the TIC
        // SDK, runs CloseMe.close and then calls System.exit.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.getInstance().unLoginTICSDK();
                CloseMe.close();
                System.exit(0);
            }
        });
        dialog = builder.create();
        // A service has no activity window, so the dialog uses the TYPE_TOAST window type to
        // appear above other apps; it cannot be dismissed by the back key or by an outside touch.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void setDownLoadingProgress(final int progress) {
        // The update is posted to the main looper, so the progress bar is always touched on the UI
        // thread, whatever thread the callback arrives on.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setProgress(progress);
            }
        });
    }

    public void startDownloadNotify() {
        // The target file at MyApplication.ApkPath is prepared first; every download writes to
        // that same path.
        FileUtil.initFile(new File(this.apkPath));
        System.out.println(">>>UpdateAPKService startDownloadNotify url:" + url);
        handle = FileUploadUtil.downBigFile(this, this.url, this.apkPath, new FileUploadUtil.onDownFileCallback() {

            @Override
            public void onSuccess(String sdPath) {
                System.out.println(">>>UpdateAPKService startDownloadNotify sdPath:" + sdPath);
                // The dialog exists only if onStart ran first, which this callback order depends
                // on.
                dialog.dismiss();
                finishDownloadNotify();
            }

            @Override
            public void onStart() {
                showDownLoadingProgress();
            }

            @Override
            public void onLoading(long count, long current) {
                // Bytes are scaled to a percentage using long arithmetic before the int cast; for
                // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                progress = (int) (current * 100 / count);
                setDownLoadingProgress(progress);
            }

            @Override
            public void onFailure(String error) {
                System.out.println(">>>UpdateAPKService startDownloadNotify error:" + error);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clearing the flag on failure lets the next start request try again.
                MyApplication.apkDownload = false;
            }
        });
    }

    private void finishDownloadNotify() {
        // Installation is started with the application context and the same file the download
        // wrote; the flag is then cleared so another update can run.
        PackageUtil.installApk(MyApplication.getInstance(), new File(this.apkPath));
        MyApplication.apkDownload = false;
    }

}
