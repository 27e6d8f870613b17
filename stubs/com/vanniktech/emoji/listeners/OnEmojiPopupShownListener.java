// Stand-in for the app's fork of vanniktech Emoji: OnEmojiPopupShownListener (not served by Maven Central).
package com.vanniktech.emoji.listeners;

public interface OnEmojiPopupShownListener {

    void onEmojiPopupShown();
}
