package com.ixtetor.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Turns Chinese text into lower-case pinyin for search, e.g. "中国" into "zhongguo". Before
 * Android 10, which lacks the system transliterator, each common character (GB2312 level 1)
 * gives only its initial letter, e.g. "zg". Other characters are kept, letters lower-cased.
 */
public class CharacterParser {

    /** First GB2312 codes of the level-1 characters whose pinyin starts with each letter. */
    private static final int[] INITIAL_CODES = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] INITIALS = "abcdefghjklmnopqrstwxyz".toCharArray();

    public String getSpelling(String text) {
        if (text == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.US);
        }
        Charset gb2312 = Charset.forName("GB2312");
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                sb.append(Character.toLowerCase(c));
                continue;
            }
            byte[] bytes = String.valueOf(c).getBytes(gb2312);
            if (bytes.length == 2) {
                int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
                char initial = initialOf(code);
                if (initial != 0) {
                    sb.append(initial);
                    continue;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static char initialOf(int code) {
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= INITIAL_CODES[i] && code < INITIAL_CODES[i + 1]) {
                return INITIALS[i];
            }
        }
        return 0;
    }
}
