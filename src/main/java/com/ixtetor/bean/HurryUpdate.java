package com.ixtetor.bean;

/**
 * EventBus payload posted after a charge made to urge a fan work's author; uuid is the id of the
 * screen that asked for it.
 */
public class HurryUpdate {
    public String uuid;
    public boolean success;

    public HurryUpdate(String uuid, boolean success) {
        this.uuid = uuid;
        this.success = success;
    }
}
