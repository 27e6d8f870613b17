/*
 * Exposes the SDK's configuration from the application's manifest meta-data (app id, key, channel,
 * sub-channel, login callback type) and a per-installation id kept in private SharedPreferences.
 * Each value is stringified with "" + value, so a numeric meta-data entry such as 123 becomes
 * "123", and a missing entry becomes an empty string. getSdkInfo collects the id, key, channel and
 * installation id into one MSSdkInfo.
 */
package com.evnelix.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evnelix.proxy.utils.MSManifestUtil;

import java.util.UUID;

public class MSSdkUtil
{
    /**
     * Preference file and key that hold the generated installation id.
     */
    private static String MSConfig = "ms_config";
    private static String Suid = "ms_suid";

    /**
     * Manifest meta-data keys read by the getters below.
     */
    private static String AppId = "ms_appid";
    private static String AppKey = "ms_appkey";
    private static String ChannelId = "ms_channelid";
    private static String UmengId="UMENG_CHANNEL";
    private static String SubChannel="ms_subchannel";
    private static String msLoginCallbackType = "ms_login_callback_type";

    /**
     * Fetches the meta-data bundle once instead of doing a lookup per key; a null bundle leaves
     * all three values empty.
     */
    public static MSSdkInfo getSdkInfo(Context context)
    {
        MSSdkInfo info = new MSSdkInfo();
        Object value = null;
        String appid = "";
        String appkey = "";
        String channelid = "";

        Bundle metaData = MSManifestUtil.getApplicationMetaData(context);
        if (metaData != null)
        {
            value = metaData.get(AppId);
            if (value != null)
            {
                appid = "" + value;
            }
            value = metaData.get(AppKey);
            if (value != null)
            {
                appkey = "" + value;
            }

            value = metaData.get(ChannelId);
            if (value != null)
            {
                channelid = "" + value;
            }
        }

        info.setAppid(appid);
        info.setAppkey(appkey);
        info.setChannelid(channelid);
        info.setSuid(MSSdkUtil.getSdkUid(context));
        return info;
    }

    public static String getAppid(Context context)
    {
        Object value = null;
        String appid = "";

        value = MSManifestUtil.getMetaDataVaule(context, AppId);
        if (value != null)
        {
            appid = "" + value;
        }

        return appid;
    }

    public static String getAppKey(Context context)
    {
        Object value = null;
        String appkey = "";
        value = MSManifestUtil.getMetaDataVaule(context, AppKey);
        if (value != null)
        {
            appkey = "" + value;
        }

        return appkey;
    }

    public static String getLoginType(Context context)
    {
        Object value = null;
        String msLoginType = "";
        value = MSManifestUtil.getMetaDataVaule(context, msLoginCallbackType);
        if (value != null)
        {
            msLoginType = "" + value;
        }

        return msLoginType;
    }

    public static String getChannelId(Context context)
    {
        Object value = null;
        String channelid = "";
        value = MSManifestUtil.getMetaDataVaule(context, ChannelId);
        if (value != null)
        {
            channelid = "" + value;
        }

        return channelid;
    }

    /**
     * The app id is resolved first because it decides which meta-data key supplies the
     * sub-channel; a missing entry under either key gives an empty string.
     */
    public static String getSubChannel(Context context)
    {
        Object value = null;
        String appid = MSSdkUtil.getAppid(context);
        // this app id reads its sub channel from the Umeng channel entry
        if(appid!=null&&appid.equals("80000007"))
        {
            value = MSManifestUtil.getMetaDataVaule(context, UmengId);
        }else
        {
            value = MSManifestUtil.getMetaDataVaule(context, SubChannel);
        }
        return value == null ? "" : value + "";
    }

    /**
     * On the first call a random UUID is generated, stripped of its dashes to 32 hex characters,
     * and committed synchronously; later calls return the stored value until the app's data is
     * cleared. Any failure, such as a null context, returns an empty string and stores nothing.
     */
    public static String getSdkUid(Context context)
    {
        SharedPreferences sp = null;
        String deviceid = null;
        SharedPreferences.Editor editor = null;

        try
        {
            sp = context.getSharedPreferences(MSConfig, Context.MODE_PRIVATE);
            deviceid = sp.getString(Suid, null);
            if (deviceid == null)
            {
                deviceid = UUID.randomUUID().toString().replace("-", "");
                editor = sp.edit();
                editor.putString(Suid, deviceid);
                editor.commit();
            }
        }
        catch (Exception err)
        {

        }

        if (deviceid == null)
        {
            deviceid = "";
        }

        return deviceid;
    }
}
