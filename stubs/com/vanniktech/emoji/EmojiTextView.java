// Stand-in for the app's fork of vanniktech Emoji: EmojiTextView (not served by Maven Central).
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows "[0001]"-style emoji placeholders as emoji images (via EmojiHandler),
 * unless the text given already carries emoji spans.
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && TextUtils.indexOf(text, '[') >= 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            if (builder.getSpans(0, builder.length(), EmojiSpan.class).length == 0) {
                Paint.FontMetrics metrics = getPaint().getFontMetrics();
                EmojiHandler.addEmojis(getContext(), builder, (int) (metrics.descent - metrics.ascent));
            }
            text = builder;
        }
        super.setText(text, type);
    }
}
