// Stand-in for the Cooee statisticmob SDK's DebugConfig (not served by Maven Central): there is no log to switch.
package com.cooee.statisticmob.global;

import android.content.Context;

public final class DebugConfig {

    private DebugConfig() {
    }

    public static void setPostLogSwitch(Context context, boolean on) {
    }

    public static void setLogFileSwitch(Context context, boolean on) {
    }
}
