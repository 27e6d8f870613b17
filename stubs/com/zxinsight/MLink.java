// Stand-in for the MagicWindow mLink SDK's MLink (not served by Maven Central): there are no deep links to route, so nothing is kept and nothing is called.
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;

public final class MLink {

    private static final MLink INSTANCE = new MLink();

    private MLink() {
    }

    public static MLink getInstance(Context context) {
        return INSTANCE;
    }

    public void register(String key, MLinkCallback callback) {
    }

    public void registerDefault(MLinkCallback callback) {
    }

    public void router(Uri uri) {
    }
}
