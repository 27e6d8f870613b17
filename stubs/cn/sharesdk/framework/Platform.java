// Stand-in for ShareSDK's Platform (not served by Maven Central): the platform's client is never valid, so a user request answers cancel.
package cn.sharesdk.framework;

public class Platform {

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        return false;
    }

    /** Answers cancel at once (action 0) to the listener, if one is set. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onCancel(this, 0);
        }
    }
}
