// Stand-in for ShareSDK's ShareSDK (not served by Maven Central): hands out platforms that are never valid.
package cn.sharesdk.framework;

public final class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
