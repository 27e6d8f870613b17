package com.ixtetor.events;

/**
 * The signed-in user's profile cover changed to url.
 */
public class UserCoverEvent {
    private String url;

    public UserCoverEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
