/*
 * Gathers a snapshot of device properties for reporting. getDeviceInfo fills an MSDeviceInfo from
 * Build constants, from files under /proc and /sys, and from a cat subprocess for the CPU
 * frequency limits. When a Context is given, it also adds screen metrics, the Android ID and the
 * locale. Each getter catches its own exceptions and substitutes a default (an empty string, 0,
 * one core or an "N/A"-based frequency), so one failed probe does not abort the snapshot.
 * Standalone helpers also probe for an su binary, read the Wi-Fi IPv4 address, and look up a
 * coarse location over HTTP on a background thread.
 */
package com.evnelix.util.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.evnelix.http.OkHttpUtil;
import com.evnelix.proxy.utils.MSLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MSDeviceUtil
{
    private static final String Tag = "MSDeviceUtil";

    /**
     * Lookup endpoint used by getLocationFromIp; the parser there drops everything before the
     * first brace in the reply, so the response may wrap its JSON object in script text.
     */
    private static final String SINA_IP2LOCATION_URL = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=js&qq-pf-to=pcqq.discussion";

    /**
     * Receives the result of getLocationFromIp: a JSON string with country, province and city, or
     * an empty string when the reply has no brace or fails to parse.
     */
    public interface IGetLocationCallback
    {
        public void getLocation(String location);
    }

    /**
     * Context-free fields are filled first; a null context leaves screen size, density, Android
     * ID, language and country unset.
     */
    public static MSDeviceInfo getDeviceInfo(Context context)
    {
        MSDeviceInfo devInfo = new MSDeviceInfo();
        devInfo.setModel(MSDeviceUtil.getModel());
        devInfo.setManufacturer(MSDeviceUtil.getManufacturer());
        devInfo.setDisplay(MSDeviceUtil.getDisplay());
        devInfo.setVersionrelease(MSDeviceUtil.getVersionRelease());
        devInfo.setVersionsdkint(MSDeviceUtil.getVersionSdkInt());
        devInfo.setProduct(MSDeviceUtil.getProduct());
        devInfo.setDevice(MSDeviceUtil.getDevice());
        devInfo.setBrand(MSDeviceUtil.getBrand());
        devInfo.setBootloader(MSDeviceUtil.getBootloader());
        devInfo.setBaseband(MSDeviceUtil.getBaseband());
        devInfo.setHardware(MSDeviceUtil.getHardware());
        devInfo.setBoard(MSDeviceUtil.getBoard());
        devInfo.setCpuname(MSDeviceUtil.getCpuName());
        devInfo.setCpunum(MSDeviceUtil.getCpuNum());
        devInfo.setCpumaxf(MSDeviceUtil.getMaxCpuFreq());
        devInfo.setCpuminf(MSDeviceUtil.getMinCpuFreq());
        devInfo.setCpucurf(MSDeviceUtil.getCurCpuFreq());

        if (null != context)
        {
            try
            {
                DisplayMetrics localDisplayMetrics = context
                        .getResources().getDisplayMetrics();
                if (null != localDisplayMetrics)
                {
                    // width is always the shorter side
                    if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels)
                    {
                        devInfo.setLcdwidth(localDisplayMetrics.widthPixels);
                        devInfo.setLcdHeight(localDisplayMetrics.heightPixels);
                    }
                    else
                    {
                        // In landscape, e.g. widthPixels 1920 and heightPixels 1080, the sides are
                        // swapped so width is 1080 and height 1920, matching the portrait reading;
                        // a square screen also lands here with no change in result.
                        devInfo.setLcdwidth(localDisplayMetrics.heightPixels);
                        devInfo.setLcdHeight(localDisplayMetrics.widthPixels);
                    }
                    devInfo.setDensitydpi(localDisplayMetrics.densityDpi);

                }
            }
            catch (Exception ex)
            {

            }

            // Android ID and locale are read outside the try above, so a failure reading display
            // metrics does not stop them; getLocale returns null on error, which the check below
            // skips.
            devInfo.setAndroidid(MSDeviceUtil.getAndroidId(context));
            Locale locale = MSDeviceUtil.getLocale(context);
            if (locale != null)
            {
                devInfo.setLanguage(locale.getLanguage());
                devInfo.setCountry(locale.getCountry());
            }
        }

        return devInfo;
    }

    /**
     * Like each Build getter below, it maps a thrown exception or a null field to an empty string,
     * so callers never receive null from these getters.
     */
    public static String getModel()
    {
        String result = null;

        try
        {
            result = Build.MODEL;
        }
        catch (Exception ex)
        {

        }

        if (result == null)
        {
            result = "";
        }

        return result;
    }

    public static String getManufacturer()
    {
        String result = null;
        try
        {
            result = Build.MANUFACTURER;
        }
        catch (Exception ex)
        {

        }

        if (result == null)
        {
            result = "";
        }

        return result;
    }

    public static String getDisplay()
    {
        String result = null;
        try
        {
            result = Build.DISPLAY;
        }
        catch (Exception ex)
        {

        }

        if (result == null)
        {
            result = "";
        }

        return result;
    }

    public static String getVersionRelease()
    {
        String result = null;
        try
        {
            result = Build.VERSION.RELEASE;
        }
        catch (Exception ex)
        {

        }

        if (result == null)
        {
            result = "";
        }

        return result;
    }

    /**
     * Returns 0 rather than a real API level if reading SDK_INT throws, so 0 means the version is
     * unknown.
     */
    public static int getVersionSdkInt()
    {
        int result = 0;
        try
        {
            result = Build.VERSION.SDK_INT;
        }
        catch (Exception ex)
        {

        }

        return result;
    }

    /**
     * Reads the Android ID from secure settings; a null context throws inside the try and yields
     * an empty string, as does a null setting.
     */
    public static String getAndroidId(Context context)
    {
        String result = null;
        try
        {
            result = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        catch (Exception ex)
        {

        }

        if (result == null)
        {
            result = "";
        }

        return result;
    }

    public static String getProduct()
    {
        String result = null;
        // no permission.
        try
        {
            result = Build.PRODUCT;
        }
        catch (Exception ex)
        {

        }

        if (result == null)
        {
            result = "";
        }

        return result;
    }

    public static String getDevice()
    {
        String result = null;
        // no permission.
        try
        {
            result = Build.DEVICE;
        }
        catch (Exception ex)
        {

        }

        if (result == null)
        {
            result = "";
        }

        return result;
    }

    public static String getBrand()
    {
        String result = null;
        try
        {
            result = Build.BRAND;
        }
        catch (Exception ex)
        {

        }

        if (result == null)
        {
            result = "";
        }

        return result;
    }

    public static String getBootloader()
    {
        String result = null;

        try
        {
            result = Build.BOOTLOADER;
        }
        catch (Exception ex)
        {

        }

        if (result == null)
        {
            result = "";
        }

        return result;
    }

    /**
     * The baseband version comes from Build.RADIO; it is empty when the platform leaves that field
     * null.
     */
    public static String getBaseband()
    {
        String result = null;
        try
        {
            result = Build.RADIO;
        }
        catch (Exception ex)
        {

        }

        if (result == null)
        {
            result = "";
        }

        return result;
    }

    public static String getHardware()
    {
        String result = null;

        try
        {
            result = Build.HARDWARE;
        }
        catch (Exception ex)
        {

        }

        if (result == null)
        {
            result = "";
        }

        return result;
    }

    public static String getBoard()
    {
        String result = null;

        try
        {
            result = Build.BOARD;
        }
        catch (Exception ex)
        {

        }

        if (result == null)
        {
            result = "";
        }

        return result;
    }

    /**
     * Defaults to one core; if the directory cannot be listed, listFiles returns null and the
     * resulting exception leaves the default in place. Otherwise the count is however many entries
     * MSCpuFilenameFilter accepts.
     */
    public static int getCpuNum()
    {
        int num = 1;
        try
        {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new MSCpuFilenameFilter());
            // Return the number of cores (virtual CPU devices)
            num = files.length;
        }
        catch (Exception ex)
        {

        }

        return num;
    }

    /**
     * Takes only the first line of /proc/cpuinfo and returns the text after the first colon and
     * its following whitespace, so "Processor\t: ARMv7 rev 0" yields "ARMv7 rev 0". A line without
     * that separator indexes past the split result and returns an empty string.
     */
    public static String getCpuName()
    {
        String name = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try
        {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);
            name = bufferedReader.readLine();
            name = name.split(":\\s+", 2)[1];
        }
        catch (Exception ex)
        {
            // The finally block still runs after this return, closing whichever readers were
            // opened.
            return "";
        }
        finally
        {
            try
            {
                fileReader.close();
            }
            catch (Exception ex)
            {
            }

            try
            {
                bufferedReader.close();
            }
            catch (Exception ex)
            {
            }
        }

        return name;
    }

    /**
     * Reads the current scaling frequency of cpu0 in kHz and formats it with freqToString; an
     * unreadable file gives "N/A", which freqToString cannot parse and turns into "N/AKHz".
     */
    public static String getCurCpuFreq()
    {
        String result = null;
        FileReader fr = null;
        BufferedReader br = null;

        try
        {
            fr = new FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            br = new BufferedReader(fr);
            result = br.readLine().trim();
        }
        catch (Exception ex)
        {
            result = "N/A";
        }
        finally
        {
            try
            {
                fr.close();
            }
            catch (Exception ex)
            {
            }

            try
            {
                br.close();
            }
            catch (Exception ex)
            {
            }
        }

        return MSStringUtil.freqToString(result);
    }

    /**
     * Runs the given binary with the path as its only argument, collects its standard output, then
     * trims it and formats it with freqToString. The min and max limits go through this
     * subprocess, whereas the current frequency is read with a FileReader.
     */
    private static String getCpuFreq(String shpath, String path)
    {
        String result = "";
        InputStream in = null;

        try
        {
            ProcessBuilder cmd;
            String[] args =
            { shpath, path };
            cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1)
            {
                result += (new String(re));
            }
        }
        catch (Exception ex)
        {
            // Any failure to start the process or read its output replaces partial output with
            // "N/A".
            result = "N/A";
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (Exception ex)
            {
            }
        }

        return MSStringUtil.freqToString(result.trim());
    }

    /**
     * Reports cpu0's limit only; other cores are not consulted, and the same holds for the maximum
     * below.
     */
    public static String getMinCpuFreq()
    {
        String shpath = "/system/bin/cat";
        String path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";

        return getCpuFreq(shpath, path);
    }

    public static String getMaxCpuFreq()
    {
        String shpath = "/system/bin/cat";
        String path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

        return getCpuFreq(shpath, path);
    }

    /**
     * Returns 1 as soon as a file named su exists in any of the five system directories, otherwise
     * 0; each miss is logged with its directory index.
     */
    public static int getRoot()
    {
        int Root = 0;

        String[] kSuSearchPaths =
        { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/",
                "/vendor/bin/" };

        try
        {
            for (int index = 0; index < kSuSearchPaths.length; index++)
            {
                // Each search path ends with a slash, so appending "su" forms the full file path.
                File f = new File(kSuSearchPaths[index] + "su");
                if (f != null && f.exists())
                {
                    Root = 1;
                    break;
                }
                else
                {
                    MSLog.d("MSDeviceUtil", "getRoot index=" + index);
                }
            }
        }
        catch (Exception ex)
        {
        }

        return Root;
    }

    /**
     * 获取SystemLocale
     */

    public static Locale getLocale(Context context)
    {
        // Reads the locale from the current resource configuration; returns null when the context
        // is null or the read throws, which getDeviceInfo checks for.
        Locale locale = null;

        try
        {
            locale = context.getResources().getConfiguration().locale;
        }
        catch (Exception err)
        {
        }

        return locale;
    }

    /**
     * The int holds the IPv4 address with its first octet in the lowest byte, so bytes are emitted
     * from low to high: 0x0100A8C0 becomes 192.168.0.1.
     */
    private static String intToIp(int i)
    {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获取wifi的IP地址
     *
     * @param context
     * @return
     */
    public static final String getIP(Context context)
    {
        WifiManager wifiMgr = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (!wifiMgr.isWifiEnabled())
        {
            return intToIp(0);
        }
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);

        return ip;
    }

    /**
     * Returns immediately; a new thread performs the request and invokes the callback on that
     * thread, so callers needing the UI thread must post the result themselves.
     */
    public static final void getLocationFromIp(Context context,
                                               final IGetLocationCallback callback)
    {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = SINA_IP2LOCATION_URL;
                Request request = OkHttpUtil.obtainGetRequest(url);
                String result = OkHttpUtil.toString(request);
                MSLog.d("result = " + result);
                // Anything before the first brace is discarded so the remainder parses as a JSON
                // object; without a brace the callback gets an empty string.
                int i = result.indexOf("{");
                if (i != -1)
                {
                    result = result.substring(i);
                    try
                    {
                        JSONObject jo = new JSONObject(result);
                        // optString yields an empty string for missing keys, so a successfully
                        // parsed reply always produces all three fields.
                        String city = jo.optString("city");
                        String province = jo.optString("province");
                        String country = jo.optString("country");

                        JSONObject location = new JSONObject();
                        location.put("country", country);
                        location.put("province", province);
                        location.put("city", city);
                        callback.getLocation(location.toString());
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // A malformed body still reaches the callback as an empty string, so
                        // callers are not left waiting.
                        callback.getLocation("");
                    }
                }
                else
                {
                    callback.getLocation("");
                }
            }
        }).start();
    }
}
