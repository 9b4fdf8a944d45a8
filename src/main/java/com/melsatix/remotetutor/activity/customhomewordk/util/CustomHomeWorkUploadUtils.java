/*
 * Uploads a batch of homework images or voice recordings to cloud object storage through
 * CosHelper, one request per file, and hands back the https access URLs once the count of
 * successful uploads reaches the input size. Each public method builds a fresh result list that
 * all of its per-file callbacks share; each success appends to it under a lock on that list.
 * Results and failures go through upFinishSuccess or upFinishFail, which move the listener call
 * onto the main thread. An empty input list fails at once with a toast and starts no upload.
 */
package com.melsatix.remotetutor.activity.customhomewordk.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义作业上传公共类
 */
public class CustomHomeWorkUploadUtils {

    /**
     * Created lazily on the first getInstance call; the class keeps no other state, because each
     * upload call holds its own result list.
     */
    private static CustomHomeWorkUploadUtils instance;

    public static CustomHomeWorkUploadUtils getInstance() {
        if (instance == null) {
            instance = new CustomHomeWorkUploadUtils();
        }
        return instance;
    }

    private CustomHomeWorkUploadUtils() {
    }

    /**
     * 上传图片文件
     */
    public void uploadImgFile(final Activity activity, List<File> filesList, final CustomHomeWorkUploadListenter listener) {
        // Local to this call, so two batches running at once never mix URLs; it is also the lock
        // object for the callbacks below.
        final List<String> netList = new ArrayList<>();
        // Here onFinishFail is called directly on the caller's thread, not through upFinishFail.
        if (filesList.size() <= 0) {
            ToastUtil.showToast("上传失败,请重新上传!");
            listener.onFinishFail();
            return;
        }
        // Each file gets its own remote key, generated from the "CustomHomework/Image" folder and
        // the "jpg" extension, and its own callback.
        for (int i = 0; i < filesList.size(); i++) {
            CosHelper.getInstance(activity).CommonUpload(CosUploadType.
                            GetUploadUrl("CustomHomework/Image", "jpg"),
                    filesList.get(i).getPath(), new CosHelper.UploadListener() {
                        @Override
                        public void onProgress(long complete, long target) {

                        }

                        @Override
                        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                            // The lock makes the append and the size check one step, so only the
                            // callback that brings the count to the input size delivers the list.
                            // For example, with three files the third success makes the size 3 and
                            // triggers delivery.
                            synchronized (netList) {
                                netList.add("https://" + result.accessUrl);
                                if (filesList == null || netList.size() == filesList.size()) {
                                    upFinishSuccess(activity, listener, netList);
                                }
                            }
                        }

                        @Override
                        public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                            // Runs once for each file that fails, showing a toast and reporting
                            // failure through the listener.
                            ToastUtil.showToast("上传失败,请重新上传!");
                            upFinishFail(activity, listener);
                        }
                    });
        }
    }

    /**
     * 上传图片
     */
    public void uploadImg(final Activity activity, List<String> imgPath, final CustomHomeWorkUploadListenter listener) {
        // Same flow as uploadImgFile, but the input is already a list of local path strings.
        final List<String> netList = new ArrayList<>();
        if (imgPath.size() <= 0) {
            ToastUtil.showToast("上传失败,请重新上传!");
            listener.onFinishFail();
            return;
        }
        for (int i = 0; i < imgPath.size(); i++) {
            CosHelper.getInstance(activity).CommonUpload(CosUploadType.
                            GetUploadUrl("CustomHomework/Image", "jpg"),
                    imgPath.get(i), new CosHelper.UploadListener() {
                        @Override
                        public void onProgress(long complete, long target) {

                        }

                        @Override
                        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                            synchronized (netList) {
                                netList.add("https://" + result.accessUrl);
                                if (imgPath == null || netList.size() == imgPath.size()) {
                                    upFinishSuccess(activity, listener, netList);
                                }
                            }
                        }

                        @Override
                        public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                            ToastUtil.showToast("上传失败,请重新上传!");
                            upFinishFail(activity, listener);
                        }
                    });
        }
    }

    /**
     * 语音文件
     */
    public void uploadVoice(final Activity activity, List<File> filesList, final CustomHomeWorkUploadListenter listener) {
        // Same flow as the image uploads, but each remote key is generated under
        // "CustomHomework/Audio" with the "amr" extension.
        final List<String> netList = new ArrayList<>();
        if (filesList.size() <= 0) {
            ToastUtil.showToast("上传失败,请重新上传!");
            listener.onFinishFail();
            return;
        }
        for (int i = 0; i < filesList.size(); i++) {
            CosHelper.getInstance(activity).CommonUpload(CosUploadType.
                            GetUploadUrl("CustomHomework/Audio", "amr"),
                    filesList.get(i).getPath(), new CosHelper.UploadListener() {
                        @Override
                        public void onProgress(long complete, long target) {

                        }

                        @Override
                        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                            synchronized (netList) {
                                netList.add("https://" + result.accessUrl);
                                if (filesList == null || netList.size() == filesList.size()) {
                                    upFinishSuccess(activity, listener, netList);
                                }
                            }
                        }

                        @Override
                        public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                            ToastUtil.showToast("上传失败,请重新上传!");
                            upFinishFail(activity, listener);
                        }
                    });
        }
    }

    /**
     * The public methods always pass an Activity, so runOnUiThread is the branch taken from them;
     * a Context that is neither an Activity nor a Service gets no callback.
     */
    private void upFinishSuccess(Context context, final CustomHomeWorkUploadListenter listener,
                                 final List<String> netList) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(netList);
                }
            });
        } else if (context instanceof Service) {
            // Service Context 将任务切换到主线程中
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(netList);
                }
            });
        }
    }

    /**
     * Mirrors upFinishSuccess, with the same main-thread switch, for the failure callback.
     */
    private void upFinishFail(Context context, final CustomHomeWorkUploadListenter listener) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFinishFail();
                }
            });
        } else if (context instanceof Service) {
            // Service Context 将任务切换到主线程中
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinishFail();
                }
            });
        }
    }

    /**
     * onFinish receives one https URL per input file once all have succeeded; onFinishFail carries
     * no detail about which file failed or why.
     */
    public interface CustomHomeWorkUploadListenter {
        void onFinish(List<String> netList);

        void onFinishFail();
    }

}
