package com.evnelix.util.common;

/**
 * The SDK ids from the manifest meta-data plus the per-install id.
 */
public class MSSdkInfo {

    private String appid;
    private String appkey;
    private String channelid;
    private String suid;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }
}
