/*
 * Reads this application's own manifest data through PackageManager: the meta-data bundle, a
 * single meta-data value by key, and whether any requested permission matches a given text.
 * Failures are absorbed and yield null or false.
 */
package com.evnelix.proxy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MSManifestUtil {
	private static final String Tag = "MSManifestUtil";
	public static Object getMetaDataVaule(Context context, String name)
	{
	    Object ret = null;
	    
	    Bundle data = getApplicationMetaData(context);
	    
	    if(data != null)
	    {
	        // Returns the value as stored in the bundle, without conversion; null when the key or
	        // the bundle is absent.
	        ret = data.get(name);
	    }
	    
	    return ret;
	}
	
	public static Bundle getApplicationMetaData(Context context)
	{
	    Bundle ret = null;

        try {
            String appname = context.getPackageName();

            PackageManager pkgmanager = context.getPackageManager();
            // Without the GET_META_DATA flag the returned metaData field would be null.
            ApplicationInfo applicationInfo = pkgmanager.getApplicationInfo(appname, PackageManager.GET_META_DATA);

            ret = applicationInfo.metaData;
        } catch (Exception e) {

            MSLog.w(Tag, "getMetaData err=" + e.toString());

            e.printStackTrace();
        }
	    return ret;
	}
	
	public static boolean isHasPermission(Context context,String per)
	{
		boolean ret = false;
		
		try
		{
            String appname = context.getPackageName();
            PackageManager pkgmanager = context.getPackageManager();
            PackageInfo packageinfo = pkgmanager.getPackageInfo(appname,PackageManager.GET_PERMISSIONS);

            String[] requestedPermissions = packageinfo.requestedPermissions;

            for (String permission : requestedPermissions) 
            {
            	// Substring match, so "SEND_SMS" matches "android.permission.SEND_SMS"; a null
            	// permission array makes the loop throw, which is caught and gives false.
            	if(permission.contains(per))
            		return true;
            }
		}
		catch(Exception e)
		{
			
		}
		
		return ret;
	}
}
