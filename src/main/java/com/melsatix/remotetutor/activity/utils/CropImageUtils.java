package com.melsatix.remotetutor.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.miratra.util.ToastUtil;

/**
 * Opens CropImageActivity for a local picture. The result (RESULT_OK) carries the cropped file
 * in the "path" extra.
 */
public class CropImageUtils {
    /** Request code of the head picture crop. */
    public static final int HEAD_PIC = 3;
    /** Request code of the evaluation picture crop. */
    public static final int EVA_PIC = 14;
    /** Request code of the online question picture crop. */
    public static final int ONLINE_QUESTION = 16;

    private CropImageUtils() {
    }

    public static void startCroper0(Activity activity, String path, int requestCode) {
        start(activity, path, "", requestCode);
    }

    public static void startHeadPicCroper(Activity activity, String path) {
        start(activity, path, CropImageActivity.SQUARE, HEAD_PIC);
    }

    public static void startEvaPicCroper(Activity activity, String path) {
        start(activity, path, "", EVA_PIC);
    }

    public static void startOfflineQuestionCroper(Activity activity, String path, int requestCode) {
        start(activity, path, "", requestCode);
    }

    public static void startOnlineQuestionCroper(Activity activity, String path) {
        start(activity, path, "", ONLINE_QUESTION);
    }

    private static void start(Activity activity, String path, String cropParams, int requestCode) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast("图片加载失败，请重试！");
            return;
        }
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("cropParams", cropParams);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, requestCode);
    }
}
