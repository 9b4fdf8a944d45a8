/*
 * Reports and clears the app's internal cache folder, plus the external cache folder only when
 * external storage is mounted. getTotalCacheSize walks both trees with getFolderSize, sums the
 * bytes and formats the total with getFormatSize. clearAllCache empties the same folders with
 * deleteDir, which recurses so each subfolder is emptied before its own delete call. No state is
 * kept between calls.
 */
package com.melsatix.remotetutor.activity.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and external cache).
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted under the same mounted check that clearAllCache uses, so
        // the size shown covers the folders that clearing empties.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the content of a folder, keeping the folder itself.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null when the folder can't be read; nothing is deleted then.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder can only be deleted once it is empty, so its content is removed before the
            // delete call below.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    /**
     * Recursive sum of file lengths. A null or missing file gives 0, a plain file gives its own
     * length, and folder entries add nothing of their own.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Uses 1024 steps. For example, 500 bytes gives "0KB", 1536 bytes gives kb 1.5 and "1.50KB",
     * and 3145728 bytes gives "3.00MB".
     */
    private static String getFormatSize(long size) {
        double kb = size / 1024d;
        if (kb < 1) {
            return "0KB";
        }
        double mb = kb / 1024d;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024d;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
