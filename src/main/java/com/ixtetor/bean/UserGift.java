/*
 * Holds one received gift as plain string fields with getters; only the thumbnail, the
 * notification text and the opened and reply state can be changed after creation, and Serializable
 * lets the whole object be written with Java serialization.
 */
package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A gift another user sent, with its message and the receiver's reply (replyMsg is the reply's
 * audio URL). haveOpend and haveReply are "Y"/"N".
 */
public class UserGift implements Serializable {
    private String ggId;
    private String giftName;
    private String giftImg;
    private String giftThumbImg;
    private String oprName;
    private String oprMsg;
    private String notifyMsg;
    private String haveOpend;
    private String haveReply;
    private String replyMsg;

    public String getGgId() {
        return ggId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftThumbImg(String giftThumbImg) {
        this.giftThumbImg = giftThumbImg;
    }

    public String getOprName() {
        return oprName;
    }

    public String getOprMsg() {
        return oprMsg;
    }

    public void setNotifyMsg(String notifyMsg) {
        this.notifyMsg = notifyMsg;
    }

    public String getHaveOpend() {
        return haveOpend;
    }

    /**
     * Only assigns the field; the value is not checked against "Y" or "N".
     */
    public void setHaveOpend(String haveOpend) {
        this.haveOpend = haveOpend;
    }

    public String getHaveReply() {
        return haveReply;
    }

    public void setHaveReply(String haveReply) {
        this.haveReply = haveReply;
    }

    public String getReplyMsg() {
        return replyMsg;
    }

    /**
     * Stores the reply's audio URL as given; it does not change haveReply, so the two are set
     * separately.
     */
    public void setReplyMsg(String replyMsg) {
        this.replyMsg = replyMsg;
    }
}
