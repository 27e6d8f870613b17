package com.evnelix.proxy;

/**
 * Told when the user has confirmed leaving the game.
 */
public interface IMSExitCallBack {
    void onExit();
}
