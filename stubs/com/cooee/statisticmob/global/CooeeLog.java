// Stand-in for the Cooee statisticmob SDK's CooeeLog (not served by Maven Central): writes nothing.
package com.cooee.statisticmob.global;

public final class CooeeLog {

    private CooeeLog() {
    }

    public static void w(String message) {
    }
}
