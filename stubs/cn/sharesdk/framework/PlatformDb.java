// Stand-in for ShareSDK's PlatformDb (not served by Maven Central): a platform's stored account data; there is none.
package cn.sharesdk.framework;

public class PlatformDb {

    PlatformDb() {
    }

    public String exportData() {
        return "";
    }
}
