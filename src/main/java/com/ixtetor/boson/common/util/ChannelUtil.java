/*
 * Works out which build of the app is running by comparing the installed package name and the
 * ZRMH_CHANNEL or UMENG_CHANNEL manifest meta-data with values from Constance, then picks ids and
 * codes for that build. Every call reads the meta-data and package name again, and nothing is
 * cached. The id and code selectors share one order: isGoogle first, then the ZRMH family (zrmh01
 * before plain zrmh), then the collection package, then the default.
 */
package com.ixtetor.boson.common.util;

import com.ixtetor.App;
import com.ixtetor.boson.common.util.constance.Constance;
import com.ixtetor.jnwtv.utils.PackageUtils;

public class ChannelUtil {

    public static boolean isCollection(){
        return Constance.COLLECTION01PACKAGENAME.equals(App.context.getPackageName());
    }
    /**
     * True when ZRMH_CHANNEL starts with zrmh and the package is one of the two listed, or when
     * the overseas pair matches. zrmh01 and zrmhOverseas also pass the prefix test.
     */
    public static boolean isZhenRenManHua(){
        String stringChannel = getZRMHChannel();
        return stringChannel != null && stringChannel.startsWith(Constance.ZRMH) &&
                ("com.comic.zrmh.kr".equals(App.context.getPackageName()) ||
                        "com.comic.zrmh.dingzhi01".equals(App.context.getPackageName())  ||
                        isZrmhOverseas());
    }

    public static boolean isZRNH01(){
        return Constance.ZRMH01.equals(getZRMHChannel()) &&
                "com.comic.zrmh.dingzhi01".equals(App.context.getPackageName());
    }

    public static boolean isZrmhOverseas(){
        return Constance.ZRMHOVERSEAS.equals(getZRMHChannel()) &&
                "com.comic.zrmhoverseas.gp".equals(App.context.getPackageName());
    }

    public static boolean isUploadAccount(){
        return isZhenRenManHua() || isCollection();
    }
    public static boolean isMorePay(){
        return isZhenRenManHua() || isCollection();
    }

    /**
     * Goes through getAppChannel, so this is true only when neither a ZRMH build nor the
     * collection build matched and the UMENG_CHANNEL meta-data equals GOOGLE.
     */
    public static boolean isGoogle(){
        return Constance.GOOGLE.equals(getAppChannel());
    }

    /**
     * Constance.RECORD is false, so this returns false in every case.
     */
    public static boolean isRecord(){
        if(isZhenRenManHua()){
            return Constance.RECORD;
        }
        return false;
    }

    private static String getZRMHChannel(){
        return PackageUtils.getMetaData(App.context,"ZRMH_CHANNEL");
    }

    /**
     * An overseas ZRMH build reports zrmh here, because isZRNH01 is false for it.
     */
    public static String getAppChannel(){
        return isZhenRenManHua() ? isZRNH01() ? Constance.ZRMH01 : Constance.ZRMH :
                isCollection() ? Constance.COLLECTION01 : PackageUtils.getMetaData(App.context, "UMENG_CHANNEL");
    }

    public static String getQQAppId(){
        return isGoogle() ? Constance.GOOGLE_QQ_APPID : isZhenRenManHua() ? isZRNH01()
                ? Constance.ZRMH01_QQ_APPID : Constance.ZRMH_QQ_APPID:
                isCollection() ? Constance.COLLECTION01_QQ_APPID : Constance.JNW_QQ_APPID ;
    }

    public static String getAppClientCode(){
        return isGoogle() ? Constance.GOOGLEAPPCODE : isZhenRenManHua() ? isZRNH01() ?
                Constance.ZRMH01APPCODE : Constance.ZRMHAPPCODE : isCollection() ? Constance.COLLECTION01APPCODE :
                Constance.JNWAPPCODE;
    }

    public static String getAppPackageName(){
        return isGoogle() ? Constance.GOOGLEPACKAGENAME : isZhenRenManHua() ? isZRNH01() ?
                Constance.ZRMH01PACKAGENAME : Constance.ZRMHPACKAGENAME : isCollection() ? Constance.COLLECTION01PACKAGENAME :
                Constance.JNWPACKAGENAME;
    }

    /**
     * Unlike the other selectors, the default branch reads UMENG_CHANNEL a second time to choose
     * HUAWEIHOTFIXCODE over JNWHOTFIXCODE.
     */
    public static String getAppHotfixClientCode(){
        return isGoogle() ? Constance.GOOGLEHOTFIXCODE : isZhenRenManHua() ? isZRNH01() ?
                Constance.ZRMH01HOTFIXCODE : Constance.ZRMHHOTFIXCODE : isCollection() ? Constance.COLLECTION01HOTFIXCODE :
                 "HUAWEI".equals(PackageUtils.getMetaData(App.context, "UMENG_CHANNEL")) ? Constance.HUAWEIHOTFIXCODE : Constance.JNWHOTFIXCODE;
    }


}
