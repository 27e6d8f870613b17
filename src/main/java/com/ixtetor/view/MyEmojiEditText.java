package com.ixtetor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vanniktech.emoji.EmojiEditText;

/**
 * The comment box: an emoji text field that can start with a fixed prefix (the "reply to …"
 * chip). The cursor is kept after the prefix, so typing never goes into it.
 */
public class MyEmojiEditText extends EmojiEditText {

    private int index;

    public MyEmojiEditText(Context context) {
        super(context);
    }

    public MyEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the length of the prefix; 0 means none. */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (index <= 0) {
            return;
        }
        if (getText() == null || getText().length() < index) {
            index = 0;
            return;
        }
        if (selStart < index || selEnd < index) {
            setSelection(Math.max(selStart, index), Math.max(selEnd, index));
        }
    }
}
