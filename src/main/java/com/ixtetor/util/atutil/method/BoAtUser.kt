/*
 * Holds a mentioned user's id and name and renders them as a colored "@name" span that carries a
 * service string. As a span, it reports itself dirty once the text it covers no longer reads
 * "@name".
 */
package com.ixtetor.util.atutil.method

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString

import com.branezo.eastat.span.DataBindingSpan
import com.branezo.eastat.span.DirtySpan
import com.ixtetor.util.atutil.AtForegroundColorSpan

data class BoAtUser(val id: String, var name: String) : DataBindingSpan,
    DirtySpan {

    fun getSpannedName(methodContext: MethodContext): Spannable {
        val spannable = SpannableString("@$name")
        val colorSpan = AtForegroundColorSpan(Color.parseColor("#FF3780B7")).apply {
            // The method on methodContext must be set, or newServiceSpannable throws
            // NullPointerException.
            setServiceStr(methodContext.newServiceSpannable(BoAtUser(id, name)).toString())
        }
        spannable.setSpan(colorSpan, 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    override fun isDirty(text: Spannable): Boolean {
        val start = text.getSpanStart(this)
        val end = text.getSpanEnd(this)
        // A span that is not attached to the text has negative bounds and is treated as not dirty.
        if (start < 0 || end < 0) return false
        return text.subSequence(start, end).toString() != "@$name"
    }
}
