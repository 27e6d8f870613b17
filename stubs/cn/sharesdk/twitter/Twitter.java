// Stand-in for ShareSDK's Twitter platform (not served by Maven Central): its name.
package cn.sharesdk.twitter;

public final class Twitter {

    public static final String NAME = "Twitter";

    private Twitter() {
    }
}
