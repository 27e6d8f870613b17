// Stand-in for the app's fork of vanniktech Emoji: EmojiEditText (not served by Maven Central).
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that shows "[0001]"-style emoji placeholders as emoji images (via EmojiHandler);
 * the spans are renewed after every text change.
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        for (EmojiSpan span : editable.getSpans(0, editable.length(), EmojiSpan.class)) {
            editable.removeSpan(span);
        }
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        EmojiHandler.addEmojis(getContext(), editable, (int) (metrics.descent - metrics.ascent));
    }
}
