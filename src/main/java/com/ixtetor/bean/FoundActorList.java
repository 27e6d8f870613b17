/*
 * Holds one actor's nickname, cover picture URL and follower count, with the count kept as a
 * string; the fields have getters only.
 */
package com.ixtetor.bean;

import java.io.Serializable;

/**
 * An actor shown on the discover page.
 */
public class FoundActorList implements Serializable {
    private String userNick;
    private String coverImgUrl;
    private String followerNums;

    public String getUserNick() {
        return userNick;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getFollowerNums() {
        return followerNums;
    }
}
