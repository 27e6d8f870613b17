package com.ixtetor.bean;

import java.io.Serializable;

/**
 * One ballot type that can be cast on a vote post. voteNum is how many the user holds; at 0 the
 * ballot is bought for voteJpoint.
 */
public class VoteInfo implements Serializable {
    public String voteType;
    public String voteName;
    public String voteImgUrl;
    public String voteJpoint;
    public int voteNum;
}
