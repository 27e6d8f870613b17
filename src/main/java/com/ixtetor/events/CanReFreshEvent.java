package com.ixtetor.events;

/**
 * Tells the find page whether pull-to-refresh is allowed.
 */
public class CanReFreshEvent {
    private boolean canRefresh;

    public CanReFreshEvent(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }
}
