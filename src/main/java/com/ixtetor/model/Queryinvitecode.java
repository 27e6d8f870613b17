package com.ixtetor.model;

import java.util.List;

/**
 * Data of "user/queryinvitecode": the user's invite code and the red packet state.
 */
public class Queryinvitecode {
    public String inviteCode;
    /** "N" when the user has not been invited yet. */
    public String isInvited;
    /** "Y" when the red packet is on. */
    public String redPacketSwitch;
    public String redPacketMsg;
    public List<String> activeRule;
}
