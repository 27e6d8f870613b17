package com.ixtetor.boson.base;

/**
 * How a screen wants its toolbar: whether to wrap the layout with the common toolbar at all, and
 * which custom toolbar layout to inflate into it (-1 for the default title/right views).
 */
public interface OnEnableToolbarListener {

    boolean enableToolbar();

    int getToolbarLayoutId();
}
