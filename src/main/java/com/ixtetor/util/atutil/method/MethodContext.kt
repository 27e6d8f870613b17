/*
 * Forwards every Method call to the replaceable method strategy. init does nothing when none is
 * set, but both builders throw NullPointerException. Deletion is handed to
 * KeyCodeDeleteHelper.onDelDown instead.
 */
package com.ixtetor.util.atutil.method

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.EditText

import com.branezo.eastat.KeyCodeDeleteHelper

class MethodContext : Method {
    /**
     * Assign this before any builder call, including the one made indirectly through
     * BoAtUser.getSpannedName.
     */
    var method: Method? = null

    override fun init(editText: EditText) {
        method?.init(editText)
    }

    fun onDeleteContent(text: Spannable) {
        KeyCodeDeleteHelper.onDelDown(text)
    }

    override fun newSpannable(
        user: BoAtUser,
        methodContext: MethodContext
    ): SpannableStringBuilder {
        return method?.newSpannable(user, methodContext) ?: throw NullPointerException("method: null")
    }

    override fun newServiceSpannable(
        user: BoAtUser
    ): CharSequence {
        return method?.newServiceSpannable(user) ?: throw NullPointerException("method: null")
    }
}
