package com.melsatix.remotetutor.xmpp.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;

import com.melsatix.remotetutor.activity.MyApplication;

/**
 * Screen push for the teacher's monitoring: mirrors the screen at half size into an ImageReader
 * through MediaProjection, using the consent that MyApplication holds (mResultCode /
 * mResultIntent). Started and stopped by MyApplication.monitorStart / monitorEnd; the lesson is
 * passed as the "ClassLessonID" extra. Without a consent it stops itself.
 */
public class CaptureService extends Service {

    private static final String TAG = "CaptureService";

    private MediaProjection projection;
    private VirtualDisplay display;
    private ImageReader reader;
    private String classLessonID;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            classLessonID = intent.getStringExtra("ClassLessonID");
        }
        if (!startCapture()) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private boolean startCapture() {
        if (projection != null) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || MyApplication.mResultIntent == null || MyApplication.mResultCode == 0) {
            return false;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        projection = manager.getMediaProjection(MyApplication.mResultCode,
                (Intent) MyApplication.mResultIntent.clone());
        if (projection == null) {
            return false;
        }
        // Android 14 refuses a capture whose projection has no callback; a projection that the
        // system or the user stops ends the push.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopSelf();
            }
        }, null);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = Math.max(metrics.widthPixels / 2, 1);
        int height = Math.max(metrics.heightPixels / 2, 1);
        reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        display = projection.createVirtualDisplay(TAG, width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
        Log.i(TAG, "screen push started for lesson " + classLessonID);
        return true;
    }

    @Override
    public void onDestroy() {
        if (display != null) {
            display.release();
            display = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
        super.onDestroy();
    }
}
