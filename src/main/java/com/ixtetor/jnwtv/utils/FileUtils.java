package com.ixtetor.jnwtv.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the app on external storage; a directory is named relative to the storage root,
 * e.g. "jnw/audio".
 */
public class FileUtils {

    /** The absolute path of the directory, e.g. "/storage/emulated/0/jnw/audio". */
    public static String getDir(String relativeDir) {
        return new File(Environment.getExternalStorageDirectory(), relativeDir).getAbsolutePath();
    }

    /** Creates the directory when missing; true when it exists afterwards. */
    public static boolean installDir(String relativeDir) {
        File dir = new File(getDir(relativeDir));
        return dir.isDirectory() || dir.mkdirs();
    }

    /** A new path under "jnw/image" for a photo taken with the camera. */
    public static String generateCameraImageFilename() {
        installDir("jnw/image");
        return new File(getDir("jnw/image"), "IMG_" + timestamp() + ".jpg").getAbsolutePath();
    }

    /** A new file name for a downloaded video. */
    public static String getVideoName() {
        return "VID_" + timestamp() + ".mp4";
    }

    /** Deletes the file, or the directory's contents and then the directory itself. */
    public static void deleteAllFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFiles(child);
            }
        }
        file.delete();
    }

    private static String timestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
