package com.branezo.eastat.span

import android.text.Spannable

/** A span that can tell when the text under it no longer matches what it was made for. */
interface DirtySpan {
    fun isDirty(text: Spannable): Boolean
}
