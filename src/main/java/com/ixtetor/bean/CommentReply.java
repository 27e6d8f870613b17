/*
 * Holds one reply's content, date, writer, target, level and badge flags, all read-only once
 * parsed. Two kinds of reply share this class, each sending its own id and its own name fields.
 * The fields of the kind not sent stay null, so a reader must use the getters that match the list
 * it shows.
 */
package com.ixtetor.bean;

import java.io.Serializable;

/**
 * One reply under a comment. The project-comment replies name the writer oprNick and the target
 * applyNick; the fan-comment replies use oprUserNick and replyUserNick.
 */
public class CommentReply implements Serializable {
    private String pcrId;
    private String fccrId;
    private String content;
    private String createDate;
    private String oprAccount;
    private String oprNick;
    private String oprUserNick;
    private String oprHeadImgUrl;
    private String applyAccount;
    private String applyNick;
    private String replyAccount;
    private String replyUserNick;
    /**
     * 0 when the server sends no level.
     */
    private int lvNo;
    /**
     * The flags are kept as strings, not booleans, so a missing flag is null rather than false.
     */
    private String isOwner;
    private String isBigPapa;
    private String isFirstBlood;
    private String isProjectCrew;
    private String isReplyFloor;
    private String isVip;

    public String getPcrId() {
        return pcrId;
    }

    public String getFccrId() {
        return fccrId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOprAccount() {
        return oprAccount;
    }

    public String getOprNick() {
        return oprNick;
    }

    public String getOprUserNick() {
        return oprUserNick;
    }

    public String getOprHeadImgUrl() {
        return oprHeadImgUrl;
    }

    public String getApplyAccount() {
        return applyAccount;
    }

    public String getApplyNick() {
        return applyNick;
    }

    public String getReplyAccount() {
        return replyAccount;
    }

    public String getReplyUserNick() {
        return replyUserNick;
    }

    /**
     * Returns 0 when the server sent no level.
     */
    public int getLvNo() {
        return lvNo;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public String getIsBigPapa() {
        return isBigPapa;
    }

    public String getIsFirstBlood() {
        return isFirstBlood;
    }

    public String getIsProjectCrew() {
        return isProjectCrew;
    }

    public String getIsReplyFloor() {
        return isReplyFloor;
    }

    public String getIsVip() {
        return isVip;
    }
}
