/*
 * Answers connectivity questions: the active network's type label, whether that label is
 * non-empty, the Wi-Fi MAC, the first non-loopback interface address, and whether a TCP connection
 * to a host and port succeeds. getNetworkInfo bundles the type label and MAC into an
 * MSNetworkInfo. Failures are logged through MSLog and turned into null, empty strings or false
 * rather than thrown.
 */
package com.evnelix.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.evnelix.proxy.utils.MSLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Enumeration;

public class MSNetWorkUtil
{
    private static final String Tag = "MSNetWorkUtil";

    public static MSNetworkInfo getNetworkInfo(Context context)
    {
        MSNetworkInfo info = new MSNetworkInfo();
        info.setNettype(MSNetWorkUtil.getNetWorkType(context));
        info.setMac(MSNetWorkUtil.getMac(context));
        return info;
    }

    /**
     * Returns null when the context is null, the service lookup fails, or no network is active;
     * callers treat null as no connection.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context)
    {
        NetworkInfo networkInfo = null;

        try
        {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivity.getActiveNetworkInfo();
        }
        catch (Exception err)
        {
            MSLog.d(Tag, "getActiveNetworkInfo err=" + err.toString());
        }

        return networkInfo;
    }

    /**
     * True only when getNetWorkType returns a non-empty label, so a connected mobile network with
     * no extra info, or any network type other than mobile and Wi-Fi, counts as not OK.
     */
    public static boolean isNetWorkOk(Context context)
    {
        String nettype = MSNetWorkUtil.getNetWorkType(context);
        if (TextUtils.isEmpty(nettype))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Yields a label only for an available, CONNECTED network: the extra info string for mobile
     * and the type name for Wi-Fi; every other case, including a null active network, returns an
     * empty string.
     */
    public static String getNetWorkType(Context context)
    {
        String netType = null;
        boolean isAvailable = false;
        NetworkInfo.State state = null;

        NetworkInfo networkInfo = MSNetWorkUtil.getActiveNetworkInfo(context);
        if (networkInfo != null)
        {
            isAvailable = networkInfo.isAvailable();
            state = networkInfo.getState();
            MSLog.d(Tag, "isAvailable=" + isAvailable + " state="
                    + state.toString());
            if (isAvailable
                    && (state == NetworkInfo.State.CONNECTED))
            {
                int networkType = networkInfo.getType();
                if (networkType == ConnectivityManager.TYPE_MOBILE)
                {
                    netType = networkInfo.getExtraInfo();
                }
                else if (networkType == ConnectivityManager.TYPE_WIFI)
                {
                    netType = networkInfo.getTypeName();
                }
            }
        }

        if (netType == null)
        {
            netType = "";
        }

        return netType;
    }

    public static String getIpAddress()
    {
        String ia = null;

        try
        {
            Enumeration<NetworkInterface> ni = NetworkInterface
                    .getNetworkInterfaces();
            while (ni.hasMoreElements())
            {
                NetworkInterface nifs = ni.nextElement();
                Enumeration<InetAddress> iads = nifs.getInetAddresses();
                while (iads.hasMoreElements())
                {
                    InetAddress iad = iads.nextElement();
                    // Returns the first non-loopback address across all interfaces in enumeration
                    // order, which may be IPv4 or IPv6; if none exists the method returns null,
                    // while an exception gives an empty string.
                    if (!iad.isLoopbackAddress())
                    {
                        ia = iad.getHostAddress();
                        return ia;
                    }
                }
            }
        }
        catch (Exception e)
        {
            ia = "";
        }

        return ia;

    }

    /**
     * 获取wifi的mac地址
     *
     * @return
     */
    public static String getMac(Context context)
    {
        // Empty string when the Wi-Fi service or connection info is unavailable; the IP conversion
        // below only feeds a log line and does not affect the result.
        String strMacAddr = null;
        try
        {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            strMacAddr = info.getMacAddress();
            //得到IP
            String ip = intToIp(info.getIpAddress());
            MSLog.e(Tag, "getmac ip=" + ip);
        }
        catch (Exception err)
        {
            MSLog.e(Tag, "getmac err=" + err.toString());
        }

        if (strMacAddr == null) {
            strMacAddr = "";
        }
        return strMacAddr;
    }

    private static String intToIp(int i)
    {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * The Socket constructor connects before returning, so true means a TCP connection to the host
     * and port completed; the socket is closed immediately, and any error, including an
     * unresolvable host, gives false.
     */
    public static boolean connectSocket(String dstaddress, int dstport)
    {

        boolean flag = false;
        Socket socket = null;

        try
        {
            MSLog.d(Tag, "connectSocket");
            socket = new Socket(dstaddress, dstport);
            flag = true;
        }
        catch (Exception ex)
        {
            MSLog.w(Tag, "connectSocket err=" + ex.toString());
        }
        finally
        {
            try
            {
                if (socket != null)
                {
                    socket.close();
                }
            }
            catch (Exception e)
            {
            }
        }

        MSLog.d(Tag, "connectSocket flag=" + flag);
        return flag;
    }

}
