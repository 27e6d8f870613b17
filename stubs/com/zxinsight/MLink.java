// Stand-in for the MagicWindow mLink SDK's MLink (not served by Maven Central): its local part, the
// routing. The marketing service that maps short links to keys can't be had, so a link names its
// key itself as its last path segment; router calls the callback registered under that key, else
// the default one, with the link's query parameters.
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MLink {

    private static MLink instance;

    private final Context context;
    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private MLinkCallback defaultCallback;

    private MLink(Context context) {
        this.context = context;
    }

    public static synchronized MLink getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MLink(context.getApplicationContext());
        }
        return instance;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    public void router(Uri uri) {
        if (uri == null) {
            return;
        }
        MLinkCallback callback = callbacks.get(uri.getLastPathSegment());
        if (callback == null) {
            callback = defaultCallback;
        }
        if (callback == null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        callback.execute(params, uri, context);
    }
}
