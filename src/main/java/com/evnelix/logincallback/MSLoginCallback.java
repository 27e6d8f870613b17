/*
 * Reports a finished login to remote HTTP endpoints and, for non-account logins, can also post
 * device identifiers to a conversion URL. LoginCallback turns the stored login type into a numeric
 * type. LoginCallbackreal then passes the user id to an optional vendor SDK class by reflection,
 * builds an identifier JSON and starts background threads that post JSON bodies built from the
 * application's manifest meta-data. Account logins are throttled through a SharedPreferences
 * store: checkData skips the post when the id was saved within the last day, and saveData records
 * the id only after the server answers with status "200". All network work runs on new threads
 * that swallow exceptions, so callers never get a result.
 */
package com.evnelix.logincallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cooee.statisticmob.global.CooeeLog;
import com.cooee.statisticmob.global.InitParams;
import com.evnelix.http.OkHttpUtil;
import com.evnelix.proxy.MSLoginChecker;
import com.evnelix.proxy.utils.MD5;
import com.evnelix.proxy.utils.MSLog;
import com.evnelix.proxy.utils.MSManifestUtil;
import com.evnelix.proxy.utils.MSReflectUtils;
import com.evnelix.util.common.MSSdkUtil;

import java.lang.reflect.Method;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not instantiable because of the private constructor, so the entry points are the static methods.
 */
public final class MSLoginCallback
{
    private static final String Tag = MSLoginCallback.class.getSimpleName();

    private static String POST_URL = "http://login.example:8000/CpLogin/check_login.php";
    private static String POST_URL_1="http://login.example:8000/CpLogin/login_callback.php";
    /**
     * The query value is left open: LoginCallbackreal appends the kra_adch meta-data value to it.
     */
    private static String POST_URL_IMEI = "http://login.example:8003/conversion/conversion.php?version=";

    /**
     * Sent as callback_ver in both request bodies.
     */
    private static final String LOGIN_VERSION = "1.0.000";

    private static final String JSON_REQUEST_NAME = "ms_request";

    private static final String JSON_APPID = "appid";
    private static final String JSON_UID = "id";
    private static final String JSON_SIGN = "sign";
    private static final String JSON_CPUID = "cpuid";
    private static final String JSON_CHANNEL_ID = "cid";
    private static final String JSON_SUBCHANNEL = "mssubchannel";
    private static final String JSON_SUB_CHANNEL = "subchannel";
    private static final String JSON_CHANNEL_NAME = "cname";
    private static final String JSON_CHANNEL_INFO = "cinfo";
    private static final String JSON_USERDATA = "udata";
    private static final String JSON_ACCESS_TOKEN = "access_token";
    private static final String JSON_LOGIN_TYPE = "login_type";
    private static final String JSON_CALLBACK_VER = "callback_ver";
    private static final String JSON_EXTEND_JSON = "extendJson";
    private static final String JSON_APP_VERSIONCODE = "appversioncode";
    private static final String JSON_CHECK_LOGIN ="check_login";


    /**
     * Compared against the type argument in LoginCallbackreal, where any value other than these
     * two takes the same path as LOGIN_GUEST.
     */
    public static final int LOGIN_ACCOUNT = 0;
    public static final int LOGIN_GUEST = 1;


    private MSLoginCallback() {

    }

    /**
     * Builds the account-login body: udata carries the caller's id as cpuid and
     * MSLoginChecker.getLoginUid() as id, cinfo carries channel name, channel id, appid and
     * subchannel, and login_type is fixed at 0. Missing meta-data keys stay empty strings, and a
     * JSON failure is logged and the partly filled root is returned.
     */
    private static JSONObject getJosnForCallback(Context context, String userData) {
        String appid = "";
        String appkey = "";
        String channelid = "";
        Object cid = null;
        String channelname = "kra";

        cid = getMetaDataVaule(context, "ms_appid");
        if (cid != null) {
            appid = cid.toString();
        }

        cid = getMetaDataVaule(context, "ms_appkey");
        if (cid != null) {
            // The ms_appkey meta-data must be string-typed, because a numeric value throws
            // ClassCastException here, outside the try; the calling thread's catch then absorbs it
            // and nothing is posted.
            appkey = (String) cid;
        }

        cid = getMetaDataVaule(context, "ms_channelid");
        if (cid != null) {
            channelid = cid.toString();
        }

        String subid = MSSdkUtil.getSubChannel(context);

        JSONObject root = new JSONObject();
        try {
            root.put(JSON_REQUEST_NAME, JSON_CHECK_LOGIN);

            JSONObject userdata = new JSONObject();
            userdata.put(JSON_CPUID, userData);
            userdata.put(JSON_UID, MSLoginChecker.getLoginUid());
            userdata.put(JSON_ACCESS_TOKEN, "");
            root.put(JSON_USERDATA, userdata);

            JSONObject channelinfo = new JSONObject();
            channelinfo.put(JSON_CHANNEL_NAME, channelname);
            channelinfo.put(JSON_CHANNEL_ID, channelid);
            channelinfo.put(JSON_APPID, appid);
            channelinfo.put(JSON_SUB_CHANNEL,subid);

            // The sign is MD5 of the plain concatenation with no separators, e.g. appid "10",
            // channelid "3" and no appkey give MD5("103").
            String sign = MD5.toMD5(appid + channelid  + appkey);
            root.put(JSON_SIGN, sign);

            root.put(JSON_CHANNEL_INFO, channelinfo);
            // Fixed at 0 whatever type the caller passed in.
            root.put(JSON_LOGIN_TYPE, 0);
            root.put(JSON_CALLBACK_VER, LOGIN_VERSION);

            JSONObject exj = new JSONObject();
            root.put(JSON_EXTEND_JSON, exj);
        } catch (Exception e) {
            MSLog.e(Tag, e.getStackTrace().toString());
        }
        return root;
    }

