// Stand-in for the Sina Weibo SDK's UIUtils (not served by Maven Central): shows a toast.
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public final class UIUtils {

    private UIUtils() {
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
