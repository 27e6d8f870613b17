package com.ixtetor.bean;

/**
 * EventBus payload posted after a charge made from the novel factory; uuid is the id of the
 * screen that asked for it.
 */
public class ChargeNovelFactoryResult {
    public String uuid;
    public boolean success;

    public ChargeNovelFactoryResult(String uuid, boolean success) {
        this.uuid = uuid;
        this.success = success;
    }
}
