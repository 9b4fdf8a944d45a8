/*
 * Records errors two ways. SubmitErrLog posts a JSON report through VolleyClient with a device and
 * user summary from useInfo. readErrToLocal writes the trace to a dated text file on a new
 * background thread. WriteErrLog runs both, upload first, and uncaughtException turns a Throwable
 * and its cause chain into the text both paths use. Nothing is returned to callers; outcomes are
 * only logged.
 */
package com.melsatix.remotetutor.activity.utils;

import android.util.Log;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DeviceUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class LogHelper {
    /**
     * ex must not be null: uncaughtException calls ex.printStackTrace before readErrToLocal's own
     * null check is reached.
     */
    public static void WriteErrLog(String moduleName, String errorTitle, Exception ex) {
        SubmitErrLog(moduleName, errorTitle, uncaughtException(ex));
        readErrToLocal(ex);
    }


    /**
     * A null printStack skips both the upload and the file write, since each path checks for null.
     */
    public static void WriteErrLog(String moduleName, String errorTitle, String printStack) {
        SubmitErrLog(moduleName, errorTitle, printStack);
        readErrToLocal(printStack);
    }

    public static void readErrToLocal(final Exception ex) {
        if (ex == null) {
            return;
        }
        // The trace text is built inside the thread, so the caller returns before the file is
        // written; each call starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String errorlog = uncaughtException(ex);
                String date = DateConverterUtils.getCurrentDate();
                try {
                    // The file name comes from DateConverterUtils.getCurrentDate, so errors on the
                    // same day target the same file name.
                    File file = new File(FileUtil.getVisibleDiskLog()
                            + "/" + date + "_log.txt");
                    FileUtil.initFile(file);
                    FileUtil.writeStringToFile(errorlog, file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void readErrToLocal(final String errorlog) {
        if (errorlog == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String date = DateConverterUtils.getCurrentDate();
                try {
                    File file = new File(FileUtil.getVisibleDiskLog()
                            + "/" + date + "_log.txt");
                    FileUtil.initFile(file);
                    FileUtil.writeStringToFile(errorlog, file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static void SubmitErrLog(final String ModuleName, final String ErrorTitle, String printStack) {
        if (ModuleName == null || ErrorTitle == null || printStack == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so the request is still sent with whatever fields were
        // added before it.
        try {
            jsonObject.put("ModuleName", ModuleName);
            jsonObject.put("ErrorTitle", ErrorTitle);
            jsonObject.put("ErrorMessage", useInfo());
            jsonObject.put("ErrorStackTrace", printStack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success and failure are only written to the Android log, and no retry is made.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.SubmitErrorLog, jsonObject,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        Log.e("发生异常上传日志成功", ">>>>>>>>>>" + ModuleName + ">>>>" + ErrorTitle);
                    }

                    @Override
                    public void onFailure(String msg) {
                        Log.e("发生异常上传日志失败", msg + ">>>>>>>>" + ModuleName + ">>>>>>" + ErrorTitle);
                    }
                });
    }

    /**
     * 捕获自定义异常信息
     *
     * @param ex
     */
    public static String uncaughtException(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // printStackTrace already includes the causes as "Caused by" sections, and this loop then
        // appends each cause's full trace again. An exception with one cause therefore yields its
        // own trace followed by the cause's trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String result = stringWriter.toString();
        printWriter.close();
        return result;
    }

    /**
     * 错误信息带上 几个信息 *
     *
     * @return
     */
    private static String useInfo() {
        // The result reads as Type/Test, then nickname-username, version code, and
        // brand-model-android plus system version, each after a Chinese label.
        String Type = JarApplication.ISCuoTiBen == true ? "错题本" : "课鱼时间";
        String Test = JarApplication.IsInside == true ? "内部测试版" : "正式版";
        StringBuilder stringBuffer = new StringBuilder()
                .append(Type)
                .append("/")
                .append(Test)
                .append(" 昵称:")
                .append(PreferencesUtils.getString(KeysPref.Name))
                .append("-")
                .append(PreferencesUtils.getString(KeysPref.UserName))
                .append(" 版本号:")
                .append(PreferencesUtils.getInt(KeysPref.AppCode))
                .append(" 手机型号:")
                .append(DeviceUtil.getDeviceBrand().trim())
                .append("-")
                .append(DeviceUtil.getSystemModel().trim())
                .append("-")
                .append("android")
                .append(DeviceUtil.getSystemVersion())
                .append("系统");
        return stringBuffer.toString();
    }

}
