package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the automatic login with the stored token ("user/loginbytoken").
 */
public class LoginByTokenResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public String account;
        public String token;
        public String userSn;
        public String sex;
        /**
         * True on the first login of the day; addJpoint is the reward then.
         */
        public boolean flag;
        public int addJpoint;
        public int coupon;
        public String haveCopy;
        /**
         * VIP end date, yyyy-MM-dd.
         */
        public String vipOutDt;
        public String isManager;
        public String haveVote;
        public String voteMsg;
        public String voteImgUrl;
        public MsgInfo msgInfo;
        public String shareUrl;
        public String cartoonTitle;
        public String cartoonDesc;
        public String cartoonCoverUrl;
        public String needGuide;
        public String guideQuestionNo;
    }
}
