package com.ixtetor.boson.common.util;

import com.ixtetor.bean.DoujinResponse.FanChapterItemInfos;

import java.util.List;

/**
 * Counts the words of a fan chapter for its length limits.
 */
public class CreateLimitUtil {

    /** The words of all text items (contentType "1") of the chapter. */
    public static int geTotalNumber(List<FanChapterItemInfos> items) {
        int total = 0;
        if (items != null) {
            for (FanChapterItemInfos item : items) {
                if ("1".equals(item.contentType)) {
                    total += getTextNumber(item.content);
                }
            }
        }
        return total;
    }

    /** The characters of the text that are not white space; null counts 0. */
    public static int getTextNumber(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (!Character.isWhitespace(codePoint)) {
                count++;
            }
            i += Character.charCount(codePoint);
        }
        return count;
    }
}
