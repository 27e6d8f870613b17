package com.ixtetor.events;

/**
 * A novel (niid) was added to or removed from the bookshelf.
 */
public class ChaseNovelEvent {
    public int niid;
    public boolean isChase;

    public ChaseNovelEvent(int niid, boolean isChase) {
        this.niid = niid;
        this.isChase = isChase;
    }
}
