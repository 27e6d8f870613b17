// Stand-in for the app's fork of vanniktech Emoji: EmojiKeyDrawable (not served by Maven Central).
package com.vanniktech.emoji.emoji;

import android.support.annotation.DrawableRes;

/**
 * One emoji of EmojiHandler's table: the drawable resource that EmojiSpan draws in place of its
 * placeholder text. The name ("drawable://emoji_1f602" and so on) only labels the table entry.
 */
public final class EmojiKeyDrawable {

    @DrawableRes
    private final int mDrawableRes;

    public EmojiKeyDrawable(String name, @DrawableRes int drawableRes) {
        mDrawableRes = drawableRes;
    }

    @DrawableRes
    public int getDrawableRes() {
        return mDrawableRes;
    }
}
