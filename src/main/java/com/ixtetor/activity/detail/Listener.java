package com.ixtetor.activity.detail;

/**
 * Implemented by the screen that holds a work's pages ({@link ProjectDetailsActivity}); a page
 * asks it to show another page.
 */
public interface Listener {

    void setCurrentItem(int item);
}
