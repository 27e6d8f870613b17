package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A live-action cartoon as shown in serial, search and favourite lists. Episode numbers are
 * strings.
 */
public class LiveCartoon implements Serializable {
    private String piId;
    private String cartoonTitle;
    private String cartoonCoverUrl;
    private String projectOwnerNick;
    private String editorNick;
    private String currentEpisode;
    private String totalEpisode;
    /**
     * "Y" while the favourite has an update the user has not seen.
     */
    private String haveUpdate;

    public String getPiId() {
        return piId;
    }

    public String getCartoonTitle() {
        return cartoonTitle;
    }

    public String getCartoonCoverUrl() {
        return cartoonCoverUrl;
    }

    public String getProjectOwnerNick() {
        return projectOwnerNick;
    }

    public String getEditorNick() {
        return editorNick;
    }

    public String getCurrentEpisode() {
        return currentEpisode;
    }

    public String getTotalEpisode() {
        return totalEpisode;
    }

    public String getHaveUpdate() {
        return haveUpdate;
    }

    public void setHaveUpdate(String haveUpdate) {
        this.haveUpdate = haveUpdate;
    }
}
