/*
 * Uploads image files to object storage through CosHelper and reports the outcome to a listener on
 * the main thread; it also joins file lists into comma-separated strings. uploadMulPic and both
 * uploadSinglePic overloads start uploads, and their callbacks end in upFinishSuccess or
 * upFinishFail. Those two post onFinish or onFinishFail through an Activity's UI thread or through
 * a Handler on a Service's main looper. One instance is made on the first getInstance call and
 * reused, and each batch keeps its progress in its own local list.
 */
package com.melsatix.remotetutor.activity.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.melsatix.remotetutor.activity.homework.util.Tool;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadMultiImageUtils {

    private static UploadMultiImageUtils instance;

    public static UploadMultiImageUtils getInstance() {
        if (instance == null) {
            instance = new UploadMultiImageUtils();
        }
        return instance;
    }

    private UploadMultiImageUtils() {
    }

    /**
     * 一列的对象文件 获得local地址字符串
     */
    public String getLocalImgs(List<File> filesList){
        // Every entry gets a leading comma and the first character is then dropped, so [a.jpg,
        // b.jpg] gives "a.jpg,b.jpg" and an empty list gives "".
        String str = "";
        for (int i = 0; i < filesList.size(); i++) {
            str = str + "," + filesList.get(i);
        }
        return str.length() > 1 ? str.substring(1) : str;
    }

    /**
     * 一列的对象文件 获得netUrl地址字符串
     */
    public String getNetImgs(List<File> filesList){
        String str = "";
        for (int i = 0; i < filesList.size(); i++) {
            // Joins each file name after Tool.getFileNameNoEx, not the full path, in the same way
            // as getLocalImgs.
            str = str + "," + Tool.getFileNameNoEx(filesList.get(i).getName());
        }
        return str.length() > 1 ? str.substring(1) : str;
    }

    public void uploadMulPic(final Context context, String School, final List<File> filesList, String openId, final OnUploadMultiImageListener listener) {

        // The number of entries decides when the batch is done; the URLs themselves are not passed
        // to the listener.
        final List<String> netList = new ArrayList<>(); // 存放上传成功的地址

        // A null or empty list counts as an immediate success, so the listener still gets
        // onFinish.
        if (filesList == null || filesList.size() == 0) {
            upFinishSuccess(context, listener);
        } else {

            // All uploads start together, each with a remote path built from School, the file and
            // openId, so they can finish in any order.
            for (int i = 0; i < filesList.size(); i++) {
                String uploadPath = CosUploadType.GetUploadUrl(School, filesList.get(i), openId);
                CosHelper.getInstance(context).CommonUpload(uploadPath, filesList.get(i).getPath(), new CosHelper.UploadListener() {
                    @Override
                    public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult result) {
                        String resUrl = "https://" + result.accessUrl;
                        boolean done;
                        // The add and the size check share one lock, so only the callback that
                        // brings the count up to the list size sees done as true and onFinish
                        // fires once. With three files, the third success triggers it.
                        synchronized (netList) {
                            netList.add(resUrl);
                            done = filesList == null || netList.size() == filesList.size();
                        }
                        if (done)
                            upFinishSuccess(context, listener);
                    }

                    @Override
                    public void onProgress(long progress, long max) {
                    }

                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                        // Each failing upload calls onFinishFail on its own, so two failures give
                        // two calls. After any failure the count can never reach the list size, so
                        // onFinish does not follow.
                        upFinishFail(context, listener);
                    }
                });
            }
        }
    }

    public void uploadSinglePic(final Context context, String path, final File sFile, final OnUploadMultiImageListener listener) {

        // A null file fails at once without starting an upload.
        if (sFile == null) {
            upFinishFail(context, listener);
            return;
        }


        // 上传图片
        CosHelper.getInstance(context).CommonUpload(path, sFile.getPath(), new CosHelper.UploadListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult result) {
                String resUrl = "https://" + result.accessUrl;
                upFinishSuccess(context, listener);
            }

            @Override
            public void onProgress(long progress, long max) {
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                upFinishFail(context, listener);
            }
        });
    }

    public void uploadSinglePic(final Context context, String School, final File sFile, String openId, final OnUploadMultiImageListener listener) {
        // Builds the remote path the same way uploadMulPic does, then hands off to the path-based
        // overload.
        String path = CosUploadType.GetUploadUrl(School, sFile, openId);

        uploadSinglePic(context,path,sFile,listener);
    }

    private void upFinishSuccess(Context context, final OnUploadMultiImageListener listener) {
        // The callback reaches the main thread only for an Activity or a Service; any other
        // Context, such as an application context, gets no callback at all.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish();
                }
            });
        } else if (context instanceof Service) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish();
                }
            });
        }
    }

    private void upFinishFail(Context context, final OnUploadMultiImageListener listener) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFinishFail();
                }
            });
        } else if (context instanceof Service) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinishFail();
                }
            });
        }
    }

    /**
     * Both methods are delivered on the main thread by upFinishSuccess or upFinishFail.
     */
    public interface OnUploadMultiImageListener {
        public void onFinish();

        public void onFinishFail();
    }
}
