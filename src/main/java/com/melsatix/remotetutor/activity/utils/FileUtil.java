/*
 * Resolves and creates the app's folders under JarApplication.FILE_SD and reads, writes and
 * deletes files in them. A hidden ".kysjStu" root holds homeWorkCache, perpetualCache and
 * temporaryCache, and a visible "kysjStu" root holds perpetualCache and its log folder. Each
 * directory getter creates its folder if absent before returning the path, so callers can write
 * straight away. getFileSdcard, and through it getHomeWorkCacheDir, checks free space and, when it
 * is low, has handFile gather cached files via dirSize and delete the oldest first. Text passes
 * through getStringFromFile and writeStringToFile, which writeJsonToFile and recordStrToCurFile
 * build on.
 */
package com.melsatix.remotetutor.activity.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.FileAttribute;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件操作类
 *
 * <p/>
 */
public class FileUtil {
    //隐藏的本地缓存文件夹
    private final static File FILE_LOCAL0 = new File(JarApplication.FILE_SD + "/.kysjStu");
    //可见的本地文件夹
    private final static File FILE_VisibleLOCAL = new File(JarApplication.FILE_SD + "/kysjStu");
    //作业本地文件
    private final static File FILE_LOCAL = new File(FILE_LOCAL0.getPath() + "/homeWorkCache");

    //获取作业缓存目录，剩余空间不足时清理缓存
    public static File getFileSdcard() {
        // mkdirs also creates the hidden root when it is missing, so the space checks below run on
        // an existing folder.
        if (!FILE_LOCAL.exists()) FILE_LOCAL.mkdirs();
        // Sizes are logged in whole gigabytes by integer division, so 1.9 GiB free prints as "1G".
        Log.e("FileUtil", "getTotalSpace$###" + FILE_LOCAL.getTotalSpace() / 1024 / 1024 / 1024 + "G");
        Log.e("FileUtil", "getFreeSpace$###" + FILE_LOCAL.getFreeSpace() / 1024 / 1024 / 1024 + "G");
        // 524288000 bytes is 500 MiB; below that, handFile deletes old files until 100 MiB is free
        // again.
        if (FILE_LOCAL.getFreeSpace() < 524288000L) {
            handFile(FILE_LOCAL);//清理缓存
        }
        return FILE_LOCAL;
    }

    //获取隐藏的永久缓存目录
    public static String getDiskCacheDir() {
        File fileXMSD = new File(FILE_LOCAL0.getPath() + "/perpetualCache");
        //确保文件夹没被删除，再进行文件保存
        if (!fileXMSD.exists()) {
            fileXMSD.mkdirs();
        }
        return fileXMSD.getPath();
    }

    //获取临时缓存目录
    public static String getTempCacheDir() {
        File fileXMSD = new File(FILE_LOCAL0.getPath() + "/temporaryCache");
        //确保文件夹没被删除，再进行文件保存
        if (!fileXMSD.exists()) {
            fileXMSD.mkdirs();
        }
        return fileXMSD.getPath();
    }

    //获取可见的永久缓存目录
    public static String getVisibleDiskCacheDir() {
        File fileXMSD = new File(FILE_VisibleLOCAL.getPath() + "/perpetualCache");
        //确保文件夹没被删除，再进行文件保存
        if (!fileXMSD.exists()) {
            fileXMSD.mkdirs();
        }
        return fileXMSD.getPath();
    }

    //获取可见的日志目录
    public static String getVisibleDiskLog() {
        File fileXMSD = new File(FILE_VisibleLOCAL.getPath() + "/perpetualCache/log");
        //确保文件夹没被删除，再进行文件保存
        if (!fileXMSD.exists()) {
            fileXMSD.mkdirs();
        }
        return fileXMSD.getPath();
    }

    //获取作业根目录
    public static String getHomeWorkCacheDir(String studentID, String questionID) {
        // getFileSdcard runs its space check on every call, so fetching a homework folder may
        // first delete old cached files; the folder is nested as studentID/questionID.
        File fileXMSD = new File(getFileSdcard() + "/" + studentID + "/" + questionID);
        //确保文件夹没被删除，再进行文件保存
        if (!fileXMSD.exists()) {
            fileXMSD.mkdirs();
        }
        return fileXMSD.getPath();
    }

    //删除做过的问题
    public static void deleteHomeWorkCacheDir(String studentID, String questionID) {
        // The path is built directly rather than through getFileSdcard, so this call neither
        // creates folders nor triggers the free-space cleanup.
        File fileXMSD = new File(JarApplication.FILE_SD + "/.kysjStu/homeWorkCache/" + studentID + "/" + questionID);
        if (fileXMSD.exists()) {
            // deleteFile removes the question folder and everything inside it; the student folder
            // above it stays.
            deleteFile(fileXMSD);
            System.out.println(">>>deleteHomeWorkCacheDir 开始删除FILE_LOCAL:" + fileXMSD.getPath());
        }
    }

    /**
     * 初始化文件
     *
     */
    public static void initFile(File file) {
        // Missing parent folders are created first, because createNewFile fails when the parent is
        // absent.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An existing file is deleted before createNewFile, so it is replaced by a new empty file;
        // an IOException is only printed.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     *
     */
    public static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        // Directories are emptied depth-first, since File.delete only removes an empty directory.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when a folder cannot be listed; such a folder, like an empty
            // one, gets a single delete attempt.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }
        file.delete();
    }

