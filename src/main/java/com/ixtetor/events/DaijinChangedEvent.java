package com.ixtetor.events;

/**
 * The voucher balance changed to rewardAmt.
 */
public class DaijinChangedEvent extends BaseEvent {
    public int rewardAmt;

    public DaijinChangedEvent(int rewardAmt) {
        this.rewardAmt = rewardAmt;
    }
}
