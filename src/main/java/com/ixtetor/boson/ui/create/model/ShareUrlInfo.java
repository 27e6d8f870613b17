/*
 * Carries the title, description, cover and link passed to the detail view's getShareInfo when a
 * call's header loads; it offers getters only.
 */
package com.ixtetor.boson.ui.create.model;

/**
 * What is shared for a call for pages.
 */
public class ShareUrlInfo {
    private String essayTitle;
    private String essayDesc;
    private String coverUrl;
    private String shareUrl;

    public String getEssayTitle() {
        return essayTitle;
    }

    public String getEssayDesc() {
        return essayDesc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
