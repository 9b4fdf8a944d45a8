/*
 * Turns files into uris other apps can read, and turns picked uris back into readable local paths.
 * getPath tries, in order, a plain file uri, the known document providers, then the _data column
 * of a generic content uri. Any path it finds must exist on disk; otherwise the content is
 * streamed into a new cache file. queryData and copyToCache are the two fallbacks, and both turn
 * errors into null.
 */
package com.miratra.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri and file path conversion. File uris are shared through the app's FileProvider
 * (com.melsatix.remotetutor.activity.utils.MyFileProvider), authority "<applicationId>.fileprovider".
 */
public class UriUtils {

    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * A local path for a file: or content: uri. Content that has no file behind it is copied into
     * the cache directory and that copy's path is returned. Null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, such as http, has no local file behind it.
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Document ids here look like "primary:Download/a.pdf". Only the primary volume is
                // mapped; other volumes fall through to copying.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids look like "image:42": the prefix picks the MediaStore table and the
                // number is looked up as _id.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    path = queryData(context, contentUri, "_id=?", new String[]{split[1]});
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    path = queryData(context, contentUri, null, null);
                } catch (NumberFormatException ignored) {
                    // not a numeric id: fall back to copying below
                }
            }
        } else {
            // A content uri that is not a document is asked for its _data column directly.
            path = queryData(context, uri, null, null);
        }
        // A path from _data can name a file this app cannot see or that no longer exists, so it is
        // checked before being returned.
        if (path != null && new File(path).exists()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                // A provider whose rows lack _data gives index -1, and so null.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception ignored) {
            // providers without a _data column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            String name = uri.getLastPathSegment();
            if (name == null || name.length() == 0) {
                name = "file";
            }
            // Slashes and colons from document ids are replaced so the name stays a single file
            // name inside the cache directory. The millisecond prefix separates copies made at
            // different times.
            name = name.replace('/', '_').replace(':', '_');
            File out = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed even when reading or writing fails; the failure then
                // reaches the catch and gives null.
                os.close();
                in.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
