/*
 * Plain holder for one essay vote summary: two int totals and three string values, set and read
 * only through paired accessors.
 */
package com.ixtetor.boson.ui.create.model;

public class EssayVoteEntity {
    /**
     * totalVote and rewardPool are ints and default to 0, while the three string fields default to
     * null, so an unset value reads differently depending on its type.
     */
    private int totalVote;
    private int rewardPool;
    private String redPacket;
    private String openTimes;
    private String userCoin;

    public int getTotalVote() {
        return totalVote;
    }

    public void setTotalVote(int totalVote) {
        this.totalVote = totalVote;
    }

    public int getRewardPool() {
        return rewardPool;
    }

    public void setRewardPool(int rewardPool) {
        this.rewardPool = rewardPool;
    }

    public String getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(String redPacket) {
        this.redPacket = redPacket;
    }

    public String getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(String openTimes) {
        this.openTimes = openTimes;
    }

    public String getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(String userCoin) {
        this.userCoin = userCoin;
    }
}
