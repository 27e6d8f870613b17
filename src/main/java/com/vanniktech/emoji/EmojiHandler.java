/*
 * Maps fixed six-character placeholders such as "[0001]" to bundled emoji drawables, and draws
 * each recognised placeholder in a Spannable as an image span. The static initializer fills the
 * table once, and it is the only shared state. addEmojis scans the text from left to right, looks
 * up each six-character run that starts with '[', and attaches an EmojiSpan over every match.
 * addEmojisReturn runs the same scan and hands the text back for chaining.
 */
package com.vanniktech.emoji;

import android.content.Context;
import android.text.Spannable;

import com.vanniktech.emoji.emoji.EmojiKeyDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handler to add emojis
 */
public final class EmojiHandler {
    /**
     * Log tag
     */
    private static final String TAG = EmojiHandler.class.getSimpleName();
    /**
     * Placeholder length
     */
    private static final int EMOJI_PLACE_HOLDER_LENGTH = 6;

    /**
     * Keys must be exactly EMOJI_PLACE_HOLDER_LENGTH characters, because addEmojis only looks up
     * substrings of that length. A key of any other length can never match.
     */
    private static final ConcurrentHashMap<String, EmojiKeyDrawable> EMOJIS_MAP =
            new ConcurrentHashMap<>(28);

    /**
     * Read only by getEmojiResource, as a gate checked before the map lookup.
     */
    private static final List<String> emojiKeys = new ArrayList<>();

    static {
        EMOJIS_MAP.put("[0001]", new EmojiKeyDrawable("drawable://emoji_1f602", R.drawable.emoji_1f602));
        EMOJIS_MAP.put("[0002]", new EmojiKeyDrawable("drawable://emoji_1f604", R.drawable.emoji_1f604));
        EMOJIS_MAP.put("[0003]", new EmojiKeyDrawable("drawable://emoji_1f60a", R.drawable.emoji_1f60a));
        EMOJIS_MAP.put("[0004]", new EmojiKeyDrawable("drawable://emoji_1f621", R.drawable.emoji_1f621));
        EMOJIS_MAP.put("[0005]", new EmojiKeyDrawable("drawable://emoji_1f624", R.drawable.emoji_1f624));
        EMOJIS_MAP.put("[0006]", new EmojiKeyDrawable("drawable://emoji_1f62d", R.drawable.emoji_1f62d));
        // "[0000]" is keyed like any other entry, so a literal "[0000]" in the text is also shown
        // as the backspace image.
        EMOJIS_MAP.put("[0000]", new EmojiKeyDrawable("drawable://emoji_backspace", R.drawable.emoji_backspace));
        EMOJIS_MAP.put("[0007]", new EmojiKeyDrawable("drawable://emoji_1f612", R.drawable.emoji_1f612));
        EMOJIS_MAP.put("[0008]", new EmojiKeyDrawable("drawable://emoji_1f613", R.drawable.emoji_1f613));
        EMOJIS_MAP.put("[0009]", new EmojiKeyDrawable("drawable://emoji_1f631", R.drawable.emoji_1f631));
        EMOJIS_MAP.put("[0010]", new EmojiKeyDrawable("drawable://emoji_1f633", R.drawable.emoji_1f633));
        EMOJIS_MAP.put("[0011]", new EmojiKeyDrawable("drawable://emoji_1f614", R.drawable.emoji_1f614));
        EMOJIS_MAP.put("[0012]", new EmojiKeyDrawable("drawable://emoji_1f61c", R.drawable.emoji_1f61c));
        EMOJIS_MAP.put("[0013]", new EmojiKeyDrawable("drawable://emoji_1f639", R.drawable.emoji_1f639));
        EMOJIS_MAP.put("[0014]", new EmojiKeyDrawable("drawable://emoji_1f618", R.drawable.emoji_1f618));
        EMOJIS_MAP.put("[0015]", new EmojiKeyDrawable("drawable://emoji_1f914", R.drawable.emoji_1f914));
        EMOJIS_MAP.put("[0016]", new EmojiKeyDrawable("drawable://emoji_1f60f", R.drawable.emoji_1f60f));
        EMOJIS_MAP.put("[0017]", new EmojiKeyDrawable("drawable://emoji_1f62e", R.drawable.emoji_1f62e));
        EMOJIS_MAP.put("[0018]", new EmojiKeyDrawable("drawable://emoji_1f628", R.drawable.emoji_1f628));
        EMOJIS_MAP.put("[0019]", new EmojiKeyDrawable("drawable://emoji_1f648", R.drawable.emoji_1f648));
        EMOJIS_MAP.put("[0020]", new EmojiKeyDrawable("drawable://emoji_1f440", R.drawable.emoji_1f440));
        EMOJIS_MAP.put("[0021]", new EmojiKeyDrawable("drawable://emoji_1f4a9", R.drawable.emoji_1f4a9));
        EMOJIS_MAP.put("[0022]", new EmojiKeyDrawable("drawable://emoji_1f525", R.drawable.emoji_1f525));
        EMOJIS_MAP.put("[0023]", new EmojiKeyDrawable("drawable://emoji_2665", R.drawable.emoji_2665));
        EMOJIS_MAP.put("[0024]", new EmojiKeyDrawable("drawable://emoji_1f48b", R.drawable.emoji_1f48b));
        EMOJIS_MAP.put("[0025]", new EmojiKeyDrawable("drawable://emoji_1f64f_1f3fb", R.drawable.emoji_1f64f_1f3fb));
        EMOJIS_MAP.put("[0026]", new EmojiKeyDrawable("drawable://emoji_270c_1f3fb", R.drawable.emoji_270c_1f3fb));
        EMOJIS_MAP.put("[0027]", new EmojiKeyDrawable("drawable://emoji_1f44d_1f3fb", R.drawable.emoji_1f44d_1f3fb));
        EMOJIS_MAP.put("[0098]", new EmojiKeyDrawable("drawable://emoji_vote", R.drawable.emoji_vote));
        EMOJIS_MAP.put("[0099]", new EmojiKeyDrawable("drawable://emoji_questionnaire", R.drawable.emoji_questionnaire));
        EMOJIS_MAP.put("[0097]", new EmojiKeyDrawable("drawable://emoji_canvassing", R.drawable.emoji_canvassing));
    }

