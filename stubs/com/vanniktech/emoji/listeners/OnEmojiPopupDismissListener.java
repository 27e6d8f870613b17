// Stand-in for the app's fork of vanniktech Emoji: OnEmojiPopupDismissListener (not served by Maven Central).
package com.vanniktech.emoji.listeners;

public interface OnEmojiPopupDismissListener {

    void onEmojiPopupDismiss();
}
