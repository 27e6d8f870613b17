/*
 * Holds the title, description, link and image URL that the invite-friends page shares; it has
 * only getters, so nothing in the app changes these values after it is built.
 */
package com.ixtetor.boson.ui.my.model;

/**
 * What the invite-friends page shares.
 */
public class ShareInfo {
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareImgUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }
}
