/*
 * Describes one episode entry of a project, the type held in ProjectInfo's
 * projectEpisodeStateLists. Each field is a private string with one plain getter and setter and no
 * checks. Numeric-looking values such as the episode number or capital amounts therefore stay
 * text, and callers parse them as needed.
 */
package com.ixtetor.bean;

import java.io.Serializable;

public class ProjectCommNums implements Serializable {

    private String playPermission;//是否免费
    private String piId;
    private String mId;
    private String episodeNo;
    private String episodeState;
    private String healState;
    /**
     * capitalCurrent and projectCapitalTotal are both strings. A ratio between them needs both
     * parsed first, and a zero, empty or null total must be handled before dividing.
     */
    private String capitalCurrent;
    private String projectCapitalTotal;

    public String getPlayPermission() {
        return playPermission;
    }

    public void setPlayPermission(String playPermission) {
        this.playPermission = playPermission;
    }

    public String getPiId() {
        return piId;
    }

    public void setPiId(String piId) {
        this.piId = piId;
    }

    /**
     * Named getmId with a lowercase m after the prefix. JavaBeans introspection derives the
     * property name from this accessor name, so renaming it changes that name.
     */
    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(String episodeNo) {
        this.episodeNo = episodeNo;
    }

    public String getEpisodeState() {
        return episodeState;
    }

    public void setEpisodeState(String episodeState) {
        this.episodeState = episodeState;
    }

    public String getHealState() {
        return healState;
    }

    public void setHealState(String healState) {
        this.healState = healState;
    }

    public String getCapitalCurrent() {
        return capitalCurrent;
    }

    public void setCapitalCurrent(String capitalCurrent) {
        this.capitalCurrent = capitalCurrent;
    }

    public String getProjectCapitalTotal() {
        return projectCapitalTotal;
    }

    public void setProjectCapitalTotal(String projectCapitalTotal) {
        this.projectCapitalTotal = projectCapitalTotal;
    }
}
