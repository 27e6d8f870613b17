/*
 * Holds one ranked actor's account, nickname, cover image and follower counts as strings. The
 * private fields have no setters, so only deserialization or reflection fills them. Being
 * Serializable, the object can be put into an Intent or Bundle.
 */
package com.ixtetor.bean;

import java.io.Serializable;

/**
 * An actor in the actor rankings.
 */
public class ActorCenterBean implements Serializable {
    private String account;
    private String userNick;
    private String coverImgUrl;
    private String followerNums;
    private String newfollowerNum;

    public String getAccount() {
        return account;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getFollowerNums() {
        return followerNums;
    }

    public String getNewfollowerNum() {
        return newfollowerNum;
    }
}
