/*
 * Downloads a file to a local path with xUtils and forwards the library's start, progress, success
 * and failure events to a smaller callback. The handler is returned so the caller can stop the
 * transfer.
 */
package com.melsatix.remotetutor.activity.utils;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class FileUploadUtil {

    public interface onDownFileCallback {
        void onStart( );

        void onLoading(long total, long current);

        void onSuccess(String sdPath);

        void onFailure(String msg);
    }
    public static HttpHandler<File> downBigFile(Context context, String requestUrl, String filepath, final onDownFileCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        // A new HttpUtils is built for each call; the two flags ask xUtils to resume a partly
        // downloaded file and to keep the given file name.
        HttpHandler<File> httpHandler = httpUtils.download(requestUrl, filepath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                Log.i(">>> onStart", "onStart");
                callback.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // isUploading is dropped, since this callback only reports downloads.
                callback.onLoading(total, current);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The path passed on is taken from the File that xUtils returns.
                Log.i(">>> onSuccess sdPath",responseInfo.result.getPath());
                callback.onSuccess(responseInfo.result.getPath());
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i(">>> onFailure", "onFailure" + msg);
                callback.onFailure(msg);
            }
        });
        return httpHandler;
    }

}
