package com.ixtetor.jnwxv.core.util;

/**
 * Keys of the copywriting map that the version check stores (AppSetting.obtainVersionInfo looks
 * an entry up by getVersionInfo()). No key is used by the app yet, so no constant is declared.
 */
public enum VersionInfoEnum {
    ;

    private final String versionInfo;

    VersionInfoEnum(String aVersionInfo) {
        versionInfo = aVersionInfo;
    }

    public String getVersionInfo() {
        return versionInfo;
    }
}
