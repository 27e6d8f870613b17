package com.ixtetor.bean;

/**
 * EventBus payload posted after a charge made to unlock novel chapters; uuid is the id of the
 * screen that asked for it.
 */
public class ChargeNovelResult {
    public String uuid;
    public boolean success;

    public ChargeNovelResult(String uuid, boolean success) {
        this.uuid = uuid;
        this.success = success;
    }
}
