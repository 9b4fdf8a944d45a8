/*
 * Runs the front camera behind a SurfaceHolder: when the surface is created it reopens the camera,
 * applies the smallest supported preview size and lowest frame-rate range, and registers itself
 * for preview frames. Each frame starts a FaceTask only when none is running, so slow processing
 * drops frames instead of queuing them. The camera is released when the surface is destroyed or
 * when releaseCamera is called from outside.
 */
package com.melsatix.remotetutor.xmpp.utils;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.melsatix.remotetutor.activity.MyApplication;

import java.io.IOException;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SurfaceViewStuCallback implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "SurfaceViewCallback";
    /**
     * Milliseconds per frame at MyApplication.FrameRate; a rate of 25 gives 1000/25 = 40. The
     * constructor recomputes it so a changed rate applies to new instances.
     */
    public static long LimitTime = (long) (1000.0F / MyApplication.FrameRate);//一帧经过的时间
    private Camera camera;
    private Camera.Parameters parameters;
    private FaceTask mFaceTask = null;
    public static long oldTime;
    public static long lastTime;

    public SurfaceViewStuCallback() {
        LimitTime = (long) (1000.0F / MyApplication.FrameRate);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "onPreviewFrame: surfaceCreated");
        openCamera(surfaceHolder);
    }


    private void openCamera(SurfaceHolder holder) {
        // Releasing first means a second surfaceCreated reopens the camera cleanly. The 500 ms
        // pause blocks the calling thread, and an interrupt is only printed.
        releaseCamera();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "onPreviewFrame:相机开始打开");
        try {
            // On any failure camera is null and the surface simply shows no preview.
            camera = getCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (Exception e) {
            camera = null;
        }
        if (camera != null) {
            try {
                camera.setPreviewCallback(this);
                camera.setDisplayOrientation(0);
                // Parameters are worked out only on the first open, then reused for every reopen.
                if (parameters == null) {
                    parameters = camera.getParameters();
                    int[] previewsize = determineMinSupportedPreviewSizes(parameters);
                    parameters.setPreviewSize(previewsize[0], previewsize[1]);//设置预览图片的宽和高
                    // 以下设置FPS
                    int[] framerate = determineMinSupportedFramerate(parameters);
                    parameters.setPreviewFpsRange(framerate[0], framerate[1]);
                }
                camera.setParameters(parameters);
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private Camera getCamera(int id) {
        Camera c = null;
        try {
            c = Camera.open(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.i(TAG, "onPreviewFrame: surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "onPreviewFrame: surfaceDestroyed");
        releaseCamera();
    }

    /**
     * Synchronized so release from surfaceDestroyed and an outside call cannot overlap. Each step
     * has its own try so a failing step does not skip release, and camera is set to null so repeat
     * calls do nothing.
     */
    public synchronized void releaseCamera() {
        if (null != camera) {
            //关闭预览
            try {
                try {
                    // Clears the frame callback first so no frames arrive while preview stops.
                    camera.setPreviewCallback(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //释放相机
            try {
                camera.release();
                Log.i(TAG, "onPreviewFrame1:相机已被释放");
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
            Log.i(TAG, "onPreviewFrame:相机已被释放");
        }
    }


    @Override
    public void onPreviewFrame(byte[] bArr, Camera camera) {
        // A running task means this frame is dropped. A pending task is cancelled and replaced by
        // the newest frame, and any other state starts a new task.
        if (mFaceTask != null) {
            switch (mFaceTask.getStatus()) {
                case RUNNING:
                    return;
                case PENDING:
                    mFaceTask.cancel(false);
                    break;
            }
        }
        mFaceTask = new FaceTask(bArr, camera);
        mFaceTask.execute((Void) null);
    }

    /**
     * Picks the smallest width and, on a tie, the smaller height. For 640x480, 320x240 and 320x180
     * the result is 320x180. The list must not be empty.
     */
    public int[] determineMinSupportedPreviewSizes(Camera.Parameters params) {
        StringBuffer allSupporPreviewSizes = new StringBuffer();
        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        int[] min = {previewSizes.get(0).width, previewSizes.get(0).height};
        for (Camera.Size size : previewSizes) {
            allSupporPreviewSizes.append(size.width + "*" + size.height + ";");
            if (size.width < min[0] || (size.width == min[0] && size.height < min[1])) {
                min[0] = size.width;
                min[1] = size.height;
            }
        }
        System.out.println(">>>>>getSupportedPreviewSizes:" + allSupporPreviewSizes.toString());
        System.out.println(">>>>>getSupportedPreviewSizes min:" + min[0] + "*" + min[1]);
        return min;
    }

    /**
     * Picks the range with the lowest maximum and, on a tie, the lower minimum. Values are frames
     * per second times 1000. For [15000,15000], [7000,30000] and [10000,15000] the result is
     * [10000,15000].
     */
    public int[] determineMinSupportedFramerate(Camera.Parameters params) {
        StringBuffer allSupportFramerate = new StringBuffer();
        List<int[]> previewFpsRanges = params.getSupportedPreviewFpsRange();
        int[] min = new int[]{previewFpsRanges.get(0)[0], previewFpsRanges.get(0)[1]};
        for (int[] fps : previewFpsRanges) {
            allSupportFramerate.append(fps[0] + "-" + fps[1] + ";");
            if (fps[1] < min[1])
                min = fps;
            else if (fps[1] == min[1] && fps[0] < min[0])
                min = fps;
        }
        System.out.println(">>>>>getSupportedPreviewFpsRange:" + allSupportFramerate.toString());
        System.out.println(">>>>>getSupportedPreviewFpsRange min:" + min[0] + "*" + min[1]);
        return min;
    }
}