    /**
     * Builds the guest/other body, which differs from getJosnForCallback in three ways: udata
     * holds only id (the caller's id, no cpuid), cinfo adds mssubchannel from the manifest and
     * appversioncode from InitParams.getVerCode, and login_type is 1.
     */
    private static JSONObject getJosn(Context context, String cpUserid) {
        String appid = "";
        String appkey = "";
        String channelid = "";
        Object cid = null;
        String channelname = "kra";
        String subchannelid = "";
        String appversioncode = "";

        cid = getMetaDataVaule(context, "ms_appid");
        if (cid != null) {
            appid = cid.toString();
        }

        cid = getMetaDataVaule(context, "ms_appkey");
        if (cid != null) {
            appkey = (String) cid;
        }

        cid = getMetaDataVaule(context, "ms_channelid");
        if (cid != null) {
            channelid = cid.toString();
        }

        String versionCode = InitParams.getVerCode(context);
        if (versionCode != null) {
            appversioncode = versionCode.toString();
        }

        cid = getMetaDataVaule(context, JSON_SUBCHANNEL);
        if (cid != null) {
            subchannelid = cid.toString();
        }

        String subid = MSSdkUtil.getSubChannel(context);


        JSONObject root = new JSONObject();
        try {
            root.put(JSON_REQUEST_NAME, JSON_CHECK_LOGIN);

            JSONObject userdata = new JSONObject();
            userdata.put(JSON_UID, cpUserid);
            userdata.put(JSON_ACCESS_TOKEN, "");
            root.put(JSON_USERDATA, userdata);


            JSONObject channelinfo = new JSONObject();
            channelinfo.put(JSON_CHANNEL_NAME, channelname);
            channelinfo.put(JSON_CHANNEL_ID, channelid);
            channelinfo.put(JSON_APPID, appid);
            // Two sub-channel values are sent: subchannel from MSSdkUtil and mssubchannel from the
            // manifest meta-data read above.
            channelinfo.put(JSON_SUB_CHANNEL,subid);
            channelinfo.put(JSON_SUBCHANNEL,subchannelid);
            channelinfo.put(JSON_APP_VERSIONCODE,appversioncode);
            String sign = MD5.toMD5(appid + channelid + appkey);
            root.put(JSON_SIGN, sign);

            root.put(JSON_CHANNEL_INFO, channelinfo);
            root.put(JSON_LOGIN_TYPE, 1);
            root.put(JSON_CALLBACK_VER, LOGIN_VERSION);

            JSONObject exj = new JSONObject();
            root.put(JSON_EXTEND_JSON, exj);
        } catch (Exception e) {
            MSLog.e(Tag, e.getStackTrace().toString());
        }
        return root;
    }


    /**
     * Any non-empty login type string selects LOGIN_GUEST, while null or "" selects LOGIN_ACCOUNT,
     * e.g. "" gives 0 and "guest" gives 1.
     */
    public static final void LoginCallback(final Context context,String cpUserid) {

        String loginTpye = MSSdkUtil.getLoginType(context);
        int type = LOGIN_ACCOUNT;
        if (!TextUtils.isEmpty(loginTpye)) {
            type = LOGIN_GUEST;
        }

        LoginCallback(context, cpUserid, type);
    }


    public static final void LoginCallback(final Context context,final String cpUserid, int type)
    {
        LoginCallbackreal(context, cpUserid, type);
    }

