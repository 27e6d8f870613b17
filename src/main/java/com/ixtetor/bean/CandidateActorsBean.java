package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A candidate actor of a cartoon in casting. voteNum is the votes received, userVotedNum how many
 * times the user voted today; both are number strings.
 */
public class CandidateActorsBean implements Serializable {
    private String lcpaId;
    private String account;
    private String userNick;
    private String coverImgUrl;
    private String voteNum;
    private String userVotedNum;

    public String getLcpaId() {
        return lcpaId;
    }

    public String getAccount() {
        return account;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(String voteNum) {
        this.voteNum = voteNum;
    }

    public String getUserVotedNum() {
        return userVotedNum;
    }

    public void setUserVotedNum(String userVotedNum) {
        this.userVotedNum = userVotedNum;
    }
}
