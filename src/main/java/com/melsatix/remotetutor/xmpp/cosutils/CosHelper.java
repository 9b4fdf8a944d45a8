package com.melsatix.remotetutor.xmpp.cosutils;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.melsatix.remotetutor.activity.utils.NetUrls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads local files to the file store of the backend (POST HOST/upload/&lt;key&gt; with the raw
 * bytes, answer {"Code":1,"Url":"https://..."}). Each upload runs on its own thread and the
 * listener is called on that thread. On success CosXmlResult.accessUrl holds the URL without its
 * scheme, as callers prepend one.
 */
public class CosHelper {

    private static final int CHUNK = 8192;
    private static CosHelper instance;

    private CosHelper() {
    }

    public static synchronized CosHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CosHelper();
        }
        return instance;
    }

    /**
     * Uploads the file at srcPath under the key cosPath. Progress is reported in bytes sent.
     */
    public void CommonUpload(final String cosPath, final String srcPath, final UploadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(cosPath, srcPath, listener);
            }
        }).start();
    }

    private void upload(String cosPath, String srcPath, UploadListener listener) {
        CosXmlRequest request = new CosXmlRequest();
        HttpURLConnection conn = null;
        try {
            File file = new File(srcPath);
            long total = file.length();
            URL url = new URL(NetUrls.HOST + "/upload/" + Uri.encode(cosPath, "/"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(total);
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = conn.getOutputStream();
                byte[] buf = new byte[CHUNK];
                long sent = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    sent += n;
                    listener.onProgress(sent, total);
                }
                out.close();
            } finally {
                in.close();
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                listener.onFail(request, null, new CosXmlServiceException("HTTP " + status));
                return;
            }
            JSONObject answer = new JSONObject(readAll(conn.getInputStream()));
            if (answer.optInt("Code") != 1) {
                listener.onFail(request, null, new CosXmlServiceException(answer.optString("Message")));
                return;
            }
            CosXmlResult result = new CosXmlResult();
            String fileUrl = answer.getString("Url");
            int scheme = fileUrl.indexOf("://");
            result.accessUrl = scheme >= 0 ? fileUrl.substring(scheme + 3) : fileUrl;
            listener.onSuccess(request, result);
        } catch (IOException | JSONException e) {
            listener.onFail(request, new CosXmlClientException(e.toString()), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[CHUNK];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    public interface UploadListener {
        void onProgress(long complete, long target);

        void onSuccess(CosXmlRequest request, CosXmlResult result);

        void onFail(CosXmlRequest request, CosXmlClientException clientException,
                    CosXmlServiceException serviceException);
    }
}
