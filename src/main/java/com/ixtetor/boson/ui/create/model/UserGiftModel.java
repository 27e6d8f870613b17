/*
 * Holds one page of gifts shown for a user: the gift entries plus the current and page sizes, all
 * as public fields with no accessors.
 */
package com.ixtetor.boson.ui.create.model;

import java.io.Serializable;
import java.util.List;

public class UserGiftModel {

    public List<GiftInfovos> giftShowCaseVOs;
    public String currentSize;
    public String pageSize;

    /**
     * Every field is a public string, including counts and yes/no flags such as giftCount and
     * haveReply, so numeric or boolean use needs parsing first.
     */
    public class GiftInfovos implements Serializable{
        public String haveReply;
        public String contentReplayMsg;
        public String notifyMsg;
        public String replyMsg;
        public String ggId;
        public String giftId;
        public String oprHeadImgUrl;
        public String oprAccount;
        public String oprMsg;
        public String oprName;
        public String giftImg;
        public String givingDate;
        public String giftJpoint;
        public String haveOpend;
        public String rebateGiftId;
        public String rebateGiftName;
        public String rebateGiftImg;
        public String giftCount;
        public String giftName;
    }
}
