package com.evnelix.proxy;

/**
 * The logged-in user as reported by the user component.
 */
public class MSUserInfo {

    private String channelUid;
    private String subChannelId;

    /**
     * The user's id on the channel.
     */
    public String getChannelUid() {
        return channelUid;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }
}
