package com.ixtetor.jnwtv.bean;

/**
 * A fan shown on a profile page (UserInfo.followersHeadImgUrlList). Same JSON shape as
 * com.ixtetor.model.PersonalCenterModel.Followers, which is a non-static inner class and so
 * cannot be used here.
 */
public class Follower {
    private String followerHeadImgUrl;

    public String getFollowerHeadImgUrl() {
        return followerHeadImgUrl;
    }
}
