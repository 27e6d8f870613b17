/*
 * Carries one user's entry in a ranking: identity, display data, rank position and follow status.
 * DramaStarPresenterImpl groups these under a RankBase by urbiId, and DramaStarRankPresenterImpl
 * uses account to follow or unfollow the user, then rewrites isAttention once the request
 * succeeds.
 */
package com.ixtetor.boson.ui.star.model;

/**
 * @className RankUser
 * @packageName com.ixtetor.boson.ui.star.model
 * @describe 人物信息
 */
public class RankUser {
    private String utbiId;
    private String userDesc;    //人物评语
    /**
     * Sent as the account_attention parameter, as an empty string when null, and also concatenated
     * into the signed string of the follow and unfollow requests.
     */
    private String account;
    private String userRole;
    /**
     * Compared by equals against RankBase.getUrbiId to pick the ranking this user is nested under;
     * a null value here never matches any ranking.
     */
    private String urbiId;      //剧情档案id
    private int userSn;         //用户id
    private String userNick;    //用户昵称
    private String headImgUrl;  //头像
    private String isVip;       //是否是vip
    private int rankNo;         //排行码
    private String userTitleCnt;  //称号数量
    /**
     * Numeric value of the entry, while dataDisplay holds the ready-made text to show beside it,
     * so display code need not format this number itself.
     */
    private int amount;          // 排行榜的数值(人气榜-点赞数/消费榜-积分/人气剧星榜-集数)
    private String dataDisplay;   // 显示数据的字符串(人气值/金币)
    /**
     * Set to Y by a successful follow and to N by a successful unfollow in
     * DramaStarRankPresenterImpl, so the stored state changes only after the server answers, never
     * optimistically.
     */
    private String isAttention;   // 是否已关注(Y:已关注，N:未关注)
    private String rankNoChg;     // 排行变化标记(空为持平，1为上升，-1为下降)


    public String getUtbiId() {
        return utbiId;
    }

    public void setUtbiId(String utbiId) {
        this.utbiId = utbiId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getRankNoChg() {
        return rankNoChg;
    }

    public void setRankNoChg(String rankNoChg) {
        this.rankNoChg = rankNoChg;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getDataDisplay() {
        return dataDisplay;
    }

    public void setDataDisplay(String dataDisplay) {
        this.dataDisplay = dataDisplay;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUrbiId() {
        return urbiId;
    }

    public void setUrbiId(String urbiId) {
        this.urbiId = urbiId;
    }

    public int getUserSn() {
        return userSn;
    }

    public void setUserSn(int userSn) {
        this.userSn = userSn;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public String getUserTitleCnt() {
        return userTitleCnt;
    }

    public void setUserTitleCnt(String userTitleCnt) {
        this.userTitleCnt = userTitleCnt;
    }
}
