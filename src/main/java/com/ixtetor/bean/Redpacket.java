package com.ixtetor.bean;

/**
 * The user's red packet: how many friends were invited out of limitNum, how many packets can be
 * grabbed, and its state (usedState "2" means it can be opened). openStartDt is in seconds.
 */
public class Redpacket {
    public String ureId;
    public String usedState;
    public String way;
    public int redPacketNum;
    public int inviteNum;
    public int limitNum;
    public String openStartDt;
}
