package com.ixtetor.bean;

import java.io.Serializable;

/**
 * An actor in the actor rank and newcomer lists. isAttention is "Y" when the user follows them.
 */
public class ActorList implements Serializable {
    private String account;
    private String userNick;
    private String userDesc;
    private String coverImgUrl;
    private String newfollowerNum;
    private String isAttention;

    public String getAccount() {
        return account;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getNewfollowerNum() {
        return newfollowerNum;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }
}
