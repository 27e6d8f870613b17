/*
 * Runs one APK download at a time on a background thread and reports it by local broadcast.
 * onStartCommand sends the download action to startDownload and turns the stop action into the
 * mCanceled flag, which the download loop checks after each read from the stream. Each download
 * ends in finish, which broadcasts the outcome and stops the service. Progress is broadcast only
 * when its whole percent changes.
 */
package com.ixtetor.jnwtv.version;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ixtetor.jnwtv.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the partner reader app's APK for DownloadZyActivity to /sdcard/jnw/download/zhangyue.apk.
 * Started with action {@link #ACTION_DOWNLOAD} and extra "fileUrl"; {@link #ACTION_STOP} cancels
 * a running download. The outcome is sent as local broadcasts: progress (extra "progress", 0-100),
 * complete, exception or canceled. Installing is left to the activity.
 */
public class DownloadZyService extends Service {

    /**
     * Actions of the start intents (download, stop) and of the broadcasts sent back (progress,
     * complete, exception, canceled).
     */
    public static final String ACTION_DOWNLOAD = "com.ixtetor.download_apk";
    public static final String ACTION_STOP = "action_stop";
    public static final String ACTION_PROGRESS = "com.ixtetor.update_progress";
    public static final String ACTION_COMPLETE = "com.ixtetor.update_complete";
    public static final String ACTION_EXCEPTION = "com.ixtetor.download_exception";
    public static final String ACTION_CANCELED = "com.ixtetor.download_canceled";
    public static final String FILE_NAME = "zhangyue.apk";

    /**
     * Bytes read per loop step.
     */
    private static final int BUFFER_SIZE = 8192;

    private LocalBroadcastManager mLocalBroadcastManager;
    private Thread mDownloadThread;
    /**
     * Written on the main thread by a stop request and read by the download thread; volatile makes
     * the new value visible to that thread.
     */
    private volatile boolean mCanceled;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as carrying no action.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_DOWNLOAD.equals(action)) {
            startDownload(intent.getStringExtra("fileUrl"));
        } else if (ACTION_STOP.equals(action)) {
            if (mDownloadThread != null && mDownloadThread.isAlive()) {
                // A running download is stopped through the flag, so the thread itself deletes the
                // partial file and sends the canceled broadcast.
                mCanceled = true;
            } else {
                // With nothing running there is nothing to cancel, so the service just stops.
                stopSelf();
            }
        }
        // The system won't restart the service after killing it, so a download cut off that way is
        // not resumed.
        return START_NOT_STICKY;
    }

    /**
     * A second start while a download runs is ignored.
     */
    private void startDownload(final String fileUrl) {
        if (mDownloadThread != null && mDownloadThread.isAlive()) {
            return;
        }
        // An empty URL, or a download directory that can't be created, is reported as an exception
        // at once.
        if (TextUtils.isEmpty(fileUrl) || !FileUtils.installDir("jnw/download")) {
            finish(ACTION_EXCEPTION);
            return;
        }
        // Cleared so a stop from an earlier download doesn't cancel this one.
        mCanceled = false;
        // Every download writes to the same fixed path, so a new one replaces the last APK.
        final File file = new File(Environment.getExternalStorageDirectory() + "/jnw/download/" + FILE_NAME);
        mDownloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(fileUrl, file);
            }
        });
        mDownloadThread.start();
    }

    private void download(String fileUrl, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            connection.connect();
            // -1 when the server sends no length; progress broadcasts and the size check are then
            // skipped.
            int total = connection.getContentLength();
            if (file.exists()) {
                file.delete();
            }
            int sum = 0;
            int lastProgress = -1;
            byte[] buf = new byte[BUFFER_SIZE];
            InputStream in = new BufferedInputStream(connection.getInputStream());
            FileOutputStream out = new FileOutputStream(file);
            try {
                int size;
                while ((size = in.read(buf)) != -1) {
                    // Checked after each read, so a stop takes effect at the next block and the
                    // block just read is not written.
                    if (mCanceled) {
                        break;
                    }
                    out.write(buf, 0, size);
                    sum += size;
                    if (total > 0) {
                        // Multiplied as a long so large files can't overflow. Example: 4,096,000
                        // of 8,192,000 bytes gives 50.
                        int progress = (int) (sum * 100L / total);
                        // Sending only on a change gives at most one broadcast per percent rather
                        // than one per block.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            Intent intent = new Intent(ACTION_PROGRESS);
                            intent.putExtra("progress", progress);
                            mLocalBroadcastManager.sendBroadcast(intent);
                        }
                    }
                }
            } finally {
                // The streams are closed even when a read or write throws; the catch below then
                // reports it.
                out.close();
                in.close();
            }
            if (mCanceled) {
                file.delete();
                finish(ACTION_CANCELED);
            } else if (total > 0 && sum != total) {
                file.delete();
                finish(ACTION_EXCEPTION);
            } else {
                finish(ACTION_COMPLETE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            // An exception after a stop request is still reported as canceled.
            finish(mCanceled ? ACTION_CANCELED : ACTION_EXCEPTION);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * When called from download this runs on the download thread.
     */
    private void finish(String action) {
        mLocalBroadcastManager.sendBroadcast(new Intent(action));
        stopSelf();
    }
}
