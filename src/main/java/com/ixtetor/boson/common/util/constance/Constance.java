/*
 * Collects fixed values used across the app: channel names that ChannelUtil matches against
 * manifest meta-data and the package name, ids and codes for each channel that ChannelUtil picks
 * between, and key names for saved settings. Constants for one channel family share a name prefix
 * or infix such as ZRMH, ZRMH01, JNW, GOOGLE or COLLECTION01.
 */
package com.ixtetor.boson.common.util.constance;

public class Constance {

    public static final int MAX_MEDAL_VALUE = 99;
    public static final String SHOWCASUALLOOK = "SHOWCASUALLOOK";
    public static final String VIPPRIVILEGEVOS = "VIPPRIVILEGEVOS";
    public static final String TOURISTACCOUNT = "TOURISTACCOUNT";//当前游客账号存储
    public static final String ADRECORD = "ADRECORD";//广告点击记录存储
    public static final String ADFREQUENCY = "ADFREQUENCY";//广告点击频率存储对应recordid标签
    /**
     * ChannelUtil tests ZRMH_CHANNEL with startsWith on this value, so zrmhOverseas and zrmh01
     * below pass that check too.
     */
    public static final String ZRMH = "zrmh";//站内渠道号
    public static final String ZRMHOVERSEAS = "zrmhOverseas";
    /**
     * ChannelUtil.isZRNH01 needs an exact match of ZRMH_CHANNEL together with the dingzhi01
     * package.
     */
    public static final String ZRMH01 = "zrmh01";
    /**
     * ChannelUtil.getAppChannel reports this for the collection build, which it detects by package
     * name rather than by this value.
     */
    public static final String COLLECTION01 = "gather_zrmh";
    /**
     * Compared with the result of getAppChannel, which can yield this value only through the
     * UMENG_CHANNEL meta-data.
     */
    public static final String GOOGLE = "GOOGLE";
    public static final String POSTERJNWAPPID = "YOUR_POSTER_JNW_APPID";
    public static final String POSTERGOOGLEAPPID = "";
    public static final String POSTERZRMHA01PPID = "";
    public static final String POSTERZRMHAPPID = "YOUR_POSTER_ZRMH_APPID";
    //微信AppId
    public static final String ZRMH_WX_APPID = "YOUR_ZRMH_WX_APPID";
    public static final String ZRMH_WX_SECRET = "YOUR_ZRMH_WX_SECRET";
    public static final String ZRMH01_WX_APPID = "YOUR_ZRMH01_WX_APPID";
    public static final String ZRMH01_WX_SECRET = "YOUR_ZRMH01_WX_SECRET";
    public static final String JNW_WX_APPID = "YOUR_JNW_WX_APPID";
    public static final String JNW_WX_SECRET = "YOUR_JNW_WX_SECRET";
    public static final String GOOGLE_WX_APPID = "YOUR_GOOGLE_WX_APPID";
    public static final String GOOGLE_WX_SECRET = "YOUR_GOOGLE_WX_SECRET";
    public static final String COLLECTION01_WX_APPID = "YOUR_COLLECTION01_WX_APPID";
    public static final String COLLECTION01_WX_SECRET = "YOUR_COLLECTION01_WX_SECRET";
    //QQ APPID
    public static final String ZRMH_QQ_APPID = "YOUR_ZRMH_QQ_APPID";
    /**
     * With ZRMH_QQ_APPID above, these are the ids ChannelUtil.getQQAppId chooses among. It checks
     * GOOGLE first, then ZRMH01, ZRMH and COLLECTION01, and falls back to JNW.
     */
    public static final String ZRMH01_QQ_APPID = "YOUR_ZRMH01_QQ_APPID";
    public static final String JNW_QQ_APPID = "YOUR_JNW_QQ_APPID";
    public static final String GOOGLE_QQ_APPID = "";
    public static final String COLLECTION01_QQ_APPID = "YOUR_COLLECTION01_QQ_APPID";

