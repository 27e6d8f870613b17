package com.ixtetor.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixtetor.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A small key-value cache on disk: each value is one file in a folder of the app's cache
 * directory, named after the MD5 of its key. Clearing the app cache clears it.
 */
public class ACache {

    private static final String DEFAULT_NAME = "ACache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /** The app's default cache. */
    public static ACache get(Context context) {
        return get(context, DEFAULT_NAME);
    }

    /** The cache of that name. */
    public static ACache get(Context context, String name) {
        File dir = new File(context.getApplicationContext().getCacheDir(), name);
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        write(key, value.getBytes(UTF_8));
    }

    /** Stores the bitmap as PNG. */
    public void put(String key, Bitmap bitmap) {
        if (bitmap == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        write(key, out.toByteArray());
    }

    /** The stored text, null when nothing is stored under the key. */
    public String getAsString(String key) {
        byte[] bytes = read(key);
        return bytes == null ? null : new String(bytes, UTF_8);
    }

    /** The stored bitmap, null when nothing (or no picture) is stored under the key. */
    public Bitmap getAsBitmap(String key) {
        byte[] bytes = read(key);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        return new File(dir, Util.MD5(key));
    }

    private void write(String key, byte[] bytes) {
        dir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(file(key));
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file(key).delete();
        }
    }

    private byte[] read(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
