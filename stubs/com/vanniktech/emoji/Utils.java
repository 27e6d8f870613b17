// Stand-in for the app's fork of vanniktech Emoji: Utils (not served by Maven Central).
package com.vanniktech.emoji;

import android.view.View;
import android.view.ViewTreeObserver;

public final class Utils {

    private Utils() {
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
