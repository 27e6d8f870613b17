package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A user the current user invited, with the reward it earned. rewardType "1" pays rewardJpoint,
 * "2" rewardAmt VIP days; invitedState "1" means credited, "2" not credited yet.
 */
public class InvitedList implements Serializable {
    private String userNick;
    private String headImgUrl;
    private String inviteSuccNum;
    private String invitedState;
    private String rewardType;
    private String rewardJpoint;
    private String rewardAmt;

    public String getUserNick() {
        return userNick;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getInviteSuccNum() {
        return inviteSuccNum;
    }

    public String getInvitedState() {
        return invitedState;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getRewardJpoint() {
        return rewardJpoint;
    }

    public String getRewardAmt() {
        return rewardAmt;
    }
}
