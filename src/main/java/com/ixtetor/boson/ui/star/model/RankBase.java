/*
 * Describes one ranking on the star screen: its titles, images, type and the users taking part.
 * The plain fields come from the response, while rankUserList is filled afterwards by
 * DramaStarPresenterImpl.setData, which picks users for this ranking by comparing urbiId values.
 */
package com.ixtetor.boson.ui.star.model;

import java.util.List;

/**
 * @className RankBase
 * @packageName com.ixtetor.boson.ui.star.model
 * @describe 剧情实体
 */
public class RankBase {
    private String rankTitle;//标题
    private String rankType;//榜单类型
    /**
     * Join key for setData: every RankUser whose urbiId equals this value is grouped here; when
     * this value is null no user matches and the ranking gets an empty list.
     */
    private String urbiId;//剧情档案id
    private String coverImgUrl;//封面图片
    private String backgroudImgUrl;//背景图片
    private String ruleDesc;//副标题
    private String updateDesc;//异步跟新话数
    /**
     * Replaced with a new list each time setData runs over this ranking, even when no user
     * matches, in which case the list is empty.
     */
    private List<RankUser> rankUserList;//参与人员集合

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getRankTitle() {
        return rankTitle;
    }

    public void setRankTitle(String rankTitle) {
        this.rankTitle = rankTitle;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public List<RankUser> getRankUserList() {
        return rankUserList;
    }

    public void setRankUserList(List<RankUser> rankUserList) {
        this.rankUserList = rankUserList;
    }

    public String getUrbiId() {
        return urbiId;
    }

    public void setUrbiId(String urbiId) {
        this.urbiId = urbiId;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getBackgroudImgUrl() {
        return backgroudImgUrl;
    }

    public void setBackgroudImgUrl(String backgroudImgUrl) {
        this.backgroudImgUrl = backgroudImgUrl;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }
}
