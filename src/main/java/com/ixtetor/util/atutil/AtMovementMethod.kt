/*
 * Lets a TextView react to taps on ClickableSpans. It maps the touch point to a character offset
 * and looks for a span there. If one is found, it consumes the event and fires onClick only on the
 * up event. Other touches go to the base class, and one shared instance is created lazily.
 */
package com.ixtetor.util.atutil

import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class AtMovementMethod : BaseMovementMethod() {
    override fun onTouchEvent(widget: TextView?, text: Spannable?, event: MotionEvent?): Boolean {
        // Despite its name, eventUp is true for both down and up, so a down on a link is consumed
        // too.
        var eventUp = when (event?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN -> true
            else -> false
        }
        if (eventUp) {
            var x = event!!.x
            var y = event.y
            // Removing the padding puts the point in layout coordinates before the line and offset
            // lookup.
            x -= widget!!.totalPaddingLeft
            y -= widget.totalPaddingTop

            val layout = widget.layout
            val line = layout.getLineForVertical(y.toInt())
            val off = layout.getOffsetForHorizontal(line, x)

            val link = text!!.getSpans(off, off, ClickableSpan::class.java)

            if (link.isNotEmpty()) {
                if (event.action == MotionEvent.ACTION_UP) {
                    // When spans overlap, only the first one returned is clicked.
                    link[0].onClick(widget)
                }
                return true
            }
        }
        return super.onTouchEvent(widget, text, event)
    }

    companion object {
        val instance: AtMovementMethod by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AtMovementMethod()
        }
    }
}
