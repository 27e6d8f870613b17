package com.ixtetor.bean;

/**
 * The user data returned by a login (third-party, tourist or by password); parsed from the
 * "Data" object.
 */
public class ThreePartiesLogin {
    public String account;
    public String userToken;
    public String userNick;
    public String mobile;
    public String u_desc;
    public String imgurl;
    public String way;
    public int jpoint;
    public String rewardMount;
    public int attention_nums;
    public String favouite_nums;
    public String address;
    public String sex;
    public String shareUrl;
    public String cartoonTitle;
    public String cartoonDesc;
    public String cartoonCoverUrl;
    /**
     * "true" on the first login of the day; addJpoint is the reward then.
     */
    public String flag;
    public String addJpoint;
    public int coupon;
    public String haveVote;
    public String voteMsg;
    public String voteImgUrl;
    public MsgInfo msgInfo;
    public String needGuide;
    public String guideQuestionNo;
    public String haveCopy;
    /**
     * VIP end date, yyyy-MM-dd.
     */
    public String vipOutDt;
    public String isManager;
    private String usersn;

    public String getUsersn() {
        return usersn;
    }
}
