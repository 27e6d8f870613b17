// Stand-in for the app's fork of vanniktech Emoji: OnSoftKeyboardCloseListener (not served by Maven Central).
package com.vanniktech.emoji.listeners;

public interface OnSoftKeyboardCloseListener {

    void onKeyboardClose();
}