    /**
     * Private constructor to avoid instance creation
     */
    private EmojiHandler() {
        throw new AssertionError("No instances.");
    }


    /**
     * Returns the map entry only when the name is also listed in emojiKeys. Otherwise it returns
     * null, even if the map holds that key.
     */
    private static EmojiKeyDrawable getEmojiResource(String resourceName) {
        if (emojiKeys.contains(resourceName)) {
            return EMOJIS_MAP.get(resourceName);
        }
        return null;
    }

    /**
     * Finds all emoji placeholders in the text and adds the spans to the given Spannable.
     *
     * @param context   Context
     * @param text      Spannable
     * @param emojiSize Emoji size
     */
    public static void addEmojis(Context context, final Spannable text, final int emojiSize) {
        final int textLength = text.length();
        int skip;
        // skip is reset to 1 on each pass and enlarged only on a match, so the index always
        // advances and the loop ends. Empty text never enters the loop.
        for (int i = 0; i < textLength; i += skip) {
            skip = 1;
            EmojiKeyDrawable icon = null;
            final String currentChar = String.valueOf(text.charAt(i));

            if ("[".equals(currentChar)) {
                // Keeps subSequence inside the text. In "ab[00" the '[' sits at index 2, and the
                // check 2+6 <= 5 fails, so no lookup is made.
                if (i + EMOJI_PLACE_HOLDER_LENGTH <= textLength) {
                    icon = EMOJIS_MAP.get(text.subSequence(i, i + EMOJI_PLACE_HOLDER_LENGTH).toString());
                    if (icon == null) {
                        // An unknown bracket advances by only one character, so in "[[0001]" the
                        // placeholder that starts at index 1 is still found.
                        skip = 1;
                    } else {
                        // Skipping the whole placeholder means no character inside a match is
                        // examined again. For "a[0003]b", the span covers indexes 1 to 7 and
                        // scanning resumes at 'b'.
                        skip = EMOJI_PLACE_HOLDER_LENGTH;
                    }
                }
            }

            if (icon != null) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the placeholder
                // out of the span.
                text.setSpan(new EmojiSpan(context, icon, emojiSize), i, i + skip, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Modifies the given Spannable in place and returns that same object.
     */
    public static Spannable addEmojisReturn(Context context, final Spannable text, final int emojiSize) {
        addEmojis(context, text, emojiSize);
        return text;
    }
}
