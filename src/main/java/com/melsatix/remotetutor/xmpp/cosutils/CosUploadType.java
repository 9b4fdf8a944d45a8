package com.melsatix.remotetutor.xmpp.cosutils;

import java.io.File;
import java.util.UUID;

/**
 * Builds the object keys that uploads are stored under.
 */
public class CosUploadType {

    /**
     * A new unique key in the folder of the given type, e.g. "Head/3f2c...e1.jpg".
     */
    public static String GetUploadUrl(String type, String ext) {
        return type + "/" + UUID.randomUUID().toString().replace("-", "") + "." + ext;
    }

    /**
     * The key of a local file in a directory: directory (its backslashes turned into slashes), a
     * slash, the file name without its extension, then suffix (which carries its own dot), e.g.
     * "student\42" and "a.jpg" with ".png" give "student/42/a.png", the path the readers load. The
     * same file always gives the same key, so callers can compute it again after the upload.
     */
    public static String GetUploadUrl(String directory, File file, String suffix) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return directory.replace("\\", "/") + "/" + name + suffix;
    }
}
