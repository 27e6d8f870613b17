/*
 * Turns the editor's styled text into the string sent to the server. The text of each mention span
 * is replaced by its server string, and the text under each VerticalImageSpan is deleted.
 */
package com.ixtetor.util.atutil;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.ixtetor.view.VerticalImageSpan;

public class TextAtUtil {

    public static String setServiceContent(EditText mEmojiEditText) {
        String strService = "";
        // A null editor or null text gives the empty string.
        if (null == mEmojiEditText || null == mEmojiEditText.getText()) {
            return strService;
        }
        // Edits run on a SpannableStringBuilder copy, so the EditText's own text and spans are
        // left as they were.
        Editable editable = new SpannableStringBuilder(mEmojiEditText.getText()); //当前编辑内容的副本

        AtForegroundColorSpan[] foregroundColorSpans = editable.getSpans(0, editable.length(), AtForegroundColorSpan.class); //@ 集合
        VerticalImageSpan[] SpnnableSpans = editable.getSpans(0, editable.length(), VerticalImageSpan.class); //代表图片 集合

        for (int i = 0; i < foregroundColorSpans.length; i++) {
            // Start and end are read from the still-attached span on each pass so they reflect
            // offsets after earlier replacements.
            AtForegroundColorSpan atSpan = foregroundColorSpans[i];
            int start = editable.getSpanStart(atSpan);
            int end = editable.getSpanEnd(atSpan);
            editable.replace(start, end, atSpan.getServiceStr());
        }
        //同理替换图片为字符串
        for (int i = 0; i < SpnnableSpans.length; i++) {
            VerticalImageSpan imageSpan = SpnnableSpans[i];
            int start = editable.getSpanStart(imageSpan);
            int end = editable.getSpanEnd(imageSpan);
            // StringUtils.showHint places its reply hint under a VerticalImageSpan, so this loop
            // removes that hint from the result.
            editable.replace(start, end, "");

        }
        strService = editable.toString();
        return strService;
    }
}
