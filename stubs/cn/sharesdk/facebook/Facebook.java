// Stand-in for ShareSDK's Facebook platform (not served by Maven Central): its name.
package cn.sharesdk.facebook;

public final class Facebook {

    public static final String NAME = "Facebook";

    private Facebook() {
    }
}
