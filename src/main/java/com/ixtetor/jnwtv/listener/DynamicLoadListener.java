package com.ixtetor.jnwtv.listener;

/**
 * Asked by a list adapter for the next page when its loading footer comes into view.
 */
public interface DynamicLoadListener {

    void onLoadMore();
}