    /**
     * This is also the package that ChannelUtil.isCollection compares with the running package
     * name. The other package-name constants are only returned by getAppPackageName.
     */
    public static final String COLLECTION01PACKAGENAME = "com.comic.zrmh.collection01";
    public static final String ZRMHPACKAGENAME = "";
    public static final String ZRMH01PACKAGENAME = "";
    public static final String GOOGLEPACKAGENAME = "";
    public static final String JNWPACKAGENAME = "";
    /**
     * Client codes returned by ChannelUtil.getAppClientCode, one for each channel family.
     */
    public static final String COLLECTION01APPCODE = "2001";
    public static final String ZRMHAPPCODE = "1202";
    public static final String ZRMH01APPCODE = "1203";
    public static final String GOOGLEAPPCODE = "1201";
    public static final String JNWAPPCODE = "1000";
    /**
     * Returned by ChannelUtil.getAppHotfixClientCode. HUAWEIHOTFIXCODE is chosen only on the
     * default branch, when the UMENG_CHANNEL meta-data equals HUAWEI.
     */
    public static final String GOOGLEHOTFIXCODE = "google";
    public static final String ZRMHHOTFIXCODE = "zrmh";
    public static final String HUAWEIHOTFIXCODE = "hw";
    public static final String ZRMH01HOTFIXCODE= "zrmh01";
    public static final String JNWHOTFIXCODE= "jnw";
    public static final String COLLECTION01HOTFIXCODE= "trmh";
    /**
     * Read only through ChannelUtil.isRecord, which returns it for ZRMH builds and false
     * otherwise.
     */
    public static final boolean RECORD = false;
    public static final String JNWNATIVEPOSID = "YOUR_JNW_NATIVE_POSID";
    public static final String ZRMHNATIVEPOSID = "YOUR_ZRMH_NATIVE_POSID";
    public static final String GOOGLENATIVEPOSID = "";
    public static final String ZRMH01NATIVEPOSID = "";

    public static final String VERSIONNO = "2.56.0";
    public static final String TOKEN_ONLY = "8";
    /**
     * Holds the regular expression \{\}, which matches the literal two-character text {}.
     */
    public static final String WILDCARD = "\\{\\}";
    public static final String APP_FIRST_RUN = "firstrun";//是否首次安装
    public static final String LIKE_LIST_DATA_SP_NAME = "LIKE_LIST_DATA_SP_NAME";
    public static final String HISTORY_RECORD = "MY_HISTORY_RECORD";//漫画历史记录
    public static final String AMOUNT = "AMOUNT";
    public static final String CARTOONSWITCH = "CARTOONSWITCH";
    public static final String PAYSWITCH = "PAYSWITCH";
    public static final String USERSWITCH = "USERSWITCH";
    public static final String USERSN = "USERSN";
    public static final String WITHDRAWBINDING = "WITHDRAWBINDING";
    public static final String NORMALSHARETRANSACTION = "NORMALSHARETRANSACTION";
    public static final String IS_AUTO_UNLOCK = "IsAutoUnlock";
    public static final String COINBANLANCE = "COINBANLANCE";
    public static final String FANINFORMS = "FANINFORMS";
    public static final String HOMEENTRYPAGE = "HOMEENTRYPAGE";
    public static final String NIGHTSETTING = "NIGHTSETTING";
    public static final String CHANNEL_QPAY = "qpay";
    public static final String CHANNEL_ALIPAY = "alipay";
    public static final String CHANNEL_UPACP = "upacp";
    public static final String CHANNEL_WECHAT = "wx";
    //jnwSophix相关
    public static final String JNWSOPHIXAPPKEY = "YOUR_SOPHIX_APPKEY";
    public static final String JNWSOPHIXAppSecret = "YOUR_SOPHIX_APP_SECRET";
    public static final String JNWSOPHIXRSASECRET = "YOUR_SOPHIX_RSA_SECRET";

    public static final String ID = "ID";
    public static final String TITLE = "TITLE";
    public static final String TYPE = "TYPE";
}
