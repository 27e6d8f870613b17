/*
 * Holds eight feature switches as plain strings, each null until set; the accessors only return or
 * assign, so nothing here decides which string means on. Version carries one instance through
 * getPageSwitchMap.
 */
package com.ixtetor.jnwtv.bean;

/**
 * 每个Item的展示开关
 */
public class PageSwitchMap {
    /**
     * No field has a default, so a switch that was never set stays null; comparing with the
     * constant on the left, as in CONSTANT.equals(field), avoids a NullPointerException in that
     * case.
     */
    private String fanEssay;//粉丝投稿
    private String fanRank;// 粉丝总榜
    private String attention;// 关注
    private String recommend;// 首页推荐的切换
    private String resource;// 会员系统的切换
    private String userRank;//会员排行榜
    private String withdrawEarnings;//提现+赚取J点
    private String urgeMsg;//催更功能

    public String getFanEssay() {
        return fanEssay;
    }

    public void setFanEssay(String fanEssay) {
        this.fanEssay = fanEssay;
    }

    public String getFanRank() {
        return fanRank;
    }

    public void setFanRank(String fanRank) {
        this.fanRank = fanRank;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public String getWithdrawEarnings() {
        return withdrawEarnings;
    }

    public void setWithdrawEarnings(String withdrawEarnings) {
        this.withdrawEarnings = withdrawEarnings;
    }

    public String getUrgeMsg() {
        return urgeMsg;
    }

    public void setUrgeMsg(String urgeMsg) {
        this.urgeMsg = urgeMsg;
    }
}
