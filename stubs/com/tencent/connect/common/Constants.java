// Stand-in for the Tencent QQ Connect SDK's Constants (not served by Maven Central): the share request codes, the same numbers the app's own code checks.
package com.tencent.connect.common;

public final class Constants {

    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private Constants() {
    }
}
