/*
 * Settings screen that toggles server-side auto-unlock and local night mode, clears the cache,
 * opens the about page, checks for updates and logs the user out. The auto-unlock switch sends its
 * new state to the server and is flipped back if the request is refused; mRevertingUnlock keeps
 * that flip-back from sending a second request. The update check runs checkVersion, then
 * isMustUpdate and hasNewVersion, then onMustUpdate or onNotMustUpdate. Those two show an update
 * dialog whose "update now" button starts UpdateService and registers mReceiver for download
 * broadcasts; mReceiver is unregistered when the progress dialog is dismissed or in onDestroy.
 * Logout goes through a confirm dialog that calls back into this activity's onClick.
 */
package com.ixtetor.jnwxv.controller.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.activity.user.AboutJnwtvActivity;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.view.switchbutton.SwitchButton;
import com.ixtetor.cache.DataCleanManager;
import com.ixtetor.dao.UserDao;
import com.ixtetor.events.NightEvent;
import com.ixtetor.jnwtv.bean.Version;
import com.ixtetor.jnwtv.dialog.TerribleDialog;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.jnwtv.version.UpdateService;
import com.ixtetor.jnwtv.version.model.VersionModel;
import com.ixtetor.jnwtv.version.model.VersionModelImpl;
import com.ixtetor.jnwxv.controller.setting.listener.ISettingListener;
import com.ixtetor.jnwxv.controller.setting.presenter.SettingPresenter;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.AccessTokenKeeper;
import com.ixtetor.util.LogoutAPI;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogInterface.OnClickListener so logout can pass this activity itself as the
 * confirm dialog's button handler.
 */
public class SettingActivity extends MvpActivity<SettingPresenter> implements ISettingListener, DialogInterface.OnClickListener {
    private SwitchButton mSwitchButton,mUnlock;
    private LinearLayout checkVersion,about_jnwtv;
    /**
     * Shared by both update dialog variants; click listeners read this field when they fire, so
     * they act on whichever dialog was created last.
     */
    private TerribleDialog mUpdateDialog;
    private TerribleDialog mProgressDialog;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Holds the most recently registered download receiver; each "update now" tap replaces it, and
     * onDestroy and the progress dialog's dismiss listener unregister whatever it holds at that
     * moment.
     */
    private BroadcastReceiver mReceiver;
    private Oauth2AccessToken mAccessToken;
    /**
     * True only while revertUnlock sets the switch, so the change listener can tell a programmatic
     * flip-back from a user tap.
     */
    private boolean mRevertingUnlock;
    TextView mTextViewCacheSize;

