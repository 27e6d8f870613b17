/*
 * Shows a download page for one project whose details arrive as intent extras, and lets the user
 * download and install its package through DownloadZyService. On open it registers a local
 * broadcast receiver and starts a background thread that reads the package size. A handler then
 * writes that size onto the button. A button tap starts the service and sets currentState to
 * STATE_ING, which makes back presses ask for confirmation and keeps the size handler from
 * overwriting the progress text. Progress, completion, cancel and error broadcasts from the
 * service update the button and return currentState to STATE_IDLE, and completion opens the system
 * installer.
 */
package com.ixtetor.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.databinding.ActivityDownloadZyBinding;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.dialog.DoubleBtnDialog;
import com.ixtetor.jnwtv.version.DownloadZyService;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class DownloadZyActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {
    private final static String TAG = DownloadZyActivity.class.getSimpleName();

    private String projectName;
    private String downloadLinkAndroid;
    private String projectDesc;
    private String projectAuthor;
    private String projectDescOriginal;
    private String projectOriginalUrl;
    private String pild;

    private ActivityDownloadZyBinding mBinding;

    /**
     * currentState starts idle; onClick moves it to STATE_ING and every branch of mReceiver moves
     * it back to STATE_IDLE.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_ING = 2;
    private static final int STATE_ERROR = 3;
    private int currentState = STATE_IDLE;

    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Handles the four actions registered in onCreate; the progress branch only changes the button
     * label, while the other three also reset currentState.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "action=" + intent.getAction());
            if ("com.ixtetor.update_progress".equals(intent.getAction())) {
                // The progress extra defaults to 0 when absent and is formatted into the
                // in_the_download_ label.
                int progress = intent.getIntExtra("progress", 0);
                mBinding.setBtn(String.format(getString(R.string.in_the_download_), progress));
            } else if ("com.ixtetor.update_complete".equals(intent.getAction())) {
                currentState = STATE_IDLE;
                mBinding.setBtn(getString(R.string.the_download_is_complete));
                // The installer is opened for a fixed file name inside the /jnw/download folder
                // that install builds its path from.
                install("zhangyue.apk");
            } else if ("com.ixtetor.download_canceled".equals(intent.getAction())) {
                currentState = STATE_IDLE;
                ToastUtil.show(getString(R.string.has_been_cancelled));
                // packgeSize may still be 0 if the size query has not finished or failed, so the
                // label then reads a size of 0.
                mBinding.setBtn(String.format(getString(R.string.download_the_mb), format(packgeSize)));
                mBinding.btn.setBackgroundResource(R.drawable.bg_btn_pink_dark);
                mBinding.btn.setEnabled(true);
                // currentState was set to idle just above, so onBackPressed goes straight to super
                // and closes the screen instead of opening the confirm dialog again.
                onBackPressed();
            } else {
                currentState = STATE_IDLE;
                ToastUtil.show(getString(R.string.download_error_please_download_again));
                mBinding.setBtn(String.format(getString(R.string.download_the_mb), format(packgeSize)));
                mBinding.btn.setBackgroundResource(R.drawable.bg_btn_pink_dark);
                mBinding.btn.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_download_zy);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Any missing extra is null; pild is later sent as the piId parameter of the statistics
        // request.
        Intent intent = getIntent();
        projectName = intent.getStringExtra("projectName");
        downloadLinkAndroid = intent.getStringExtra("downloadLinkAndroid");
        projectDesc = intent.getStringExtra("projectDesc");
        projectAuthor = intent.getStringExtra("projectAuthor");
        projectDescOriginal = intent.getStringExtra("projectDescOriginal");
        projectOriginalUrl = intent.getStringExtra("projectOriginalUrl");
        pild = intent.getStringExtra("pild");

        // 注册本地广播
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixtetor.update_progress");
        filter.addAction("com.ixtetor.update_complete");
        filter.addAction("com.ixtetor.download_exception");
        filter.addAction("com.ixtetor.download_canceled");
        // Registered before any download can start so no broadcast is missed; unregistered in
        // onDestroy.
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);

        // Runs asynchronously; the size reaches the button later through handler, after the plain
        // download label set below.
        getPackageSize(downloadLinkAndroid);
        mBinding.setBtn(getString(R.string.download));
        mBinding.setIntroduce(projectDesc);

        //封面
        GlideUtil.setImage(this, projectOriginalUrl, mBinding.thumb, R.drawable.jnw_default_cover_home_crowfunding);

        // This second load is only for the blurred background preview and is skipped for an empty
        // URL; the blur is applied only when Glide delivers a bitmap drawable.
        if (!TextUtils.isEmpty(projectOriginalUrl)) {
            Glide.with(this).load(projectOriginalUrl).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    Log.d(TAG, "resource=" + resource);
                    if (resource instanceof GlideBitmapDrawable) {
                        mBinding.preview.setImageBitmap(ImageUtil.doBlur(((GlideBitmapDrawable) resource).getBitmap(), 30, false));
                    }
                }
            });
        }
        Log.d(TAG, "projectDescOriginal=" + projectDescOriginal);
        Log.d(TAG, "projectAuthor=" + projectAuthor);
        // 作者
        mBinding.setAuthor(String.format("原著：\u00a0%s\u00a0\u00a0\u00a0\u00a0\u00a0作者：\u00a0%s", projectDescOriginal, projectAuthor));

        // 简介
        mBinding.setIntroduce(projectDesc);
    }

    @Override
    protected void onDestroy() {
        // Must pair with the registration in onCreate so the receiver does not outlive the
        // activity.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Starts DownloadZyService with the download action and URL; the returned ComponentName is
     * null when no matching service is found.
     */
    private void download(String fileUrl) {
        Intent intent = new Intent(this, DownloadZyService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.setAction("com.ixtetor.download_apk");
        ComponentName name = startService(intent);
        Log.d(TAG, "name=" + name);
    }

    private void install(String fileName) {
        Intent i = new Intent("android.intent.action.VIEW");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File apkFile = new File(Environment.getExternalStorageDirectory() + "/jnw/download/" + fileName);
            Uri uri = FileProvider.getUriForFile(DownloadZyActivity.this, getApplicationContext().getPackageName() + ".provider", apkFile);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/jnw/download/" + fileName)), "application/vnd.android.package-archive");
        }
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        // Only the download button is handled; disabling it stops a second tap from starting
        // another download, and the statistics call is sent on every tap regardless of how the
        // download ends.
        switch (view.getId()) {
            case R.id.btn:
                currentState = STATE_ING;
                mBinding.btn.setEnabled(false);
                mBinding.btn.setBackgroundResource(R.drawable.bg_btn_invalid);
                download(downloadLinkAndroid);
                downloadstatistics();
                break;
        }
    }

    /**
     * Sent without a listener, so its response and any failure are ignored.
     */
    private void downloadstatistics() {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "common/downloadstatistics")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("clientType", "A")
                .addParam("piId", pild)
                .build()
                .execute();
    }

    @Override
    public void onBackPressed() {
        // While a download runs, back opens a confirm dialog that is kept in the dialog field so
        // onClick(DialogInterface, int) can dismiss it.
        if (currentState != STATE_ING) super.onBackPressed();
        else {
            dialog = confirm(getString(R.string.alert), getString(R.string.returns_the_current_download_will_be_terminated), getString(R.string.ok), getString(R.string.cancel), this, true);
        }
    }

    /**
     * Reads Content-Length on a new thread, which is -1 when the server does not send it, stores
     * it in packgeSize and posts message 1 to handler for the main thread. Exceptions are only
     * printed, so the button keeps its plain download label.
     */
    private void getPackageSize(final String destUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpUrl;
                URL url;
                try {
                    url = new URL(destUrl);
                    httpUrl = (HttpURLConnection) url.openConnection();
                    httpUrl.connect();
                    packgeSize = httpUrl.getContentLength();
                    handler.sendEmptyMessage(1);
                    httpUrl.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    DoubleBtnDialog dialog;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_NEGATIVE:
                Intent intent = new Intent(this, DownloadZyService.class);
                intent.setAction("action_stop");
                startService(intent);
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                dialog.dismiss();
                break;
        }
    }

    private int packgeSize = 0;

    /**
     * Built as a field on the main thread, so handleMessage runs there; it skips the update during
     * a download so the progress label is not replaced.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (currentState != STATE_ING)
                mBinding.setBtn(String.format(getString(R.string.download_the_mb), format(packgeSize)));
        }

    };

    /**
     * Converts bytes to megabytes with two decimals at most and trailing zeros dropped: 5242880
     * gives "5", 1572864 gives "1.5", and 1000000 (0.9537 MB) gives "0.95".
     */
    private String format(int packgeSize) {
        DecimalFormat formatter = new DecimalFormat("#.##");
        float mb = 1.0f * packgeSize / 1024 / 1024;
        return formatter.format(mb);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mobResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobPause();
    }
}
