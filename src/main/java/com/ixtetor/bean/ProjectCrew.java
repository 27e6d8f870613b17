package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A member of a project's crew: the user's account, nickname and avatar.
 */
public class ProjectCrew implements Serializable {
    private String account;
    private String userNick;
    private String headImgUrl;

    public String getAccount() {
        return account;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
