/*
 * Builds a SpannableStringBuilder from the source with each given span covering all of the text,
 * and formats a name and id into a delimited marker string.
 */
package com.branezo.eastat

import android.text.Spannable
import android.text.SpannableStringBuilder

object SpanFactory {
    fun newSpannable(source: CharSequence, vararg spans: Any): SpannableStringBuilder {
        val spannable = SpannableStringBuilder.valueOf(source)
        // Spans are set in argument order; with no spans the text is returned unstyled.
        spans.forEach {
            spannable.setSpan(
                it,
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    fun newServiceSpannable(name: CharSequence, id: CharSequence): CharSequence {
        return "@STR;$name￥lt;$id&SPLIT;"
    }
}
