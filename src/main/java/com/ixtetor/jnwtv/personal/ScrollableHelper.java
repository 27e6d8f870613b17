package com.ixtetor.jnwtv.personal;

import android.view.View;

/**
 * Tells a {@link ScrollableLayout} whether the list currently shown under its header is scrolled
 * to its top, so the header may be pulled back down.
 */
public class ScrollableHelper {

    /**
     * A page whose list scrolls under the header (typically a fragment of the pager).
     */
    public interface ScrollableContainer {
        /**
         * The scrolling view of the page; null while the page has no view.
         */
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    /**
     * True when there is no current list, or it cannot scroll further up.
     */
    public boolean isTop() {
        if (mCurrentScrollableContainer == null) {
            return true;
        }
        View scrollableView = mCurrentScrollableContainer.getScrollableView();
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }
}
