// Stand-in for the MagicWindow mLink SDK's MLinkCallback (not served by Maven Central): what to do for a matched deep link.
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> params, Uri uri, Context context);
}
