package com.ixtetor.listener;

/**
 * Told by the active cartoon reading mode (auto-play, dubbing...) that it failed or that the user
 * left it, so the screen can return to its default mode.
 */
public interface CartoonStateListener {

    void onError();

    void onExit();
}