    /**
     * 读取流数据
     *
     */
    public static String getStringFromStrem(InputStream is) throws Exception {
        // Each line is re-terminated with "\n", so "\r\n" endings become "\n" and the result ends
        // in "\n" even if the source did not; closing the reader also closes is.
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        in.close();
        return sb.toString();
    }

    /**
     * 读取文件数据
     */
    public static String getStringFromFile(String filePath) throws Exception {
        File file = new File(filePath);
        String fileString = "";
        // A missing file has length 0, so both missing and empty files return "" without opening a
        // stream.
        if (file.length() != 0 && file.exists()) {
            InputStream is = new FileInputStream(file);
            fileString = getStringFromStrem(is);
            is.close();
        }
        return fileString;
    }

    /**
     * 写入json数据到文件
     *
     */
    public static void writeStringToFile(String jsonFile, File file) throws IOException {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file));
            // getBytes uses the default charset, as does the reader in getStringFromStrem, and
            // FileOutputStream truncates any earlier content.
            out.write(jsonFile.getBytes());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 追加string字符串到本地文件
     *
     */
    public static void recordStrToCurFile(String fileDir, String mString, String fileName) {
        // Appends by reading the whole file and rewriting it; because getStringFromFile ends each
        // old line with "\n", an existing "a" plus "b" becomes "a\nb".
        String fileString = mString;
        File file = new File(fileDir + "/" + fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // If the read fails, fileString keeps only mString, and the write below replaces
                // the old content with it.
                fileString = FileUtil.getStringFromFile(file.getAbsolutePath()) + fileString;//追加string
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            FileUtil.writeStringToFile(fileString, file);//重置json数据
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入json数据到文件
     *
     */
    public static void writeJsonToFile(String fileDir, String jsonStr, String fileName) {
        File file = new File(fileDir + "/" + fileName);
        FileUtil.initFile(file);
        try {
            FileUtil.writeStringToFile(jsonStr, file);//重置json数据
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理磁盘空间
     */
    private static void handFile(File file) {
        // Only files are collected, so folders remain in place after their files are deleted.
        List<FileAttribute> fileAttributeList = dirSize(file, new ArrayList<FileAttribute>());
        //按文件修改时间升序排序
        Collections.sort(fileAttributeList, new Comparator<FileAttribute>() {
            @Override
            public int compare(FileAttribute lhs, FileAttribute rhs) {
                if (lhs.getFileTime() > rhs.getFileTime()) {
                    return 1;
                } else if (lhs.getFileTime() == rhs.getFileTime()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        //剩余空间不足时从最旧的文件开始删除
        for (int i = 0; i < fileAttributeList.size(); i++) {
            // Free space is re-read before each deletion, so deleting stops once 100 MiB
            // (104857600 bytes) is free; with 80 MiB free and 15 MiB files, the two oldest go and
            // the rest stay.
            if (file.getFreeSpace() < 104857600L) {
                deleteFile(new File(fileAttributeList.get(i).getFilePath()));
            }
        }
    }

    /**
     * 获取path下的所有文件
     */
    private static List<FileAttribute> dirSize(File dir, List<FileAttribute> fileAttributeList) {
        // listFiles gives null for a non-directory or an unreadable one, which ends that branch
        // and leaves the list unchanged.
        File[] files = dir.listFiles();
        if (files == null) {
            return fileAttributeList;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // The same list is passed down, so every nested file ends up in one flat list.
                dirSize(files[i], fileAttributeList);
            } else {
                fileAttributeList.add(new FileAttribute(files[i].getName(), //文件名
                        files[i].getAbsolutePath(), //文件绝对路径
                        files[i].lastModified()));//文件最后修改时间

            }
        }
        return fileAttributeList;
    }

    // 获取设备以及挂载的SD卡列表
    public static List<String> getMountPathList() {
        List<String> pathList = new ArrayList<>();
        Runtime runtime = Runtime.getRuntime();
        try {
            // Each /proc/mounts line holds device, mount point, type and options separated by
            // spaces, so field 1 is the mount point.
            Process process = runtime.exec("cat /proc/mounts");
            BufferedInputStream bis = new BufferedInputStream(process.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(bis));
            String line;
            while ((line = br.readLine()) != null) {
                ToastUtil.showToast("line:" + line);
                String[] arrs = TextUtils.split(line, " ");
                String path = arrs[1];
                File file = new File(path);
                // Only mount points that are directories the app can both read and write are kept.
                if (file.isDirectory() && file.canRead() && file.canWrite()) {
                    ToastUtil.showToast("add --> " + file.getAbsolutePath());
                    pathList.add(path);
                }
            }
            int status = process.waitFor();
            if (status != 0 && status == 1) {
                ToastUtil.showToast("命令运行失败!");
            }
            br.close();
            bis.close();
        } catch (Exception e) {
            // Any exception, including a line with fewer than two fields, ends the scan; the paths
            // found so far are kept and the external storage directory is appended as a fallback.
            ToastUtil.showToast(e.toString());
            pathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return pathList;
    }

}
