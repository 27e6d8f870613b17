/*
 * Holds one call for pages as read from the server: texts for the detail header, status and flag
 * strings, counts kept as strings, and the two int editor limits. Only haveRedPacket has a setter;
 * every other field is read-only on a loaded instance.
 */
package com.ixtetor.boson.ui.create.model;

/**
 * A call for pages (essay contest). essayStatus: "1" under way, "2" finished, "3" not started;
 * essayLength "2" marks short stories; flags are "Y"/"N". limitWords and limitItems are the
 * editor limits (0 = none).
 */
public class EssayInfo {
    /**
     * This id is what the detail presenter sends as feiId in its header, works and vote requests.
     */
    private String feiId;
    private String essayTitle;
    private String shortEssayTitle;
    private String essayDesc;
    private String essayTag;
    private String essayLength;
    private String essayStatus;
    /**
     * essayNum and visitNum are counts held as strings, so any arithmetic on them must parse them
     * first.
     */
    private String essayNum;
    private String visitNum;
    private String coverUrl;
    private String todayIsEnd;
    /**
     * The only field with a setter, so this flag can change on a loaded instance without reloading
     * the call.
     */
    private String haveRedPacket;
    private String awardsDesc;
    /**
     * These four texts line up with the detail header's titled rows: time, requirements, rules and
     * how to join.
     */
    private String timeDesc;
    private String claimDesc;
    private String ruleDesc;
    private String joinDesc;
    /**
     * Primitive ints, so a value absent from the data reads as 0, which the class comment takes as
     * no limit.
     */
    private int limitWords;
    private int limitItems;

    public String getFeiId() {
        return feiId;
    }

    public String getEssayTitle() {
        return essayTitle;
    }

    public String getShortEssayTitle() {
        return shortEssayTitle;
    }

    public String getEssayDesc() {
        return essayDesc;
    }

    public String getEssayTag() {
        return essayTag;
    }

    public String getEssayLength() {
        return essayLength;
    }

    public String getEssayStatus() {
        return essayStatus;
    }

    public String getEssayNum() {
        return essayNum;
    }

    public String getVisitNum() {
        return visitNum;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTodayIsEnd() {
        return todayIsEnd;
    }

    public String getHaveRedPacket() {
        return haveRedPacket;
    }

    public void setHaveRedPacket(String haveRedPacket) {
        this.haveRedPacket = haveRedPacket;
    }

    public String getAwardsDesc() {
        return awardsDesc;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public String getClaimDesc() {
        return claimDesc;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public String getJoinDesc() {
        return joinDesc;
    }

    public int getLimitWords() {
        return limitWords;
    }

    public int getLimitItems() {
        return limitItems;
    }
}
