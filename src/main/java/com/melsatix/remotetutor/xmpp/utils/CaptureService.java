package com.melsatix.remotetutor.xmpp.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;

import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.welvelix.push.ClassLessonStuScreenImage;
import com.welvelix.push.MessageDto;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Screen push for the teacher's monitoring: mirrors the screen at half size into an ImageReader
 * through MediaProjection, using the consent that MyApplication holds (mResultCode /
 * mResultIntent). Every two seconds the newest frame goes up as a JPEG and its address to the
 * teacher (471). Started and stopped by MyApplication.monitorStart / monitorEnd; the lesson is
 * passed as the "ClassLessonID" extra. Without a consent it stops itself.
 */
public class CaptureService extends Service {

    private static final String TAG = "CaptureService";

    private MediaProjection projection;
    private VirtualDisplay display;
    private ImageReader reader;
    private String classLessonID;
    private final Handler handler = new Handler();
    private volatile boolean uploading;
    private final Runnable push = new Runnable() {
        @Override
        public void run() {
            sendScreen();
            handler.postDelayed(this, 2000);
        }
    };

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
        handler.postDelayed(push, 2000);
        return true;
    }

    /**
     * 上传最新一帧屏幕图片，把地址发给老师 (471)；上一张还在上传时跳过这一帧
     */
    private void sendScreen() {
        Image image = uploading ? null : reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        Image.Plane plane = image.getPlanes()[0];
        Bitmap bitmap = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), image.getHeight(),
                Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(plane.getBuffer());
        image.close();
        File file = new File(getCacheDir(), "screen.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(bitmap, 0, 0, reader.getWidth(), reader.getHeight())
                    .compress(Bitmap.CompressFormat.JPEG, 60, out);
        } catch (IOException e) {
            Log.e(TAG, "screen image not saved", e);
            return;
        }
        uploading = true;
        CosHelper.getInstance(this).CommonUpload(CosUploadType.GetUploadUrl("StuScreen", "jpg"), file.getPath(),
                new CosHelper.UploadListener() {
            @Override
            public void onProgress(long complete, long target) {
            }

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                String _FromAccountId = PreferencesUtils.getString(KeysPref.AccountID);
                MessageDto mgs = new MessageDto();
                mgs.setFrom(_FromAccountId);
                mgs.setSendTime(DateConverterUtils.getCurrentDate());
                mgs.setType(471);// 学生屏幕图片地址 MESSAGE_ROOM_StuScreenImagePath
                mgs.setBody(GsonHelper.toStrJson(new ClassLessonStuScreenImage(classLessonID, _FromAccountId,
                        "https://" + result.accessUrl)));
                BroadCastUtils.sendMessageToTeacher(MyApplication.ToTeaAccountId, mgs);
                uploading = false;
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                Log.e(TAG, "screen image not uploaded");
                uploading = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(push);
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
