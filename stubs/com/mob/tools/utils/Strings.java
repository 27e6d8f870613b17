// Stand-in for MobTools' Strings (not served by Maven Central): looks up an app string through the Context given to MobSDK.init.
package com.mob.tools.utils;

import android.content.Context;

import com.mob.MobSDK;

public final class Strings {

    private Strings() {
    }

    /** The app's string, or "" before MobSDK.init has run. */
    public static String getString(int resId) {
        Context context = MobSDK.getContext();
        return context == null ? "" : context.getString(resId);
    }
}