    /**
     * Does the synchronous work (vendor sync scheduling, meta-data and IMEI reads) on the calling
     * thread, then hands every network post to a new thread, so it returns before any request
     * finishes.
     */
    public static final void LoginCallbackreal(final Context context,final String cpUserid, int type) {
        MSLog.d(Tag, "LoginCallback  type" + type +  " userId " + cpUserid);

        // Runs before any thread starts; when called off the main thread the vendor call is only
        // posted, so it may run after the posts begin.
        syncLoginCallBack(cpUserid);
        boolean isADON = false;
        // String concatenation turns a null lookup result into the text "null", which the check
        // below treats as absent.
        String adstr = "" + MSManifestUtil.getMetaDataVaule(context, "kra_adch");
        MSLog.d(Tag, "Callback url: " + adstr);
        final String imeiUrl = POST_URL_IMEI + adstr;
        // Only a non-empty value other than "null" enables the conversion post.
        if(!TextUtils.isEmpty(adstr) && !adstr.equals("null")){
            isADON = true;
        }

        // Both reads return "" on any failure, so the JSON always gets string values.
        final String imei1  = getImei(context, 0);
        final String imei2  = getImei(context, 1);
        final JSONObject imeijson = new JSONObject();
        try {
            imeijson.put("imei1", imei1);
            imeijson.put("imei2", imei2);
            imeijson.put("subchannel", MSSdkUtil.getSubChannel(context));
            imeijson.put("id", cpUserid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MSLog.d(Tag, imeijson.toString());
        // Account branch: consult the one-day cache, post the callback body, and cache the id only
        // on success.
        if (type == LOGIN_ACCOUNT) {
            new Thread() {
                public void run() {
                    try {
                        // true means this id is already in the store and the store was written
                        // less than a day ago.
                        if(checkData(context, cpUserid)) {
                            MSLog.w(Tag, "checkData  return");
                            return;
                        }
                        JSONObject json = getJosnForCallback(context, cpUserid);
                        MSLog.d(Tag, "callback:" + json.toString());
                        Request post = OkHttpUtil.obtainPostRequest(POST_URL_1, json.toString());
                        String result = OkHttpUtil.toString(post);
                        MSLog.i("callback result = " + result);

                        JSONObject joret = new JSONObject(result);
                        // getString throws when status is missing, which is caught below and
                        // leaves the store unchanged; a numeric 200 also matches because getString
                        // coerces it to "200".
                        String status = joret.getString("status");
                        if(status != null && status.equals("200")){
                            saveData(context, cpUserid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else if(type == LOGIN_GUEST) {
            // The guest check result is only logged, and nothing is cached for guests.
            new Thread() {
                public void run() {
                    try {
                        String str = getJosn(context, cpUserid).toString();
                        MSLog.d(Tag, "check:" + str);
                        Request post = OkHttpUtil.obtainPostRequest(POST_URL, str);
                        String result = OkHttpUtil.toString(post);
                        MSLog.i("checklogin result = " + result);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

            // The conversion post runs in parallel with the check post, with no ordering between
            // them.
            if(isADON) {
                new Thread() {
                    public void run() {
                        try {
                            Request post = OkHttpUtil.obtainPostRequest(imeiUrl, imeijson.toString());
                            String result = OkHttpUtil.toString(post);
                            MSLog.d("result = " + result);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
        else{
            // Any type other than 0 or 1 behaves exactly like LOGIN_GUEST.
            new Thread() {
                public void run() {
                    try {
                        String str = getJosn(context, cpUserid).toString();
                        MSLog.d(Tag, str);
                        Request post = OkHttpUtil.obtainPostRequest(POST_URL, str);
                        String result = OkHttpUtil.toString(post);
                        MSLog.d("checklogin result = " + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            if(isADON) {
                new Thread() {
                    public void run() {
                        try {
                            Request post = OkHttpUtil.obtainPostRequest(imeiUrl, imeijson.toString());
                            String result = OkHttpUtil.toString(post);
                            MSLog.d("result = " + result);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Makes sure the reflective vendor call runs on the main looper: posted from other threads,
     * run inline when already on the main thread.
     */
    private static void syncLoginCallBack(final String cpUserid) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    syncVivoCallBack(cpUserid);
                }
            });
        } else {
            syncVivoCallBack(cpUserid);
        }
    }

    /**
     * When the class lookup yields null nothing happens; if the method lookup yields null, invoke
     * throws NullPointerException, which is caught and logged like any other reflective failure.
     */
    private static void syncVivoCallBack(String cpUserid) {
        try {
            String cls = "com.evnelix.proxy.vivo.MSVIVOSdk";
            String callBackSync = "syncLoginCallBack";
            Class<?> clz = MSReflectUtils.getClass(cls);
            if (clz != null) {
                Method vivoInit = MSReflectUtils.getMethod(clz, callBackSync, new Class[]{String.class});
                Object vivoObj = MSReflectUtils.getObject(cls);
                vivoInit.invoke(vivoObj, cpUserid);
            }
        } catch (Exception e) {
            MSLog.w("syncLoginCallBack e = "  + e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Returns the raw Object so callers choose toString() or a cast; null when the bundle or the
     * key is absent.
     */
    private static Object getMetaDataVaule(final Context activity, final String keyName) {
        Object keyValue = null;
        final Bundle metaData = getApplicationMetaData(activity);
        if (null != metaData) {
            keyValue = metaData.get(keyName);
        }
        return keyValue;
    }

    /**
     * appInfo.metaData is null when the application declares no meta-data, and callers handle that
     * null.
     */
    private static Bundle getApplicationMetaData(final Context activity) {
        Bundle metaData = null;
        try {
            ApplicationInfo appInfo;
            appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            MSLog.w(Tag, "getMetaData err=" + e.toString());
        }
        return metaData;
    }

    /**
     * Tries three sources in order and returns the first non-empty one; any exception, including a
     * SecurityException when the phone-state permission is missing, ends in "".
     */
    public static String getImei(Context context, int slotId) {
        try {
            String imei = null;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // per-slot TelephonyManager via hidden getDefault(int)
            try {
                Method getDefault = tm.getClass().getDeclaredMethod("getDefault", int.class);
                if (getDefault != null) {
                    getDefault.setAccessible(true);
                    TelephonyManager t = (TelephonyManager) getDefault.invoke(tm, slotId);
                    if (t != null) {
                        imei = t.getDeviceId();
                    }
                }
            } catch (Exception e) {
                CooeeLog.w("gie st e=" + e);
            }
            // An empty result from the per-slot manager falls through to the next source, just
            // like null.
            if (imei != null && imei.length() > 0) {
                return imei;
            }

            // MTK dual-SIM variant
            try {
                Method getDeviceIdGemini = tm.getClass().getDeclaredMethod("getDeviceIdGemini", int.class);
                if (getDeviceIdGemini != null) {
                    getDeviceIdGemini.setAccessible(true);
                    imei = (String) getDeviceIdGemini.invoke(tm, slotId);
                }
            } catch (Exception e) {
                CooeeLog.w("gie mtk e=" + e);
            }
            if (imei != null && imei.length() > 0) {
                return imei;
            }

            // This last fallback ignores slotId, so both slots can report the same value.
            imei = tm.getDeviceId();
            if (imei != null && imei.length() > 0) {
                return imei;
            }

            return "";
        } catch (Exception e) {
            CooeeLog.w("gie e=" + e);
        }
        return "";
    }


    /**
     * Returns versionCode as a decimal string, e.g. 42 gives "42", or "" when the package lookup
     * fails.
     */
    String getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionCode = "";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = versionCode + pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Returns versionName, or "" when the lookup fails; a null versionName becomes "null" through
     * concatenation.
     */
    String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionCode = "";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = versionCode + pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * One timestamp is shared by every cached id, so the age check measures time since the last
     * save of any id, not of this one.
     */
    private static boolean checkData(Context context, String cp){

        boolean ret = false;
        SharedPreferences sp = context.getSharedPreferences("cpuid", Context.MODE_PRIVATE);
        Long time = sp.getLong("time", 0);
        String save = sp.getString("save", "");

        // This is a substring match over the concatenated store, so with "12345" stored, "234"
        // also counts as cached; a null cp throws here and the caller's catch absorbs it.
        if(save.contains(cp)){
            ret = true;
            Long now = System.currentTimeMillis();
            // cached ids expire after one day
            if(now - time > 24 *60 * 60 * 1000){
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Appends the id with no separator and refreshes the shared timestamp, so one save restarts
     * the one-day window for every stored id.
     */
    private static void saveData(Context context, String cp){
        SharedPreferences sp = context.getSharedPreferences("cpuid", Context.MODE_PRIVATE);
        String save = sp.getString("save", "");
        // Once the store reaches 2048 characters it is cleared before appending, which keeps it
        // near that size at the cost of forgetting earlier ids.
        if(save.length() >= 2048) {
            save = "";
        }
        save += cp;
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("save", save);
        ed.putLong("time", System.currentTimeMillis());
        // commit writes synchronously, which is acceptable because the only caller runs on a
        // background thread.
        ed.commit();
    }
}
