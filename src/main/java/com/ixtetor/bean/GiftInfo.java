package com.ixtetor.bean;

import java.io.Serializable;

/**
 * One gift that can be sent with a comment or to a user, as listed by "gift/getgiftlist".
 */
public class GiftInfo implements Serializable {
    private String giftId;
    private String giftName;
    private String giftImg;
    /**
     * Price in jpoints, kept as the string the server sends.
     */
    private String giftJpoint;
    private String giftGreetings;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftJpoint() {
        return giftJpoint;
    }

    public String getGiftGreetings() {
        return giftGreetings;
    }
}
