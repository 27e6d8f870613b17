/*
 * Strategy contract for setting up an EditText and building the display and service text for a
 * user.
 */
package com.ixtetor.util.atutil.method

import android.text.SpannableStringBuilder
import android.widget.EditText

interface Method {

    fun init(editText: EditText)

    fun newSpannable(
        user: BoAtUser,
        methodContext: MethodContext
    ): SpannableStringBuilder

    fun newServiceSpannable(
        user: BoAtUser
    ): CharSequence
}
