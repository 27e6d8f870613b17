package com.ixtetor.view.swipelayout;

/**
 * Told when the user pulls a {@link SwipeRefreshExpandLayout} down to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
