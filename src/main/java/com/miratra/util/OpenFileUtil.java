/*
 * Opens a file on disk in another app, taking the MIME type from the file's extension, and reports
 * a missing file or a missing viewer by toast rather than throwing.
 */
package com.miratra.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Opens a local file in whatever app handles its type.
 */
public class OpenFileUtil {

    public static void openFile(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.showToast("文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtils.getUriFromFile(context, file), getMimeType(file.getName()));
        // NEW_TASK lets a non-activity context start the viewer. The read grant lets the viewer
        // open the content uri that UriUtils may return.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("没有可以打开该文件的应用");
        }
    }

    static String getMimeType(String name) {
        int dot = name.lastIndexOf('.');
        // Lower-casing lets "Photo.JPG" match jpg. A name with no dot gives an empty extension.
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        if ("apk".equals(ext)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
