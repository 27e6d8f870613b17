/*
 * Downloads a new app package in a foreground service and then opens the system installer for it.
 * onStart reads the URL from an update-version intent, shows a notification and runs UrlDownloader
 * on a new thread. The downloader posts progress, completion or failure messages to mHandler,
 * which relays each one as a local broadcast under the ACTION_ constants and stops the service
 * after completion or failure. The target is always junengwan.apk under jnw/download on external
 * storage, so each run overwrites the previous download.
 */
package com.ixtetor.jnwtv.version;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.ixtetor.R;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    public static final String DEFAULT_FILENAME = "junengwan.apk";
    public static final String ACTION_UPDATE_VERSION = "com.ixtetor.update_version";
    public static final String ACTION_UPDATE_PROGRESS = "com.ixtetor.update_progress";
    public static final String ACTION_UPDATE_EXCEPTION = "com.ixtetor.update_exception";
    public static final String ACTION_UPDATE_COMPLETE = "com.ixtetor.update_complete";


    private static final String TAG = UpdateService.class.getSimpleName();

    private String mFileUrl;// 下载路径

    private LocalBroadcastManager mLocalBroadcastManager;

    public UpdateService() {
    }

    /**
     * Holds the last progress percent that was broadcast. Together with isFirst, it lets the first
     * progress message always go out and later ones only when the whole-number percent changes.
     */
    private int last = 0;
    private boolean isFirst = true;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is driven only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d(TAG, "");
        try {
            // A null intent makes this line throw, and the catch below then stops the service.
            Log.d(TAG, "action=" + intent.getAction());
            if (ACTION_UPDATE_VERSION.equals(intent.getAction())) {
                mFileUrl = intent.getStringExtra("fileUrl");
                // The broadcast manager is set before the empty-URL check because the exception
                // message that mHandler handles sends through it.
                mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
                if (TextUtils.isEmpty(mFileUrl)) {
                    // An empty or missing fileUrl extra skips the download and reports failure at
                    // once.
                    mHandler.sendMessage(mHandler.obtainMessage(UrlDownloader.MESSAGE_NOTIFY_EXCEPTION));

                } else {

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                    builder.setWhen(System.currentTimeMillis());
                    builder.setSmallIcon(R.drawable.ic_launcher);
                    builder.setContentTitle("Update Service");
                    builder.setContentText("update service is running！");

                    //点击跳转到一个默认的Activity
                    Intent i = new Intent(this, MainActivity.class);
                    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same
                    // request code, so tapping the notification opens MainActivity with this
                    // intent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.setContentIntent(pendingIntent);

                    // The service runs in the foreground with notification id 1 for the whole
                    // download, and onDestroy removes that notification.
                    startForeground(1, builder.build());

                    // Network and file I/O run on a worker thread, and their results come back
                    // through mHandler messages.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            UrlDownloader downloader = new UrlDownloader(mHandler);
                            // If the download directory cannot be prepared, failure is reported
                            // without any network request.
                            boolean ret = FileUtils.installDir("jnw/download");
                            if(!ret){
                                mHandler.sendMessage(mHandler.obtainMessage(UrlDownloader.MESSAGE_NOTIFY_EXCEPTION));
                            }else {
                                downloader.downLoad(mFileUrl, Environment.getExternalStorageDirectory() + "/jnw/download/" + DEFAULT_FILENAME);
                            }

                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }


    /**
     * 安装文件
     *
     * @param filename
     */
    private void install(String filename) {
        // Opens the downloaded package with the package-archive MIME type so the system installer
        // handles it. The new-task flag is needed because the activity is started from a service,
        // not from an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File apkFile = new File(Environment.getExternalStorageDirectory() + "/jnw/download/" + filename);
            Uri apkUri = FileProvider.getUriForFile(UpdateService.this, getApplicationContext().getPackageName() + ".provider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/jnw/download/" + filename)), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * The handler is bound to the looper of the thread that constructs the service, so
     * handleMessage runs there rather than on the download thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UrlDownloader.MESSAGE_UPDATE_PROGRESS:
                    // arg1 is the total length and arg2 the bytes received so far. For example,
                    // 2,500 of 10,000 bytes gives 0.25 × 100 = 25.
                    int progress = (int) (msg.arg2 * 1.0f / msg.arg1 * 100f);
                    if (isFirst || (progress != last)) {
                        isFirst = false;
                        last = progress;
                        Log.d(TAG, "progress=" + progress);
                        Intent updateProgress = new Intent(ACTION_UPDATE_PROGRESS);
                        updateProgress.putExtra("progress", progress);
                        mLocalBroadcastManager.sendBroadcast(updateProgress);
                    }
                    break;
                case UrlDownloader.MESSAGE_NOTIFY_COMPLETE:
                    // The installer is launched before the complete broadcast is sent and before
                    // the service stops.
                    install(DEFAULT_FILENAME);
                    Intent updateComplete = new Intent(ACTION_UPDATE_COMPLETE);
                    mLocalBroadcastManager.sendBroadcast(updateComplete);
                    stopSelf();
                    break;
                case UrlDownloader.MESSAGE_NOTIFY_EXCEPTION:
                    // Shows the network-failure text, then broadcasts the exception action and
                    // stops the service.
                    ToastUtil.show(getString(R.string.download_failed_please_check_your_network_link));
                    Intent updateException = new Intent(ACTION_UPDATE_EXCEPTION);
                    mLocalBroadcastManager.sendBroadcast(updateException);
                    stopSelf();
                    break;
            }
        }
    };


    /**
     * Streams one URL into one file. It keeps a running byte count in sum, so each instance serves
     * a single download.
     */
    public class UrlDownloader {

        private int sum = 0;

        private int totalSize = 0;

        public static final int MESSAGE_UPDATE_PROGRESS = 0x01;
        public static final int MESSAGE_NOTIFY_COMPLETE = 0x02;
        public static final int MESSAGE_NOTIFY_EXCEPTION = 0x03;

        private static final int BUFFER_SIZE = 8192;

        private Handler mHandler;

        public UrlDownloader(Handler handler) {
            mHandler = handler;
        }

        public void downLoad(String destUrl, String fileName) {
            try {
                byte[] buf = new byte[BUFFER_SIZE];
                int size = 0;
                URL url = new URL(destUrl);
                HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
                httpUrl.connect();
                // getContentLength returns -1 when the length is unknown, and in that case no
                // progress messages are sent.
                totalSize = httpUrl.getContentLength();
                BufferedInputStream bis = new BufferedInputStream(httpUrl.getInputStream());
                File file = new File(fileName);
                // Any earlier file at the path is deleted and recreated, so writing starts from an
                // empty file.
                if (file.exists()) {
                    file.delete();
                }
                Log.d(TAG, "fileName=" + fileName);
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    while ((size = bis.read(buf)) != -1) {
                        // sum accumulates across reads, and each read returns at most BUFFER_SIZE
                        // bytes. For example, two full reads give 8192 and then 16384.
                        sum += size;
                        if (totalSize > 0) {
                            mHandler.obtainMessage(MESSAGE_UPDATE_PROGRESS, totalSize, sum).sendToTarget();
                        }
                        fos.write(buf, 0, size);
                    }
                } finally {
                    // The nested finally blocks close the file, then the input stream, then
                    // disconnect, so each step runs even if an earlier close throws.
                    try {
                        fos.close();
                    } finally {
                        try {
                            bis.close();
                        } finally {
                            httpUrl.disconnect();
                        }
                    }
                }

                // Completion is posted when the length was unknown or when the byte count equals
                // the announced length. If neither holds, this method posts no message.
                if (totalSize <= 0 || totalSize == sum) {
                    mHandler.obtainMessage(MESSAGE_NOTIFY_COMPLETE).sendToTarget();
                }
            } catch (Exception e) {
                // Any URL or I/O error, including one thrown by the closes above, ends here as an
                // exception message.
                e.printStackTrace();
                mHandler.obtainMessage(MESSAGE_NOTIFY_EXCEPTION).sendToTarget();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the foreground notification before the service is torn down.
        stopForeground(true);
        super.onDestroy();
    }
}
