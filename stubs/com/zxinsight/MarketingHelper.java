// Stand-in for the MagicWindow SDK's MarketingHelper (not served by Maven Central): there is no campaign, so a click does nothing.
package com.zxinsight;

import android.content.Context;

public final class MarketingHelper {

    private static final MarketingHelper INSTANCE = new MarketingHelper();

    private MarketingHelper() {
    }

    public static MarketingHelper currentMarketing(Context context) {
        return INSTANCE;
    }

    public void clickWithMLinkCallbackUri(Context context, String key, String secret) {
    }
}
