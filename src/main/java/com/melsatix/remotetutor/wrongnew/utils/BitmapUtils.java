/*
 * Writes a Bitmap to a temporary file in the cache directory, uploads that file, deletes it and
 * reports the outcome to one OnUpLoadListener. saveToNet does this on its own thread through
 * UploadMultiImageUtils and posts every callback to the UI thread. save2Cos does it on the calling
 * thread through CosHelper. The listener field is the only shared state, and each callback reads
 * it at call time and skips it when it is null, so set it before starting an upload. Both paths
 * recycle the bitmap once it is written.
 */
package com.melsatix.remotetutor.wrongnew.utils;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.UploadMultiImageUtils;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Read by create() but never assigned in this class, so it stays null.
     */
    private static BitmapUtils instance;
    /**
     * Set through setOnUpLoadListener and read inside the upload callbacks, not captured when the
     * upload starts.
     */
    private OnUpLoadListener onUpLoadListener;

    private BitmapUtils() {
    }

    /**
     * Since instance is never stored, each call builds a new object, so set the listener on the
     * same returned object that runs the upload.
     */
    public static BitmapUtils create() {
        if (instance == null) {
            return new BitmapUtils();
        }
        return instance;
    }

    /**
     * Returns at once and does the work on a new thread. Callbacks arrive in order: upLoadBefore,
     * then either upLoadAfter plus upLoadSuccess, or upLoadAfter plus upLoadError, so every Before
     * is paired with one After.
     */
    public void saveToNet(final FragmentActivity act, final Bitmap bm, final int tag) {
        Thread tr = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Listener callbacks are posted to the UI thread because this code runs on the
                    // worker thread.
                    act.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (onUpLoadListener != null) {
                                onUpLoadListener.upLoadBefore();
                            }
                        }
                    });
                    long time = System.currentTimeMillis();
                    // Time and tag are joined with no separator. With account "A1", time 1234 and
                    // tag 2 the name is "student/Wrong/A1/12342.jpg", which is the same name as
                    // time 123 with tag 42.
                    final String serverFilename = "student/Wrong/"
                            + PreferencesUtils.getString(KeysPref.AccountID) + "/" + time + tag + ".jpg";

                    // The local name uses only the time, so two calls in the same millisecond
                    // write to the same temp file.
                    final File myCaptureFile = new File(FileUtil.getTempCacheDir() + "/" + time + ".jpg");
                    FileOutputStream bos = new FileOutputStream(myCaptureFile);
                    bm.compress(Bitmap.CompressFormat.PNG, 100, bos); // 将图片压缩到流中
                    bos.close();
                    // The stream is closed before the bitmap is recycled; the caller must not use
                    // bm after this call.
                    bm.recycle();

                    UploadMultiImageUtils.getInstance().uploadSinglePic(act, serverFilename, myCaptureFile,
                            new UploadMultiImageUtils.OnUploadMultiImageListener() {

                                @Override
                                public void onFinish() {
                                    // Removes the temp file before the UI is notified, on success
                                    // and on failure alike.
                                    FileUtil.deleteFile(myCaptureFile);
                                    act.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (onUpLoadListener != null) {
                                                onUpLoadListener.upLoadAfter();
                                                // The path is built with "/" separators, so the
                                                // replace only matters if the account id contains
                                                // backslashes.
                                                onUpLoadListener.upLoadSuccess(serverFilename.replace("\\", "/"), tag);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFinishFail() {
                                    FileUtil.deleteFile(myCaptureFile);
                                    act.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (onUpLoadListener != null) {
                                                onUpLoadListener.upLoadAfter();
                                                onUpLoadListener.upLoadError();
                                            }
                                        }
                                    });
                                }
                            });

                } catch (Exception e) {
                    // Any exception while writing the file or starting the upload lands here.
                    // upLoadBefore has already been posted, so After and Error keep the pairing.
                    act.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (onUpLoadListener != null) {
                                onUpLoadListener.upLoadAfter();
                                onUpLoadListener.upLoadError();
                            }
                        }
                    });
                }
            }
        });
        tr.start();
    }

    /**
     * Runs on the caller's thread and sends no upLoadBefore. The upload target comes from
     * CosUploadType.GetUploadUrl("Question", "jpg"), and serverFilename is not passed to it.
     * Success reports the access URL and the tag.
     */
    public void save2Cos(FragmentActivity activity, Bitmap bitmap, final int tag) {
        try {
            long time = System.currentTimeMillis();
            final String serverFilename = "student/Wrong/"
                    + PreferencesUtils.getString(KeysPref.AccountID) + "/" + time + tag + ".jpg";
            final File myCaptureFile = new File(FileUtil.getTempCacheDir() + "/" + time + ".jpg");
            FileOutputStream bos = new FileOutputStream(myCaptureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos); // 将图片压缩到流中
            bos.close();
            bitmap.recycle();
            CosHelper.getInstance(activity).CommonUpload(CosUploadType.GetUploadUrl("Question", "jpg"), myCaptureFile.getPath(), new CosHelper.UploadListener() {
                @Override
                public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                    FileUtil.deleteFile(myCaptureFile);
                    String url = "https://" + cosXmlResult.accessUrl;
                    if (onUpLoadListener != null) {
                        onUpLoadListener.upLoadAfter();
                        onUpLoadListener.upLoadSuccess(url, tag);
                    }
                }

                @Override
                public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
                    ToastUtil.showToast("上传失败,请重试");
                    FileUtil.deleteFile(myCaptureFile);
                    // Only the failure path clears MyApplication.ISUploading.
                    MyApplication.ISUploading = false;
                    if (onUpLoadListener != null) {
                        onUpLoadListener.upLoadAfter();
                        onUpLoadListener.upLoadError();
                    }
                }

                @Override
                public void onProgress(long l, long l1) {

                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Success and error are each preceded by upLoadAfter. Only saveToNet sends upLoadBefore.
     */
    public interface OnUpLoadListener {

        public void upLoadBefore();

        public void upLoadAfter();

        public void upLoadSuccess(String url, int tag);

        public void upLoadError();

    }

    /**
     * Replaces any earlier listener. Uploads already in flight report to the new one.
     */
    public void setOnUpLoadListener(OnUpLoadListener onUpLoadListener) {
        this.onUpLoadListener = onUpLoadListener;
    }

}
