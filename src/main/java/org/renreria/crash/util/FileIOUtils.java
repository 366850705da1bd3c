/*
 * Reads, writes and deletes one file described by a FileIODriver, through one shared, eagerly
 * created instance. Each operation first resolves a directory with getPath and appends the
 * driver's file name to it; an empty directory makes the operation stop. Failures come back as
 * return values (null, "" or false) instead of exceptions.
 */
package org.renreria.crash.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectOutputStream;

import org.renreria.crash.PermissionUtil;

/**
 * 文件操作工具类
 */
public class FileIOUtils {

    private static FileIOUtils fileIOUtils = new FileIOUtils();

    /**
     * 读取文件
     * @param context
     * @param fileIODriver
     * @return
     */
    public String read(Context context, FileIODriver fileIODriver) {
        String path = getPath(context, fileIODriver);
        // An unresolved directory yields "", while a missing directory or file and any read error
        // yield null, so callers must check for both.
        if (TextUtils.isEmpty(path)) return "";

        File dir = new File(path);
        File outFile = new File(path + fileIODriver.getFileName());

        if (!dir.exists()) {
            // The directory is created for later writes, but there is nothing to read yet.
            dir.mkdirs();
            return null;
        }

        if (!outFile.exists()) {
            return null;
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(outFile));
            StringBuffer sb = new StringBuffer();
            int c;
            while ((c = br.read()) != -1) sb.append((char) c);
            String str = sb.toString();
            br.close();
            return str;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 写入文件
     * @param context
     * @param fileIODriver
     * @return
     */
    public boolean write(Context context, FileIODriver fileIODriver) {
        boolean isSuccess = false;
        try {
            String fileName = fileIODriver.getFileName();

            String path = getPath(context, fileIODriver);
            if (TextUtils.isEmpty(path)) return isSuccess;

            File dir = new File(path);
            File outFile = new File(path + fileName);
            if (!dir.exists()) dir.mkdirs();
            // FileOutputStream truncates an existing file, so each write replaces the whole
            // content.
            if (!outFile.exists()) outFile.createNewFile();
            // A set object takes precedence and is written with Java serialization; a
            // non-Serializable object makes writeObject throw, and the method returns false.
            if (fileIODriver.getObject() != null) {
                FileOutputStream outStream = new FileOutputStream(outFile);
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(outStream);
                    oos.writeObject(fileIODriver.getObject());
                    oos.close();
                } finally {
                    outStream.close();
                }
            } else {
                //写入文件
                FileOutputStream fos = new FileOutputStream(outFile);
                fos.write(fileIODriver.getContent().getBytes());
                fos.close();
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除文件
     * @param context
     * @param fileIODriver
     */
    public void delete(Context context, FileIODriver fileIODriver) {
        String path = getPath(context, fileIODriver);
        if (TextUtils.isEmpty(path)) return;

        File dir = new File(path);
        File outFile = new File(path + fileIODriver.getFileName());

        // A missing directory or file is ignored, and the result of File.delete is not checked.
        if (!dir.exists()) return;

        if (outFile.exists()) outFile.delete();

    }

    /**
     * Always returns "" or a path ending in "/". Example: a parent path "/sdcard/logs" becomes
     * "/sdcard/logs/", so file "a.txt" resolves to "/sdcard/logs/a.txt".
     */
    private String getPath(Context context, FileIODriver fileIODriver) {
        String fileParentPath = "";
        if (!TextUtils.isEmpty(fileIODriver.getFileParentPath())) {
            fileParentPath = fileIODriver.getFileParentPath() + "/";
        } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && Environment.isExternalStorageRemovable()) {
            fileParentPath = context.getFilesDir().getPath() + "/";
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                    && context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q
                    && PermissionUtil.checkStoragePermissionGranted(context)) {
                // Used only on API level Q or lower, when the app targets below Q and storage
                // permission is granted.
                fileParentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/";
            } else {
                File externalDir = context.getExternalFilesDir(null);
                // getExternalFilesDir can return null when that storage is unavailable; this
                // becomes "", which stops the caller.
                fileParentPath = externalDir == null ? "" : externalDir.getPath() + "/";
            }
        }
        return fileParentPath;
    }

    public static FileIOUtils getInstance() {
        return fileIOUtils;
    }
}