    /**
     * @param aContext 上下文
     * @param isAutoUnlock 是否开启自动解锁
     */
    public static void launch(Context aContext,boolean isAutoUnlock) {
        // Passes the flag as the "isAutoUnlock" extra; initView sets the switch's starting state
        // from AppSetting.
        Intent aIntent = new Intent(aContext, SettingActivity.class);
        aIntent.putExtra("isAutoUnlock",isAutoUnlock);
        aContext.startActivity(aIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up by id here, so the content view must already exist when this runs.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Both fields stay null until the user taps "update now". LocalBroadcastManager ignores a
        // receiver that is no longer registered, so a receiver already removed by a dismiss
        // listener is harmless here.
        if (mLocalBroadcastManager != null && mReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * action is the state the user asked for, and the switch is set back to its opposite. Example:
     * the user turns it on (action true) and the server answers Result "1", so the switch returns
     * to off without a new request, because the listener sees mRevertingUnlock set.
     */
    private void revertUnlock(boolean action) {
        mRevertingUnlock = true;
        mUnlock.setChecked(!action);
        mRevertingUnlock = false;
    }

    private void initView() {

        mUnlock = (SwitchButton)findViewById(R.id.sb_ios_automatic_unlock);
       // Only the exact string "Y" starts the switch checked; null or any other value leaves it
       // unchecked. The switch is set before the listener is attached, so this initial state sends
       // no request.
       String message=AppSetting.isAutoUnlock();
       if(message!=null&&"Y".equals(message)){
           mUnlock.setChecked(true);
       }else{
           mUnlock.setChecked(false);
       }
        mUnlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!mRevertingUnlock) {
                        autoUnlock(isChecked);
                    }
            }
        });
        mSwitchButton = (SwitchButton)findViewById(R.id.sb_ios);
        // setNightMode uses mSwitchButton, so it must be assigned on the line above first.
        setNightMode();
        mTextViewCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        try {
            // If computing the cache size throws, the label keeps whatever text the layout gave
            // it.
            mTextViewCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkVersion = (LinearLayout)findViewById(R.id.check_version);
        checkVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });
        LinearLayout cache = (LinearLayout)findViewById(R.id.layout_clear_cache);
        cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });
        about_jnwtv = (LinearLayout)findViewById(R.id.about_jnwtv);
        about_jnwtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutJnwtvActivity.class);
                startActivity(intent);
            }
        });
        LinearLayout exit = (LinearLayout)findViewById(R.id.layout_exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        /**
         * 谷歌、华为渠道不显示检查版本
         */
        if ("GOOGLE".equals(PackageUtils.getMetaData(SettingActivity.this, "UMENG_CHANNEL")) || "HUAWEI".equals(PackageUtils.getMetaData(SettingActivity.this, "UMENG_CHANNEL"))) {
            checkVersion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button does anything; other buttons fall through with no action.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The remote token logout runs only when a stored token is still valid. It runs
                // asynchronously, and the local token is cleared only if the response JSON field
                // "result" equals "true", ignoring case. Request errors are swallowed. The rest of
                // the logout below goes ahead at once without waiting for the reply.
                mAccessToken = AccessTokenKeeper.readAccessToken(this);
                if (mAccessToken != null && mAccessToken.isSessionValid()) {
                    LogoutAPI mLogoutAPI = new LogoutAPI(this, "YOUR_WEIBO_APP_KEY", AccessTokenKeeper.readAccessToken(this));
                    mLogoutAPI.logout(new RequestListener() {
                        @Override
                        public void onComplete(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    String value = obj.getString("result");
                                    if ("true".equalsIgnoreCase(value)) {
                                        AccessTokenKeeper.clear(SettingActivity.this);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onWeiboException(WeiboException aE) {

                        }
                    });
                }
                //清除版本缓存
                SharedPreferences sp = getSharedPreferences("com.ixtetor", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("last_update_time", "");
                edit.commit();

                // Removes the stored user record and the in-memory account before LoginActivity
                // starts with CLEAR_TOP, so the new screen finds no logged-in user.
                UserDao dao = new UserDao(this);
                dao.delete();
                App.getUserInfo().setAccount(null);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                App.onlyLogin();
                break;
        }
    }

    private void logout() {
        confirm(getString(R.string.login_out), getString(R.string.are_you_sure_to_log_out), getString(R.string.cancel), getString(R.string.ok), this, true);
    }

    /**
     * Compares dotted version names one numeric part at a time and stops at the first part that
     * differs; the result is true only when that local part is smaller. Example: local "1.9.3"
     * against "1.10.0" gives 1 == 1, then 9 < 10, so true. "2.0" against "1.9" stops at 2 > 1 and
     * gives false. Extra parts are ignored, so "1.2" against "1.2.1" gives false. A non-numeric
     * part or a null version throws, and onSuccess catches it.
     */
    private boolean hasNewVersion(Version version) {
        boolean result = false;

        String localVersion = PackageUtils.getAppVersionName(this);
        String lastestVersion = version.getVersionNo();

        String[] locals = localVersion.split("\\.");
        String[] lastests = lastestVersion.split("\\.");

        for (int i=0;i<locals.length && i<lastests.length;i++) {
            int local = Integer.parseInt(locals[i]);
            int lastest = Integer.parseInt(lastests[i]);
            if (local < lastest) {
                result = true;
                break;
            }

            if (local != lastest) {
                break;
            }
        }

        return result;
    }

    private void checkVersion() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // Today's date as yyyyMMdd, captured for onNotMustUpdate, which stores it when its dialog
        // is dismissed.
        final String curTime = dateFormat.format(Calendar.getInstance().getTime());

        SharedPreferences sp = getSharedPreferences("com.ixtetor", Context.MODE_PRIVATE);
        String temp = sp.getString("last_update_time", "");

        VersionModelImpl.CheckVersionListener listener = new VersionModelImpl.CheckVersionListener() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // Any parse or comparison exception is caught at the end of this method and
                    // only printed, so no dialog or toast appears.
                    final Version version = new Gson().fromJson(data.toString(), Version.class);
                    final boolean hasNewVersion = hasNewVersion(version);
                    final boolean isMustUpdate = isMustUpdate(version);
                    // The forced check runs first, so it wins when both are true. Example: local
                    // 1.2.0, minimum 1.3 and latest 1.4 give the forced dialog.
                    if (isMustUpdate) {
                        onMustUpdate(version);
                    } else if (hasNewVersion) {
                        onNotMustUpdate(version, curTime);
                    } else {
                        toast(getString(R.string.it_is_already_the_latest_version));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String code, String message) {

            }
        };
        VersionModel versionModel = new VersionModelImpl();
        versionModel.checkVersion(listener);
    }

    /**
     * Forced-update dialog: there is no "later" button and the dialog cannot be cancelled, so the
     * only choices are updating or closing the app.
     */
    private void onMustUpdate(final Version version) {
        mUpdateDialog = new TerribleDialog(this);
        mUpdateDialog.setContentView(R.layout.dialog_update_version);
        mUpdateDialog.show();

        ImageView ivClose = (ImageView) mUpdateDialog.findViewById(R.id.iv_close);
        TextView tvLastestVersion = (TextView) mUpdateDialog.findViewById(R.id.tv_lastest_version);
        TextView tvPackageSize = (TextView) mUpdateDialog.findViewById(R.id.tv_package_size);
        TextView tvContent = (TextView) mUpdateDialog.findViewById(R.id.content);
        Button btnUpdateNow = (Button) mUpdateDialog.findViewById(R.id.btn_update_now);
        View verticalDivider = mUpdateDialog.findViewById(R.id.vertical_divider);
        Button btnUpdateLater = (Button) mUpdateDialog.findViewById(R.id.btn_update_later);

        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
                // Closing the forced dialog finishes every activity instead of returning to
                // settings.
                App.finishAllActivities();
            }
        });

        btnUpdateLater.setVisibility(View.GONE);
        verticalDivider.setVisibility(View.GONE);

        tvLastestVersion.setText(TextUtils.isEmpty(version.getVersionNo()) ? "" : version.getVersionNo());
        tvPackageSize.setText(TextUtils.isEmpty(version.getPackageSize()) ? "" : version.getPackageSize());
        tvContent.setText(TextUtils.isEmpty(version.getVersionDesc()) ? "" : version.getVersionDesc());

        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the download URL to UpdateService under the "fileUrl" extra with the
                // update_version action, then swaps the update dialog for a progress dialog.
                Intent intent = new Intent(SettingActivity.this, UpdateService.class);
                intent.putExtra("fileUrl", version.getAndroidUrl());
                intent.setAction("com.ixtetor.update_version");
                startService(intent);
                mUpdateDialog.dismiss();

                mProgressDialog = new TerribleDialog(SettingActivity.this);
                mProgressDialog.setContentView(R.layout.dialog_update_progress);
                mProgressDialog.show();
                // Cannot be cancelled in the forced flow; only the complete or exception
                // broadcasts below close it.
                mProgressDialog.setCancelable(false);
                TextView tvProgressContent = (TextView) mProgressDialog.findViewById(R.id.content);
                tvProgressContent.setText(getString(R.string.loading_new_version));

                mLocalBroadcastManager = LocalBroadcastManager.getInstance(SettingActivity.this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.ixtetor.update_progress");
                filter.addAction("com.ixtetor.update_complete");
                filter.addAction("com.ixtetor.update_exception");

                // One receiver per tap, registered on the app-local broadcast bus. The final
                // branch handles com.ixtetor.update_exception, since the filter admits only three
                // actions.
                mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if ("com.ixtetor.update_progress".equals(intent.getAction())) {
                            if (mProgressDialog.isShowing()) {
                                // The "progress" int extra defaults to 0 and is appended to the
                                // loading text. Example: progress 42 shows the loading prefix
                                // followed by "42%".
                                tvProgressContent.setText(getString(R.string.loading_new_version_start) + intent.getIntExtra("progress", 0) + "%");
                            }
                        } else if ("com.ixtetor.update_complete".equals(intent.getAction())) {
                            if (mProgressDialog.isShowing()) {
                                tvProgressContent.setText(getString(R.string.download_complete_to_install));
                            }

                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // After a completed forced download, every activity is finished.
                            App.finishAllActivities();
                        } else {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            App.finishAllActivities();
                        }
                    }
                };
                mLocalBroadcastManager.registerReceiver(mReceiver, filter);

                // Dismissing the progress dialog, including the dismiss calls in the receiver
                // above, unregisters the receiver, so later broadcasts are no longer received.
                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mLocalBroadcastManager.unregisterReceiver(mReceiver);
                    }
                });
            }
        });
        mUpdateDialog.setCancelable(false);
    }

    /**
     * Optional-update dialog: the close icon is hidden, a "later" button and its divider are
     * shown, and both this dialog and its progress dialog can be cancelled.
     */
    private void onNotMustUpdate(final Version version, final String now) {
        mUpdateDialog = new TerribleDialog(this, false);
        mUpdateDialog.setContentView(R.layout.dialog_update_version);
        mUpdateDialog.show();

        ImageView ivClose = (ImageView) mUpdateDialog.findViewById(R.id.iv_close);
        TextView tvLastestVersion = (TextView) mUpdateDialog.findViewById(R.id.tv_lastest_version);
        TextView tvPackageSize = (TextView) mUpdateDialog.findViewById(R.id.tv_package_size);
        TextView tvContent = (TextView) mUpdateDialog.findViewById(R.id.content);
        Button btnUpdateNow = (Button) mUpdateDialog.findViewById(R.id.btn_update_now);
        View verticalDivider = mUpdateDialog.findViewById(R.id.vertical_divider);
        Button btnUpdateLater = (Button) mUpdateDialog.findViewById(R.id.btn_update_later);

        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        ivClose.setVisibility(View.GONE);

        btnUpdateLater.setVisibility(View.VISIBLE);
        verticalDivider.setVisibility(View.VISIBLE);

        tvLastestVersion.setText(TextUtils.isEmpty(version.getVersionNo()) ? "" : version.getVersionNo());
        tvPackageSize.setText(TextUtils.isEmpty(version.getPackageSize()) ? "" : version.getPackageSize());
        tvContent.setText(TextUtils.isEmpty(version.getVersionDesc()) ? "" : version.getVersionDesc());
        btnUpdateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
            }
        });
        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, UpdateService.class);
                intent.putExtra("fileUrl", version.getAndroidUrl());
                intent.setAction("com.ixtetor.update_version");
                startService(intent);
                mUpdateDialog.dismiss();

                mProgressDialog = new TerribleDialog(SettingActivity.this);
                mProgressDialog.setContentView(R.layout.dialog_update_progress);
                mProgressDialog.show();
                // Cancelling here dismisses the progress dialog, which unregisters the receiver
                // through the dismiss listener below.
                mProgressDialog.setCancelable(true);
                TextView tvProgressContent = (TextView) mProgressDialog.findViewById(R.id.content);
                tvProgressContent.setText(getString(R.string.loading_new_version));

                mLocalBroadcastManager = LocalBroadcastManager.getInstance(SettingActivity.this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.ixtetor.update_progress");
                filter.addAction("com.ixtetor.update_complete");
                filter.addAction("com.ixtetor.update_exception");

                mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if ("com.ixtetor.update_progress".equals(intent.getAction())) {
                            if (mProgressDialog.isShowing()) {
                                tvProgressContent.setText(getString(R.string.loading_new_version_start) + intent.getIntExtra("progress", 0) + "%");
                            }
                        } else if ("com.ixtetor.update_complete".equals(intent.getAction())) {
                            if (mProgressDialog.isShowing()) {
                                tvProgressContent.setText(getString(R.string.download_complete_to_install));
                            }

                            // Unlike the forced flow, completion and failure only close the
                            // progress dialog; the app stays open.
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }
                };
                mLocalBroadcastManager.registerReceiver(mReceiver, filter);

                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mLocalBroadcastManager.unregisterReceiver(mReceiver);
                    }
                });
            }
        });
        mUpdateDialog.setCancelable(true);

        // Runs on every dismissal: "later", back or cancel, and also the dismiss done by "update
        // now". Each one stores today's date under last_update_time.
        mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SharedPreferences sp = getSharedPreferences("com.ixtetor", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("last_update_time", now);
                editor.commit();
            }
        });
    }

    /**
     * Same part-by-part comparison as hasNewVersion, but against the minimum supported version.
     * Example: local "1.2.5" against minimum "1.3" gives 2 < 3, so the update is forced. "1.3.0"
     * against "1.3" gives false.
     */
    private boolean isMustUpdate(Version version) {
        boolean result = false;

        String localVersion = PackageUtils.getAppVersionName(this);
        String minVersion = version.getMinVO();

        String[] locals = localVersion.split("\\.");
        String[] mins = minVersion.split("\\.");

        for (int i=0;i<locals.length && i<mins.length;i++) {
            int local = Integer.parseInt(locals[i]);
            int min = Integer.parseInt(mins[i]);
            if (local < min) {
                result = true;
                break;
            }

            if (local != min) {
                break;
            }
        }

        return result;
    }
    /**
     * The cancel button dismisses explicitly. Confirming clears the cache and then reads the size
     * again for the label. If either step throws, the label keeps its old text.
     */
    private void clearCache() {
        confirm(getString(R.string.clear_the_cache),
                getString(R.string.do_you_want_to_clear_the_cache),
                getString(R.string.cancel),
                getString(R.string.affirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                try {
                                    DataCleanManager.clearAllCache(SettingActivity.this);
                                    mTextViewCacheSize.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }, true);
    }

    private void setNightMode() {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(this);
        // The switch is set from AppSetting before the listener is attached, so the initial state
        // posts no NightEvent.
        mSwitchButton.setChecked(AppSetting.isApplicationNightMode());
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle saves the choice first and then posts NightEvent on the project's
                // EventBus, so subscribers can read the saved value when they handle the event.
                AppSetting.saveApplicationNightMode(isChecked);
                EventBus.getDefault().post(new NightEvent(isChecked));
            }
        });
    }

    private void saveNightSetting(boolean isChecked) {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(this);
        // Writes the flag through PreferencesUtil under the key "NIGHTSETTING".
        mPreferencesUtil.putBoolean("NIGHTSETTING", isChecked);
    }


    /**
     * 设置自动解锁
     * @param action   是否开启，提交为 Y / N
     */
    private void autoUnlock(boolean action){
        // The loading indicator stays up until onSuccess or onFailure hides it. The request sends
        // the account, the token and "Y" or "N" for the requested state.
        showOrHideLoading(true);
        NetworkTask task = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "projectcartoon/autounlock")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("action",action?"Y":"N").listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            showOrHideLoading(false);
                            JSONObject json = new JSONObject(response);
                            // optString returns "" when a key is missing, so a reply without
                            // "Result" counts as refused. Any Result other than "0" reverts the
                            // switch and shows the decoded Desc. If parsing throws, the switch
                            // keeps the user's choice.
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if(!"0".equals(result)){
                                revertUnlock(action);
                                toast(Util.unicode2String(desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                        // A network failure reverts the switch silently, with no toast.
                        revertUnlock(action);
                    }
                }).build();
        task.execute();
    }


    @Override
    protected int layoutRes() {
        // Layout resource that MvpActivity uses for this screen.
        return R.layout.activity_setting;
    }

    @Override
    protected SettingPresenter createPresenter() {
        // Passes this activity as the presenter's ISettingListener.
        return new SettingPresenter(this);
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        // The title text goes through StringUtils before it is shown.
        tvToolbarTitle.setText(StringUtils.getInstance().setText(getString(R.string.setting)));

    }
}
