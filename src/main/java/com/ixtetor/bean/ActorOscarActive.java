package com.ixtetor.bean;

import java.io.Serializable;

/**
 * Super-vote offer of the annual actor vote: the ballot's name and price, and whether the user
 * already holds one or can afford it ("Y"/"N").
 */
public class ActorOscarActive implements Serializable {
    public String name;
    public int price;
    public int balance;
    /**
     * Money to charge, as a decimal string in yuan.
     */
    public String amount;
    public int highestReward;
    public String haveSuperVote;
    public String balanceEnough;
}
