package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A candidate of the annual best-book vote.
 */
public class ActorOscarActiveData implements Serializable {
    public String actorAccount;
    public String headImgUrl;
    public String awardWords;
    public String voteTotalNum;
}
