package com.ixtetor.bean;

/**
 * EventBus payload posted when a charge finished. uuid is the id of the screen that opened the
 * charge page, so only that screen reacts.
 */
public class ChargeResult {
    public String uuid;
    public boolean success;
    /**
     * Charged amount in cents.
     */
    public int amount;

    public ChargeResult(String uuid, boolean success, int amount) {
        this.uuid = uuid;
        this.success = success;
        this.amount = amount;
    }
}
