package com.ixtetor.events;

/**
 * The vote count of a novel (niId) changed to voteNum.
 */
public class RefreshVoteNumEvent {
    public int voteNum;
    public int niId;

    public RefreshVoteNumEvent(int voteNum, int niId) {
        this.voteNum = voteNum;
        this.niId = niId;
    }
}
