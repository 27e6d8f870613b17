/*
 * Static helpers for external storage state and paths, the app cache path, and whole-file text
 * reads and writes in UTF-8. Failures are logged through LogUtils and show up as "" or false
 * instead of being thrown.
 */
package com.evnelix.kr.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    public static String getSep() {
        return File.separator;
    }

    /**
     * True only for MEDIA_MOUNTED, so storage that is mounted read-only counts as unavailable.
     */
    public static boolean isExtendStorageExits() {
        boolean result = false;
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            result = true;
        }
        return result;
    }

    /**
     * Returns "" if the path lookup throws.
     */
    public static String getExtendStoragePath() {
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } catch (Exception e) {
            LogUtils.writeException(e);
        }
        return path;
    }

    public static String getCachePath(Context mContext) {
        return mContext.getCacheDir().getAbsolutePath();
    }

    public static boolean isFileExits(String path) {
        File tmpFile = new File(path);
        return tmpFile.exists();
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8; a missing file or any read error
     * gives "".
     */
    public static String readFile(String path) {
        String datas = "";
        try {
            File srcFile = new File(path);
            if (srcFile.exists()) {
                FileInputStream fis = new FileInputStream(srcFile);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int rs = 0;
                while ((rs = fis.read(buf)) != -1) {
                    baos.write(buf, 0, rs);
                }
                fis.close();
                baos.flush();
                datas = new String(baos.toByteArray(), "utf-8");
                baos.close();
            }
        } catch (Exception e) {
            LogUtils.writeException(e);
            datas = "";
        }
        return datas;
    }

    /**
     * Deletes any existing file first, so the content is replaced, not appended. Parent
     * directories are not created, so a missing parent makes createNewFile throw and the method
     * returns false.
     */
    public static boolean writeFile(String path, String message) {
        boolean result = false;
        try {
            File dstFile = new File(path);
            if (dstFile.exists()) {
                dstFile.delete();
            }
            dstFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(dstFile);
            fos.write(message.getBytes("utf-8"));
            fos.flush();
            fos.close();
            result = true;
        } catch (Exception e) {
            LogUtils.writeException(e);
        }
        return result;
    }

}
