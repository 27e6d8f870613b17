/*
 * Builds the SDK's relative asset paths and absolute storage paths under the "msfiles" directory
 * name by plain string concatenation.
 */
package com.evnelix.proxy.utils;

import android.content.Context;

import java.io.File;

public class MSSdkPath {
	public static final String SdkDir = "msfiles";
	public static final String SdkConfigFile = "ms_config_default.dat";
	public static final String SdkDebugFile = "ms_debug";
	public final static String SdkSplashImageDir = "splash";

	public MSSdkPath() {

	}

	public static String getSdkAssestPath() {
		String path = SdkDir + File.separator;
		return path;
	}

	public static String getSdkSdCardPath() {
		String path = MSSdCardUitl.getSdCardRootPath() + File.separator
				+ SdkDir + File.separator;
		return path;
	}

	public static String getSdkConfigFileName() {
		// Yields "msfiles/ms_config_default.dat", relative to the assets root; the literal repeats
		// the value of SdkConfigFile.
		String config_file = getSdkAssestPath() + "ms_config_default.dat";
		return config_file;
	}
	
	public static String getDebugFileName()
	{
		String config_file = getSdkSdCardPath() + SdkDebugFile;
		return config_file;
	}

	public static String getSdkPrivatePath(Context context) {
		// Lies under the app's private files directory and ends in a separator so callers can
		// append file names.
		String path =context.getFilesDir().getAbsolutePath()+ File.separator+SdkDir+File.separator;
		return path;
	}

	public static String getSdkSplashImageDir() {
		// Unlike the directory getters above, the result has no trailing separator:
		// "msfiles/splash".
		String splashPath = getSdkAssestPath() + SdkSplashImageDir;
		return splashPath;
	}
}
