package com.ixtetor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixtetor.dao.DaoManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobSDK;
import com.ixtetor.bean.FanTheme;
import com.ixtetor.jnwtv.bean.Version;
import com.ixtetor.model.JnwUserInfo;
import com.ixtetor.jnwtv.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application: global state that the screens share (server address, the logged-in user, the
 * stack of open screens and the share flags).
 */
public class App extends Application {

    public interface IntentKey {
        String ACTIVITY_ENTER_BUNDLE = "activity_enter_bundle";
        String FAN_INFO_KEY = "fan_info_key";
    }

    /** Read from the manifest's SERVER_URL meta-data; the system property server.url overrides it. */
    public static String SERVER_URL;
    public static Context context;
    public static DaoManager daoManager;

    public static boolean isShareSuccess;
    public static boolean isShareDialog;
    public static boolean isFanShareSuccess;
    public static boolean isChangeModel;
    public static boolean isCartoonlock;
    public static int shareType;

    /** The login screen, named here so that the application does not load the screen's class. */
    private static final String LOGIN_SCREEN = "com.ixtetor.activity.login.LoginActivity";

    private static App instance;
    private static JnwUserInfo userInfo;
    private static Version version;
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        SERVER_URL = System.getProperty("server.url", metaData("SERVER_URL"));
        MobSDK.init(this);
        Fresco.initialize(this);
        daoManager = new DaoManager(this);
        reloadUserInfo();
        // The reasons an administrator picks from to delete a post (ReportActivity's "delete" mode).
        AppContext.deleteLogReasons.clear();
        Collections.addAll(AppContext.deleteLogReasons, getResources().getStringArray(R.array.delete_log_reasons));
    }

    private String metaData(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** The stored user; an empty one (no account) before any login. */
    public static JnwUserInfo getUserInfo() {
        if (userInfo == null) {
            reloadUserInfo();
        }
        return userInfo;
    }

    /** Reads the user that the last login saved. */
    public static void reloadUserInfo() {
        JnwUserInfo stored = daoManager == null ? null : daoManager.getUserDao().find();
        userInfo = stored == null ? new JnwUserInfo() : stored;
    }

    public static void setVersion(Version v) {
        version = v;
    }

    public static List<String> getFanRoleKeyWordList() {
        return version == null || version.getFanRoleKeyWordList() == null
                ? new ArrayList<String>() : version.getFanRoleKeyWordList();
    }

    public static int getFanRoleNumLimit() {
        return version == null ? 0 : version.getFanRoleNumLimit();
    }

    public static List<FanTheme> getFanThemeList() {
        return version == null ? null : version.getFanThemeList();
    }

    public static void enqueue(Activity activity) {
        activities.add(activity);
    }

    public static void dequeue(Activity activity) {
        activities.remove(activity);
    }

    public static List<Activity> getActivitiesInStack() {
        return new ArrayList<>(activities);
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void finishAllActivities() {
        for (Activity activity : getActivitiesInStack()) {
            activity.finish();
        }
    }

    /** Leaves only the login screen: every other open screen is finished. */
    public static void onlyLogin() {
        for (Activity activity : getActivitiesInStack()) {
            if (!LOGIN_SCREEN.equals(activity.getClass().getName())) {
                activity.finish();
            }
        }
    }
}
