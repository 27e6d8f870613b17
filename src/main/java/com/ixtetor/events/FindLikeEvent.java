/*
 * Plain holder of one flag that says whether the guess-you-like list may be refreshed.
 */
package com.ixtetor.events;

/**
 * 猜你喜欢
 */

public class FindLikeEvent {
	public boolean isCanRefresh() {
    	return canRefresh;
    }

	public void setCanRefresh(boolean canRefresh) {
    	this.canRefresh = canRefresh;
    }

	private boolean canRefresh;
	

}
