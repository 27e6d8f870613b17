package com.evnelix.proxy.utils;

import android.os.Environment;

public final class MSSdCardUitl {

    private MSSdCardUitl() {
    }

    /**
     * Absolute path of the primary external storage, without a trailing separator.
     */
    public static String getSdCardRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
