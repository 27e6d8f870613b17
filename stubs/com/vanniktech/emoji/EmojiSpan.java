// Stand-in for the app's fork of vanniktech Emoji: EmojiSpan (not served by Maven Central).
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.DynamicDrawableSpan;

import com.vanniktech.emoji.emoji.EmojiKeyDrawable;

/**
 * Draws an emoji's drawable, size x size pixels, in place of its placeholder text.
 */
public final class EmojiSpan extends DynamicDrawableSpan {

    private final Context mContext;
    private final EmojiKeyDrawable mEmoji;
    private final int mSize;
    private Drawable mDrawable;

    public EmojiSpan(Context context, EmojiKeyDrawable emoji, int size) {
        mContext = context;
        mEmoji = emoji;
        mSize = size;
    }

    @Override
    public Drawable getDrawable() {
        if (mDrawable == null) {
            mDrawable = ContextCompat.getDrawable(mContext, mEmoji.getDrawableRes());
            mDrawable.setBounds(0, 0, mSize, mSize);
        }
        return mDrawable;
    }
}
