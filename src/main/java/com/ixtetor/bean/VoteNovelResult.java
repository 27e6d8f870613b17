package com.ixtetor.bean;

/**
 * EventBus payload posted after a charge made to vote for a novel; uuid is the id of the screen
 * that asked for it.
 */
public class VoteNovelResult {
    public String uuid;
    public boolean success;

    public VoteNovelResult(String uuid, boolean success) {
        this.uuid = uuid;
        this.success = success;
    }
}
