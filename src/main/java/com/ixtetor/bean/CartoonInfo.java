/*
 * Carries one episode entry, with its flags and status kept as strings, as parsed from the server.
 * readPermision and unlockStatus are the only fields with setters, so they are the only ones that
 * can change after parsing.
 */
package com.ixtetor.bean;

import java.io.Serializable;

/**
 * One episode in a cartoon's episode list. isFree, haveDubbing, vipAdvance and readPermision are
 * "Y"/"N"; unlockStatus picks the lock icon of a paid episode.
 */
public class CartoonInfo implements Serializable {
    /**
     * The episode's id; ContinueReadEvent.id carries the same kind of value.
     */
    private String piId;
    private String lcId;
    private String episodeNo;
    private String shortTitle;
    private String coverUrl;
    private String isFree;
    private String haveDubbing;
    private String vipAdvance;
    private String readPermision;
    private String unlockStatus;

    public String getPiId() {
        return piId;
    }

    public String getLcId() {
        return lcId;
    }

    public String getEpisodeNo() {
        return episodeNo;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getHaveDubbing() {
        return haveDubbing;
    }

    public String getVipAdvance() {
        return vipAdvance;
    }

    public String getReadPermision() {
        return readPermision;
    }

    /**
     * Lets the stored permission flag be changed after parsing, without fetching the list again.
     */
    public void setReadPermision(String readPermision) {
        this.readPermision = readPermision;
    }

    public String getUnlockStatus() {
        return unlockStatus;
    }

    /**
     * Updating this changes the lock icon the list picks for a paid episode the next time the row
     * is drawn.
     */
    public void setUnlockStatus(String unlockStatus) {
        this.unlockStatus = unlockStatus;
    }
}
