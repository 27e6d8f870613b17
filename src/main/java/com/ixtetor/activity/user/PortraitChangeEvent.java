package com.ixtetor.activity.user;

/**
 * EventBus payload posted after the user's avatar changed; url is the new avatar address.
 */
public class PortraitChangeEvent {
    private String url;

    public PortraitChangeEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
