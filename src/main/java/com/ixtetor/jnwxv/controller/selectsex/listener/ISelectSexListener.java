package com.ixtetor.jnwxv.controller.selectsex.listener;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;

/**
 * Callbacks of the sex selection presenter.
 */
public interface ISelectSexListener extends IListener {

    /**
     * Loading finished: the screen plays its panel animations.
     */
    void loadEnd();

    /**
     * The panel animations are over: the screen moves on to the guide.
     */
    void animationEnd();

    /**
     * Loading failed: the screen accepts a new choice.
     */
    void loadError();
}
