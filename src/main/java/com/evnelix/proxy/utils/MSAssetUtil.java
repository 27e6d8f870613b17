package com.evnelix.proxy.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class MSAssetUtil {

    private MSAssetUtil() {
    }

    /**
     * Opens a file of the app's assets by its path inside assets, e.g. "msfiles/x.dat".
     */
    public static InputStream open(Context context, String path) throws IOException {
        return context.getAssets().open(path);
    }
}
