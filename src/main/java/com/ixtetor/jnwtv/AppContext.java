package com.ixtetor.jnwtv;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * App-wide state: values that must outlive the process (coupons, VIP expiry, unread counts...)
 * are kept in SharedPreferences; the device description and the list of open activities are
 * kept in memory.
 */
public class AppContext {

    /** Error code passed to listeners when a request failed without an answer. */
    public static final String ERROR_CODE_TIMEOUT = "-1";

    public static final String phoneBrand = Build.BRAND;
    public static final String phonType = Build.MODEL;
    public static final String phonVersion = Build.VERSION.RELEASE;

    /** Reasons offered when a manager deletes a post. */
    public static final List<String> deleteLogReasons = new ArrayList<>();

    /** Where the start page leads: 1 to the home screen, 2 to the login screen. */
    public static int homeTo;

    private static final String PREFS = "app_context";
    private static final String KEY_COUPON = "coupon";
    private static final String KEY_ADMINISTRATOR = "administrator";
    private static final String KEY_VIP_VALIDATE_DATE = "vip_validate_date";
    private static final String KEY_NORMAL_NOTIFICATION_NUM = "normal_notification_num";
    private static final String KEY_LOCAL_NORMAL_NOTIFICATION_NUM = "local_normal_notification_num";
    private static final String KEY_GIFT_NOTIFICATION_NUM = "gift_notification_num";
    private static final String KEY_LOGMSG_NOTIFICATION_NUM = "logmsg_notification_num";
    private static final String KEY_COIN_INCR_MSG_COUNT = "coin_incr_msg_count";
    private static final String KEY_MEDAL_MSG_COUNT = "medal_msg_count";
    private static final String KEY_WELCOME_IMG_URL_JSON = "welcome_img_url_json";
    private static final String KEY_LOGIN_PHONE = "login_phone";
    private static final String KEY_FIRST_ENTRY_CALL_FOR_PAGES = "first_entry_call_for_pages";

    private static final List<Activity> activities = new ArrayList<>();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getCoupon(Context context) {
        return getInt(context, KEY_COUPON);
    }

    public static void setCoupon(Context context, int coupon) {
        putInt(context, KEY_COUPON, coupon);
    }

    /** "Y" when the logged-in user is a manager. */
    public static String getAdministrator(Context context) {
        return prefs(context).getString(KEY_ADMINISTRATOR, "");
    }

    public static void setAdministrator(Context context, String isManager) {
        prefs(context).edit().putString(KEY_ADMINISTRATOR, isManager).apply();
    }

    /** The VIP expiry time in milliseconds, 0 when the user never was a VIP. */
    public static long getVipValidateDate(Context context) {
        return prefs(context).getLong(KEY_VIP_VALIDATE_DATE, 0L);
    }

    public static void setVipValidateDate(Context context, long millis) {
        prefs(context).edit().putLong(KEY_VIP_VALIDATE_DATE, millis).apply();
    }

    /** True while the stored VIP expiry lies in the future. */
    public static boolean validateVipAuth(Context context) {
        return getVipValidateDate(context) > System.currentTimeMillis();
    }

    public static int getNormalNotificationNum(Context context) {
        return getInt(context, KEY_NORMAL_NOTIFICATION_NUM);
    }

    public static void setNormalNotificationNum(Context context, int num) {
        putInt(context, KEY_NORMAL_NOTIFICATION_NUM, num);
    }

    /** The unread count as last shown to the user. */
    public static void setLocalNormalNotificationNum(Context context, int num) {
        putInt(context, KEY_LOCAL_NORMAL_NOTIFICATION_NUM, num);
    }

    public static int getGiftNotificationNum(Context context) {
        return getInt(context, KEY_GIFT_NOTIFICATION_NUM);
    }

    public static void setGiftNotificationNum(Context context, int num) {
        putInt(context, KEY_GIFT_NOTIFICATION_NUM, num);
    }

    public static void setLogmsgNotificationNum(Context context, int num) {
        putInt(context, KEY_LOGMSG_NOTIFICATION_NUM, num);
    }

    public static int getCoinIncrMsgCount(Context context) {
        return getInt(context, KEY_COIN_INCR_MSG_COUNT);
    }

    public static void setCoinIncrMsgCount(Context context, int num) {
        putInt(context, KEY_COIN_INCR_MSG_COUNT, num);
    }

    public static int getMedalMsgCount(Context context) {
        return getInt(context, KEY_MEDAL_MSG_COUNT);
    }

    public static void setMedalMsgCount(Context context, int num) {
        putInt(context, KEY_MEDAL_MSG_COUNT, num);
    }

    /** The cached start pages as JSON, "" when none are cached. */
    public static String getWelomeImgUrlJson(Context context) {
        return prefs(context).getString(KEY_WELCOME_IMG_URL_JSON, "");
    }

    public static void setWelomeImgUrlJson(Context context, String json) {
        prefs(context).edit().putString(KEY_WELCOME_IMG_URL_JSON, json).apply();
    }

    /** The account last used to log in, "" when none. */
    public static String getLoginPhone(Context context) {
        return prefs(context).getString(KEY_LOGIN_PHONE, "");
    }

    public static void setLoginPhone(Context context, String phone) {
        prefs(context).edit().putString(KEY_LOGIN_PHONE, phone).apply();
    }

    /** True only on the first call ever: the call-for-pages tab has then been entered. */
    public static boolean isFirstEntryCallForPages(Context context) {
        SharedPreferences sp = prefs(context);
        boolean first = sp.getBoolean(KEY_FIRST_ENTRY_CALL_FOR_PAGES, true);
        if (first) {
            sp.edit().putBoolean(KEY_FIRST_ENTRY_CALL_FOR_PAGES, false).apply();
        }
        return first;
    }

    public static void setHomeTo(int to) {
        homeTo = to;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Drops a destroyed activity from the list. */
    public static void removerActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity whose class is one of {@code classes}. */
    public static void removerActivity(Collection<Class> classes) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (classes.contains(activity.getClass())) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
