// Stand-in for the GrowingIO SDK's GrowingIO entry point (not served by Maven Central): custom events are dropped.
package com.growingio.android.sdk.collection;

import org.json.JSONObject;

public final class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private GrowingIO() {
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void track(String eventId, JSONObject properties) {
    }
}
