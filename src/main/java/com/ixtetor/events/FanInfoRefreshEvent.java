package com.ixtetor.events;

/**
 * A fan work (fId) was edited or committed; lists holding it reload.
 */
public class FanInfoRefreshEvent {
    public String fId;
    public boolean isCommit;

    public FanInfoRefreshEvent(String fId) {
        this.fId = fId;
    }

    public FanInfoRefreshEvent(String fId, boolean isCommit) {
        this.fId = fId;
        this.isCommit = isCommit;
    }
}
