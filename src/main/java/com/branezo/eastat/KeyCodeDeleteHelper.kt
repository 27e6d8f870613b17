package com.branezo.eastat

import android.text.Selection
import android.text.Spannable
import com.branezo.eastat.span.DataBindingSpan

object KeyCodeDeleteHelper {
    /**
     * On the delete key: when the cursor stands right after a bound span, selects the whole span so
     * that the delete takes it away at once. Returns whether it did.
     */
    fun onDelDown(text: Spannable): Boolean {
        val start = Selection.getSelectionStart(text)
        val end = Selection.getSelectionEnd(text)
        if (start != end) return false
        val span = text.getSpans(start, end, DataBindingSpan::class.java)
            .firstOrNull { text.getSpanEnd(it) == start } ?: return false
        Selection.setSelection(text, text.getSpanStart(span), start)
        return true
    }
}
