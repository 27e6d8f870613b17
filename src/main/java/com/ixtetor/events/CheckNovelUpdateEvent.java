package com.ixtetor.events;

/**
 * A novel's (niId) detail page was opened, so its update mark can be cleared.
 */
public class CheckNovelUpdateEvent {
    public int niId;

    public CheckNovelUpdateEvent(int niId) {
        this.niId = niId;
    }
}
