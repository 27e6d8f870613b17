package com.ixtetor.jnwtv;

/**
 * Asked by a paged list adapter for the next page when its loading footer comes into view.
 */
public interface DynamicLoadListener {

    void onLoadMore();
}
