package com.ixtetor.events;

/**
 * The cash balance changed to cashAmt.
 */
public class CashChangedEvent extends BaseEvent {
    public int cashAmt;

    public CashChangedEvent(int cashAmt) {
        this.cashAmt = cashAmt;
    }
}
