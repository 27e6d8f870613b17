package com.ixtetor.boson.ui.my.model;

import java.util.List;

/**
 * The invite-friends page: how many friends joined, the rule page, what to share and the invited
 * friends.
 */
public class InviteFriend {
    private String inviteSuccNum;
    private String inviteRuleUrl;
    private ShareInfo shareInfo;
    private List<Invit> invitedList;

    public String getInviteSuccNum() {
        return inviteSuccNum;
    }

    public String getInviteRuleUrl() {
        return inviteRuleUrl;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public List<Invit> getInvitedList() {
        return invitedList;
    }

    /**
     * An invited friend. invitedState "1" means the invitation succeeded.
     */
    public static class Invit {
        private String userNick;
        private String headImgUrl;
        private String invitedState;

        public String getUserNick() {
            return userNick;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getInvitedState() {
            return invitedState;
        }
    }
}
