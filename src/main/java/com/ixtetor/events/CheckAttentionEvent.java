package com.ixtetor.events;

/**
 * Follow state of an account changed: isAdd is true after following, false after unfollowing.
 * isAlbum marks events sent from a profile page.
 */
public class CheckAttentionEvent {
    public String account;
    public boolean isAdd;
    public boolean isAlbum;

    public CheckAttentionEvent(String account, boolean isAdd) {
        this(account, isAdd, false);
    }

    public CheckAttentionEvent(String account, boolean isAdd, boolean isAlbum) {
        this.account = account;
        this.isAdd = isAdd;
        this.isAlbum = isAlbum;
    }
}
