package com.ixtetor.view.swipelayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A pull-to-refresh layout whose pull can be switched off, reporting to the app's
 * {@link com.ixtetor.view.swipelayout.OnRefreshListener} (named in full: inside this class the
 * simple name means SwipeRefreshLayout's own listener). Turning the spinner on from the code starts
 * a refresh as a pull does. It has no load-more of its own: the lists load more themselves.
 */
public class SwipeRefreshExpandLayout extends SwipeRefreshLayout {

    private com.ixtetor.view.swipelayout.OnRefreshListener mListener;

    public SwipeRefreshExpandLayout(Context context) {
        super(context);
    }

    public SwipeRefreshExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final com.ixtetor.view.swipelayout.OnRefreshListener listener) {
        mListener = listener;
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !isRefreshing();
        super.setRefreshing(refreshing);
        if (start && mListener != null) {
            mListener.onRefresh();
        }
    }

    /** Whether pulling down starts a refresh. */
    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /** Kept for the screens that switch load-more off; there is no load-more here to switch. */
    public void setLoadMoreEnabled(boolean enabled) {
    }
}
