// Stand-in for the Sina Weibo SDK's Utility (not served by Maven Central): makes a unique id.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
